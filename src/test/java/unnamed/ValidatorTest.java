/*
 * Unit checks of Validator's e-mail and phone rules; they run without the emulator.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

	@Test
	public void emailsOfTheUsualFormAreAccepted() {
		for (String email : new String[] {"made@warung.com", "a.b-c_d@mail.co.id", "x@y.info"}) {
			assertTrue(email, Validator.isValidEmail(email));
		}
	}

	// The last part of the domain has two to five letters
	@Test
	public void malformedEmailsAreRefused() {
		for (String email : new String[] {null, "", "made.warung.example", "ma de@warung.example", "@warung.example", "made@",
				"made.@warung.example", "made@.warung.example", "made@warungexample", "made@warung..example",
				"made@wa@rung.example", "made@warung.x", "made@warung.abcdef", "ma!de@warung.example", "ma..de@warung.example", "made@warung.example"}) {
			assertFalse(email, Validator.isValidEmail(email));
		}
	}

	// Ten digits at least, spaces, dashes and plus signs aside
	@Test
	public void phoneNumbersNeedTenDigits() {
		assertTrue(Validator.isValidPhone("0361 732 130"));
		assertTrue(Validator.isValidPhone("+62-361-732130"));
		// Nine digits, one short of ten.
		assertFalse(Validator.isValidPhone("0361 732 13"));
		// Eight digits; the spaces and the dash do not count.
		assertFalse(Validator.isValidPhone("+62 361 - 732"));
		// Ten characters but no digits.
		assertFalse(Validator.isValidPhone("*#*#*#*#*#"));
		assertFalse(Validator.isValidPhone(""));
	}
}

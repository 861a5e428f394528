/*
 * Fills the registration form. Invalid e-mail or phone messages hold back the request until both
 * fields pass, then the test checks the POST and the user id kept in the profile.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class RegistrationTest {

	/**
	 * Presses Register, waits for that exact message and dismisses it.
	 */
	private static void register(String expected) throws Exception {
		Phone.choose("Register");
		Phone.waitFor(expected, () -> expected.equals(Phone.message()));
		Phone.press(Phone.FIRE);
	}

	@Test
	public void registeringChecksTheFieldsThenKeepsTheUserIdInTheProfile() throws Exception {
		Phone.start();
		Phone.open("Register");
		Phone.edit("Name", "Made", "Ok");
		Phone.edit("E-mail", "made@warung", "Ok");
		Phone.choose("Phone");
		Phone.waitFor("the text form", () -> Phone.current() instanceof TextInputForm);
		// The phone box uses PHONENUMBER, so "0361 732", with seven digits, is set directly.
		assertEquals(TextField.PHONENUMBER, ((TextField)((Form)Phone.current()).get(0)).getConstraints());
		((TextField)((Form)Phone.current()).get(0)).setString("0361 732");
		Phone.command("Ok");
		register("Please enter a valid e-mail");
		Phone.edit("E-mail", "made@warung.co.id", "Ok");
		register("Please enter a valid phone number");
		// No request is sent while a field is invalid.
		assertNull(Phone.lastRequest("userReg"));
		Phone.edit("Phone", "0361 732 130", "Ok");
		register("Thank you Made, you are registered as user 101");
		assertEquals("POST /userReg?name=Made&email=made%40warung.co.id&phone=0361%20732%20130", Phone.lastRequest("userReg"));
		assertEquals("101", ContentRecord.load().getUserId());
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class RegistrationTest {

	private static void edit(String box, String text) throws Exception {
		Phone.choose(box);
		Phone.waitFor("the text form", () -> Phone.current() instanceof TextInputForm);
		((TextField)((Form)Phone.current()).get(0)).setString(text);
		Phone.command("Ok");
	}

	private static void register(String expected) throws Exception {
		Phone.choose("Register");
		Phone.waitFor(expected, () -> expected.equals(Phone.message()));
		Phone.press(Phone.FIRE);
	}

	@Test
	public void registeringChecksTheFieldsThenKeepsTheUserIdInTheProfile() throws Exception {
		Phone.start();
		Phone.open("Register");
		edit("Name", "Made");
		edit("E-mail", "made@warung");
		Phone.choose("Phone");
		Phone.waitFor("the text form", () -> Phone.current() instanceof TextInputForm);
		assertEquals(TextField.PHONENUMBER, ((TextField)((Form)Phone.current()).get(0)).getConstraints());
		((TextField)((Form)Phone.current()).get(0)).setString("0361 732");
		Phone.command("Ok");
		register("Please enter a valid e-mail");
		edit("E-mail", "made@warung.co.id");
		register("Please enter a valid phone number");
		assertNull(Phone.lastRequest("userReg"));
		edit("Phone", "0361 732 130");
		register("Thank you Made, you are registered as user 101");
		assertEquals("POST /userReg?name=Made&email=made%40warung.co.id&phone=0361%20732%20130", Phone.lastRequest("userReg"));
		assertEquals("101", ContentRecord.load().getStatus());
	}
}

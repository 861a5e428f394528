/*
 * Tests the actions on a place's detail page: the map, calling, SMS and the website. Platform
 * requests are caught through the emulator's Message listener, which gets a text naming each URL.
 * Before each test, Warung Made is opened from the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class PoiActionsTest {

	private static final Vector<String> requests = new Vector<String>();

	@BeforeClass
	public static void startPhone() throws Exception {
		// Every emulator message text is stored; platformRequested waits for the one that names
		// its URL.
		Message.addListener((level, title, text, throwable) -> requests.add(text));
		Phone.start();
	}

	private Screen detail;

	@Before
	public void openWarungMade() throws Exception {
		Phone.home();
		Phone.open("Places to Eat");
		detail = Phone.open("Warung Made");
	}

	// Down past the last item onto the maps / call / website bar, then across to the action
	private static void bar(int action) throws Exception {
		// Sixty DOWNs run past the detail's items onto the bar.
		for (int i = 0; i < 60; i++) {
			Phone.press(Phone.DOWN);
		}
		// The bar's cursor ends on action 2, so bar(0) presses UP twice and bar(1) once.
		for (int i = 2; i > action; i--) {
			Phone.press(Phone.UP);
		}
		Phone.press(Phone.FIRE);
	}

	private static void platformRequested(String url) throws Exception {
		Phone.waitFor(url, () -> requests.contains("MIDlet requests that the device handle the following URL: " + url));
	}

	@Test
	public void mapsShowsTheMarkedMapAndItsKeysZoom() throws Exception {
		bar(0);
		Screen map = Phone.next(detail);
		assertTrue(map instanceof ImageScreen);
		assertEquals("GET http://maps.google.com/staticmap?center=-8.6913,115.1682&markers=-8.6913,115.1682,rp&format=png&zoom=14&size="
				+ MessageCanvas.width + "x" + MessageCanvas.height + "&key=test-key", Phone.lastRequest("staticmap"));
		// '1' zooms in one level and '3' zooms back out.
		Phone.press('1');
		map = Phone.next(map);
		assertTrue(Phone.lastRequest("staticmap").contains("&zoom=15&"));
		Phone.press('3');
		map = Phone.next(map);
		assertTrue(Phone.lastRequest("staticmap").contains("&zoom=14&"));
		Phone.press(Phone.SOFT);
		// SOFT returns to the same detail object.
		assertSame(detail, Phone.next(map));
	}

	@Test
	public void callDialsTheChosenNumberWithoutSpaces() throws Exception {
		bar(1);
		Phone.waitFor("the numbers", () -> Phone.current() instanceof MenuList);
		MenuList numbers = (MenuList)Phone.current();
		// Two numbers are offered; the second one is chosen, and it is dialled without spaces.
		assertEquals(2, numbers.size());
		numbers.setSelectedIndex(1, true);
		Phone.command("Dial");
		platformRequested("tel:0361732131");
		assertSame(MessageCanvas.instance, Phone.current());
	}

	@Test
	public void smsSendsTheTextToTheChosenNumber() throws Exception {
		// SMS is the second entry of the soft-key menu.
		Phone.press(Phone.SOFT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("the numbers", () -> Phone.current() instanceof MenuList);
		Phone.command("Compose");
		Phone.waitFor("the text box", () -> Phone.current() instanceof SendTextBox);
		((SendTextBox)Phone.current()).setString("See you at eight");
		Phone.command("Send");
		Phone.waitFor("the message", () -> "Message sent to 0361732130".equals(Phone.message()));
		// Phone.launch points iiyh.sms.log at a file, whose last line is the number, a tab and the
		// text.
		java.util.List<String> sent = Files.readAllLines(new File(System.getProperty("iiyh.sms.log")).toPath());
		assertEquals("0361732130\tSee you at eight", sent.get(sent.size() - 1));
		Phone.press(Phone.FIRE);
		Phone.back();
	}

	// Bebek Bengil's detail fits the screen: down past its last field still reaches the bar
	@Test
	public void websiteOpensThePlacesSiteWhenTheDetailFitsTheScreen() throws Exception {
		// Back to the list, to open a place whose detail is short.
		Phone.back();
		Phone.open("Bebek Bengil");
		bar(2);
		platformRequested("http://bebekbengil.example/");
	}

	@Test
	public void numbersLoseTheirSpaces() {
		assertEquals("0361732130", MessageDialog.removeSpaces("0361 732 130", ' '));
		// A string without the given character comes back unchanged.
		assertEquals("+62361", MessageDialog.removeSpaces("+62361", ' '));
	}
}

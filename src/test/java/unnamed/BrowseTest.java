package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.server.IIYHServer;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrowseTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	private Screen mainMenu;

	@Before
	public void backToTheMainMenu() throws Exception {
		// Kept so that back and the failed request can be checked against this same screen object.
		mainMenu = Phone.home();
	}

	@Test
	public void a_subMenuToItsDetailPageAndBack() throws Exception {
		Screen subMenu = Phone.open("Island Guide");
		assertEquals("About Bali|\nBeaches|\nTourism Board|\n", Phone.texts(subMenu));
		Screen detail = Phone.open("About Bali");
		String texts = Phone.texts(detail);
		// Detail items have empty titles, so every line starts with "|".
		assertTrue(texts, texts.startsWith("|About Bali\n|\n|Bali is an island"));
		assertNotNull(((MenuScreen)detail).getItem(1).getIcon());
		// The description's item holds more than one line, so it was wrapped.
		assertTrue(((MenuScreen)detail).getItem(2).getLines().length > 1);
		// Back returns the same sub-menu object rather than a refetched one.
		assertSame(subMenu, Phone.back());
		Screen pois = Phone.open("Beaches");
		assertEquals("Kuta Beach|Surf and sunsets\n", Phone.texts(pois));
	}

	@Test
	public void b_poiListWithAnIslandChosenAndThePageChanged() throws Exception {
		Screen list = Phone.open("Places to Eat");
		assertEquals("Warung Made|Balinese dishes since 1969\nBebek Bengil|Crispy duck by the rice fields of Ubud\nKu De Ta|Sunset dining on the beach\n", Phone.texts(list));
		assertNotNull(((MenuScreen)list).getItem(0).getIcon());
		// only the selected place's text scrolls: Warung Made's fits, Bebek Bengil's does not
		assertFalse(MenuScreen.hasTextOverflow((MenuScreen)list));
		Phone.press(Phone.DOWN);
		assertTrue(MenuScreen.hasTextOverflow((MenuScreen)list));
		// The first UP returns to Warung Made; the next two go into the island picker and up to
		// Bali, and FIRE applies it.
		Phone.press(Phone.UP);
		// up into the island picker, whose cursor starts on the last island, then up to Bali
		Phone.press(Phone.UP);
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		list = Phone.next(list);
		// The island filter adds i=1 to the list id 2.
		assertTrue(Phone.lastRequest("/poiList"), Phone.lastRequest("/poiList").endsWith("/poiList?id=2&i=1"));
		for (int i = 0; i < 5; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		list = Phone.next(list);
		// The page change keeps the island filter and adds p=2.
		assertTrue(Phone.lastRequest("/poiList").endsWith("/poiList?id=2&i=1&p=2"));
		assertEquals("Naughty Nuri's|Ribs and martinis\n", Phone.texts(list));
		assertSame(mainMenu, Phone.back());
	}

	@Test
	public void c_poiDetailShowsTheFieldsImagesAndSponsors() throws Exception {
		Phone.open("Places to Eat");
		MenuScreen detail = (MenuScreen)Phone.open("Warung Made");
		String texts = Phone.texts(detail);
		assertTrue(texts, texts.startsWith("|Warung Made\n|\n"));
		// Labelled fields show as "Label: |value", while the description and the sponsor text have
		// no label.
		assertTrue(texts, texts.contains("Address: |Jl. Raya Seminyak 1\n|A family restaurant with Balinese and Western food.\nPhone: |0361 732 130\n"
				+ "Fax: |0361 732 131\nE-mail: |made@warung.example\nWebsite: |http://warungmade.example/\n|Bintang: the beer of Bali\n"));
		assertNotNull(detail.getItem(1).getIcon());
		assertNotNull(detail.getItem(1).getSecondaryIcon());
		assertNotNull(detail.getItem(2).getIcon());
	}

	// The last test: the server is gone, then back on its port
	@Test
	public void d_aFailedRequestShowsItsErrorAndLeavesTheScreenUsable() throws Exception {
		// The port is kept because the app's server address and proxy port were fixed at launch.
		int port = Phone.server.getPort();
		Phone.server.stop();
		Phone.choose("Places to Eat");
		// The message box covers the menu, while the screen underneath stays the main menu.
		Phone.waitFor("the error", () -> Phone.message() != null && Phone.message().startsWith("Unknown Error"));
		assertSame(mainMenu, Phone.screen());
		// FIRE dismisses the box, and message() then gives null.
		Phone.press(Phone.FIRE);
		assertEquals(null, Phone.message());
		Phone.server = new IIYHServer("stubs/server/data.txt");
		Phone.server.start(port);
		Screen list = Phone.open("Places to Eat");
		assertTrue(Phone.texts(list).startsWith("Warung Made"));
	}
}

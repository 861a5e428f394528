package com.welvoza.mapview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.ContentRecord;
import unnamed.MenuScreen;
import unnamed.MessageCanvas;
import unnamed.Phone;
import unnamed.Resources;
import unnamed.SplashScreen;

/**
 * Name order puts the b_ tests after the first start, with the key test before the restart test,
 * and c_ last because it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	@Test
	public void a_firstStartShowsTheServersMainMenuWithBannersAndSavesTheProfile() throws Exception {
		// Each line is "title|detail", and the main menu's items have empty details.
		assertEquals("Island Guide|\nPlaces to Eat|\nTop 10 Geo-Tags|\nUpload Geo-Tag|\nRegister|\n", Phone.texts(Phone.screen()));
		assertNotNull(((MenuScreen)Phone.screen()).getItem(0).getIcon());
		assertEquals(MessageCanvas.width, Resources.getPrimaryImage().getWidth());
		assertEquals(MessageCanvas.width, Resources.getSecondaryImage().getWidth());
		// The logo is asked for at three quarters of the canvas width, using integer division: for
		// example, a width of 240 gives 240 - 60 = 180.
		assertTrue(Phone.lastRequest("/image?id=logo").endsWith("&width=" + (MessageCanvas.width - MessageCanvas.width / 4)));
		ContentRecord saved = ContentRecord.load();
		assertEquals(1001, saved.getTopBannerTimestamp());
		assertEquals(1001, saved.getLogoTimestamp());
		assertEquals(2001, saved.getSponsorTimestamp());
		// The fifth image is stored 20 pixels narrower than the canvas, so a width of 240 gives
		// 220.
		assertEquals(MessageCanvas.width - 20, saved.getFifthImage().getWidth());
	}

	// A key that reaches the new canvas before it has a screen is left alone: the menu still shows and takes keys
	@Test
	public void b_keyBeforeTheCanvasHasAScreenLeavesTheAppWorking() throws Exception {
		// AppStarter.run is called on the test thread, so the app starts again while the old
		// canvas is still showing.
		final IIYHMIDlet midlet = (IIYHMIDlet)MIDletBridge.getCurrentMIDlet();
		new AppStarter(midlet, midlet).run();
		Phone.waitFor("the sponsor slides", () -> Phone.current() instanceof SplashScreen);
		// The new canvas has no screen yet, so the key below reaches it with null content.
		assertNull(MessageCanvas.instance.getContent());
		// The canvas is forced in front of the splash so that DOWN is sent to it.
		Phone.display().setCurrent(MessageCanvas.instance);
		Phone.press(Phone.DOWN);
		Phone.waitFor("the main menu again", () -> MessageCanvas.instance.getContent() instanceof MenuScreen);
		Phone.press(Phone.DOWN);
		// The selection reads 1 after this single press of the new menu.
		assertEquals(1, ((MenuScreen)Phone.screen()).getSelectedIndex());
	}

	// The next start reads the profile back and fetches again only the images whose timestamp is newer
	@Test
	public void b_nextStartFetchesOnlyNewerImages() throws Exception {
		ContentRecord saved = ContentRecord.load();
		// 1000 is older than the 1001 that the server sends, so only the top banner should be
		// stale.
		saved.setTopBannerTimestamp(1000);
		saved.save();
		final MessageCanvas before = MessageCanvas.instance;
		// The log is cleared so that lastRequest sees only this start's requests.
		Phone.server.requests.clear();
		final IIYHMIDlet midlet = (IIYHMIDlet)MIDletBridge.getCurrentMIDlet();
		new AppStarter(midlet, midlet).run();
		Phone.waitFor("the main menu again", new Callable<Boolean>() {
			public Boolean call() {
				// Passes only once a new canvas is in front and holds a menu, not the old canvas.
				return MessageCanvas.instance != before && Phone.current() == MessageCanvas.instance
						&& MessageCanvas.instance.getContent() instanceof MenuScreen;
			}
		});
		assertNotNull(Phone.lastRequest("/image?id=banner-top"));
		assertNull(Phone.lastRequest("/image?id=banner-bottom"));
		assertNull(Phone.lastRequest("/image?id=logo"));
		// lastRequest matches by contains, so "ad-" covers every ad image.
		assertNull(Phone.lastRequest("/image?id=ad-"));
		assertEquals(1001, ContentRecord.load().getTopBannerTimestamp());
	}

	@Test
	public void c_exitFromTheMainMenuEndsTheApp() throws Exception {
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// SOFT on the main menu exits, and the bridge's current MIDlet then changes.
		Phone.press(Phone.SOFT);
		Phone.waitFor("the app to end", new Callable<Boolean>() {
			public Boolean call() {
				return MIDletBridge.getCurrentMIDlet() != midlet;
			}
		});
	}
}

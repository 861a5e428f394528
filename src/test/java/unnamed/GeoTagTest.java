/*
 * Tests geo-tags in the emulator: the top-10 list and a tag's detail, and the upload form filled
 * through edit boxes. The photo is chosen with a file browser over the emulated memory card. The
 * other tests check that edit boxes keep old values on Back and how chosen photos are scaled. The
 * card's photos are written before the phone starts, and each test begins at the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GeoTagTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		// the phone's memory card, a root folder with a wide and a tall photo
		File card = new File("target/phone-home/.microemulator/filesystem");
		card.mkdirs();
		// Deletes the card's contents deepest first, because reverse order puts children before
		// their folders; the card folder goes too, and mkdirs below makes it again.
		Files.walk(card.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		File photos = new File(card, "photos");
		photos.mkdirs();
		// 640x480 is wider than tall, and 300x450 is taller than wide, one for each scaling case.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", new File(photos, "wide.png"));
		ImageIO.write(new BufferedImage(300, 450, BufferedImage.TYPE_INT_RGB), "png", new File(photos, "tall.png"));
		Phone.start();
	}

	@Before
	public void home() throws Exception {
		Phone.home();
	}

	/**
	 * From the upload form, File opens the card's root, then the photos folder (with ".." first),
	 * and picking a file returns to the same form. Item 14 is then titled "Change File", and item
	 * 13's icon, the preview, is returned.
	 */
	private static Image choosePhoto(String name) throws Exception {
		MenuScreen form = (MenuScreen)Phone.screen();
		Screen files = Phone.open("File");
		assertEquals("|photos/\n", Phone.texts(files));
		files = Phone.open("photos/");
		String names = Phone.texts(files);
		assertTrue(names, names.startsWith("|..\n") && names.contains("|tall.png\n") && names.contains("|wide.png\n"));
		assertSame(form, Phone.open(name));
		assertEquals("Change File", form.getItem(14).getTitle());
		return form.getItem(13).getIcon();
	}

	@Test
	public void top10ToATagsDetail() throws Exception {
		Screen top10 = Phone.open("Top 10");
		assertTrue(Phone.texts(top10), Phone.texts(top10).endsWith("Uluwatu temple|Uluwatu\nRice terraces|Tegallalang\n"));
		MenuScreen tag = (MenuScreen)Phone.open("Rice terraces");
		assertTrue(Phone.texts(tag).endsWith("User: |1\nName: |Rice terraces\nLocation: |Tegallalang\nDescription: |Green steps at dawn\n"
				+ "Latitude: |-8.4312\nLongitude: |115.2793\n"));
		assertNotNull(tag.getItem(1).getIcon());
	}

	@Test
	public void uploadThroughTheFileBrowserThenInTheTop10() throws Exception {
		MenuScreen form = (MenuScreen)Phone.open("Upload");
		Phone.edit("Name", "Sunset at Kuta", "Ok");
		Phone.edit("Location", "Kuta", "Ok");
		Phone.edit("Latitude", "-8.7180", "Ok");
		assertEquals("Sunset at Kuta", form.getItem(2).getDetail());
		choosePhoto("wide.png");
		Phone.choose("Send");
		Phone.waitFor("the answer", () -> "Your photo Sunset at Kuta is tagged".equals(Phone.message()));
		// The fields left empty are sent empty, and the space in the name is encoded as %20.
		assertTrue(Phone.lastRequest("tagging").endsWith("tagging?user=0&name=Sunset%20at%20Kuta&location=Kuta&description=&latitude=-8.7180&longitude="));
		Phone.press(Phone.FIRE);
		Phone.home();
		Screen top10 = Phone.open("Top 10");
		// The new upload now heads the list.
		assertTrue(Phone.texts(top10).startsWith("Sunset at Kuta|Kuta\n"));
		MenuScreen tag = (MenuScreen)Phone.open("Sunset at Kuta");
		// A tag's image is fetched at the list width.
		assertEquals(MessageCanvas.listWidth, tag.getItem(1).getIcon().getWidth());
	}

	@Test
	public void editBoxesKeepBackAndEmptyAnswers() throws Exception {
		MenuScreen form = (MenuScreen)Phone.open("Upload");
		Phone.edit("Location", "Ubud", "Ok");
		Phone.edit("Location", "Seminyak", "Back");
		// Back drops "Seminyak" and keeps the earlier "Ubud".
		assertEquals("Ubud", form.getItem(4).getDetail());
		Phone.edit("Location", "   ", "Ok");
		// An answer of spaces alone leaves the field empty.
		assertEquals("", form.getItem(4).getDetail());
	}

	// A wide photo is fitted to the width, a tall one to the list's height, less a line
	@Test
	public void photosAreScaledToFitTheScreen() throws Exception {
		Phone.open("Upload");
		Image wide = choosePhoto("wide.png");
		// For example, with a width of 240 and a line height of 16, the wide photo becomes 224
		// wide and 224 * 480 / 640 = 168 high.
		assertEquals(MessageCanvas.width - Resources.getLineHeight(), wide.getWidth());
		assertEquals((MessageCanvas.width - Resources.getLineHeight()) * 480 / 640, wide.getHeight());
		Image tall = choosePhoto("tall.png");
		// For example, with a list height of 260 and a line height of 16, the tall photo becomes
		// 244 high and 244 * 300 / 450 = 162 wide after integer division.
		assertEquals(MessageCanvas.listHeight - Resources.getLineHeight(), tall.getHeight());
		assertEquals((MessageCanvas.listHeight - Resources.getLineHeight()) * 300 / 450, tall.getWidth());
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.server.IIYHServer;

/** The parsers on the IIYH server stand-in's answers. */
public class ResponseParserTest {

	private static IIYHServer server;

	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new IIYHServer("stubs/server/data.txt");
		server.start(0);
		base = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static InputStream get(String request) throws Exception {
		return new URL(base + request).openStream();
	}

	@Test
	public void bannersGiveEachImagesTimestampAndUrl() throws Exception {
		SongDetails banners = ResponseParser.parseBanners(get("pref"));
		assertEquals("1001", banners.getGenre());
		assertEquals(base + "image?id=banner-top", banners.getTitle());
		assertEquals(base + "image?id=banner-bottom", banners.getAlbum());
		assertEquals(base + "image?id=logo", banners.getArtist());
		assertEquals("1001", banners.getUrl());
		assertEquals("1001", banners.getYear());
	}

	@Test
	public void advertGivesItsTimestampAndBothImages() throws Exception {
		MessageLog advert = ResponseParser.parseAdvert(get("sponsor"));
		assertEquals(2001, advert.getTimestamp());
		assertEquals(2, advert.getMessages().size());
		assertEquals(base + "image?id=ad-2", advert.getMessages().elementAt(1));
	}

	@Test
	public void mainMenusKeepIdTitleIconAndType() throws Exception {
		Vector menus = ResponseParser.parseMainMenus(get("mainmenu"));
		assertEquals(5, menus.size());
		Bookmark top10 = (Bookmark)menus.elementAt(2);
		assertEquals("3", top10.getUrl());
		assertEquals("Top 10 Geo-Tags", top10.getName());
		assertTrue(top10.getDescription().startsWith(base + "image?id="));
		assertEquals(3, top10.getPriority());
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;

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
		// Port 0 picks a free port; the URLs the parsers return are checked against this base.
		base = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static InputStream get(String request) throws Exception {
		// A plain GET through java.net, without the emulator.
		return new URL(base + request).openStream();
	}

	@Test
	public void bannersGiveEachImagesTimestampAndUrl() throws Exception {
		SongDetails banners = ResponseParser.parseBanners(get("pref"));
		// Timestamps come out as strings here; the profile keeps them as numbers, such as 1001.
		assertEquals("1001", banners.getTopBannerTimestamp());
		assertEquals(base + "image?id=banner-top", banners.getTopBannerUrl());
		assertEquals(base + "image?id=banner-bottom", banners.getBottomBannerUrl());
		assertEquals(base + "image?id=logo", banners.getLogoUrl());
		assertEquals("1001", banners.getBottomBannerTimestamp());
		assertEquals("1001", banners.getLogoTimestamp());
	}

	@Test
	public void advertGivesItsTimestampAndBothImages() throws Exception {
		MessageLog advert = ResponseParser.parseAdvert(get("sponsor"));
		assertEquals(2001, advert.getTimestamp());
		assertEquals(2, advert.getImageUrls().size());
		assertEquals(base + "image?id=ad-2", advert.getImageUrls().elementAt(1));
	}

	@Test
	public void mainMenusKeepIdTitleIconAndType() throws Exception {
		Vector menus = ResponseParser.parseMainMenus(get("mainmenu"));
		assertEquals(5, menus.size());
		// The third menu carries both id "3" and type 3.
		Bookmark top10 = (Bookmark)menus.elementAt(2);
		assertEquals("3", top10.getId());
		assertEquals("Top 10 Geo-Tags", top10.getName());
		assertTrue(top10.getIconUrl().startsWith(base + "image?id="));
		assertEquals(3, top10.getType());
	}

	@Test
	public void submenuItemsTellDetailFromLink() throws Exception {
		Vector items = ResponseParser.parseSubmenus(get("submenu?id=1"));
		assertEquals(3, items.size());
		Item detail = (Item)items.elementAt(0);
		assertEquals("11", detail.getId());
		// An item is either a detail or a link, not both.
		assertTrue(detail.isDetail() && !detail.isLink());
		Item link = (Item)items.elementAt(2);
		assertTrue(link.isLink() && !link.isDetail());
		assertEquals("http://www.bali-tourism.example/", link.getLinkUrl());
	}

	@Test
	public void detailHasTitleDescriptionAndImage() throws Exception {
		MediaDetails detail = ResponseParser.parseDetail(get("detail?id=11"));
		assertEquals("About Bali", detail.getTitle());
		assertTrue(detail.getDescription().startsWith("Bali is an island"));
		assertEquals(base + "image?id=photo", detail.getImageUrl());
	}

	@Test
	public void islandsKeepTheAllEntry() throws Exception {
		Vector islands = ResponseParser.parseIslands(get("islands"));
		assertEquals(3, islands.size());
		// Key "-1" is the entry for all islands, so the three entries are that and two islands,
		// with Bali at index 1.
		assertEquals("-1", ((KeyValue)islands.elementAt(0)).getKey());
		assertEquals("Bali", ((KeyValue)islands.elementAt(1)).getValue());
	}

	@Test
	public void poiPageHoldsItsPoisAndThePaging() throws Exception {
		RangeVector page = ResponseParser.parsePoiPage(get("poiList?id=2&i=1&p=2"));
		// Page 2 of 2 holds one place; without p the first page holds three.
		assertEquals(2, page.getTotalPages());
		assertEquals(2, page.getCurrentPage());
		assertEquals(1, page.size());
		PostalAddress poi = (PostalAddress)page.elementAt(0);
		assertEquals("104", poi.getId());
		assertEquals("Naughty Nuri's", poi.getTitle());
		assertEquals("Ribs and martinis", poi.getShortDesc());
		assertEquals(base + "image?id=icon", poi.getIcon());
		assertEquals(3, ResponseParser.parsePoiPage(get("poiList?id=2")).size());
	}

	@Test
	public void poiDetailHoldsItsFieldsImagesAndSponsors() throws Exception {
		TrackInfo poi = ResponseParser.parsePoiDetail(get("poiDetail?id=101"));
		assertEquals("Warung Made", poi.title);
		assertEquals("Jl. Raya Seminyak 1", poi.address);
		assertEquals("0361 732 130", poi.phone);
		assertEquals("0361 732 131", poi.fax);
		assertEquals("made@warung.example", poi.email);
		assertEquals("http://warungmade.example/", poi.website);
		assertEquals("-8.6913", poi.latitude);
		assertEquals("115.1682", poi.longitude);
		assertEquals(base + "image?id=photo", poi.getImage3Url());
		assertEquals(1, poi.getEntries().size());
		// A sponsor keeps its text as the name and its image URL as the value.
		NameValue sponsor = (NameValue)poi.getEntries().elementAt(0);
		assertEquals("Bintang: the beer of Bali", sponsor.getName());
		assertEquals(base + "image?id=ad-1", sponsor.getValue());
	}

	@Test
	public void tagEntriesHoldEveryField() throws Exception {
		Vector tags = ResponseParser.parseTagEntries(get("top10"));
		// Rice terraces is the last tag in the data.
		ContactCard tag = (ContactCard)tags.lastElement();
		assertEquals("1", tag.getUser());
		assertEquals("Rice terraces", tag.getName());
		assertEquals("Tegallalang", tag.getLocation());
		assertEquals("Green steps at dawn", tag.getDescription());
		assertEquals("-8.4312", tag.getLatitude());
		assertEquals("115.2793", tag.getLongitude());
		assertEquals(base + "image?id=photo", tag.getImageUrl());
	}

	// a tag the app does not know is passed over
	@Test
	public void unknownTagsAreSkipped() throws Exception {
		// An unknown tag between known ones must not drop the fields after it.
		Vector items = ResponseParser.parseSubmenus(xml("<submenu><submenuitem><id>11</id><extra>x</extra><title>About Bali</title></submenuitem></submenu>"));
		assertEquals("About Bali", ((Item)items.elementAt(0)).getTitle());
		assertEquals("About Bali", ResponseParser.parseDetail(xml("<detail><extra>x</extra><title>About Bali</title></detail>")).getTitle());
		assertEquals("101", ResponseParser.parseUserRegistration(xml("<userReg><status>1</status><extra>x</extra><userId>101</userId></userReg>")).getUserId());
		// The result holds the status at index 0 and the message at index 1.
		assertEquals("Tagged", ResponseParser.parseTaggingResult(xml("<tagging><status>1</status><extra>x</extra><message>Tagged</message></tagging>"))[1]);
	}

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	public void taggingResultGivesStatusAndMessage() throws Exception {
		// The fields go in the query and an 8x6 PNG as the body.
		HttpURLConnection post = (HttpURLConnection)new URL(base + "tagging?user=7&name=Beach").openConnection();
		post.setDoOutput(true);
		OutputStream body = post.getOutputStream();
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", body);
		body.close();
		String[] result = ResponseParser.parseTaggingResult(post.getInputStream());
		assertEquals("1", result[0]);
		// The message is built from the name given in the query.
		assertEquals("Your photo Beach is tagged", result[1]);
	}
}

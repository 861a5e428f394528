/*
 * Stand-in for the IIYH server, which can't be had: a small HTTP server that answers the app's
 * requests in the XML that its parsers read, computed from the data set in data.txt beside this
 * file and from each request (paging, island filter, look-ups by id, registrations and geo-tag
 * uploads kept in memory, images drawn or scaled to the width asked for). It also answers the
 * static-map requests that reach it as an HTTP proxy with a plain picture of the asked size, its
 * centre marked: a map renderer is not rebuilt.
 *
 * Run: java stubs/server/IIYHServer.java [port] [data file]
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class IIYHServer {

	/** Every request line answered, newest last, for runs and tests to check. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();

	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();

	private final Map<String, String> users = new HashMap<String, String>();

	private HttpServer server;

	public static void main(String[] args) throws IOException {
		IIYHServer stub = new IIYHServer(args.length > 1 ? args[1] : "stubs/server/data.txt");
		stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("IIYH server stand-in on port " + stub.getPort());
	}

	public IIYHServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|", -1);
			Map<String, String> record = new LinkedHashMap<String, String>();
			record.put("kind", parts[0]);
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				record.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
			}
			records.add(record);
		}
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private List<Map<String, String>> all(String kind, String field, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> record : records) {
			if (record.get("kind").equals(kind) && (field == null || value.equals(record.get(field)))) {
				found.add(record);
			}
		}
		return found;
	}

	private Map<String, String> one(String kind, String field, String value) throws IOException {
		List<Map<String, String>> found = all(kind, field, value);
		if (found.isEmpty()) {
			throw new IOException("No " + kind + " with " + field + " " + value);
		}
		return found.get(0);
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void tag(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(escape(value == null ? "" : value)).append("</").append(name).append('>');
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		System.out.println(requests.get(requests.size() - 1));
		if (path.equals("staticmap")) {
			// Only the size is read, and centre, zoom, markers and key are ignored, so every zoom
			// gives the same picture. Google's Static Maps service draws the map those parameters
			// ask for.
			String[] size = params.get("size").split("x");
			send(exchange, 200, "image/png", drawMap(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
			return;
		}
		if (path.equals("image")) {
			send(exchange, 200, "image/png", image(params.get("id"), Integer.parseInt(params.get("width"))));
			return;
		}
		String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/image?id=";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (path.equals("pref")) {
			xml.append("<pref>");
			for (Map<String, String> part : all("pref", null, null)) {
				xml.append('<').append(part.get("part")).append('>');
				tag(xml, "timestamp", part.get("timestamp"));
				tag(xml, "url", images + part.get("image"));
				xml.append("</").append(part.get("part")).append('>');
			}
			xml.append("</pref>");
		} else if (path.equals("sponsor")) {
			Map<String, String> sponsor = one("sponsor", null, null);
			xml.append("<sponsorList>");
			tag(xml, "timestamp", sponsor.get("timestamp"));
			tag(xml, "image1Url", images + sponsor.get("image1"));
			tag(xml, "image2Url", images + sponsor.get("image2"));
			xml.append("</sponsorList>");
		} else if (path.equals("mainmenu")) {
			xml.append("<mainmenuList>");
			for (Map<String, String> menu : all("mainmenu", null, null)) {
				xml.append("<mainmenu>");
				tag(xml, "id", menu.get("id"));
				tag(xml, "title", menu.get("title"));
				tag(xml, "iconUrl", images + menu.get("icon"));
				tag(xml, "timestamp", menu.get("timestamp"));
				tag(xml, "type", menu.get("type"));
				xml.append("</mainmenu>");
			}
			xml.append("</mainmenuList>");
		} else if (path.equals("submenu")) {
			xml.append("<submenu>");
			for (Map<String, String> item : all("submenuitem", "menu", params.get("id"))) {
				xml.append("<submenuitem>");
				tag(xml, "id", item.get("id"));
				tag(xml, "title", item.get("title"));
				tag(xml, "iconUrl", images + item.get("icon"));
				tag(xml, "linkUrl", item.get("link"));
				tag(xml, "isDetail", item.get("isDetail"));
				tag(xml, "isLink", item.get("isLink"));
				xml.append("</submenuitem>");
			}
			xml.append("</submenu>");
		} else if (path.equals("detail")) {
			Map<String, String> detail = one("detail", "id", params.get("id"));
			xml.append("<detail>");
			tag(xml, "title", detail.get("title"));
			tag(xml, "description", detail.get("description"));
			tag(xml, "imageUrl", images + detail.get("image"));
			xml.append("</detail>");
		} else if (path.equals("islands")) {
			xml.append("<islandList>");
			for (Map<String, String> island : all("island", null, null)) {
				xml.append("<island>");
				tag(xml, "id", island.get("id"));
				tag(xml, "name", island.get("name"));
				xml.append("</island>");
			}
			xml.append("</islandList>");
		} else if (path.equals("poiList")) {
			poiList(xml, params, images);
		} else if (path.equals("poiDetail")) {
			poiDetail(xml, one("poi", "id", params.get("id")), images);
		} else if (path.equals("top10")) {
			xml.append("<top10>");
			List<Map<String, String>> tags = all("tagEntry", null, null);
			for (int i = tags.size() - 1; i >= 0 && i >= tags.size() - 10; i--) {
				Map<String, String> entry = tags.get(i);
				xml.append("<tagEntry>");
				for (String field : new String[] {"user", "name", "location", "description", "latitude", "longitude"}) {
					tag(xml, field, entry.get(field));
				}
				tag(xml, "imageUrl", images + entry.get("image"));
				xml.append("</tagEntry>");
			}
			xml.append("</top10>");
		} else if (path.equals("tagging")) {
			tagging(xml, params, body);
		} else if (path.equals("userReg")) {
			register(xml, params);
		} else {
			send(exchange, 404, "text/plain", ("No such request: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "text/xml", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void poiList(StringBuilder xml, Map<String, String> params, String images) throws IOException {
		int limit = Integer.parseInt(one("paging", null, null).get("limit"));
		List<Map<String, String>> pois = new ArrayList<Map<String, String>>();
		for (Map<String, String> poi : all("poi", "list", params.get("id"))) {
			if (params.get("i") == null || params.get("i").equals(poi.get("island"))) {
				pois.add(poi);
			}
		}
		int pages = Math.max(1, (pois.size() + limit - 1) / limit);
		int page = Math.min(pages, Math.max(1, params.containsKey("p") ? Integer.parseInt(params.get("p")) : 1));
		xml.append("<poiList><paging>");
		tag(xml, "totalAll", String.valueOf(pois.size()));
		tag(xml, "limitPerPage", String.valueOf(limit));
		tag(xml, "totalPage", String.valueOf(pages));
		tag(xml, "currentPage", String.valueOf(page));
		xml.append("</paging>");
		for (Map<String, String> poi : pois.subList((page - 1) * limit, Math.min(pois.size(), page * limit))) {
			xml.append("<poi>");
			tag(xml, "id", poi.get("id"));
			tag(xml, "title", poi.get("title"));
			tag(xml, "shortDesc", poi.get("shortDesc"));
			tag(xml, "icon", images + poi.get("icon"));
			xml.append("</poi>");
		}
		xml.append("</poiList>");
	}

	private void poiDetail(StringBuilder xml, Map<String, String> poi, String images) {
		xml.append("<poiDetail>");
		for (String field : new String[] {"title", "address", "desc", "telp", "fax", "email", "website", "latitude", "longitude"}) {
			tag(xml, field, poi.get(field));
		}
		for (int i = 1; i <= 3; i++) {
			String image = poi.get("image" + i);
			tag(xml, "image" + i + "Url", image.length() == 0 ? "" : images + image);
		}
		xml.append("<sponsorList>");
		for (Map<String, String> sponsor : all("poisponsor", "poi", poi.get("id"))) {
			xml.append("<sponsor>");
			tag(xml, "text", sponsor.get("text"));
			tag(xml, "imageUrl", images + sponsor.get("image"));
			xml.append("</sponsor>");
		}
		xml.append("</sponsorList></poiDetail>");
	}

	private synchronized void tagging(StringBuilder xml, Map<String, String> params, byte[] photo) throws IOException {
		xml.append("<tagging>");
		if (photo.length == 0 || ImageIO.read(new ByteArrayInputStream(photo)) == null) {
			tag(xml, "status", "0");
			tag(xml, "message", "The photo could not be read");
		} else {
			String id = "tag-" + (photos.size() + 1);
			photos.put(id, photo);
			Map<String, String> entry = new LinkedHashMap<String, String>();
			entry.put("kind", "tagEntry");
			for (String field : new String[] {"user", "name", "location", "description", "latitude", "longitude"}) {
				entry.put(field, params.containsKey(field) ? params.get(field) : "");
			}
			entry.put("image", id);
			records.add(entry);
			tag(xml, "status", "1");
			tag(xml, "message", "Your photo " + entry.get("name") + " is tagged");
		}
		xml.append("</tagging>");
	}

	private synchronized void register(StringBuilder xml, Map<String, String> params) {
		String email = params.get("email");
		xml.append("<userReg>");
		if (email == null || email.length() == 0) {
			tag(xml, "status", "0");
			tag(xml, "message", "An e-mail is needed");
			tag(xml, "userId", "");
		} else {
			String id = users.get(email);
			if (id == null) {
				id = String.valueOf(100 + users.size() + 1);
				users.put(email, id);
			}
			tag(xml, "status", "1");
			tag(xml, "message", "Thank you " + params.get("name") + ", you are registered as user " + id);
			tag(xml, "userId", id);
		}
		xml.append("</userReg>");
	}

	private byte[] image(String id, int width) throws IOException {
		BufferedImage picture;
		if (photos.containsKey(id)) {
			BufferedImage photo = ImageIO.read(new ByteArrayInputStream(photos.get(id)));
			picture = new BufferedImage(width, Math.max(1, photo.getHeight() * width / photo.getWidth()), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = picture.createGraphics();
			g.drawImage(photo, 0, 0, picture.getWidth(), picture.getHeight(), null);
			g.dispose();
		} else {
			Map<String, String> record = one("image", "id", id);
			picture = new BufferedImage(width, Math.max(1, (int)(width * Double.parseDouble(record.get("ratio")))), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = picture.createGraphics();
			g.setColor(new Color(Integer.parseInt(record.get("color"), 16)));
			g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
			g.setColor(Color.WHITE);
			g.drawString(id, 2, Math.min(picture.getHeight() - 2, 12));
			g.dispose();
		}
		return png(picture);
	}

	private static byte[] drawMap(int width, int height) throws IOException {
		BufferedImage map = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = map.createGraphics();
		g.setColor(new Color(0xe8e4d8));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.RED);
		g.drawLine(width / 2 - 6, height / 2, width / 2 + 6, height / 2);
		g.drawLine(width / 2, height / 2 - 6, width / 2, height / 2 + 6);
		g.dispose();
		return png(map);
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

/*
 * Runs the IIYH city guide client as a MIDlet. startApp starts an AppStarter thread, and requests
 * go to the server named by the IIYH-Server property through HttpClient. onResponse picks a parser
 * by request id and hands the result to a method that builds a MenuScreen on the shared
 * MessageCanvas. show pushes the current screen onto history so goBack can return to it, while
 * replace swaps screens without pushing. onEvent gets the events of the screens this MIDlet
 * navigates and maps each source and id to the next request or screen. Worker threads reach the
 * private state through the package-level static accessors at the end.
 */
package com.welvoza.mapview;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Bookmark;
import unnamed.Contact;
import unnamed.ContactCard;
import unnamed.ContentRecord;
import unnamed.FileBrowser;
import unnamed.HttpClient;
import unnamed.ImageScreen;
import unnamed.Item;
import unnamed.KeyMapper;
import unnamed.ListItem;
import unnamed.Listener;
import unnamed.MapEngine;
import unnamed.MediaDetails;
import unnamed.MenuList;
import unnamed.MenuScreen;
import unnamed.MessageCanvas;
import unnamed.MessageDialog;
import unnamed.NameValue;
import unnamed.PostalAddress;
import unnamed.RangeVector;
import unnamed.ResponseCallback;
import unnamed.ResponseParser;
import unnamed.Resources;
import unnamed.Screen;
import unnamed.SendTextBox;
import unnamed.SplashCanvas;
import unnamed.SplashScreen;
import unnamed.TextInputForm;
import unnamed.TrackInfo;
import unnamed.Validator;

/**
 * The IIYH city guide: starts the parts, is the navigator of every screen and
 * the callback of every request to the IIYH server.
 */
public final class IIYHMIDlet extends MIDlet implements Listener, ResponseCallback {

	/**
	 * Static, so static helpers such as loadMainMenu can switch displayables without an instance.
	 */
	public static Display display;

	/**
	 * One canvas hosts every MenuScreen and ImageScreen, and in-app navigation works by swapping
	 * its content rather than the Display's.
	 */
	public MessageCanvas canvas;

	private ContentRecord userProfile;

	private SplashCanvas progress;

	/**
	 * True while startup runs; showError then sends failures to the progress splash instead of a
	 * message box, and closeLoadingScreen clears it once the main menu is up.
	 */
	private boolean starting;

	private boolean sponsorReady;

	private KeyMapper navigator;

	private FileBrowser overlay;

	private MenuScreen selectionMenu;

	private boolean mapLoading;

	private Image mapImage;

	private MapEngine mapEngine;

	/**
	 * Zoom step of the static map, starting at 14; each ImageScreen event other than -77 moves it
	 * by one before the map reloads.
	 */
	private int zoomLevel = 14;

	private String mapFormat = "png";

	private double mapLatitude;

	private double mapLongitude;

	private byte[] imageData;

	private String pendingUrl;

	private MenuScreen uploadForm;

	private MenuScreen registerForm;

	private boolean started;

	private boolean slidesDone;

	/**
	 * Stack of Screens that show pushes and goBack pops; replace leaves it alone, so pages swapped
	 * in place share one back step.
	 */
	private Vector history = new Vector();

	private MenuScreen mainMenu;

	/**
	 * Bookmarks in the order their rows were added to mainMenu, so the selected index picks the
	 * matching entry.
	 */
	private Vector mainMenus;

	private MenuScreen subMenu;

	/**
	 * In row order of subMenu, so the selected index maps back to its Item.
	 */
	private Vector subMenus;

	private MenuScreen poiList;

	/**
	 * The current POI page, in row order of poiList, so the selected index maps back to its
	 * PostalAddress.
	 */
	private RangeVector pois;

	private MenuScreen poiDetailScreen;

	/**
	 * The POI shown last; onPoiAction and getNumbers read its coordinates, phone, fax and website.
	 */
	private TrackInfo poiDetail;

	private MenuScreen top10;

	/**
	 * In row order of top10, so the selected index maps back to its ContactCard.
	 */
	private Vector tagEntries;

	/**
	 * The geo-tag picked from top10, which showGeoTagDetail reads.
	 */
	private ContactCard tagEntry;

	protected final void startApp() {
		// The started flag keeps later startApp calls, such as one after a pause, from running
		// startup again; the work runs on its own thread, so startApp returns at once.
		if (!started) {
			started = true;
			new Thread(new AppStarter(this, this)).start();
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	public final void exitApp() {
		// destroyApp does nothing here; notifyDestroyed is the call that tells the platform the
		// MIDlet has ended.
		destroyApp(true);
		notifyDestroyed();
	}

	// ********************************************************
	// Start
	// ********************************************************

	static boolean needsProfile(IIYHMIDlet midlet) {
		// True when the record store named by ContentRecord.RECORD_STORE_NAME is not reported
		// empty.
		return !HttpClient.isRecordStoreEmpty(ContentRecord.RECORD_STORE_NAME);
	}

	static ContentRecord getOrLoadProfile(IIYHMIDlet midlet) {
		try {
			midlet.userProfile = ContentRecord.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed load is printed and treated as no profile, so the caller always gets a non-null
		// record, which is also kept in userProfile.
		if (midlet.userProfile == null) {
			midlet.userProfile = new ContentRecord();
		}
		return midlet.userProfile;
	}

	static void saveProfile(ContentRecord profile) {
		try {
			// Save errors are only printed; the caller is not told, and the profile in memory
			// stays as it is.
			profile.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void startBackgroundFetch(IIYHMIDlet midlet, IIYHMIDlet app) {
		new Thread(new MemoryRecoveryTask(midlet)).start();
	}

	static void fetchPreferences(IIYHMIDlet midlet) {
		// Sends without the waiting screen that request shows; the reply reaches onResponse under
		// id pref.
		midlet.send("pref", "pref");
	}

	static void fetchSponsor(IIYHMIDlet midlet) {
		midlet.send("sponsor", "sponsor");
	}

	// The sponsor slides show while the main menu loads
	static void loadMainMenu(IIYHMIDlet midlet) {
		// The splash goes up before the request, so it is on screen while the menu downloads.
		display.setCurrent(new SplashScreen(midlet, Resources.getPageImages()));
		midlet.send("mainmenu", "mainmenu");
	}

	// Called when the slides end and when the main menu has loaded: the later of the two shows it
	public final synchronized void closeLoadingScreen() {
		// Set first, so a main menu that arrives later sees that the slides are over and shows
		// itself.
		slidesDone = true;
		if (mainMenu != null) {
			starting = false;
			display.setCurrent(canvas);
			canvas.setContent(mainMenu);
		}
	}

	private void showMainMenu(Vector menus) {
		mainMenus = menus;
		// The header label is Exit, and onEvent treats id -1 from this screen as exit, not back.
		MenuScreen screen = newScreen("Exit");
		for (int i = 0; i < menus.size(); i++) {
			Bookmark entry = (Bookmark)menus.elementAt(i);
			// Icons are fetched one after another on the calling thread at
			// Resources.getIconHeight; a failed fetch leaves a null icon.
			screen.addItem(new ListItem(entry.getName(), loadImage(entry.getIconUrl(), Resources.getIconHeight())));
		}
		screen.navigator = this;
		// Storing mainMenu and checking slidesDone under the same lock as closeLoadingScreen means
		// that whichever of the two finishes second shows the menu.
		synchronized (this) {
			mainMenu = screen;
			if (slidesDone) {
				closeLoadingScreen();
			}
		}
	}

	// ********************************************************
	// Requests
	// ********************************************************

	private void send(String path, String requestId) {
		// The path is appended to the property value as is, with no separator added; requestId
		// comes back to onResponse to choose the parser.
		new HttpClient(this).start(getAppProperty("IIYH-Server") + path, requestId, 0);
	}

	private void request(String path, String requestId) {
		MessageCanvas.showWaiting("Loading..", 3, this);
		send(path, requestId);
	}

	public final void onResponse(String requestId, byte[] response) {
		// The whole reply is in memory, and each branch hands the stream to the matching
		// ResponseParser method; ids not listed here are dropped without a message.
		InputStream in = new ByteArrayInputStream(response);
		try {
			if (requestId.equals("pref")) {
				new Thread(new ImageDownloader(this, ResponseParser.parseBanners(in))).start();
			} else if (requestId.equals("sponsor")) {
				new Thread(new MapLoader(this, ResponseParser.parseAdvert(in))).start();
			} else if (requestId.equals("mainmenu")) {
				showMainMenu(ResponseParser.parseMainMenus(in));
			} else if (requestId.equals("submenu")) {
				showSubmenu(ResponseParser.parseSubmenus(in));
			} else if (requestId.equals("detail")) {
				showDetail(ResponseParser.parseDetail(in));
			} else if (requestId.equals("islands")) {
				// The islands reply is a first step: its entries are stored, then the POI list for
				// the base id saved by openPoiList is requested.
				Resources.setEntries(ResponseParser.parseIslands(in));
				request("poiList?id=" + Resources.getBaseId(), "poiList");
			} else if (requestId.equals("poiList")) {
				showPoiList(ResponseParser.parsePoiPage(in));
			} else if (requestId.equals("poiDetail")) {
				showPoiDetail(ResponseParser.parsePoiDetail(in));
			} else if (requestId.equals("top10")) {
				showTop10(ResponseParser.parseTagEntries(in));
			} else if (requestId.equals("tagging")) {
				// result[0] is the status, where "1" gives message style 0 and anything else style
				// 2; result[1] is the text shown.
				String[] result = ResponseParser.parseTaggingResult(in);
				MessageCanvas.showMessage(result[1], "1".equals(result[0]) ? 0 : 2);
			} else if (requestId.equals("userReg")) {
				showRegistration(ResponseParser.parseUserRegistration(in));
			}
		} catch (Exception e) {
			// Any exception in a branch, runtime ones included, becomes a general error carrying
			// the exception's message.
			e.printStackTrace();
			onGeneralError("Bad answer from the server: " + e.getMessage());
		}
	}

	// While the app starts the error shows on the splash, whose Close ends the app
	private void showError(String message) {
		if (starting) {
			display.setCurrent(progress);
			progress.showError(message);
		} else {
			MessageCanvas.showMessage(message, 2);
		}
	}

	/**
	 * All six error callbacks go through showError, so each shows its text the same way during and
	 * after startup.
	 */
	public final void onTimeout(String timeOut) {
		showError(timeOut);
	}

	public final void onSecurityError(String securityError) {
		showError(securityError);
	}

	public final void onConnectionNotFound(String gprsNotFound) {
		showError(gprsNotFound);
	}

	public final void onGeneralError(String generalError) {
		showError(generalError);
	}

	public final void onUnknownError(String generalError) {
		showError(generalError);
	}

	public final void onInterrupted(String interrupted) {
		showError(interrupted);
	}

	private static Image loadImage(String url, int width) {
		try {
			// The resize parameters start with &, so they extend an existing query: url icon?id=5
			// with width 32 becomes icon?id=5&resize=custom&width=32.
			byte[] data = MapEngine.fetchBytes(url + "&resize=custom&width=" + String.valueOf(width));
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			// Any failure, whether network or bad image data, yields null, and callers pass that
			// null on as the item's image.
			return null;
		}
	}

	/**
	 * Percent-encodes the UTF-8 bytes of value, keeping only letters, digits, dot, hyphen and
	 * underscore; a space becomes %20, and é (bytes C3 A9) becomes %C3%A9. If UTF-8 is
	 * unsupported, the platform encoding is used instead.
	 */
	private static String encode(String value) {
		StringBuffer buffer = new StringBuffer();
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns the signed byte into 0 to 255, so bytes above 127 are not
			// negative.
			int c = bytes[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_') {
				buffer.append((char)c);
			} else {
				// OR-ing with 0x100 forces three hex digits, and dropping the first leaves a
				// two-digit code: newline 0x0A gives 10a, then 0a, then %0A.
				buffer.append('%').append(Integer.toHexString(0x100 | c).substring(1).toUpperCase());
			}
		}
		return buffer.toString();
	}

	// ********************************************************
	// Screens
	// ********************************************************

	private MenuScreen newScreen(String label) {
		// Every list screen gets the canvas margins and header and footer positions, with label as
		// its soft-key label.
		MenuScreen screen = new MenuScreen(MessageCanvas.getSideMarginLeft(), MessageCanvas.getHeaderHeight(), MessageCanvas.getFooterY());
		screen.addLabel(label, 0);
		return screen;
	}

	private void show(Screen screen) {
		// Makes this MIDlet the screen's navigator, so its events come to onEvent.
		screen.navigator = this;
		// Null content, before anything is shown, is not pushed, so history only ever holds
		// screens.
		if (canvas.getContent() != null) {
			history.addElement(canvas.getContent());
		}
		canvas.setContent(screen);
	}

	private void replace(Screen screen) {
		screen.navigator = this;
		canvas.setContent(screen);
	}

	private void goBack() {
		// Pops the last screen that show pushed; replace never pushes, so this back step skips
		// screens that were swapped in place.
		Screen screen = (Screen)history.lastElement();
		history.removeElementAt(history.size() - 1);
		canvas.setContent(screen);
	}

	private static void addField(MenuScreen screen, String label, String value) {
		// A null or empty value adds nothing, so missing fields leave no blank rows.
		if (value != null && value.length() > 0) {
			ListItem item = new ListItem(label + ": ", "", 4, 0, -2);
			item.setDetail(value);
			screen.addItem(item);
		}
	}

	private static void addImage(MenuScreen screen, String url) {
		// No URL means no row, but a failed download still adds a row with a null image.
		if (url != null && url.length() > 0) {
			screen.addItem(new ListItem(loadImage(url, MessageCanvas.listWidth), false));
		}
	}

	private static void addBox(MenuScreen screen, String label, int type, int inputType) {
		// Each box is two items, a caption and then the editable item, which is why the form
		// indices read by sendTag and register step by two.
		screen.addItem(new ListItem(label, 0, false, false));
		screen.addItem(new ListItem(label, "", type, 0, inputType));
	}

	private void openMenuEntry(Bookmark entry) {
		// Types other than 1 to 5 do nothing.
		switch (entry.getType()) {
		case 1:
			request("submenu?id=" + entry.getId(), "submenu");
			break;
		case 2:
			openPoiList(entry.getId());
			break;
		case 3:
			request("top10", "top10");
			break;
		case 4:
			show(getUploadForm(this));
			break;
		case 5:
			showRegisterForm();
			break;
		}
	}

	private void showSubmenu(Vector items) {
		subMenus = items;
		subMenu = newScreen("Back");
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item)items.elementAt(i);
			subMenu.addItem(new ListItem(item.getTitle(), loadImage(item.getIconUrl(), Resources.getIconHeight())));
		}
		show(subMenu);
	}

	private void openSubmenuItem(Item item) {
		// detail is tested before link, so an item with both flags opens its detail page, and one
		// with neither opens a POI list.
		if (item.isDetail()) {
			request("detail?id=" + item.getId(), "detail");
		} else if (item.isLink()) {
			openUrl(item.getLinkUrl());
		} else {
			openPoiList(item.getId());
		}
	}

	private void showDetail(MediaDetails detail) {
		MenuScreen screen = newScreen("Back");
		screen.addItem(new ListItem(detail.getTitle(), 1, false, true));
		addImage(screen, detail.getImageUrl());
		screen.addItem(new ListItem(detail.getDescription(), 0, false, false));
		show(screen);
	}

	// The islands are asked for first: the list's picker is made from them
	private void openPoiList(String id) {
		// Cleared so the first page of the new list is pushed with show rather than replacing the
		// old list.
		poiList = null;
		Resources.setBaseId(id);
		Resources.setCurrentIndex(-1);
		request("islands", "islands");
	}

	private void showPoiList(RangeVector page) {
		// The page is kept so a selected index maps to its PostalAddress, and it is also handed to
		// Resources.setRange.
		pois = page;
		Resources.setRange(page);
		MenuScreen screen = new MenuScreen(MessageCanvas.getSideMarginLeft(), MessageCanvas.getHeaderHeight(), MessageCanvas.getFooterY(), true, Resources.getCurrentIndex());
		screen.addLabel("Back", 0);
		for (int i = 0; i < page.size(); i++) {
			PostalAddress poi = (PostalAddress)page.elementAt(i);
			ListItem item = new ListItem(poi.getTitle(), null, poi.getShortDesc());
			item.setIcon(loadImage(poi.getIcon(), Resources.getIconHeight()));
			screen.addItem(item);
		}
		// Only the first page is pushed; later pages replace it, so Back from any page returns to
		// the screen before the list.
		if (poiList == null) {
			show(screen);
		} else {
			replace(screen);
		}
		poiList = screen;
	}

	private void showPoiDetail(TrackInfo detail) {
		poiDetail = detail;
		MenuScreen screen = new MenuScreen(MessageCanvas.getSideMarginLeft(), MessageCanvas.getHeaderHeight(), MessageCanvas.getFooterY(), true);
		screen.addLabel("Back", 0);
		screen.addLabel("SMS", 0);
		screen.addItem(new ListItem(detail.title, 1, false, true));
		// The first two images share one row, each fetched at half the list width.
		ListItem images = new ListItem(loadImage(detail.getImage1Url(), MessageCanvas.listWidth / 2), null, false);
		images.setSecondaryIcon(loadImage(detail.getImage2Url(), MessageCanvas.listWidth / 2));
		screen.addItem(images);
		addImage(screen, detail.getImage3Url());
		addField(screen, "Address", detail.address);
		screen.addItem(new ListItem(detail.description, 0, false, false));
		addField(screen, "Phone", detail.phone);
		addField(screen, "Fax", detail.fax);
		addField(screen, "E-mail", detail.email);
		addField(screen, "Website", detail.website);
		// Each entry is a NameValue whose name is shown as text and whose value is loaded as an
		// image URL.
		for (int i = 0; i < detail.getEntries().size(); i++) {
			NameValue sponsor = (NameValue)detail.getEntries().elementAt(i);
			screen.addItem(new ListItem(sponsor.getName(), 0, false, false));
			addImage(screen, sponsor.getValue());
		}
		poiDetailScreen = screen;
		show(screen);
	}

	// The comma-separated entries of the texts
	private static String[] split(String[] texts) {
		Vector parts = new Vector();
		for (int i = 0; i < texts.length; i++) {
			// Null texts are skipped, and each piece is trimmed with blanks dropped: {"555 1, 555
			// 2", null} gives 555 1 and 555 2, and "a,,b" gives a and b.
			for (int start = 0; texts[i] != null && start < texts[i].length(); ) {
				int end = texts[i].indexOf(',', start);
				if (end == -1) {
					end = texts[i].length();
				}
				if (texts[i].substring(start, end).trim().length() > 0) {
					parts.addElement(texts[i].substring(start, end).trim());
				}
				// Steps past the comma; when end is the length, start passes it and the loop ends.
				start = end + 1;
			}
		}
		String[] list = new String[parts.size()];
		parts.copyInto(list);
		return list;
	}

	private String[] getNumbers() {
		// Phone and fax may each hold several numbers separated by commas, and all of them go into
		// one list.
		return split(new String[] {poiDetail.phone, poiDetail.fax});
	}

	private void onPoiAction(String action) {
		// The payload strings mean: "0" map, "1" call, "2" website.
		if (action.equals("0")) {
			try {
				// An empty or malformed coordinate throws NumberFormatException and returns here,
				// before mapEngine is replaced.
				mapLatitude = Double.parseDouble(poiDetail.latitude);
				mapLongitude = Double.parseDouble(poiDetail.longitude);
			} catch (NumberFormatException e) {
				MessageCanvas.showMessage("This place has no position", 2);
				return;
			}
			// A fresh engine for each map request holds only this one marker, labelled P with
			// colour code r.
			mapEngine = new MapEngine(getAppProperty("IIYH-Map-Key"));
			mapEngine.addMarker(mapLatitude, mapLongitude, "P", 'r');
			loadMap();
		} else if (action.equals("1")) {
			showList("Call", getNumbers(), MenuList.DIAL_MODE);
		} else if (action.equals("2")) {
			String[] sites = split(new String[] {poiDetail.website});
			// A single site opens straight away; none or several go through showList, which
			// reports an empty list.
			if (sites.length == 1) {
				openUrl(sites[0]);
			} else {
				showList("Website", sites, MenuList.OPEN_MODE);
			}
		}
	}

	private void showList(String title, String[] list, int mode) {
		if (list.length == 0) {
			MessageCanvas.showMessage("Nothing to choose from", 2);
		} else {
			display.setCurrent(new MenuList(this, title, list, mode));
		}
	}

	private void loadMap() {
		// The old image is cleared and mapLoading set before the thread starts; zoomLevel and
		// mapFormat are read through their getters.
		mapImage = null;
		mapLoading = true;
		MessageCanvas.showWaiting("Loading map..", 3, this);
		new Thread(new MapRefresher(this, mapLatitude, mapLongitude)).start();
	}

	static void showMapView(IIYHMIDlet midlet, Image image) {
		ImageScreen screen = new ImageScreen(midlet, image);
		// While a map is already showing, the new one replaces it, so one Back from any zoom level
		// returns to the screen before the first map.
		if (midlet.canvas.getContent() instanceof ImageScreen) {
			midlet.replace(screen);
		} else {
			midlet.show(screen);
		}
	}

	private void openUrl(String url) {
		try {
			// A failing platformRequest, such as one with an unsupported URL scheme, shows its
			// message instead of ending the app.
			platformRequest(url);
		} catch (Exception e) {
			MessageCanvas.showMessage(e.getMessage(), 2);
		}
	}

	public final void handleAction(String selection, int mode) {
		// Brings the canvas back in place of the list or box that is current.
		resumeCanvas();
		if (mode == MenuList.DIAL_MODE) {
			// The number goes through MessageDialog.removeSpaces with a space before it becomes a
			// tel: URL.
			openUrl("tel:" + MessageDialog.removeSpaces(selection, ' '));
		} else if (mode == MenuList.COMPOSE_MODE) {
			// The box is titled with the number as chosen and limited to 160 characters.
			display.setCurrent(new SendTextBox(this, "SMS to " + selection, MessageDialog.removeSpaces(selection, ' '), 160));
		} else {
			openUrl(selection);
		}
	}

	public final void resumeCanvas() {
		display.setCurrent(canvas);
	}

	private void showTop10(Vector entries) {
		tagEntries = entries;
		top10 = newScreen("Back");
		for (int i = 0; i < entries.size(); i++) {
			ContactCard entry = (ContactCard)entries.elementAt(i);
			top10.addItem(new ListItem(entry.getName(), null, entry.getLocation()));
		}
		show(top10);
	}

	static void showGeoTagDetail(IIYHMIDlet midlet) {
		// Reads midlet.tagEntry, so onEvent must set it first; the name appears both as the
		// heading and as a field.
		ContactCard entry = midlet.tagEntry;
		MenuScreen screen = midlet.newScreen("Back");
		screen.addItem(new ListItem(entry.getName(), 1, false, true));
		addImage(screen, entry.getImageUrl());
		addField(screen, "User", entry.getUser());
		addField(screen, "Name", entry.getName());
		addField(screen, "Location", entry.getLocation());
		addField(screen, "Description", entry.getDescription());
		addField(screen, "Latitude", entry.getLatitude());
		addField(screen, "Longitude", entry.getLongitude());
		midlet.show(screen);
	}

	// Items 1 to 10 the boxes and their labels, 13 the photo, 14 the file entry, 15 Send
	static MenuScreen getUploadForm(IIYHMIDlet midlet) {
		// Built once and kept, so typed values survive leaving and reopening the form.
		if (midlet.uploadForm == null) {
			MenuScreen form = midlet.newScreen("Back");
			form.addItem(new ListItem("Upload a geo-tag", 1, false, true));
			addBox(form, "Name", 10, -1);
			addBox(form, "Location", 10, -1);
			addBox(form, "Description", 12, -1);
			addBox(form, "Latitude", 10, -1);
			addBox(form, "Longitude", 10, -1);
			form.addItem(new ListItem("Photo", 0, false, false));
			form.addItem(new ListItem("(.jpg, .jpeg or .png)", 0, false, false));
			form.addItem(new ListItem(null, false));
			form.addItem(new ListItem("Choose File", null));
			form.addItem(new ListItem("Send", 0));
			midlet.uploadForm = form;
		}
		return midlet.uploadForm;
	}

	private void sendTag() {
		MenuScreen form = uploadForm;
		// A photo is required, but the text fields are sent even when they are empty.
		if (imageData == null) {
			MessageCanvas.showMessage("Please choose a photo", 2);
			return;
		}
		HttpClient client = new HttpClient(this);
		// The image bytes are the request body, and the typed fields travel as encoded query
		// parameters along with the user id from the profile.
		client.setBody(imageData);
		MessageCanvas.showWaiting("Sending..", 3, this);
		client.start(getAppProperty("IIYH-Server") + "tagging?user=" + encode(userProfile.getUserId())
				+ "&name=" + encode(form.getItem(2).getDetail())
				+ "&location=" + encode(form.getItem(4).getDetail())
				+ "&description=" + encode(form.getItem(6).getDetail())
				+ "&latitude=" + encode(form.getItem(8).getDetail())
				+ "&longitude=" + encode(form.getItem(10).getDetail()), "tagging", 0);
	}

	public final void startImageProcessing(String url, String name) {
		// Thread.start guarantees the new thread sees pendingUrl as set here.
		pendingUrl = url;
		new Thread(new PhotoLoader(this)).start();
	}

	public final void showSelectionMenu(Vector items) {
		// Rebuilt on each call; it replaces the upload form without a history push, and onEvent
		// swaps the form back for any event other than -9.
		selectionMenu = newScreen("Back");
		for (int i = 0; i < items.size(); i++) {
			selectionMenu.addItem(items.elementAt(i));
		}
		replace(selectionMenu);
	}

	private void showRegisterForm() {
		// Built on first use: items 1, 3 and 5 are the name, e-mail and phone boxes that register
		// reads.
		if (registerForm == null) {
			registerForm = newScreen("Back");
			addBox(registerForm, "Name", 10, -1);
			addBox(registerForm, "E-mail", 10, -1);
			addBox(registerForm, "Phone", 10, -6);
			registerForm.addItem(new ListItem("Register", 0));
		}
		show(registerForm);
	}

	private void register() {
		String email = registerForm.getItem(3).getDetail();
		String phone = registerForm.getItem(5).getDetail();
		// E-mail is checked before phone, so with both wrong only the e-mail message shows; the
		// name is sent as typed.
		if (!Validator.isValidEmail(email)) {
			MessageCanvas.showMessage("Please enter a valid e-mail", 2);
		} else if (!Validator.isValidPhone(phone)) {
			MessageCanvas.showMessage("Please enter a valid phone number", 2);
		} else {
			request("userReg?name=" + encode(registerForm.getItem(1).getDetail()) + "&email=" + encode(email) + "&phone=" + encode(phone), "userReg");
		}
	}

	private void showRegistration(Contact result) {
		// Only status "1" counts as success; only then is the new user id stored and saved, so
		// later tag uploads carry it.
		boolean registered = "1".equals(result.getStatus());
		if (registered) {
			userProfile.setUserId(result.getUserId());
			saveProfile(userProfile);
		}
		MessageCanvas.showMessage(result.getMessage(), registered ? 0 : 2);
	}

	// ********************************************************
	// Navigation
	// ********************************************************

	public final void onEvent(Object source, int id, Object payload) {
		// Events whose source is the canvas itself are ignored.
		if (source == canvas) {
			return;
		}
		if (source instanceof ImageScreen) {
			// -77 leaves the map; id 1 zooms in by one and any other id zooms out, so 14 becomes
			// 15 or 13, and then the map is fetched again.
			if (id == -77) {
				goBack();
			} else {
				zoomLevel += id == 1 ? 1 : -1;
				loadMap();
			}
		} else if (source == mainMenu) {
			// Here -1 ends the app instead of going back.
			if (id == -1) {
				exitApp();
			} else if (id == -9) {
				openMenuEntry((Bookmark)mainMenus.elementAt(mainMenu.getSelectedIndex()));
			}
		} else if (source == selectionMenu) {
			if (id == -9) {
				// -9 runs ListUpdater on a new thread; any other event returns to the upload form
				// without touching history.
				new Thread(new ListUpdater(this)).start();
			} else {
				replace(uploadForm);
			}
		} else if (source == poiDetailScreen && id >= -371) {
			if (id == -371) {
				onPoiAction((String)payload);
			} else if (id == 1) {
				showList("SMS", getNumbers(), MenuList.COMPOSE_MODE);
			} else if (id == 0) {
				goBack();
			}
		} else if (id == -1) {
			goBack();
		} else if (source == subMenu && id == -9) {
			openSubmenuItem((Item)subMenus.elementAt(subMenu.getSelectedIndex()));
		} else if (source == poiList && id == -9) {
			request("poiDetail?id=" + ((PostalAddress)pois.elementAt(poiList.getSelectedIndex())).getId(), "poiDetail");
		} else if (source == poiList && id == -371) {
			String page = (String)payload;
			// An empty payload, or one starting with &, falls back to the base id; any other
			// payload is sent as the id value itself.
			request("poiList?id=" + (page.length() == 0 || page.startsWith("&") ? Resources.getBaseId() : page), "poiList");
		} else if (source == top10 && id == -9) {
			// tagEntry is set before the thread starts, so the detail shown is the selected row.
			tagEntry = (ContactCard)tagEntries.elementAt(top10.getSelectedIndex());
			MessageCanvas.showWaiting("Loading..", 3, this);
			new Thread(new StateUpdater(this)).start();
		} else if (source == uploadForm && id == -9) {
			// Index 14 is the Choose File row; any other selected row, Send included, sends the
			// tag.
			if (uploadForm.getSelectedIndex() == 14) {
				new Thread(new ConnectionStarter(this, this)).start();
			} else {
				sendTag();
			}
		} else if (source == registerForm && id == -9) {
			register();
		}
	}

	// An edit box was chosen: its text is edited in a form of its own
	public final void onUpdate(Object payload) {
		Validator box = (Validator)payload;
		// box.getAccount() is the screen and box.getRetries() the item index; both go on to
		// TextInputForm with a 160 character limit and the item's code.
		ListItem item = box.getAccount().getItem(box.getRetries());
		display.setCurrent(new TextInputForm(this, item.getTitle(), item.getDetail(), box.getAccount(), box.getRetries(), 160, item.getCode()));
	}

	// ********************************************************
	// Fields
	// ********************************************************

	static void setUserProfile(IIYHMIDlet midlet, ContentRecord profile) {
		// These package-level accessors let other classes in this package read and set the private
		// startup, map and photo state.
		midlet.userProfile = profile;
	}

	static ContentRecord getUserProfile(IIYHMIDlet midlet) {
		return midlet.userProfile;
	}

	static void setProgress(IIYHMIDlet midlet, SplashCanvas progress) {
		midlet.progress = progress;
	}

	static SplashCanvas getProgress(IIYHMIDlet midlet) {
		return midlet.progress;
	}

	static void setStarting(IIYHMIDlet midlet, boolean value) {
		midlet.starting = value;
	}

	static void setSponsorReady(IIYHMIDlet midlet, boolean value) {
		midlet.sponsorReady = value;
	}

	static boolean isSponsorReady(IIYHMIDlet midlet) {
		return midlet.sponsorReady;
	}

	static void setNavigator(IIYHMIDlet midlet, KeyMapper navigator) {
		midlet.navigator = navigator;
	}

	static KeyMapper getNavigator(IIYHMIDlet midlet) {
		return midlet.navigator;
	}

	static void setOverlay(IIYHMIDlet midlet, FileBrowser overlay) {
		midlet.overlay = overlay;
	}

	static FileBrowser getOverlay(IIYHMIDlet midlet) {
		return midlet.overlay;
	}

	static MenuScreen getSelectionMenu(IIYHMIDlet midlet) {
		return midlet.selectionMenu;
	}

	static boolean isMapLoading(IIYHMIDlet midlet) {
		return midlet.mapLoading;
	}

	static void setMapLoading(IIYHMIDlet midlet, boolean value) {
		midlet.mapLoading = value;
	}

	static void setMapImage(IIYHMIDlet midlet, Image image) {
		midlet.mapImage = image;
	}

	static Image getMapImage(IIYHMIDlet midlet) {
		return midlet.mapImage;
	}

	static MapEngine getMapEngine(IIYHMIDlet midlet) {
		return midlet.mapEngine;
	}

	static int getZoomLevel(IIYHMIDlet midlet) {
		return midlet.zoomLevel;
	}

	static String getMapFormat(IIYHMIDlet midlet) {
		return midlet.mapFormat;
	}

	static void setImageData(IIYHMIDlet midlet, byte[] data) {
		midlet.imageData = data;
	}

	static byte[] getImageData(IIYHMIDlet midlet) {
		return midlet.imageData;
	}

	static String getPendingUrl(IIYHMIDlet midlet) {
		return midlet.pendingUrl;
	}
}

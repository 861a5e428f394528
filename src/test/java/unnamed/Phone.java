package unnamed;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import stubs.server.IIYHServer;

/**
 * Runs the IIYH MIDlet in MicroEmulator (headless, MIDlet classes from the test class path)
 * against the IIYH server stand-in, and presses its keys as the emulator does.
 */
public final class Phone {

	/**
	 * Negative codes are the arrow, fire and soft keys; digit keys are pressed as their
	 * characters, such as '1'.
	 */
	public static final int UP = -1, DOWN = -2, FIRE = -5, SOFT = -6;

	public static IIYHServer server;

	/** Starts the stand-in and the MIDlet, once a JVM; returns when the main menu shows. */
	public static void start() throws Exception {
		launch(true);
		waitFor("the main menu", new Callable<Boolean>() {
			public Boolean call() {
				return MessageCanvas.instance != null && current() == MessageCanvas.instance
						&& MessageCanvas.instance.getContent() instanceof MenuScreen;
			}
		});
	}

	/** Starts the MIDlet; the stand-in serves static maps only when the IIYH server is down. */
	public static void launch(boolean serverUp) throws Exception {
		server = new IIYHServer("stubs/server/data.txt");
		// Port 0 lets the system pick a free port.
		server.start(0);
		File home = new File("target/phone-home");
		// The emulator's record stores and memory card go under target/phone-home, which
		// GeoTagTest fills before starting.
		System.setProperty("user.home", home.getAbsolutePath());
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Every HTTP request, including the map images from outside hosts, goes through the server
		// as a proxy.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("iiyh.sms.log", new File(home, "sms.log").getAbsolutePath());
		File jad = new File(home, "IIYH.jad");
		home.mkdirs();
		FileWriter out = new FileWriter(jad);
		out.write("MIDlet-1: IIYH,/logojspot.png,com.welvoza.mapview.IIYHMIDlet\nMIDlet-Name: IIYH\nMIDlet-Vendor: Welvoza\nMIDlet-Version: 1.0\n"
				+ "IIYH-Server: http://127.0.0.1:" + (serverUp ? server.getPort() : 1) + "/\nIIYH-Map-Key: test-key\n");
		out.close();
		// With the system class loader the tests share the MIDlet's classes and can read static
		// fields such as MessageCanvas.instance.
		Headless.main(new String[] {"--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem",
				"--propertiesjad", jad.getPath(), "com.welvoza.mapview.IIYHMIDlet"});
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display() == null ? null : display().getCurrent();
	}

	/** The canvas's screen, once no wait box covers it. */
	public static Screen screen() {
		return MessageCanvas.instance.getContent();
	}

	public static void press(int key) throws InterruptedException {
		display().keyPressed(key);
		// A key that ends the app leaves no display, so release and settle are skipped.
		if (display() != null) {
			display().keyReleased(key);
			settle();
		}
	}

	/** Moves the selection to the selectable item whose title or text holds the text, then presses FIRE. */
	public static void choose(String text) throws Exception {
		MenuScreen menu = (MenuScreen)screen();
		int target = 0;
		// An item with no match runs past the last item and throws.
		while (!menu.getItem(target).selectable || !text(menu.getItem(target)).contains(text)) {
			target++;
		}
		// while no item shows selected the screen scrolls on the way; where that sticks, the other way first
		int key = DOWN;
		// Capped at 150 presses; lost counts presses with nothing selected, and after every 20 of
		// them the direction flips.
		for (int i = 0, lost = 0; i < 150 && menu.getSelectedIndex() != target; i++) {
			if (menu.getSelectedIndex() != -1) {
				key = menu.getSelectedIndex() < target ? DOWN : UP;
				lost = 0;
			} else if (++lost % 20 == 0) {
				key = key == DOWN ? UP : DOWN;
			}
			press(key);
		}
		press(FIRE);
	}

	/** The soft key; where it opens the screen's soft-key menu, its first entry, Back. */
	public static Screen back() throws Exception {
		Screen before = screen();
		press(SOFT);
		// Items in the soft-key menu mean it opened; FIRE takes its first entry.
		if (MessageCanvas.menu.size() > 0) {
			press(FIRE);
		}
		return next(before);
	}

	/** Gives the command of that label to the current list or text box. */
	public static void command(String label) throws Exception {
		for (Object ui : display().getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI)ui).getCommand();
			if (command.getLabel().equals(label)) {
				display().commandAction(command, current());
				settle();
				return;
			}
		}
		fail("No command " + label);
	}

	/** Chooses an edit box, types into its form and gives the form's command. */
	public static void edit(String box, String text, String command) throws Exception {
		choose(box);
		waitFor("the text form", () -> current() instanceof TextInputForm);
		((TextField)((Form)current()).get(0)).setString(text);
		command(command);
	}

	/** Back to the main menu; returns it. */
	public static Screen home() throws Exception {
		display().setCurrent(MessageCanvas.instance);
		// The main menu is known by "Island Guide" as its first text, so this loops on back()
		// until that shows.
		while (texts(screen()).indexOf("Island Guide") != 0) {
			back();
		}
		return screen();
	}

	/** Chooses a menu item and returns the screen it opens. */
	public static Screen open(String text) throws Exception {
		Screen before = screen();
		choose(text);
		return next(before);
	}

	public static String text(ListItem item) {
		return item.getTitle() + "|" + item.getDetail();
	}

	/** All the item texts of a menu screen, one "title|detail" a line. */
	public static String texts(Screen screen) {
		StringBuffer all = new StringBuffer();
		try {
			// The only way out of the loop is the index exception getItem throws past the last
			// item.
			for (int i = 0; ; i++) {
				all.append(text(((MenuScreen)screen).getItem(i))).append('\n');
			}
		} catch (ArrayIndexOutOfBoundsException end) {
			return all.toString();
		}
	}

	/** Waits until the phone has handled its queued key and paint events. */
	public static void settle() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events already queued, so the latch opens once earlier keys
		// are handled.
		display().getDisplay().callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		// no repaints are served once the event thread has stopped
		if (done.await(10, TimeUnit.SECONDS)) {
			display().serviceRepaints();
		}
	}

	/** The text of the message box over the canvas, once it is shown whole; null for none or a wait box. */
	public static String message() throws Exception {
		// Private static fields read by name; a rename in MessageCanvas breaks this at run time.
		Field message = MessageCanvas.class.getDeclaredField("str_message");
		Field type = MessageCanvas.class.getDeclaredField("dialogInitString");
		message.setAccessible(true);
		type.setAccessible(true);
		int shown = type.getInt(null);
		return shown == 3 || shown == 6 ? null : (String)message.get(null);
	}

	/** Waits for another screen than the one given on the canvas. */
	public static Screen next(final Screen before) throws Exception {
		waitFor("a new screen", new Callable<Boolean>() {
			public Boolean call() {
				// The canvas must also be current again, so a list or text box shown over it does
				// not count.
				return screen() != before && current() instanceof Canvas;
			}
		});
		// Repaints and settles so that the new screen's items are laid out before the asserts.
		display().repaint();
		settle();
		return screen();
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 100 ms for up to 30 seconds.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (condition.call()) {
				return;
			}
		}
		fail("Timed out waiting for " + what);
	}

	public static String lastRequest(String prefix) {
		// The server records requests on its own threads, so the list is locked while it is
		// scanned, newest first, matching anywhere in the request.
		synchronized (server.requests) {
			for (int i = server.requests.size() - 1; i >= 0; i--) {
				if (server.requests.get(i).contains(prefix)) {
					return server.requests.get(i);
				}
			}
		}
		return null;
	}
}

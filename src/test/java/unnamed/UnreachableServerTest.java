/*
 * Starts the app with port 1 in its JAD, so its requests fail and the splash shows an error.
 * Closing that error must end the app no sooner than about two seconds later.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class UnreachableServerTest {

	@Test
	public void theSplashShowsTheErrorAndCloseEndsTheAppTwoSecondsLater() throws Exception {
		Phone.launch(false);
		// The splash's dialog field is private, so it is read by reflection.
		final Field dialog = SplashCanvas.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		Phone.waitFor("the error on the splash", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Phone.current() instanceof SplashCanvas && dialog.get(Phone.current()) != null;
			}
		});
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		long closed = System.currentTimeMillis();
		Phone.press(Phone.FIRE);
		Phone.waitFor("the app to end", new Callable<Boolean>() {
			public Boolean call() {
				return MIDletBridge.getCurrentMIDlet() != midlet;
			}
		});
		// The check accepts 1900 ms or more from the key press.
		assertTrue(System.currentTimeMillis() - closed >= 1900);
	}
}

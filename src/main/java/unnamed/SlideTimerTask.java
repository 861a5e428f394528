/*
 * Timer task that advances the given SplashScreen to its next slide each time the timer fires.
 */
package unnamed;

import java.util.TimerTask;

final class SlideTimerTask extends TimerTask {
	
	private SplashScreen screen;

	SlideTimerTask(SplashScreen splashScreen) {
		
		this.screen = splashScreen;
		
	}

	public final void run() {
		
		screen.nextSlide();
		
	}

}

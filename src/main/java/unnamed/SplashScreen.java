/*
 * Shows a sequence of images full screen, each for two seconds, and then asks the midlet to close
 * its loading screen. The constructor schedules the first timer, and nextSlide either schedules
 * the next timer or finishes, then repaints.
 */
package unnamed;

import com.welvoza.mapview.IIYHMIDlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas {

    /**
     * Counts the slides started so far, so paint shows images[index - 1].
     */
    private int      index             = 0;
    private int      width;
    private int      height;
    private int      count             = 0;

    private Image[]     images;

    private Timer           timer             = null;
    private IIYHMIDlet midlet;

    public SplashScreen(final IIYHMIDlet midlet, final Image[] images) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.images = images;
        if (images != null)
        	this.count = images.length;
        else
        	this.count = 0;
        width = getWidth();
        height = getHeight();
        // With no images, nextSlide finishes at once, since index 0 exceeds count - 1 = -1.
        if (count == 0)
        	nextSlide();
        else {
        	scheduleNext();
        	index++;
        }
    }

    /**
     * Show the next slide
     */
    protected final void nextSlide() {
        if (timer != null) {
            // Cancelling first keeps at most one timer pending.
            timer.cancel();
            timer = null;
        }

        // With three images, index goes 1, 2, 3; at 3 the test fails and the loading screen
        // closes.
        if (index <= (count - 1)) {
            scheduleNext();
            index++;
        } else {
            // finished to show slides
            this.midlet.closeLoadingScreen();
        }

        repaint();
    }

    /**
     * Schedule the timer that will show the next slide
     */
    private void scheduleNext() {
        SlideTimerTask task = new SlideTimerTask(this);
        timer = new Timer();
        timer.schedule(task, 2000L);
    }

    protected final void paint(final Graphics graphics) {
        //clear screen and set the bg color
        graphics.setColor(0xffffff);
        // The white fill erases the last slide; the image is then centred, as 0x3 is HCENTER |
        // VCENTER.
        graphics.fillRect(0, 0, width, height);

        // Only draw if some images were set
        if(images != null)
            graphics.drawImage(images[index - 1], width/2, height/2, 0x3);

    }

}

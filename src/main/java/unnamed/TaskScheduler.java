/*
 * Creating the single shared instance on the first getInstance call starts a timer that calls tick
 * on every added Tickable every 100 ms.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * One timer that ticks every task added to it.
 */
public final class TaskScheduler extends TimerTask {

	private static TaskScheduler instance;

	private Vector tasks = new Vector();

	private TaskScheduler() {
		new Timer().schedule(this, 100, 100);
	}

	public static synchronized TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler();
		}
		return instance;
	}

	public final void addTask(Tickable task) {
		tasks.addElement(task);
	}

	public final void run() {
		// Size is re-read on each pass, so a task appended during a tick is still ticked in that
		// pass.
		for (int i = 0; i < tasks.size(); i++) {
			((Tickable)tasks.elementAt(i)).tick();
		}
	}
}

/*
 * Placeholder Runnable whose run always throws UnsupportedOperationException; the shown response
 * runnables extend it and override run.
 */
package plugin.amazon.iap.runnable;

public class CoronaRunnable implements Runnable {

	public void run() {
		throw new UnsupportedOperationException();
	}

}

package app.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;

public abstract class IdentifierTask {
	/**
	 * Starts at -1; IdentifierServiceConnection sets 0 on success, or 3 with error on failure.
	 */
	public int status = -1;
	public String source;
	public String message;
	public Throwable error;

    public abstract boolean isSupported(Context context) throws PackageManager.NameNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    public abstract void execute(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    public abstract String getName();

	/** An execute is waiting for its answer. */
	private boolean running;

	/**
	 * Runs execute unless an answer (status 0 with an id) is already kept or an earlier run still
	 * waits for its answer, then waits up to waitMillis for the answer.
	 */
	public final void query(Context context, long waitMillis) {
		boolean start = false;
		synchronized (this) {
			if (status == 0 && message != null && !message.isEmpty()) {
				return;
			}
			if (!running) {
				running = true;
				start = true;
				status = -1;
				message = null;
				error = null;
			}
		}
		if (start) {
			try {
				execute(context);
			} catch (Throwable e) {
				synchronized (this) {
					status = 3;
					error = e;
				}
			}
			// A provider that answers at once is done; a bound one answers later through answered().
			synchronized (this) {
				if (status != -1) {
					answered();
				}
			}
		}
		long deadline = System.currentTimeMillis() + waitMillis;
		synchronized (this) {
			long left;
			while (running && (left = deadline - System.currentTimeMillis()) > 0) {
				try {
					wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** The answer is in (status, message and error are set): wakes a waiting query. */
	public final synchronized void answered() {
		running = false;
		notifyAll();
	}
}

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
}

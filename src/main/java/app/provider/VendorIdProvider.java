/*
 * Reads a device id without binding a service, and kind picks the source. Kinds 0 and 2 call
 * getOAID by reflection on a system class; kind 1 and every other kind query a content provider.
 * isSupported checks that the source is present. execute fills the inherited message, error and
 * status fields, and getName labels the source.
 */
package app.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;

import app.identifier.IdentifierTask;

/**
 * A device id the system gives without a bound service: kinds 0 (ROM 17) and 2 (Xiaomi) through
 * the system id class, 1 (Meizu) and 3 (vivo) from the vendor's content provider.
 */
public class VendorIdProvider extends IdentifierTask {
    private static final String SYSTEM_ID_CLASS = "com.android.id.impl.IdProviderImpl";
    private static final String MEIZU_AUTHORITY = "com.meizu.flyme.openidsdk";
    private static final String VIVO_AUTHORITY = "com.vivo.vms.IdProvider";

    public final int kind;

    public VendorIdProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isSupported(Context context) {
        // Kinds 0 and 2 count as supported exactly when the system class can be loaded.
        if (kind == 0 || kind == 2) {
            try {
                Class.forName(SYSTEM_ID_CLASS);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
        // Any kind other than 1 uses the second authority. The client is released at once, because
        // only whether the provider exists matters.
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(kind == 1 ? MEIZU_AUTHORITY : VIVO_AUTHORITY);
        if (client == null) {
            return false;
        }
        client.release();
        return true;
    }

    @Override
    public void execute(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (kind == 0 || kind == 2) {
            try {
                Class<?> ids = Class.forName(SYSTEM_ID_CLASS);
                // Only ClassNotFound and Instantiation exceptions are kept in error; the
                // reflective exceptions in the throws clause go to the caller.
                message = (String) ids.getMethod("getOAID", Context.class).invoke(ids.newInstance(), context);
            } catch (ClassNotFoundException | InstantiationException e) {
                error = e;
            }
        } else if (kind == 1) {
            message = readValue(context, Uri.parse("content://" + MEIZU_AUTHORITY + "/"), new String[]{"oaid"});
        } else {
            message = readValue(context, Uri.parse("content://" + VIVO_AUTHORITY + "/IdentifierId/OAID"), null);
        }
        // Runs after every branch: status is 3 when no non-empty id was read, otherwise 0.
        status = message == null || message.isEmpty() ? 3 : 0;
    }

    @Override
    public String getName() {
        // Kinds 0 and 2, and any kind other than 1 or 3, are labelled "system".
        return kind == 1 ? "meizu" : kind == 3 ? "vivo" : "system";
    }

    /** The "value" column of the first row the provider answers, null when none. */
    private String readValue(Context context, Uri uri, String[] selectionArgs) {
        // try-with-resources closes the cursor. A runtime failure from the query is stored in
        // error, and the method returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("value");
                // If the provider has no "value" column, the result is null rather than an
                // exception.
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException e) {
            error = e;
        }
        return null;
    }
}

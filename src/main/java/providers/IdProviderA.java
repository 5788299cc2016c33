package providers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.bridge.BridgeTask;
import app.identifier.IdentifierServiceConnection;
import app.identifier.IdentifierTask;
import tracking.RequestTracker;

/**
 * A device id from a vendor's bound id service, read by one binder transaction (BridgeTask type 1
 * binds it). Kinds: 0 ASUS, 1 Coolpad, 2 the system "creator" supplier, 3 the MSA service, 4
 * Samsung, 5 ZUI (Lenovo, Motorola); 6 nubia, whose id comes from a content provider instead.
 */
public class IdProviderA extends IdentifierTask {
    private static final String[] PACKAGES = {
            "com.asus.msa.SupplementaryDID", "com.coolpad.deviceidsupport", "com.android.creator",
            "com.mdid.msa", "com.samsung.android.deviceidservice", "com.zui.deviceidservice"};
    /** BridgeTask request types by kind (19 falls to its ZUI branch). */
    private static final int[] REQUEST_TYPES = {3, 5, 7, 13, 17, 19};
    private static final String NUBIA_AUTHORITY = "cn.nubia.identity";

    public final int kind;
    /** The connection of the running bind (set by BridgeTask and the connection). */
    public IdentifierServiceConnection connection;
    /** Cleared by AppUtils when the provider is chosen; these providers keep no cached id. */
    public Object cache;

    public IdProviderA(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isSupported(Context context) throws PackageManager.NameNotFoundException {
        if (kind == 6) {
            return context.getPackageManager().resolveContentProvider(NUBIA_AUTHORITY, 0) != null;
        }
        // Throws NameNotFoundException when the vendor's service package is not installed.
        context.getPackageManager().getPackageInfo(PACKAGES[kind], 0);
        return true;
    }

    @Override
    public void execute(Context context) {
        if (kind == 6) {
            Bundle answer = context.getContentResolver().call(
                    Uri.parse("content://" + NUBIA_AUTHORITY + "/identity"), "getOAID", null, null);
            message = answer == null ? null : answer.getString("id");
            status = message == null || message.isEmpty() ? 3 : 0;
            return;
        }
        new BridgeTask(1, null, new RequestTracker(REQUEST_TYPES[kind], this, context)).run();
    }

    @Override
    public String getName() {
        return kind == 6 ? "nubia" : PACKAGES[kind];
    }
}

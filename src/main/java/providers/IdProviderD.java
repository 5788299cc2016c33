package providers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Parcel;

import java.security.MessageDigest;

import app.bridge.BridgeTask;
import app.identifier.IdentifierServiceConnection;
import app.identifier.IdentifierTask;
import tracking.RequestTracker;

/**
 * A device id from the bound id service of Honor (kind 0), Huawei (1) or Oppo and its sister
 * brands (2); BridgeTask type 1 binds it and the connection reads the id.
 */
public class IdProviderD extends IdentifierTask {
    private static final String[] HUAWEI_PACKAGES = {"com.huawei.hwid", "com.huawei.hwid.tv", "com.huawei.hms"};
    private static final String[] OPPO_PACKAGES = {"com.oplus.stdid", "com.coloros.mcs", "com.heytap.openid"};
    private static final int[] REQUEST_TYPES = {9, 11, 15};

    public final int kind;
    /** The connection of the running bind (set by BridgeTask). */
    public IdentifierServiceConnection connection;
    /** Oppo: the installed id service package (set by isSupported). */
    public String vendorPackage;
    /** Cleared by AppUtils when the provider is chosen; these providers keep no cached id. */
    public Object cache;

    public IdProviderD(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isSupported(Context context) throws PackageManager.NameNotFoundException {
        if (kind == 0) {
            context.getPackageManager().getPackageInfo("com.hihonor.id", 0);
            return true;
        }
        if (kind == 1) {
            return resolvePackage(context) != null;
        }
        vendorPackage = firstInstalled(context, OPPO_PACKAGES);
        return vendorPackage != null;
    }

    @Override
    public void execute(Context context) {
        new BridgeTask(1, null, new RequestTracker(REQUEST_TYPES[kind], this, context)).run();
    }

    @Override
    public String getName() {
        return kind == 0 ? "honor" : kind == 1 ? "huawei" : "oppo";
    }

    /** Huawei: the installed package that holds the id service, null when none. */
    public String resolvePackage(Context context) {
        return firstInstalled(context, HUAWEI_PACKAGES);
    }

    /** Honor: asks the bound service for the id (transaction 2) and keeps it in message. */
    public static void queryIdentifier(IdProviderD provider) throws Exception {
        provider.message = provider.connection.transactForString(2);
    }

    /** Oppo: the id for this app, given its package name and signature SHA-1 (transaction 1). */
    public static String readIdentifier(IdProviderD provider, Context context) throws Exception {
        IdentifierServiceConnection connection = provider.connection;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(connection.token);
            data.writeString(context.getPackageName());
            data.writeString(signatureSha1(context));
            data.writeString("OUID");
            connection.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    private static String signatureSha1(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String firstInstalled(Context context, String[] packages) {
        for (String name : packages) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }
}

package app.bridge;

import app.ad.DialogHolder;

import app.config.ConfigHolder;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import app.widget.FontHolder;
import app.widget.FontTarget;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import ad.event.AdError;

import org.cocos2dx.lib.Cocos2dxDownloader;
import org.cocos2dx.lib.DownloadTask;

import app.identifier.IdentifierServiceConnection;

import app.sdk.EventDispatcher;
import app.sdk.Sdk;
import app.stub.NativeFunction;
import app.stub.StubActivity01;
import app.stub.StubActivity02;
import app.stub.StubActivity03;
import app.stub.StubActivity04;
import app.stub.StubActivity05;
import app.stub.StubActivity06;
import app.stub.StubActivity07;
import app.stub.StubActivity08;
import app.stub.StubActivity09;
import app.stub.StubActivity10;
import app.stub.StubActivity11;
import app.stub.StubActivity12;
import app.stub.StubActivity13;
import app.stub.StubActivity14;
import app.stub.StubActivity15;
import app.stub.StubActivity16;
import app.stub.StubActivity17;
import app.stub.StubActivity18;
import app.stub.StubActivity19;
import app.stub.StubActivity20;
import app.stub.StubProvider;
import app.stub.StubService;

import app.compat.ServiceStarter;
import tracking.RequestTracker;
import providers.IdProviderA;
import providers.IdProviderD;
import app.callback.ResultCallback;

public final class BridgeTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        Object targetObj = this.target;
        Object argumentObj = this.argument;
        switch (this.type) {
            case 0:
                Log.d("morgan", "postMessage2~~~~~");
                WebBridge webBridge = (WebBridge) targetObj;
                WebView webView = webBridge.webView;
                String orig = "javascript:" + ((String) argumentObj);
                webView.evaluateJavascript(orig, new EvaluateCallback());
                return;
            case 1:
                // Bind the vendor-specific device identifier service
                DialogHolder dialogHolder = new DialogHolder(9, this);
                RequestTracker request = (RequestTracker) argumentObj;
                switch (request.type) {
                    case 3:
                        IdProviderA idProviderAsus = (IdProviderA) request.second;
                        try {
                            idProviderAsus.connection = new IdentifierServiceConnection(
                                    new RequestTracker(2, request, dialogHolder));
                            Intent asusServiceIntent = new Intent();
                            asusServiceIntent.setAction("com.asus.msa.action.ACCESS_DID");
                            asusServiceIntent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID",
                                    "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
                            idProviderAsus.connection.bindWithRetry(
                                    (Context) request.first,
                                    asusServiceIntent,
                                    "com.asus.msa.SupplementaryDID.IDidAidlInterface");
                        } catch (Exception e) {
                            idProviderAsus.status = 2;
                            idProviderAsus.error = e;
                            dialogHolder.finish();
                        }
                        return;
                    case 5:
                        IdProviderA idProviderCoolpad = (IdProviderA) request.second;
                        try {
                            idProviderCoolpad.connection = new IdentifierServiceConnection(
                                    new RequestTracker(4, request, dialogHolder));
                            Intent coolpadServiceIntent = new Intent();
                            coolpadServiceIntent.setComponent(new ComponentName("com.coolpad.deviceidsupport",
                                    "com.coolpad.deviceidsupport.DeviceIdService"));
                            idProviderCoolpad.connection.bindWithRetry(
                                    (Context) request.first,
                                    coolpadServiceIntent,
                                    "com.coolpad.deviceidsupport.IDeviceIdManager");
                        } catch (Exception e) {
                            idProviderCoolpad.status = 2;
                            idProviderCoolpad.error = e;
                            dialogHolder.finish();
                        }
                        return;
                    case 7:
                        IdProviderA idProviderCreator = (IdProviderA) request.second;
                        try {
                            idProviderCreator.connection = new IdentifierServiceConnection(
                                    new RequestTracker(6, request, dialogHolder));
                            Intent idServiceIntent = new Intent("android.service.action.msa");
                            idServiceIntent.setPackage("com.android.creator");
                            idProviderCreator.connection.bindWithRetry(
                                    (Context) request.first,
                                    idServiceIntent,
                                    "com.android.creator.IdsSupplier");
                        } catch (Exception e) {
                            idProviderCreator.status = 2;
                            idProviderCreator.error = e;
                            dialogHolder.finish();
                        }
                        return;
                    case 9:
                        IdProviderD idProviderHonor = (IdProviderD) request.second;
                        try {
                            idProviderHonor.connection = new IdentifierServiceConnection(
                                    new RequestTracker(8, request, dialogHolder));
                            Intent idServiceIntent2 = new Intent("com.hihonor.id.HnOaIdService");
                            idServiceIntent2.setPackage("com.hihonor.id");
                            idProviderHonor.connection.bindWithRetry(
                                    (Context) request.first,
                                    idServiceIntent2,
                                    "com.hihonor.cloudservice.oaid.IOAIDService");
                        } catch (Exception e) {
                            idProviderHonor.status = 2;
                            idProviderHonor.error = e;
                            dialogHolder.finish();
                        }
                        return;
                    case 11:
                        Context ctx1 = (Context) request.first;
                        IdProviderD idProviderOpenDevice = (IdProviderD) request.second;
                        try {
                            idProviderOpenDevice.connection = new IdentifierServiceConnection(
                                    new RequestTracker(10, request, dialogHolder));
                            Intent idServiceIntent3 = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                            idServiceIntent3.setPackage(idProviderOpenDevice.resolvePackage(ctx1));
                            idProviderOpenDevice.connection.bindWithRetry(
                                    ctx1,
                                    idServiceIntent3,
                                    "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                        } catch (Exception e) {
                            idProviderOpenDevice.status = 2;
                            idProviderOpenDevice.error = e;
                            dialogHolder.finish();
                        }
                        return;
                    case 13:
                        Context ctx2 = (Context) request.first;
                        IdProviderA idProviderMsa = (IdProviderA) request.second;
                        try {
                            Intent startServiceIntent = new Intent("com.bun.msa.action.start.service");
                            startServiceIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
                            startServiceIntent.putExtra("com.bun.msa.param.pkgname", ctx2.getPackageName());
                            if (Build.VERSION.SDK_INT < 26) {
                                ctx2.startService(startServiceIntent);
                            } else {
                                ServiceStarter.startService(ctx2, startServiceIntent);
                            }
                            idProviderMsa.connection = new IdentifierServiceConnection(
                                    new RequestTracker(12, request, dialogHolder));
                            Intent bindServiceIntent = new Intent("com.bun.msa.action.bindto.service");
                            bindServiceIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
                            bindServiceIntent.putExtra("com.bun.msa.param.pkgname", ctx2.getPackageName());
                            idProviderMsa.connection.bindWithRetry(
                                    ctx2,
                                    bindServiceIntent,
                                    "com.bun.lib.MsaIdInterface");
                        } catch (Exception e) {
                            idProviderMsa.status = 2;
                            idProviderMsa.error = e;
                            dialogHolder.finish();
                        }
                        return;
                    case 15:
                        IdProviderD idProviderOppo = (IdProviderD) request.second;
                        boolean isOppo;
                        try {
                            idProviderOppo.connection = new IdentifierServiceConnection(
                                    new RequestTracker(14, request, dialogHolder));
                            isOppo = "com.oplus.stdid".equals(idProviderOppo.vendorPackage);
                        } catch (Exception e) {
                            idProviderOppo.status = 2;
                            idProviderOppo.error = e;
                            dialogHolder.finish();
                            return;
                        }
                        Context ctx3 = (Context) request.first;
                        try {
                            if (!isOppo) {
                                if ("com.coloros.mcs".equals(idProviderOppo.vendorPackage)) {
                                    Intent oppoServiceIntent2 = new Intent();
                                    oppoServiceIntent2.setAction("action.com.oplus.stdid.ID_SERVICE");
                                    oppoServiceIntent2.setComponent(
                                            new ComponentName("com.coloros.mcs", "com.oplus.stdid.IdentifyService"));
                                    idProviderOppo.connection.bindWithRetry(
                                            ctx3,
                                            oppoServiceIntent2,
                                            "com.oplus.stdid.IStdID");
                                } else if ("com.heytap.openid".equals(idProviderOppo.vendorPackage)) {
                                    Intent oppoServiceIntent3 = new Intent();
                                    oppoServiceIntent3.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                                    oppoServiceIntent3.setComponent(
                                            new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                                    idProviderOppo.connection.bindWithRetry(
                                            ctx3,
                                            oppoServiceIntent3,
                                            "com.heytap.openid.IOpenID");
                                }
                            } else {
                                Intent oppoServiceIntent = new Intent();
                                oppoServiceIntent.setAction("action.com.oplus.stdid.ID_SERVICE");
                                oppoServiceIntent.setComponent(
                                        new ComponentName("com.oplus.stdid", "com.oplus.stdid.IdentifyService"));
                                idProviderOppo.connection.bindWithRetry(
                                        ctx3,
                                        oppoServiceIntent,
                                        "com.oplus.stdid.IStdID");
                            }
                        } catch (Exception e) {
                            idProviderOppo.status = 2;
                            idProviderOppo.error = e;
                            dialogHolder.finish();
                        }
                        return;
                    case 17:
                        IdProviderA idProviderSamsung = (IdProviderA) request.second;
                        try {
                            idProviderSamsung.connection = new IdentifierServiceConnection(
                                    new RequestTracker(16, request, dialogHolder));
                            Intent samsungServiceIntent = new Intent();
                            samsungServiceIntent.setClassName(
                                    "com.samsung.android.deviceidservice",
                                    "com.samsung.android.deviceidservice.DeviceIdService");
                            idProviderSamsung.connection.bindWithRetry(
                                    (Context) request.first,
                                    samsungServiceIntent,
                                    "com.samsung.android.deviceidservice.IDeviceIdService");
                        } catch (Exception e) {
                            idProviderSamsung.status = 2;
                            idProviderSamsung.error = e;
                            dialogHolder.finish();
                        }
                        return;
                    default:
                        IdProviderA idProviderZui = (IdProviderA) request.second;
                        try {
                            idProviderZui.connection = new IdentifierServiceConnection(
                                    new RequestTracker(18, request, dialogHolder));
                            Intent zuiServiceIntent = new Intent();
                            zuiServiceIntent.setClassName(
                                    "com.zui.deviceidservice",
                                    "com.zui.deviceidservice.DeviceidService");
                            idProviderZui.connection.bindWithRetry(
                                    (Context) request.first,
                                    zuiServiceIntent,
                                    "com.zui.deviceidservice.IDeviceidInterface");
                        } catch (Exception e) {
                            idProviderZui.status = 2;
                            idProviderZui.error = e;
                            dialogHolder.finish();
                        }
                        return;
                }
            case 2:
                try {
                    Activity act = (Activity) argumentObj;
                    Window window = act.getWindow();
                    if (window != null) {
                        window.setSoftInputMode((int) targetObj);
                    }
                    return;
                } catch (Exception ignore) {
                    return;
                }
            case 3:
                DownloadTask downloaderTask = (DownloadTask) targetObj;
                String filePath = (String) argumentObj;
                Cocos2dxDownloader downloader = downloaderTask.downloader;
                int idx = Cocos2dxDownloader.idOf(downloader);
                String url = downloaderTask.url;
                downloader.nativeOnFinish(idx, url, 0, filePath, null);
                return;
            case 4:
                Typeface tf = (Typeface) argumentObj;
                FontTarget fontSpan = (FontTarget) targetObj;
                FontHolder holder = (FontHolder) fontSpan.font;
                if (holder.loaded) {
                    holder.typeface = tf;
                    TextView textView = (TextView) ((WeakReference) fontSpan.view).get();
                    if (textView != null) {
                        textView.setTypeface(tf, holder.style);
                    }
                }
                return;
            case 5:
                // Hand the start-up parameters over to the native loader
                Map nativeParams = new HashMap();
                Application app = (Application) argumentObj;
                nativeParams.put(269846489, NativeFunction.class.getName());
                System.getProperties().put(30357685, nativeParams);
                System.loadLibrary("rxtradhn");
                NativeFunction nativeFunction = new NativeFunction();
                Map sdkParams = new HashMap();
                sdkParams.put(-595179253, app);
                ConfigHolder config = (ConfigHolder) targetObj;
                sdkParams.put(-629703262, config.settings);
                sdkParams.put(510154405, false);
                sdkParams.put(-956778514, Sdk.class.getClassLoader());
                sdkParams.put(1677359105, new Class[]{
                        StubActivity13.class, StubActivity09.class, StubActivity01.class,
                        StubActivity04.class, StubActivity15.class, StubActivity03.class,
                        StubActivity02.class, StubActivity16.class, StubActivity06.class,
                        StubActivity20.class, StubActivity17.class, StubActivity18.class,
                        StubActivity08.class, StubActivity05.class, StubActivity07.class,
                        StubActivity10.class, StubActivity14.class, StubActivity19.class,
                        StubActivity12.class, StubActivity11.class
                });
                sdkParams.put(706206595, new Class[]{StubService.class});
                sdkParams.put(-1949136157, new Class[]{StubProvider.class});
                sdkParams.put(-344162407, new EventDispatcher(2, nativeFunction));
                Object[] initArgs = {sdkParams};
                nativeFunction.apply(new Object[]{-1948210158, initArgs});
                return;
            case 6:
                AdError adError = (AdError) argumentObj;
                FontTarget fontSpan2 = (FontTarget) adError.target;
                FontHolder holder2 = (FontHolder) fontSpan2.font;
                if (holder2.loaded) {
                    Typeface tf2 = (Typeface) targetObj;
                    holder2.typeface = tf2;
                    TextView textView2 = (TextView) ((WeakReference) fontSpan2.view).get();
                    if (textView2 != null) {
                        textView2.setTypeface(tf2, holder2.style);
                    }
                }
                return;
            default:
                ResultCallback callback = (ResultCallback) argumentObj;
                callback.onResult(targetObj);
                return;
        }
    }

    public BridgeTask(Object argument, Object target, int type, boolean reversed) {
        this.type = type;
        this.argument = argument;
        this.target = target;
    }

    public BridgeTask(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
}

/*
 * Covers the device id, the APK channel and path data. Build.BRAND and installed packages pick
 * which provider initIdentifier creates and its kind, and Huawei start-up is followed through
 * retries, a later service binding and server reports. A zip is built in memory with an APK
 * Signing Block inserted before its central directory, so readChannel can be checked against a
 * plain zip. The path data tests cover parsing, copying and comparing.
 */
package app.identifier;

import app.util.RomUtils;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import app.ad.GameAdController;
import app.channel.ChannelResult;
import app.oaid.OaidResult;
import app.path.PathSegment;
import app.util.AdUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import testsupport.AppRun;
import vendorid.StandInIdProvider;
import vendorid.StandInIdService;

/** The device id (provider by brand, vendor service, reports), the APK channel read and path data. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private static final String HUAWEI_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // currentProvider is static, so it is cleared to make each test choose a provider anew.
        AppUtils.currentProvider = null;
    }

    private void brand(String brand) {
        // BRAND is set by reflection, and the cached rom and provider are cleared so the new brand
        // is read.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        RomUtils.rom = null;
        AppUtils.currentProvider = null;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static boolean posted(String text) {
        // Matches the text in any body posted to the upload path.
        return AppRun.server().posted("/ad/v1/space_inner_upload").stream().anyMatch(b -> b.contains(text));
    }

    @Test
    public void huaweiIdFromStartReachesReports() {
        brand("HUAWEI");
        AppRun.launch();
        GameAdController controller = GameAdController.getInstance();
        // No id service: the login tries three more times, 3 s apart, then logs the failure.
        for (int i = 0; i < 4; i++) AppRun.idle(3000);
        assertTrue(AppRun.waitFor(() -> posted("init:getOaid:failed:"), 5000));
        assertEquals("", controller.getOaidOrEmpty());

        install("com.huawei.hwid");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(HUAWEI_ACTION).setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "IdService"), StandInIdService.binder());
        // This call starts a new query, idle lets the binding complete, and the following call
        // returns the id.
        controller.getOaidOrEmpty();
        AppRun.idle(0);
        assertEquals(StandInIdService.id, controller.getOaidOrEmpty());
        assertTrue(AppRun.waitFor(() -> posted("oaid:" + StandInIdService.id), 5000));
    }

    private void chosen(String brand, Class<?> type, int kind) {
        brand(brand);
        // initIdentifier must return true and leave a provider of the given class whose kind field
        // matches.
        assertTrue(brand, AppUtils.initIdentifier(app));
        assertSame(brand, type, AppUtils.currentProvider.getClass());
        assertEquals(brand, kind, (int) ReflectionHelpers.getField(AppUtils.currentProvider, "kind"));
    }

    @Test
    public void providerChosenByBrand() {
        install("com.huawei.hwid");
        // honor with only com.huawei.hwid installed gets kind 1; once com.hihonor.id is also
        // installed it gets kind 0. Installed packages carry over from case to case.
        chosen("honor", providers.IdProviderD.class, 1);
        install("com.hihonor.id");
        chosen("HONOR", providers.IdProviderD.class, 0);
        chosen("Redmi", app.provider.VendorIdProvider.class, 2);
        install("com.heytap.openid");
        chosen("OPPO", providers.IdProviderD.class, 2);
        install("com.samsung.android.deviceidservice");
        chosen("samsung", providers.IdProviderA.class, 4);
        // Google with none of its packages installed gets no provider, and installing com.mdid.msa
        // gives it one.
        brand("Google");
        assertFalse(AppUtils.initIdentifier(app));
        install("com.mdid.msa");
        chosen("Google", providers.IdProviderA.class, 3);

        // vivo reads the id through a content provider registered under this authority.
        Robolectric.setupContentProvider(StandInIdProvider.class, "com.vivo.vms.IdProvider");
        chosen("vivo", app.provider.VendorIdProvider.class, 3);
        AdUtils.setContext(app);
        OaidResult id = AdUtils.queryOaid();
        assertEquals(0, id.getCode());
        assertEquals(StandInIdService.id, id.getIdentifier());
    }

    @Test
    public void unboundServiceFailsTheQuery() {
        brand("HUAWEI");
        install("com.huawei.hwid");
        shadowOf(app).declareActionUnbindable(HUAWEI_ACTION);
        AdUtils.setContext(app);
        OaidResult id = AdUtils.queryOaid();
        // An unbindable service gives code 3, an empty id and the error recorded on the provider.
        assertEquals(3, id.getCode());
        assertEquals("", id.getIdentifier());
        assertEquals("identifier service not bound", AppUtils.currentProvider.error.getMessage());
    }

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(UTF_8));
            }
        }
        return out.toByteArray();
    }

    /** The zip with an APK Signing Block (a v2 signature and the channel) before its central directory. */
    private static byte[] apk(byte[] zip, String channel) {
        // This assumes no zip comment: the end-of-central-directory record is the last 22 bytes,
        // and offset 16 within it holds the central directory's start.
        int eocd = zip.length - 22;
        int cd = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);
        byte[] value = channel.getBytes(UTF_8);
        // The size leaves out its own leading 8 bytes. The v2 pair takes 8 + 4 + 4 = 16 bytes, the
        // channel pair 8 + 4 + the channel's length, and the trailer 8 + 16 = 24. For "store-7"
        // that is 16 + 19 + 24 = 59, so the block is 67 bytes.
        long size = 12 + 4 + 12 + value.length + 24;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        // The first pair has a length of 8, made of the v2 signature id and a 4-byte value of 1.
        block.putLong(size).putLong(8).putInt(0x7109871a).putInt(1);
        // The second pair's length covers its 4-byte id plus the channel bytes.
        block.putLong(4 + value.length).putInt(0x881155ff).put(value);
        block.putLong(size).put("APK Sig Block 42".getBytes(UTF_8));
        ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes right before the central directory, where the APK Signing Block layout
        // puts it.
        apk.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
        // The central directory moved by the block's length, so the offset field is rewritten at
        // its new place in the record.
        apk.putInt(eocd + block.capacity() + 16, cd + block.capacity());
        return apk.array();
    }

    @Test
    public void channelOfApkAndPlainZip() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        File jar = File.createTempFile("plain", ".zip");
        Files.write(apk.toPath(), apk(zip("AndroidManifest.xml", "classes.dex"), "store-7"));
        Files.write(jar.toPath(), zip("META-INF/MANIFEST.MF", "META-INF/CERT.SF", "a.txt"));

        assertEquals("store-7", AppUtils.readChannel(apk, "game").channel);
        // getChannelMode gives 2 for the APK with a signing block and 1 for the plain zip with
        // META-INF files.
        assertEquals(2, AppUtils.getChannelMode(apk, "game"));
        ChannelResult none = AppUtils.readChannel(jar, "plain");
        assertFalse(none.hasChannel());
        // A zip without a channel comes back as a result with an error set, not as a thrown
        // exception.
        assertNotNull(none.error);
        assertEquals(1, AppUtils.getChannelMode(jar, "plain"));
    }

    @Test
    public void pathData() {
        // "M0,0 L10,10z" parses into M, L with the parameters 10 and 10, and z with none.
        PathSegment[] path = AppUtils.parsePath("M0,0 L10,10z");
        assertEquals(3, path.length);
        assertEquals('M', path[0].getType());
        assertArrayEquals(new float[]{10f, 10f}, path[1].getParams(), 0f);
        assertEquals('z', path[2].getType());
        assertEquals(0, path[2].getParams().length);
        assertTrue(AppUtils.equalPaths(path, AppUtils.copyPath(path)));
        // The C segment makes the second path differ from the first in type and parameter count.
        assertFalse(AppUtils.equalPaths(path, AppUtils.parsePath("M0,0 C1,1 2,2 3,3z")));
    }
}

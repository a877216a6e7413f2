/*
 * Exercises the QRCodeEvent module through a freshly started page, calling its methods by name as
 * page script would and checking what reaches the callback, the preferences, the pictures folder
 * and the page's event list. The helpers at the end plant stored links, count saved pictures,
 * decode QR images and drive a whole scan: a synthetic camera frame goes to the scanner activity,
 * and its result goes back to the page.
 */
package com.landaria.clusterEHome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.dranonex.framework.CaptureActivity;
import com.dranonex.framework.extend.bean.JumpLink;
import com.dranonex.framework.extend.module.QRCodeEvent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeEventTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Page page;
    private final Page.Calls callback = new Page.Calls();

    @Before
    public void setUp() {
        // Storage permission is granted before the page starts, so the methods that write images
        // can save into the app's pictures folder.
        Page.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Page.start();
    }

    @Test
    public void getADDataAnswersTheStoredLinkOrNothing() {
        // With nothing stored under the link key, getADData does not call back at all, rather than
        // answering with an empty value.
        page.call("QRCodeEvent", "getADData", "ad", callback);
        assertEquals(0, callback.values.size());

        store("{\"jumpLink\":\"https://a.example/x\",\"jumpTime\":3}");
        page.call("QRCodeEvent", "getADData", "ad", callback);
        assertEquals("a link without pageBody is no link", 0, callback.values.size());

        store("{\"jumpLink\":\"https://a.example/x\",\"jumpTime\":3,\"pageBody\":\"home\"}");
        page.call("QRCodeEvent", "getADData", "ad", callback);
        // Only a link carrying pageBody is answered, and it comes back parsed into a JumpLink
        // rather than as the raw JSON string.
        JumpLink link = (JumpLink) callback.values.get(0);
        assertEquals("https://a.example/x", link.getJumpLink());
        assertEquals(3, link.getJumpTime());
        assertEquals("home", link.getPageBody());
    }

    @Test
    public void resultQRCodeSavesAnImageThatDecodesToTheText() throws Exception {
        page.call("QRCodeEvent", "resultQRCode", "https://landaria.example/share?id=7", callback);
        String uri = (String) callback.values.get(0);
        assertTrue(uri.startsWith("file://"));
        assertEquals("https://landaria.example/share?id=7", decode(BitmapFactory.decodeFile(uri.substring(7))));
    }

    @Test
    public void captureCurrentScreenSavesTheContainer() {
        int before = pictures().length;
        page.call("QRCodeEvent", "captureCurrentScreenCallback", callback);
        assertEquals(Collections.singletonList("true"), callback.values);
        assertEquals(before + 1, pictures().length);
    }

    @Test
    public void savePosterSavesTheImageWithOrWithoutItsPrefix() {
        // A 4 by 3 red image with one blue pixel at (1, 2): PNG is lossless, so reading both
        // colors back proves the saved file holds this very image in the right orientation.
        Bitmap poster = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        poster.eraseColor(Color.RED);
        poster.setPixel(1, 2, Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        poster.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Base64.DEFAULT wraps lines, so the module must accept encoded text that contains line
        // breaks.
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);

        for (String url : Arrays.asList(base64, "data:image/png;base64," + base64)) {
            int before = pictures().length;
            page.call("QRCodeEvent", "savePoster", url, callback);
            File[] saved = pictures();
            assertEquals(before + 1, saved.length);
            // Sorting by path and taking the last entry assumes the newest file name sorts after
            // the earlier ones.
            Arrays.sort(saved);
            Bitmap read = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
            assertEquals(Color.BLUE, read.getPixel(1, 2));
            assertEquals(Color.RED, read.getPixel(3, 0));
        }
        assertEquals(Arrays.asList("true", "true"), callback.values);
    }

    @Test
    public void base64ToFileWritesTheBytesOrAnswersFalse() throws Exception {
        File target = new File(app.getCacheDir(), "out.bin");
        assertTrue(QRCodeEvent.base64ToFile(Base64.encodeToString(new byte[]{1, -2, 3}, Base64.DEFAULT), target.getPath()));
        assertArrayEquals(new byte[]{1, -2, 3}, Files.readAllBytes(target.toPath()));
        // A target whose parent folder does not exist makes base64ToFile answer false rather than
        // throw; it does not create the folder.
        assertFalse(QRCodeEvent.base64ToFile("AQ==", new File(app.getCacheDir(), "missing/out.bin").getPath()));
    }

    @Test
    public void userInfoIsStoredAndRemoved() {
        page.call("QRCodeEvent", "setUserInfoToLocal", "{\"token\":\"t1\"}", callback);
        // The whole JSON string is stored under the key "token" in the preferences file "horse",
        // not just the token value.
        assertEquals("{\"token\":\"t1\"}", app.getSharedPreferences("horse", Context.MODE_PRIVATE).getString("token", null));
        page.call("QRCodeEvent", "removeUserInfoToLocal");
        assertFalse(app.getSharedPreferences("horse", Context.MODE_PRIVATE).contains("token"));
    }

    @Test
    public void scanningSendsTheDecodedTextToThePage() throws Exception {
        page.call("QRCodeEvent", "toScan");
        scan("first code");
        // toScan reports only as a page event, while toScanOnCurrentPage also answers its
        // callback, so both scans appear in the events but the callback holds only the second.
        page.call("QRCodeEvent", "toScanOnCurrentPage", 1, callback);
        scan("second code");
        assertEquals(Arrays.asList("scancode {scanCode=first code}", "scancode {scanCode=second code}"), page.events());
        assertEquals("[{scanCode=second code}]", callback.values.toString());
        Object module = page.instance.getModule("QRCodeEvent");
        assertTrue(EventBus.getDefault().isRegistered(module));
        // Taking the page through pause, stop and destroy in lifecycle order is what must
        // unregister the module from the default EventBus.
        page.controller.pause().stop().destroy();
        assertFalse("the closed page's module leaves the bus", EventBus.getDefault().isRegistered(module));
    }

    /** The scanner the page started gets a camera frame showing the code; its answer goes back to the page. */
    private void scan(String text) throws Exception {
        // The page must have started CaptureActivity for a result under request code 120; building
        // the scanner from that same intent gives it whatever the page put in it.
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(120, started.requestCode);
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();

        int size = 200;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // An NV21 frame is a 200 by 200 luma plane of 40000 bytes followed by interleaved chroma
        // at half that size, 60000 bytes in all; filling with 128 leaves the chroma neutral.
        byte[] nv21 = new byte[size * size * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark QR modules become luma 0 and light ones 255, so the frame is a black and
                // white picture of the code.
                nv21[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        capture.onPreviewFrame(nv21, camera);

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        // Handing the scanner's result intent back to the page completes the round trip that
        // yields the scancode event and any pending callback.
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private void store(String link) {
        // commit writes synchronously, so the very next getADData call already sees the stored
        // value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(QRCodeEvent.SP_JUMP_LINK, link).commit();
    }

    private File[] pictures() {
        File[] files = app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles returns null while the pictures folder does not yet exist; an empty array
        // keeps the before-and-after counts working.
        return files == null ? new File[0] : files;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // The bitmap's ARGB pixels feed a luminance source for ZXing's QR reader; if no code is
        // found the reader throws and the test fails.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}

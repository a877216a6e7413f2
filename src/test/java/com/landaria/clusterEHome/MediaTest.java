/*
 * Tests the imagePicker and videoPicker modules through a started page. The choose calls open a
 * popup whose buttons start a picker or CameraActivity for a result. The answerPicker and
 * answerCamera helpers check the started intent and feed back a result, after which the page's
 * callback records what the module returns. Other tests cover permission denial, image and video
 * preview screens, and multipart uploads to a MockWebServer whose answers reach the success or
 * error callback.
 */
package com.landaria.clusterEHome;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landaria.clusterEHome.activity.VideoPlayerActivity;
import com.landaria.clusterEHome.components.photoview.PhotoViewActivity;
import com.landaria.clusterEHome.components.wechatcamera.CameraActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Page.Calls callback = new Page.Calls();
    private Page page;

    @Before
    public void setUp() {
        // All four permissions are granted before the page starts;
        // pickersOpenNothingWhenAPermissionIsDenied then denies one of them.
        Page.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        page = Page.start();
    }

    @Test
    public void chooseImageSelectsOrTakesPictures() {
        page.call("imagePicker", "chooseImage", new HashMap<>(Collections.singletonMap("maxSelectCount", 3)), callback);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup, R.id.tv_img_select);
        assertFalse(popup.isShowing());
        Intent picker = answerPicker(2, "image/*", true, "file:///sdcard/a.jpg", "file:///sdcard/b.jpg");
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        page.call("imagePicker", "chooseImage", new HashMap<String, Object>(), callback);
        // Later clicks go through the popup fetched first. Take Picture starts CameraActivity with
        // request code 1 and type 1, and its picture extra becomes the answer.
        click(popup, R.id.tv_img_take);
        answerCamera(1, 1, new Intent().putExtra("picture", "/cache/c.jpg"));

        page.call("imagePicker", "chooseImage", new HashMap<String, Object>(), callback);
        click(popup, R.id.tv_img_cancel);
        assertFalse(popup.isShowing());
        // Cancel closes the popup, starts nothing and adds no answer.
        assertNull(shadowOf(page.activity).getNextStartedActivityForResult());

        assertEquals(Arrays.asList(Arrays.asList(path("/sdcard/a.jpg"), path("/sdcard/b.jpg")),
                Collections.singletonList(path("/cache/c.jpg"))), callback.values);
    }

    @Test
    public void chooseVideoAnswersTheVideoAndItsThumbnail() {
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A frame is registered for each video path, so a thumbnail can be drawn for every chosen
        // video.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/v.mp4", 1, frame);
        ShadowMediaMetadataRetriever.addFrame("/sdcard/x.mp4", 1, frame);
        ShadowMediaMetadataRetriever.addFrame("/cache/w.mp4", 1, frame);

        HashMap<String, Object> two = new HashMap<>();
        two.put("maxSelectCount", 2);
        page.call("imagePicker", "chooseVideo", two, callback);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.id.tv_img_select);
        answerPicker(4, "video/*", true, "file:///sdcard/v.mp4", "file:///sdcard/x.mp4");
        List<?> picked = (List<?>) callback.values.get(0);
        assertNotEquals(((Map<?, ?>) picked.get(0)).get("path"), ((Map<?, ?>) picked.get(1)).get("path"));
        page.call("imagePicker", "chooseVideo", new HashMap<String, Object>(), callback);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.id.tv_img_take);
        // Taking a video starts CameraActivity with request code 3 and type 2, and the video extra
        // becomes the answer.
        answerCamera(3, 2, new Intent().putExtra("video", "/cache/w.mp4"));

        for (Object answer : callback.values) {
            Map<?, ?> video = (Map<?, ?>) ((List<?>) answer).get(0);
            // Every thumbnail file written has content.
            assertTrue(new File((String) video.get("path")).length() > 0);
        }
        assertEquals("/sdcard/v.mp4", ((Map<?, ?>) ((List<?>) callback.values.get(0)).get(0)).get("videoUrl"));
        assertEquals("/cache/w.mp4", ((Map<?, ?>) ((List<?>) callback.values.get(1)).get(0)).get("videoUrl"));
    }

    @Test
    public void videoPickerSelectsOrTakesAVideo() {
        // Robolectric leaves the window's focus to the test, so no view has it here
        page.call("videoPicker", "chooseVideo", new HashMap<String, Object>(), callback);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup, R.id.tv_img_select);
        // This picker allows only one item, so answerPicker returns the URI as data instead of
        // clip data.
        answerPicker(4, "video/*", false, "file:///sdcard/v.mp4");
        page.call("videoPicker", "chooseVideo", new HashMap<String, Object>(), callback);
        click(popup, R.id.tv_img_take);
        answerCamera(3, 2, new Intent().putExtra("video", "/cache/w.mp4"));
        // videoPicker answers plain {path} maps with no thumbnail.
        assertEquals(Arrays.asList(Collections.singletonList(path("/sdcard/v.mp4")),
                Collections.singletonList(path("/cache/w.mp4"))), callback.values);
    }

    @Test
    public void pickersOpenNothingWhenAPermissionIsDenied() {
        // With write storage denied, each module and button first starts a permission request. The
        // denial is answered through the RxPermissions fragment, after which no other screen may
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String module : Arrays.asList("imagePicker", "videoPicker")) {
            for (int button : new int[]{R.id.tv_img_select, R.id.tv_img_take}) {
                page.call(module, module.equals("imagePicker") ? "chooseImage" : "chooseVideo",
                        new HashMap<String, Object>(), callback);
                click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), button);
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                        shadowOf(page.activity).getNextStartedActivity().getAction());
                ((RxPermissions.AnswerFragment) page.activity.getFragmentManager().findFragmentByTag("RxPermissions"))
                        .onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new int[]{PackageManager.PERMISSION_DENIED});
                assertNull(module + " opened a screen", shadowOf(page.activity).getNextStartedActivity());
            }
        }
    }

    @Test
    public void previewImageShowsTheCurrentItem() {
        Map<String, Object> options = new HashMap<>();
        options.put("urls", Arrays.asList("/sdcard/a.jpg", "https://i.example/b.jpg"));
        // current 1 picks the second URL, which ACTION_VIEW then opens.
        options.put("current", 1);
        page.call("imagePicker", "previewImage", options);
        Intent view = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://i.example/b.jpg", view.getDataString());
    }

    @Test
    public void previewImageVideoShowsExactlyTheGivenItems() throws IOException {
        // A real 6x4 PNG is written to the cache so the preview has an image to decode.
        File image = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> options = new HashMap<>();
        options.put("urls", Arrays.asList(item(image.getPath(), "image"), item("https://v.example/a.mp4", "video")));
        options.put("current", 1);
        page.call("imagePicker", "previewImageVideo", options);

        ActivityController<PhotoViewActivity> controller = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(page.activity).getNextStartedActivity()).setup();
        PhotoViewActivity preview = controller.get();
        android.support.v4.view.ViewPager pager = preview.findViewById(R.id.vp_photoView);
        assertEquals(2, pager.getAdapter().getCount());
        // current 1 shows the video item, so the title reads "2/2".
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());

        SuperPlayerView player = preview.findViewById(R.id.videoView);
        View play = preview.findViewById(R.id.videoPlay);
        // Pausing and resuming before playing must not hide the play button.
        controller.pause().resume();
        assertEquals("a video never played can still be played", View.VISIBLE, play.getVisibility());
        play.performClick();
        // Clicking play puts the player in state 1 with the item's URL.
        assertEquals(1, player.getPlayState());
        assertEquals("https://v.example/a.mp4", player.getModel().url);

        // Moving to the image leaves state 1 and shows the play button again.
        pager.setCurrentItem(0, false);
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(player.getPlayState() == 1);
        assertEquals(View.VISIBLE, play.getVisibility());

        uk.co.senab.photoview.PhotoView photo = preview.findViewById(R.id.iv_photoview);
        // The image loads asynchronously, so the main looper is idled with 10 ms sleeps for up to
        // 200 rounds (about 2 s).
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void previewVideoPlaysTheUrlOrStartsNothing() {
        // An empty videoUrl starts nothing; a URL opens VideoPlayerActivity, which plays it and
        // plays again after pause and resume.
        page.call("imagePicker", "previewVideo", "{\"videoUrl\":\"\"}");
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        page.call("imagePicker", "previewVideo", "{\"videoType\":1,\"videoUrl\":\"https://v.example/b.mp4\"}");
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(page.activity).getNextStartedActivity()).setup();
        SuperPlayerView view = player.get().findViewById(R.id.videoView);
        assertEquals(1, view.getPlayState());
        assertEquals("https://v.example/b.mp4", view.getModel().url);
        player.pause().resume();
        assertEquals("plays again after the background", 1, view.getPlayState());
    }

    @Test
    public void uploadFilePostsTheFilesAndAnswersTheServer() throws Exception {
        File a = new File(app.getCacheDir(), "a.jpg");
        File b = new File(app.getCacheDir(), "b.jpg");
        try (FileOutputStream out = new FileOutputStream(a)) {
            out.write("AAA".getBytes());
        }
        try (FileOutputStream out = new FileOutputStream(b)) {
            out.write("BBB".getBytes());
        }
        Page.Calls errors = new Page.Calls();
        // The first request gets 200 with a JSON body and the second gets 500; port 0 on loopback
        // binds any free port.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
            server.enqueue(new MockResponse().setResponseCode(500));
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            String upload = "{\"url\":\"" + server.url("/upload") + "\",\"type\":\"image\",\"filePathList\":[\"file://"
                    + a.getPath() + "\",\"" + b.getPath() + "\",\"/missing.jpg\"]}";
            // Success answers go to callback and failures to errors.
            page.call("imagePicker", "uploadFile", upload, callback, errors);
            // The answer arrives later, so await polls until a value is recorded.
            await(callback);
            RecordedRequest request = server.takeRequest();
            String body = request.getBody().readUtf8();
            assertEquals("POST", request.getMethod());
            // Both existing files go up as parts named file, and the scheme of the first path is
            // removed.
            assertTrue(body.contains("name=\"file\"; filename=\"a.jpg\""));
            assertTrue(body.contains("name=\"file\"; filename=\"b.jpg\""));
            assertTrue(body.contains("BBB"));
            assertEquals(Collections.singletonList("{\"ok\":true}"), callback.values);

            page.call("imagePicker", "uploadFile", upload, callback, errors);
            await(errors);
            // The second upload gets the 500 response, and its error text contains the status.
            assertTrue(((String) errors.values.get(0)).contains("500"));
        }
        // Errors 1 to 3 come in order from input that is not JSON, a body without a type, and a
        // body without filePathList.
        page.call("imagePicker", "uploadFile", "", callback, errors);
        page.call("imagePicker", "uploadFile", "{\"url\":\"http://127.0.0.1:9/\",\"filePathList\":[\"x\"]}", callback, errors);
        page.call("imagePicker", "uploadFile", "{\"url\":\"http://127.0.0.1:9/\",\"type\":\"image\"}", callback, errors);
        assertEquals(Arrays.asList("数据解析错误", "文件类型无法识别", "文件不存在"), errors.values.subList(1, 4));
    }

    private static Map<String, Object> item(String url, String type) {
        Map<String, Object> item = new HashMap<>();
        item.put("url", url);
        item.put("type", type);
        return item;
    }

    private static Map<String, Object> path(String path) {
        return Collections.singletonMap("path", path);
    }

    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    /** The picker the module opened answers with the given items. */
    private Intent answerPicker(int requestCode, String type, boolean multiple, String... uris) {
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(type, started.intent.getType());
        // The default is the opposite of the expected value, so a missing extra fails the check
        // rather than passing by chance.
        assertEquals(multiple, started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, !multiple));
        Intent result = new Intent();
        // A single URI goes into data; several go into ClipData, starting from the first as a raw
        // URI.
        if (uris.length == 1) {
            result.setData(Uri.parse(uris[0]));
        } else {
            ClipData clip = ClipData.newRawUri("picked", Uri.parse(uris[0]));
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(Uri.parse(uris[i])));
            }
            result.setClipData(clip);
        }
        // The result is delivered as RESULT_OK for the intent that was started.
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        return started.intent;
    }

    /** The camera screen the module opened, for the given type, answers with the capture. */
    private void answerCamera(int requestCode, int type, Intent capture) {
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The type extra sets the mode CameraActivity was opened in: 1 for the pictures here and 2
        // for videos.
        assertEquals(type, started.intent.getIntExtra("type", 0));
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, capture);
    }

    private static void await(Page.Calls calls) {
        // Waits at most 500 rounds of 10 ms (about 5 s) and returns quietly when nothing came; the
        // caller's assertions then report it.
        for (int i = 0; i < 500 && calls.values.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }
}

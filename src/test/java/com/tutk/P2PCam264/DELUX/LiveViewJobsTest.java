/*
 * Each test builds the signed-in main screen through AppFixture, taps a tile, and builds
 * LiveViewActivity from the intent that the tap starts, pausing and stopping the main screen
 * around it as the platform would. Device replies arrive on other threads, so checks poll with
 * waitFor. Device-side effects are read through dvr, which reaches the fixture device's static
 * state by reflection. Because that state outlives each test, tearDown puts channel CH back to its
 * starting values, and every test relies on those values.
 */
package com.tutk.P2PCam264.DELUX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tutk.IOTC.Camera;
import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.P2PCam264.DELUX.pad.playback.EventActivity;
import com.tutk.P2PCam264.object.MyCamera;
import com.wwm.nightowlx.pad.AppFixture;
import com.wwm.nightowlx.pad.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Live view of one channel, opened from tile 3 of the signed-in main screen (AppFixture), which holds
 * channel 2 of the 4-channel stand-in DVR ("Garden"), and driven through its tool bar and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class LiveViewJobsTest {
    /**
     * The DVR's UID. It is also the key dvr uses to find the device's state and the name of the
     * folder that snapshots and recordings go under.
     */
    static final String DVR = "DVR4CHSTANDIN0000001";
    /**
     * Zero-based channel index; its files go under a folder named CH plus CH + 1, so CH3.
     */
    static final int CH = 2;

    /**
     * Set by open or tap and cleared by tearDown, which also runs in the middle of
     * sessionCodesChangeTheStatus.
     */
    ActivityController<MainActivity> main;
    ActivityController<LiveViewActivity> controller;
    LiveViewActivity live;
    MyCamera camera;

    @Before
    public void setUp() {
        // Talk needs RECORD_AUDIO, and snapshots and recordings need storage; granting both up
        // front keeps permission prompts out of the flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Mounted storage lets the app write the files that the tests then list under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app targets API 23, whose media store takes file paths (_data): inserts are recorded
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        AppFixture.nativeGraphicsOnMainThread();
    }

    @After
    public void tearDown() throws Exception {
        // Live view is ended first, since it sits above the main screen. The null checks let
        // tearDown run twice, once from a test and once from JUnit.
        if (controller != null) controller.pause().stop().destroy();
        if (main != null) main.destroy();
        controller = null;
        main = null;
        // the stand-in DVR keeps its state for the other tests
        ((int[]) dvr("videoMode"))[CH] = 0;
        ((int[]) dvr("brightness"))[CH] = 3;
        ((int[]) dvr("contrast"))[CH] = 3;
        ((int[]) dvr("stream"))[CH] = 0;
        ((String[]) dvr("names"))[CH] = "Garden";
    }

    /** The signed-in main screen with the devices' channels on the grid, then live view from tile ch of page 0. */
    void open(int ch, boolean waitForVideo, String... uids) throws Exception {
        // uids chooses which devices the fixture's account holds.
        main = AppFixture.signedInMain(uids);
        tap(ch, waitForVideo);
    }

    void tap(int tile, boolean waitForVideo) throws Exception {
        MainActivity m = main.get();
        // Page 0 of the channel pager holds the tiles; a tile's view id is looked up by name,
        // mv_monitor_ followed by the index.
        ChannelFragment page = (ChannelFragment) ((FragmentPagerAdapter) ((ViewPager) m.findViewById(R.id.channelviewpager)).getAdapter()).getItem(0);
        View monitor = page.getView().findViewById(m.getResources().getIdentifier("mv_monitor_" + tile, "id", m.getPackageName()));
        // When video is expected, the tap happens only once the tile shows a picture.
        if (waitForVideo) waitFor("the tile's video", () -> AppFixture.showsVideo(monitor));
        monitor.performClick();
        IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        // Request code 1 is also the code under which reopen hands live view's result back to the
        // main screen.
        assertEquals(1, started.requestCode);
        // Pause the old activity, create the new one, then stop the old one: the order the
        // platform uses when one activity starts another.
        main.pause();
        controller = Robolectric.buildActivity(LiveViewActivity.class, started.intent).setup();
        main.stop();
        live = controller.get();
        camera = live.camera;
        // With no video expected, tap returns as soon as live view is set up.
        if (waitForVideo) waitFor("video", this::videoShown);
    }

    /** Back to the grid, and the same tile again. */
    void reopen() throws Exception {
        // Reads the private channels map through Camera.class, since field(o, name) finds only
        // fields declared in the runtime class. The thread is taken before finish so that it can
        // be joined afterwards.
        Thread stream = (Thread) field(((Map<?, ?>) field(camera, Camera.class, "channels")).get(CH), "videoThread");
        live.finish();
        controller.pause();
        // the stream of live view stops (its thread sends the stop on exit) before the grid starts it again
        stream.join(30000);
        // Hands live view's result to the main screen as the platform would, before the main
        // screen returns to the front.
        shadowOf(main.get()).receiveResult(controller.getIntent(), shadowOf(live).getResultCode(), null);
        main.restart().resume();
        controller.stop().destroy();
        tap(CH, true);
    }

    @Test
    public void opensTheTileChannelAndClosesWithADoubleTap() throws Exception {
        open(CH, true, DVR);
        View monitor = live.findViewById(R.id.softMonitor);
        // In this landscape tablet configuration the monitor spans the full window width.
        assertEquals(live.getWindow().getDecorView().getWidth(), monitor.getWidth());
        // The title is the device's name; the channel button shows the channel's name, which
        // arrives later from the device.
        assertEquals("DVR-4", text(R.id.text_title));
        waitFor("channel name", () -> "Garden".equals(text(R.id.btn_dev)));
        long t = SystemClock.uptimeMillis();
        // A down and an up, then a second down 150 ms after the first, inside the double-tap time,
        // which ends live view.
        monitor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        monitor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        monitor.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(live.isFinishing());
    }

    @Test
    public void sessionCodesChangeTheStatus() throws Exception {
        // a device bound with a wrong password
        AppFixture.serverAccount();
        // Binds the device to the account with "wrong" as its password, so the session is refused.
        VSaaS_JSON_API.DevicecAPI_Add(AppFixture.email, "IPCAMSTANDIN00000002", "admin", "wrong", "Porch");
        // bound and savedSignIn make AppFixture.main open the already signed-in screen with that
        // one device.
        AppFixture.bound = new String[]{"IPCAMSTANDIN00000002"};
        AppFixture.savedSignIn();
        main = AppFixture.main();
        // The only device sits on tile 0, and no picture will come, so the tap does not wait for
        // video.
        tap(0, false);
        waitFor("wrong password", () -> live.getString(R.string.connstus_wrong_password).equals(live.connStatus));
        click(R.id.button_snapshot); // refused, no channel starting
        assertEquals(live.getString(R.string.camera_is_offline), ShadowToast.getTextOfLatestToast());
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.isFinishing());
        // Called directly to close both screens and reset the DVR before the second case; JUnit
        // calls it again at the end, which the null checks allow.
        tearDown();
        // a device that does not answer: the session times out (6) and live view connects again 2 s later (1)
        open(0, false, "OFFLINESTANDIN000004");
        // 2.5 s of main-looper time covers the 2 s delay before live view connects again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Cleared so that the wait passes only when the reconnect writes the connecting status
        // afresh.
        live.connStatus = "";
        waitFor("reconnect", () -> live.getString(R.string.connstus_connecting).equals(live.connStatus));
    }

    @Test
    public void listenOnAndOff() throws Exception {
        open(CH, true, DVR);
        click(R.id.button_speaker);
        assertTrue(live.listening);
        assertTrue(hasBackground(live.speakerButton, R.drawable.audio_on));
        // Snapshot stays disabled while listening and comes back once listening stops.
        assertFalse(live.findViewById(R.id.button_snapshot).isEnabled());
        click(R.id.button_speaker);
        assertFalse(live.listening);
        assertTrue(hasBackground(live.speakerButton, R.drawable.bg_btn_speaker));
        assertTrue(live.findViewById(R.id.button_snapshot).isEnabled());
    }

    @Test
    public void talkWhilePressed() throws Exception {
        open(CH, true, DVR);
        View talk = live.findViewById(R.id.button_talk);
        assertTrue(talk.isShown());
        // speakerBytes counts the talk audio the device has received.
        int before = (Integer) dvr("speakerBytes");
        touch(talk, MotionEvent.ACTION_DOWN);
        assertTrue(hasBackground(talk, R.drawable.holdtotalk_h));
        waitFor("audio at the device", () -> (Integer) dvr("speakerBytes") > before);
        touch(talk, MotionEvent.ACTION_UP);
        // 2.1 s of main-looper time lets the delayed work that follows a release run; after it the
        // button shows its idle image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(hasBackground(talk, R.drawable.holdtotalk));
        int stopped = (Integer) dvr("speakerBytes");
        // No bytes arrive in the next 300 ms, which shows that sending has stopped.
        Thread.sleep(300);
        assertEquals(stopped, (int) (Integer) dvr("speakerBytes"));
        touch(talk, MotionEvent.ACTION_DOWN); // a press that a parent view takes over ends as a release does
        touch(talk, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(hasBackground(talk, R.drawable.holdtotalk));
    }

    @Test
    public void snapshotIsSavedAndAnnounced() throws Exception {
        open(CH, true, DVR);
        click(R.id.button_snapshot);
        // Snapshots go to the DVR's UID folder on external storage, then to CH3 for channel 2.
        File dir = new File(Environment.getExternalStorageDirectory(), DVR + "/CH" + (CH + 1));
        waitFor("toast", () -> live.getString(R.string.tips_snapshot_ok).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one non-empty JPEG, and its path is the _data value the media store received.
        File[] files = dir.listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        assertEquals(files[0].getPath(), inserted(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void recordShowsTheTimeAndStops() throws Exception {
        open(CH, true, DVR);
        click(R.id.button_recording);
        // the free space shown by the host is below the code's 300 MB
        assertEquals(live.getString(R.string.recording_tips_size), ShadowToast.getTextOfLatestToast());
        // Runs the work posted after the toast, so the preparing dialog is showing when it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(live.getString(R.string.preparing_recording), ((TextView) live.loading.findViewById(R.id.tv_msg)).getText().toString());
        // The timer reads 00:01 once a second of recording has passed; by then the loading dialog
        // is gone.
        waitFor("timer", () -> live.recorder != null && "00:01".equals(text(R.id.tvRecording)));
        assertEquals(View.VISIBLE, live.recordingLayout.getVisibility());
        assertFalse(live.loading.isShowing());
        click(R.id.button_recording);
        assertFalse(live.recording);
        assertFalse(live.recorder.running);
        File file = new File(live.recordingPath);
        // The recording sits in the same channel folder as the snapshots and is non-empty; its
        // path is also registered in the media store's video table.
        assertTrue(file.getPath(), file.getParentFile().equals(new File(Environment.getExternalStorageDirectory(), DVR + "/CH" + (CH + 1))) && file.length() > 0);
        assertEquals(file.getPath(), inserted(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void recordingRules() throws Exception {
        open(CH, true, DVR);
        // the code's stop after 3 minutes
        click(R.id.button_recording);
        waitFor("recording", () -> live.recorder != null);
        // Moves the recorder's clock to one second short of the 180000 ms limit, so the stop comes
        // within the wait instead of after three minutes.
        live.recorder.elapsedMillis = 180000 - 1000;
        waitFor("the 3-minute stop", () -> !live.recording);
        assertEquals(View.GONE, live.recordingLayout.getVisibility());
        assertTrue(live.findViewById(R.id.button_snapshot).isEnabled());
        // a stream whose codec can't be recorded
        camera.stopShow(CH);
        // Stops the channel's stream and waits 200 ms before setting codec id 0, which the record
        // button then refuses with the format toast.
        Thread.sleep(200);
        camera.codec_ID_for_recording = 0;
        click(R.id.button_recording);
        assertEquals(live.getString(R.string.recording_tips_format), ShadowToast.getTextOfLatestToast());
        assertFalse(live.recording);
    }

    @Test
    public void playbackOpensTheChannelEvents() throws Exception {
        open(CH, true, DVR);
        click(R.id.button_playback);
        IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        // The events screen is opened with request code 4 and the UID and channel as extras, and
        // it is built from that same intent.
        assertEquals(4, started.requestCode);
        assertEquals(EventActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(DVR, started.intent.getStringExtra("dev_uid"));
        assertEquals(CH, started.intent.getIntExtra("camera_channel", -1));
        EventActivity events = Robolectric.buildActivity(EventActivity.class, started.intent).setup().get();
        events.findViewById(R.id.btn_alerts).performClick();
        // the alerts tab of the events screen: live view passes the result on and closes
        shadowOf(live).receiveResult(started.intent, shadowOf(events).getResultCode(), null);
        assertTrue(live.isFinishing());
        // Result code 5 is what live view passes on after the alerts tab.
        assertEquals(5, shadowOf(live).getResultCode());
    }

    @Test
    public void moreDialogFlipRotateAndLevels() throws Exception {
        open(CH, true, DVR);
        click(R.id.button_more);
        assertTrue(live.LiveviewMoreDialog.isShowing());
        live.verBt.performClick();
        // Device mode 1 is the upside-down picture.
        waitFor("upside down", () -> ((int[]) dvr("videoMode"))[CH] == 1);
        ((SeekBar) more(R.id.seekBar_bright)).setProgress(30);
        ((SeekBar) more(R.id.seekBar_contrast)).setProgress(80);
        // Bar positions 30 and 80 reach the device as levels 4 and 2.
        waitFor("levels", () -> ((int[]) dvr("brightness"))[CH] == 4 && ((int[]) dvr("contrast"))[CH] == 2);
        live.LiveviewMoreDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.findViewById(R.id.button_more).isEnabled());
        assertTrue(live.findViewById(R.id.button_snapshot).isEnabled());
        // opened again: the device's mode (883) and levels (1539, 1543) are shown
        reopen();
        waitFor("883", () -> live.inverted == 1 && hasBackground(live.verBt, R.drawable.btn_swich_big_on));
        // The bars are rebuilt from the device's levels, so they read 25 and 75, not the 30 and 80
        // set before.
        waitFor("1539/1543", () -> ((SeekBar) more(R.id.seekBar_bright)).getProgress() == 25
                && ((SeekBar) more(R.id.seekBar_contrast)).getProgress() == 75);
        // rotate: the rotation screen sets the mode on the device
        click(R.id.button_more);
        more(R.id.btn_rotate).performClick();
        assertFalse(live.LiveviewMoreDialog.isShowing());
        IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(RotationsettingActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity rotate = Robolectric.buildActivity(RotationsettingActivity.class, started.intent).setup().get();
        ListView list = rotate.findViewById(R.id.listView);
        // The rotation screen opens with item 1 checked, matching the mode 1 the device has now;
        // picking item 0 and confirming sets mode 0.
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 0, 0);
        rotate.findViewById(R.id.btn_right).performClick();
        waitFor("normal", () -> ((int[]) dvr("videoMode"))[CH] == 0);
        // back in live view the flip switch shows the chosen mode, and its next tap turns the picture over
        shadowOf(live).receiveResult(started.intent, shadowOf(rotate).getResultCode(), shadowOf(rotate).getResultIntent());
        assertTrue(hasBackground(live.verBt, R.drawable.btn_swich_big_off));
        live.verBt.performClick();
        waitFor("upside down again", () -> ((int[]) dvr("videoMode"))[CH] == 1);
        live.verBt.performClick();
        waitFor("normal again", () -> ((int[]) dvr("videoMode"))[CH] == 0);
    }

    @Test
    public void changeTheChannelName() throws Exception {
        open(CH, true, DVR);
        click(R.id.button_more);
        more(R.id.channel_name_layout).performClick();
        IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Activity edit = Robolectric.buildActivity(ChangeChannelNameActivity.class, started.intent).setup().get();
        // The hint shows the channel's current name.
        assertEquals("Garden", ((EditText) edit.findViewById(R.id.edt_name)).getHint().toString());
        assertEquals(edit.getString(R.string.txt_pls_setname), nameError(edit, "   "));
        // A blank name and a 25-character name are both refused with an error dialog, and the edit
        // screen stays open.
        assertEquals(edit.getString(R.string.txt_pls_name_too_long), nameError(edit, "A name of twenty-five chr"));
        ((EditText) edit.findViewById(R.id.edt_name)).setText("Back yard");
        edit.findViewById(R.id.bar_right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Once the result is delivered, the new name shows in both views and is then sent to the
        // device.
        shadowOf(live).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Back yard", text(R.id.btn_dev));
        assertEquals("Back yard", live.channelNameTv.getText().toString());
        waitFor("name on the device", () -> "Back yard".equals(((String[]) dvr("names"))[CH]));
    }

    @Test
    public void streamingChoiceIsSentAndAnswered() throws Exception {
        open(CH, true, DVR);
        click(R.id.button_streaming);
        assertTrue(live.popupWindow.isShowing());
        // More is disabled while the popup is open; choosing an item closes the popup and enables
        // More again.
        assertFalse(live.findViewById(R.id.button_more).isEnabled());
        live.popupWindow.getContentView().findViewById(R.id.layout_sd_streaming).performClick();
        assertFalse(live.popupWindow.isShowing());
        assertTrue(live.findViewById(R.id.button_more).isEnabled());
        waitFor("1463", () -> live.getString(R.string.txt_streaming_success).equals(ShadowToast.getTextOfLatestToast()));
        // The chosen stream is stored on the device's channel as 1; after reopening, the device's
        // reply shows it as zoomLevel 1.
        assertEquals(1, ((int[]) dvr("stream"))[CH]);
        reopen();
        waitFor("1461", () -> live.zoomLevel == 1);
    }

    // --- helpers

    /** The monitor shows a picture of the channel, not just its background. */
    boolean videoShown() {
        // width > 0 avoids taking a shot before layout; a centre pixel that differs from the bar
        // colour means a frame has been drawn.
        View m = live.findViewById(R.id.softMonitor);
        return m.getWidth() > 0 && AppFixture.shot(m).getPixel(m.getWidth() / 2, m.getHeight() / 2)
                != live.getResources().getColor(R.color.color_bg_bar);
    }

    /** A view of the More dialog. */
    View more(int id) {
        return live.LiveviewMoreDialog.getLayoutView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    void click(int id) {
        live.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time, and the point is fixed at (10, 10), inside any
        // button.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean hasBackground(View v, int drawable) {
        // Drawables from one resource share a ConstantState, so comparing states shows which
        // resource the background came from, even though getDrawable returns a new object.
        return v.getBackground().getConstantState() == v.getResources().getDrawable(drawable, null).getConstantState();
    }

    static String nameError(Activity edit, String name) {
        ((EditText) edit.findViewById(R.id.edt_name)).setText(name);
        edit.findViewById(R.id.bar_right_btn).performClick();
        // The error is the latest dialog; it is dismissed so that the next call finds its own.
        Dialog error = ShadowDialog.getLatestDialog();
        String shown = ((TextView) error.findViewById(R.id.txt_content)).getText().toString();
        error.dismiss();
        // A refused name must leave the edit screen open.
        assertFalse(edit.isFinishing());
        return shown;
    }

    /** The path of the latest media store entry added under the given table. */
    static String inserted(Uri table) {
        String path = null;
        for (ShadowContentResolver.InsertStatement s : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            // Later inserts overwrite path, so the last match wins; the result is null when no
            // insert was made.
            if (s.getUri().equals(table)) path = s.getContentValues().getAsString("_data");
        }
        return path;
    }

    static void waitFor(String what, BooleanSupplier ok) {
        // Fails the test with the description when the condition does not hold in time.
        assertTrue("timed out waiting for " + what, AppFixture.until(ok, 30));
    }

    /** A field of the stand-in DVR's state (stubs/devices.properties). */
    static Object dvr(String name) {
        try {
            Class<?> type = Class.forName("com.tutk.IOTC.StandInDevice");
            // Reads the device class's static devices map with a null target, looks up the device
            // by UID, then reads the named field of that device.
            return field(((Map<?, ?>) field(null, type, "devices")).get(DVR), type, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object o, String name) throws Exception {
        // Uses the runtime class, so inherited fields are not found; those need the three-argument
        // form with the declaring class.
        return field(o, o.getClass(), name);
    }

    static Object field(Object o, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

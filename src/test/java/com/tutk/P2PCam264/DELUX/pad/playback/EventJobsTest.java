/*
 * Drives EventActivity end to end under Robolectric on a landscape tablet configuration. Each test
 * signs in with two devices, opens the events tab from MainActivity, then works the calendar
 * fragment, the event list fragment and the local files fragment through real view clicks.
 * Expected results are computed separately, from AppFixture.DEVICES properties and the event times
 * held by the loaded device objects, so the assertions compare UI state with the recordings each
 * device actually has. The helpers share the static MainActivity.DeviceList and the main looper.
 * Each click is followed by idle() or polled with until(), because device replies arrive from
 * other threads rather than synchronously.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MediaFile;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.ui.mycalendar.DateEntity;
import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.AppFixture;
import com.wwm.nightowlx.pad.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** Events and playback (EventActivity and its screens), from the events tab of the main screen, against the stand-in devices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class EventJobsTest {
    /**
     * UIDs of the two devices signed in; index() finds each one's position in
     * MainActivity.DeviceList, and choose() taps that same position as a dialog row, so the device
     * dialogs must list devices in DeviceList order.
     */
    static final String DVR = "DVR4CHSTANDIN0000001", CAM = "IPCAMSTANDIN00000002";
    MainActivity main;
    /**
     * The activity under test; aTilesEventsSearchItsChannelOfToday replaces it with an instance
     * started from a tile, so cal(), list() and local() always read whichever instance was started
     * last.
     */
    EventActivity events;

    /** Signs in with both devices and opens the events tab as the main screen starts it. */
    @Before
    public void openEvents() throws Exception {
        // signedInMain returns the ActivityController that AppFixture built after sign-in; get()
        // takes its MainActivity.
        main = AppFixture.signedInMain(DVR, CAM).get();
        main.findViewById(R.id.btn_events).performClick();
        // Robolectric only records the start request, so started() checks the request code 4 and
        // builds a separate EventActivity from the recorded intent.
        events = started(main, EventActivity.class, 4);
    }

    @Test
    public void choosesTheDeviceWhoseEventsAndFilesAreShown() {
        assertFalse(events.eventFragment.isHidden());
        // On opening, the event list fragment shows and the local files fragment starts hidden.
        assertTrue(events.localFragment.isHidden());
        TextView device = cal().getView().findViewById(R.id.btn_dev);
        assertEquals(MainActivity.DeviceList.get(0).NickName, text(device));
        device.performClick();
        choose(index(CAM));
        assertEquals("IPCAM-HD", text(device));
        assertEquals(CAM, cal().mDevice.UID);

        events.findViewById(R.id.btn_cam).performClick(); // the files tab asks which device's files to show
        // Lets the fragment transaction run before isHidden() is read.
        idle();
        assertTrue(events.eventFragment.isHidden());
        choose(index(DVR));
        assertEquals("DVR-4", text(local().getView().findViewById(R.id.btn_dev)));
        // The files tab's choice is stored in the activity's mDevice, separate from the calendar
        // fragment's mDevice checked above.
        assertEquals(DVR, events.mDevice.UID);
    }

    @Test
    public void turningTheScreenBuildsTheTabsOnce() {
        // A second activity from the same intent, so recreate() runs a full configuration change.
        // Afterwards exactly three fragments must exist, meaning the recreated onCreate must not
        // add tabs on top of the restored ones. The restored calendar must also point at the new
        // activity, not the destroyed one.
        ActivityController<EventActivity> c = Robolectric.buildActivity(EventActivity.class, events.getIntent()).setup();
        c.recreate();
        assertEquals(3, c.get().getFragmentManager().getFragments().size());
        assertSame(c.get(), ((CameraCalendarFragment) c.get().getFragmentManager().findFragmentById(R.id.container_left)).context);
    }

    @Test
    public void calendarMarksEventDaysAcrossMonthsAndADayOpensItsEvents() {
        pickCalendarDevice(DVR);
        searchDates(DVR);
        pickCalendarDevice(CAM); // another device: the first one's days are no longer marked, not even after swiping
        searchDates(CAM);
        TextView title = cal().getView().findViewById(R.id.txt_calendar);
        String month = text(title);
        View grid = cal().getView().findViewById(R.id.calendar_gridview);
        swipe(grid, -300); // the next month: the cached days that fall in its grid are marked
        assertNotEquals(month, text(title));
        // days() reads the grid's current dateEntities, so the expected set follows whichever
        // month is shown.
        assertEquals(days(CAM, cal().dateEntities), marked());
        swipe(grid, 300);
        assertEquals(month, text(title));
        assertEquals(days(CAM, cal().dateEntities), marked());

        // marked() is a TreeSet, so this takes the earliest marked day in the grid.
        int day = marked().iterator().next();
        tapDay(day);
        idle();
        assertFalse(events.eventFragment.isHidden());
        // e[2] is the event time in milliseconds, so this counts the events whose local yyyyMMdd
        // equals the tapped day.
        int found = recorded(CAM, e -> day(e[2]) == day).size();
        assertTrue(until(() -> list().eventList.size() == found && !list().isSearching));
        assertEquals("" + found, text(list().totalCountText));
    }

    @Test
    public void searchListsTheTickedChannelsEventsNewestFirstInPages() {
        pickCalendarDevice(DVR);
        cal().getView().findViewById(R.id.btn_all).performClick(); // every recording, not only events
        searchDates(DVR);
        // recorded() sorts newest first, so get(0)[2] is the newest recording's time.
        int day = day(recorded(DVR, e -> true).get(0)[2]);
        tapDay(day);
        assertTrue(until(() -> list().channelNames.size() == 4)); // the channel dialog, filled by the 1445 reply
        // Taken just before confirming the channels, so the elapsed time below covers only this
        // search.
        long searched = SystemClock.uptimeMillis();
        // Ticks the first two rows of the channel dialog and confirms, which starts the search.
        choose(0, 1);
        List<long[]> want = recorded(DVR, e -> e[0] <= 1 && day(e[2]) == day);
        assertTrue(until(() -> !list().isSearching && list().eventList.size() == want.size()));
        assertTrue(SystemClock.uptimeMillis() - searched < 5000); // closed by both channels' pictures, not by the 5 s timer
        // Every listed event must have its thumbnail drawable set.
        for (int i = 0; i < want.size(); i++) assertNotNull(((ImageView) row(i).findViewById(R.id.video_image)).getDrawable());
        assertEquals("" + want.size(), text(list().searchCountText));
        assertEquals("" + want.size(), text(list().totalCountText));
        // Times must be non-increasing from row to row, which is newest first.
        for (int i = 1; i < list().eventList.size(); i++) assertTrue(list().eventList.get(i - 1).Time >= list().eventList.get(i).Time);

        // a device with one event more than its first page: a pull asks for the next page, whose rows join the list
        list().receiveIOCtrlData(list().mCamera, 0, 793, bytes(0, 0, 1, 0, 1, 0));
        idle();
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list().swipeRefresh, "mListener")).onRefresh();
        assertEquals(1, list().page);
        // A 36-byte page: the six ints fill bytes 0 to 23, and the 8 bytes at offset 24 receive
        // one STimeDay entry, leaving the rest zero. The fifth int is want.size() + 1, one more
        // than the first page listed.
        byte[] page = java.util.Arrays.copyOf(bytes(0, 0, 1, 1, want.size() + 1, 0), 36);
        System.arraycopy(com.tutk.IOTC.AVIOCTRLDEFs.STimeDay.parseContent(2000, 1, 1, 6, 0, 0, 0), 0, page, 24, 8);
        list().receiveIOCtrlData(list().mCamera, 0, 793, page);
        idle();
        // Counted through the list view, so the new row has to reach the adapter and not only
        // eventList.
        assertEquals(want.size() + 1, list().eventListView.getCount());
        assertEquals(text(list().totalCountText), text(list().searchCountText));

        list().getView().findViewById(R.id.btn_dev).performClick(); // the channel filter: channel 1 only
        choose(0);
        int ch1 = recorded(DVR, e -> e[0] == 1 && day(e[2]) == day).size();
        assertTrue(until(() -> !list().isSearching && list().eventList.size() == ch1));
        // After the filter, eventSelections holds one entry per listed event and paging restarts
        // at 0.
        assertEquals(ch1, list().eventSelections.size());
        assertEquals(0, list().page);
        for (CameraEventFragment.EventInfo e : list().eventList) assertEquals(1, e.channel);
    }

    @Test
    public void aTilesEventsSearchItsChannelOfToday() {
        main.findViewById(R.id.Settingbutton1).performClick(); // the first tile: channel 1 of the DVR
        // The tile's dialog offers an events entry, which starts EventActivity directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.eventLayout).performClick();
        // A second EventActivity, started from main with request code 4, replaces the one from
        // openEvents.
        events = started(main, EventActivity.class, 4);
        assertEquals("DVR-4", text(cal().getView().findViewById(R.id.btn_dev)));
        assertTrue(until(() -> list().channelNames.size() == 4));
        // Only the tile's channel is preselected in the channel dialog.
        assertEquals(List.of(true, false, false, false), list().channelSelections);
        list().selectionDialog.findViewById(R.id.btn_right).performClick(); // search
        // day() uses the default Calendar time zone, so "today" is the local date.
        int today = day(System.currentTimeMillis());
        int found = recorded(DVR, e -> e[0] == 0 && e[1] == 1 && day(e[2]) == today).size();
        assertTrue(until(() -> !list().isSearching && list().eventList.size() == found));
    }

    @Test
    public void playsAnEventBackWithPauseResumeEndAndBusyDevice() throws Exception {
        listNewestDay(CAM);
        row(0).findViewById(R.id.video_image).performClick();
        // Clicking a row's thumbnail starts PlaybackActivity with request code 14.
        PlaybackActivity play = started(events, PlaybackActivity.class, 14);
        // playbackState 1 together with a non-null private "frame" in the monitor means a decoded
        // picture reached the view.
        assertTrue(until(() -> play.playbackState == 1 && ReflectionHelpers.getField(play.monitor, "frame") != null)); // the clip is shown
        assertTrue(until(() -> play.progressBar.getVisibility() == View.GONE)); // and the spinner hides
        View button = play.findViewById(R.id.btn_playpause);
        getInstrumentation().callActivityOnPause(play); // another app on top: the session stops
        getInstrumentation().callActivityOnResume(play);
        button.performClick(); // and plays again
        // A non-null "camera" in the monitor means the session was attached again after the
        // resume.
        assertTrue(until(() -> play.playbackState == 1 && ReflectionHelpers.getField(play.monitor, "camera") != null));
        button.performClick();
        // Each press of the button toggles between 1 (playing) and 2 (paused).
        assertTrue(until(() -> play.playbackState == 2));
        button.performClick();
        assertTrue(until(() -> play.playbackState == 1));
        // the end of the clip, which the device plays in real time
        assertTrue(AppFixture.until(() -> play.getString(R.string.tips_play_record_end).equals(ShadowToast.getTextOfLatestToast()), 20));
        play.findViewById(R.id.bar_left_btn).performClick();
        assertTrue(play.isFinishing());
        // Leaving with the left bar button must set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());

        // another user plays an event of the device: it refuses ours
        DeviceInfo cam = MainActivity.DeviceList.get(index(CAM));
        // A separate client with the same view password, so the device sees two users.
        MyCamera other = new MyCamera("other", CAM, "admin", cam.View_Password);
        other.connect(CAM);
        other.start(0, "admin", cam.View_Password);
        assertTrue(until(() -> other.isChannelConnected(0)));
        byte[] time = list().eventList.get(0).EventTime.toByteArray();
        // Command 794 from the other client, carrying the first listed event's time, so the device
        // is busy with the same recording ours asks for.
        other.sendIOCtrl(0, 794, CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(0, 16, 1, time, 0));
        // Real sleep, because the device handles the command on its own thread and idling the main
        // looper does not wait for it.
        Thread.sleep(500);
        row(0).findViewById(R.id.video_image).performClick();
        PlaybackActivity refused = started(events, PlaybackActivity.class, 14);
        assertTrue(until(() -> refused.getString(R.string.tips_play_record_another).equals(ShadowToast.getTextOfLatestToast())));
        // The refused activity never leaves state 0.
        assertEquals(0, refused.playbackState);
        refused.findViewById(R.id.bar_left_btn).performClick();
        other.sendIOCtrl(0, 794, CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(0, 1, 1, time, 0)); // once it stops, ours plays
        Thread.sleep(500);
        row(0).findViewById(R.id.video_image).performClick();
        PlaybackActivity again = started(events, PlaybackActivity.class, 14);
        assertTrue(until(() -> again.playbackState == 1));
        again.findViewById(R.id.bar_left_btn).performClick();
        // Ends the second client's session so it does not stay connected to the device.
        other.disconnect();
    }

    @Test
    public void downloadsAClipWithProgressCancelAndEnd() {
        listNewestDay(CAM);
        View row = row(0); // the share button keeps the right edge when the delete button is gone, clear of the channel name
        // The row comes from getView() and is attached to no window, so it is measured at an exact
        // width of 600 and laid out by hand before edges are compared.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 600, row.getMeasuredHeight());
        View share = row.findViewById(R.id.btn_share);
        // The share button's right edge must meet its parent's width.
        assertEquals(((View) share.getParent()).getWidth(), share.getRight());
        assertTrue(share.getLeft() >= row.findViewById(R.id.txt_name).getRight());
        share.performClick();
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The first share click only asks for write permission; the download has not started yet.
        assertArrayEquals(new String[]{write}, shadowOf(events).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        // Robolectric does not call back after a permission request, so the result is delivered to
        // the activity by hand.
        events.onRequestPermissionsResult(shadowOf(events).getLastRequestedPermission().requestCode, new String[]{write},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = list().downloadDialog;
        TextView rate = dialog.findViewById(R.id.tv_update);
        // Waits until the progress text shows more than 0%, proving data is being written.
        assertTrue(until(() -> dialog.isShowing() && !text(rate).endsWith(" 0%")));
        File clip = new File(list().downloadPath);
        // Clips are saved under external storage in <UID>/CH1.
        assertEquals(new File(Environment.getExternalStorageDirectory(), CAM + "/CH1"), clip.getParentFile());
        // The file name must be 8 digits, an underscore, 6 digits and ".mp4", and the file already
        // exists while downloading.
        assertTrue(clip.getName().matches("\\d{8}_\\d{6}\\.mp4") && clip.exists());
        dialog.cancel();
        // Cancelling deletes the partly written file and closes the dialog.
        assertTrue(until(() -> !clip.exists()));
        assertFalse(dialog.isShowing());

        row(0).findViewById(R.id.btn_share).performClick(); // granted now: it starts at once
        // isPlaying must be set while the download runs.
        assertTrue(until(() -> dialog.isShowing() && list().isPlaying && !text(rate).endsWith(" 0%")));
        list().downloadFlag(1); // the device's end of the clip, as the camera reports it
        // Command 795 with the fragment's playChannel as its second int, the end that the device
        // reports.
        list().receiveIOCtrlData(list().mCamera, 0, 795, bytes(7, list().playChannel, 0, 0));
        assertTrue(until(() -> !dialog.isShowing()));
        // A download that ends normally keeps its file, unlike a cancelled one.
        assertTrue(clip.exists());
    }

    @Test
    public void galleryListsFiltersSelectsSharesAndDeletes() throws Exception {
        // Two decodable pictures in CH1 and one clip in CH2, all under DVR's folder.
        File a = file(DVR, "CH1/20240501_083000.jpg"), b = file(DVR, "CH1/20240501_090000.jpg");
        file(DVR, "CH2/20240502_101010.mp4");
        GridView grid = openGallery(DVR);
        // Without a filter, all three files of the device are listed.
        assertEquals(3, grid.getAdapter().getCount());
        local().getView().findViewById(R.id.btn_tile).performClick();
        idle();
        // The tile button switches the grid to two columns.
        assertEquals(2, grid.getNumColumns());
        local().getView().findViewById(R.id.btn_filter).performClick();
        choose(0); // CH1
        // The CH1 filter leaves only the two pictures.
        assertEquals(2, grid.getAdapter().getCount());

        local().getView().findViewById(R.id.btn_select).performClick();
        assertEquals(View.VISIBLE, events.findViewById(R.id.layout_edit).getVisibility());
        row(grid, 0).findViewById(R.id.btn_select).performClick();
        // Row 0 is ticked, but row 1's share button must share b, its own file.
        row(grid, 1).findViewById(R.id.btn_share).performClick(); // the row's own file, not the ticked one
        idle();
        assertEquals(Uri.fromFile(b), shared().getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(local().mEdit); // sharing leaves edit mode
        assertEquals(View.GONE, events.findViewById(R.id.layout_edit).getVisibility());
        local().getView().findViewById(R.id.btn_select).performClick();
        row(grid, 0).findViewById(R.id.btn_select).performClick();
        // The edit bar's share button sends the ticked file, a.
        events.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals(Uri.fromFile(a), shared().getParcelableExtra(Intent.EXTRA_STREAM));

        local().getView().findViewById(R.id.btn_select).performClick();
        row(grid, 0).findViewById(R.id.btn_select).performClick();
        events.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertFalse(a.exists());
        // Confirming the delete removes a from disk and from the grid, leaving b.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void photoViewerAndVideoPlayer() throws Exception {
        File a = file(DVR, "CH1/20240501_083000.jpg"), b = file(DVR, "CH1/20240501_090000.jpg");
        File video = file(DVR, "CH2/20240502_101010.mp4");
        GridView grid = openGallery(DVR);
        row(grid, 0).findViewById(R.id.video_image).performClick();
        // peek leaves the request queued for started() while keeping its intent, which is needed
        // later for receiveResult.
        IntentForResult opened = shadowOf(events).peekNextStartedActivityForResult();
        PhotoViewerActivity photo = started(events, PhotoViewerActivity.class, 10);
        TextView title = photo.findViewById(R.id.text_title);
        // The viewer counts only pictures, so the CH2 clip is not in "of 2".
        assertEquals("1 of 2", text(title));
        // Overwrites b with 16 zero bytes, so decoding the next picture fails.
        java.nio.file.Files.write(b.toPath(), new byte[16]); // the next picture no longer decodes
        swipe(photo.findViewById(R.id.imageView), -300);
        assertEquals("2 of 2", text(title));
        AppFixture.shot(photo.findViewById(R.id.imageView)); // an empty view, not the recycled picture
        photo.findViewById(R.id.bar_right_btn).performClick();
        while (shadowOf(photo).getNextStartedActivity() != null) ; // what was opened so far
        photo.findViewById(R.id.btn_mail).performClick(); // no mail without its picture
        assertNull(shadowOf(photo).getNextStartedActivity());
        photo.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertFalse(b.exists());
        assertTrue(photo.isFinishing());
        // Delivers the viewer's result to the events activity by hand, as Robolectric does not.
        shadowOf(events).receiveResult(opened.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        // After the delete, the static lists hold a and the CH2 video.
        assertEquals(2, EventActivity.mMediaFiles.size());
        assertEquals(2, EventActivity.mSelectList.size());
        assertEquals(a.getPath(), ((MediaFile) EventActivity.mMediaFiles.get(0)).getPath());

        row(grid, 1).findViewById(R.id.video_image).performClick();
        // The video row starts LocalPlaybackActivity with request code 11.
        LocalPlaybackActivity player = started(events, LocalPlaybackActivity.class, 11);
        ShadowVideoView screen = shadowOf(player.videoView);
        assertEquals(video.getPath(), screen.getVideoPath());
        screen.getOnPreparedListener().onPrepared(null); // it plays once ready
        assertTrue(player.isPlaying);
        player.findViewById(R.id.btn_playpause).performClick();
        // The play/pause button toggles isPlaying on each press.
        assertFalse(player.isPlaying);
        player.findViewById(R.id.btn_playpause).performClick();
        assertTrue(player.isPlaying);
        screen.getOnCompletionListener().onCompletion(null);
        // Completion sets isCompleted and clears isPlaying.
        assertTrue(player.isCompleted && !player.isPlaying);
        // a file the phone cannot play, and no outside player installed: the code's dialog offers one
        screen.getOnErrorListener().onError(null, 1, 0);
        // The error shows an AlertDialog; its positive button opens a store page for an outside
        // player.
        AlertDialog noApp = (AlertDialog) ShadowDialog.getLatestDialog();
        noApp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"), shadowOf(player).getNextStartedActivity().getData());
        // The player finishes after sending the user to the store.
        assertTrue(player.isFinishing());
    }

    /**
     * The calendar is whichever fragment is currently in container_left.
     */
    CameraCalendarFragment cal() { return (CameraCalendarFragment) events.getFragmentManager().findFragmentById(R.id.container_left); }
    CameraEventFragment list() { return (CameraEventFragment) events.eventFragment; }
    CameraLocalFragment local() { return (CameraLocalFragment) events.localFragment; }
    View row(int position) { return row(list().eventListView, position); }
    /**
     * Builds a fresh row from the adapter with no convertView, so tests can click its children
     * without any layout pass.
     */
    static View row(AbsListView view, int position) { return view.getAdapter().getView(position, null, view); }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    /**
     * Polls the condition with AppFixture.until and a limit of 10.
     */
    static boolean until(BooleanSupplier condition) { return AppFixture.until(condition, 10); }
    static String text(TextView view) { return view.getText().toString(); }

    /** The activity the caller started for result with that request code, brought up. */
    static <T extends Activity> T started(Activity caller, Class<T> type, int request) {
        idle();
        // Consumes the oldest recorded start for result, so consecutive calls take successive
        // starts in order.
        IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        assertEquals(request, r.requestCode);
        // setup() runs create, start and resume, returning a visible activity.
        return Robolectric.buildActivity(type, r.intent).setup().get();
    }

    /** Ticks the given rows of the open choice dialog (view_dlg_choose), then presses its right button. */
    static void choose(int... rows) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView listView = d.findViewById(R.id.listView);
        // Each row is built fresh from the adapter and its select layout clicked, so the ticks
        // rely on the adapter's click handlers updating the dialog's own selection state.
        for (int r : rows) listView.getAdapter().getView(r, null, listView).findViewById(R.id.layout_select).performClick();
        d.findViewById(R.id.btn_right).performClick();
        idle();
    }

    /**
     * Opens the calendar's device dialog and picks the row at uid's DeviceList position.
     */
    void pickCalendarDevice(String uid) {
        cal().getView().findViewById(R.id.btn_dev).performClick();
        choose(index(uid));
    }

    /** The calendar's search: waits until the days of the device's recordings in the shown grid are marked. */
    void searchDates(String uid) {
        cal().getView().findViewById(R.id.id_calendr_search).performClick();
        // Computed from the grid shown before searching, so it matches the month the search marks.
        Set<Integer> want = days(uid, cal().dateEntities);
        // Also waits for eventDates to be non-empty, so an empty expected set cannot pass before
        // the reply arrives.
        assertTrue(until(() -> want.equals(marked()) && !cal().eventDates.isEmpty()));
    }

    /** Searches the calendar of uid and taps the day of its newest recording: the events tab lists that day. */
    void listNewestDay(String uid) {
        pickCalendarDevice(uid);
        searchDates(uid);
        int day = day(recorded(uid, e -> true).get(0)[2]);
        tapDay(day);
        assertTrue(until(() -> !list().isSearching && !list().eventList.isEmpty()));
    }

    void tapDay(int date) {
        GridView grid = cal().getView().findViewById(R.id.calendar_gridview);
        // The grid position is the index in dateEntities, found by comparing each entry's yyyyMMdd
        // date.
        for (int i = 0; i < cal().dateEntities.size(); i++)
            if (((DateEntity) cal().dateEntities.get(i)).date == date) {
                ((AdapterView.OnItemClickListener) grid.getOnItemClickListener()).onItemClick(grid, grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        // Fails when the day is not in the shown grid, for example a day of another month.
        throw new AssertionError("no day " + date);
    }

    Set<Integer> marked() {
        Set<Integer> days = new TreeSet<>();
        // Collects the yyyyMMdd date of every grid entry flagged hasEvent, in ascending order.
        for (Object o : cal().dateEntities) if (((DateEntity) o).hasEvent) days.add(((DateEntity) o).date);
        return days;
    }

    GridView openGallery(String uid) {
        events.findViewById(R.id.btn_cam).performClick();
        choose(index(uid));
        GridView grid = local().getView().findViewById(R.id.gridview_roll);
        // The files grid gets its adapter only after the files are loaded, so this polls for it.
        assertTrue(until(() -> grid.getAdapter() != null));
        return grid;
    }

    /** The stream the chooser of the last share carries. */
    Intent shared() {
        // A share starts an ACTION_CHOOSER intent whose EXTRA_INTENT holds the actual share.
        Intent chooser = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static int index(String uid) {
        // Linear scan of the static device list; an unknown uid fails the test.
        for (int i = 0; i < MainActivity.DeviceList.size(); i++) if (MainActivity.DeviceList.get(i).UID.equals(uid)) return i;
        throw new AssertionError(uid);
    }

    /**
     * The device's recorded events given relative to now in devices.properties (channel, type, time), newest first, at
     * the times the stand-in device took when it was loaded.
     */
    static List<long[]> recorded(String uid, Predicate<long[]> which) {
        List<long[]> found = new ArrayList<>(), loaded;
        try {
            // Reads, by reflection, the static devices map of com.tutk.IOTC.StandInDevice, takes
            // the object for uid and its "events" list, whose entries hold the absolute time at
            // index 2.
            loaded = ReflectionHelpers.getField(((Map<?, ?>) ReflectionHelpers.getStaticField(Class.forName("com.tutk.IOTC.StandInDevice"), "devices")).get(uid), "events");
        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
        // Entries are separated by ';' and their fields by ','.
        String[] events = AppFixture.DEVICES.getProperty(uid + ".events").split(";");
        for (int i = 0; i < events.length; i++) {
            String[] f = events[i].split(",");
            // Only entries whose third field is negative (in the past) are kept. i still advances
            // for the skipped ones, so loaded.get(i) stays aligned with the property entry. For
            // example "1,0,-3600" becomes {1, 0, the loaded time of entry i}.
            if (!f[2].startsWith("-")) continue;
            long[] e = {Long.parseLong(f[0]), Long.parseLong(f[1]), loaded.get(i)[2]};
            if (which.test(e)) found.add(e);
        }
        // Sorts by time in descending order: newest first.
        found.sort((x, y) -> Long.compare(y[2], x[2]));
        return found;
    }

    /** The days (yyyyMMdd) of the device's recordings that fall in the given grid. */
    static Set<Integer> days(String uid, List<?> grid) {
        // The first and last entries bound the grid. yyyyMMdd ints compare in date order, so a
        // plain numeric range test works even when the grid reaches into adjacent months.
        int first = ((DateEntity) grid.get(0)).date, last = ((DateEntity) grid.get(grid.size() - 1)).date;
        Set<Integer> days = new TreeSet<>();
        for (long[] e : recorded(uid, e -> true)) if (day(e[2]) >= first && day(e[2]) <= last) days.add(day(e[2]));
        return days;
    }

    static int day(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar months start at 0, hence the +1; month index 11 on day 5 of year Y gives
        // Y*10000 + 1200 + 5.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** A file under <storage>/<UID>/ as live view writes them: a JPEG snapshot, or a recording. */
    static File file(String uid, String path) throws Exception {
        // Files go to <external storage>/<uid>/<path>, and missing folders are created first.
        File f = new File(Environment.getExternalStorageDirectory(), uid + "/" + path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 64x48 JPEG so it decodes; any other name gets 1024 zero bytes.
            if (path.endsWith(".jpg")) Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            else out.write(new byte[1024]);
        }
        return f;
    }

    static byte[] bytes(int... ints) {
        byte[] out = new byte[4 * ints.length];
        // Each int becomes 4 little-endian bytes at offset 4*i, so bytes(1, 2) is 8 bytes with 1
        // at offset 0 and 2 at offset 4.
        for (int i = 0; i < ints.length; i++) System.arraycopy(Packet.intToByteArray_Little(ints[i]), 0, out, 4 * i, 4);
        return out;
    }

    /** A horizontal fling of dx pixels on the view. */
    static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        // Down at x 400, a move halfway, then up at 400 + dx over 40 ms. A negative dx swipes
        // left, which the calendar treats as the next month.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 100, 0));
        // Runs the handlers the fling posted before returning.
        idle();
    }
}

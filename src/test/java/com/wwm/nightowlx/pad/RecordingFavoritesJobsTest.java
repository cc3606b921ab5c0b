/*
 * Drives the signed-in tablet UI under Robolectric through two areas: a device's recording mode
 * and weekly schedule, reached from the device details, and favourite views, reached from the side
 * menu and the add bar. Every test starts from AppFixture.signedInMain with the DVR and CAM
 * devices and waits until their channels are known, and every camera is disconnected afterwards.
 * The screens are driven by static helpers that always act on the newest fragment in
 * SlideMenuActivity.mFragmentList and idle the main looper after each action. Favourites are
 * seeded and checked directly on the account server through VSaaS_JSON_API.
 */
package com.wwm.nightowlx.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.P2PCam264.DELUX.pad.favorites.FavoriteFragment;
import com.tutk.P2PCam264.DELUX.pad.favorites.NameFavoriteFragment;
import com.tutk.P2PCam264.DELUX.pad.recording.ScheduleFragment;
import com.tutk.P2PCam264.DELUX.pad.recording.ScheduleSettingChannelFragment;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.FavoriteInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Recording mode and schedules from device details; favourite views from the side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class RecordingFavoritesJobsTest {
    /**
     * UIDs passed to AppFixture.signedInMain; every favourite built by favorite() names DVR, never
     * CAM.
     */
    static final String DVR = "DVR4CHSTANDIN0000001";
    static final String CAM = "IPCAMSTANDIN00000002";
    ActivityController<MainActivity> main;
    AppStart app;
    /**
     * Set by open() and null until then; openDetails and loadSchedule use the null to decide
     * whether they must first navigate from MainActivity.
     */
    SlideMenuActivity menu;
    String email;

    @Before
    public void signIn() throws Exception {
        main = AppFixture.signedInMain(DVR, CAM);
        app = AppFixture.driver(main);
        email = AppFixture.email;
        // Tests index CameraList and AllChannelArrayList at 0 and count on four DVR channels (the
        // channel list size and the chooseChannels row numbers), so setup blocks until the
        // connection has filled both.
        waitFor(() -> ((MyCamera) MainActivity.CameraList.get(0)).getSupportedStream() != null
                && ((CameraAllChannel) MainActivity.AllChannelArrayList.get(0)).mChannelNameList.size() == 4);
    }

    @After
    public void close() {
        // Disconnects every camera so connections opened by one test do not keep running into the
        // next.
        for (Object c : MainActivity.CameraList) ((MyCamera) c).disconnect();
    }

    /** Taps a button of MainActivity (its side menu, the add bar) and opens the section it starts. */
    void open(int button) {
        assertTrue(main.get().findViewById(button).performClick());
        // Waits through AppFixture.reach for the SlideMenuActivity that the click starts, then
        // idles so its first fragment is in place before any lookup.
        menu = AppFixture.reach(app, SlideMenuActivity.class, 10);
        idle();
    }

    /** The section closed: back in MainActivity with its result. */
    int closed() {
        // Asserting isFinishing first makes a section that stayed open fail here, not in a later
        // lookup; the result code is read before control goes back to MainActivity.
        assertTrue(menu.isFinishing());
        int code = shadowOf(menu).getResultCode();
        AppFixture.reach(app, MainActivity.class, 10);
        return code;
    }

    static BaseFragment top() {
        // The newest fragment in the static stack counts as the visible screen, so a click that
        // pushes or pops a fragment changes what the next find, text or click targets.
        return (BaseFragment) SlideMenuActivity.mFragmentList.get(SlideMenuActivity.mFragmentList.size() - 1);
    }

    static View find(int id) {
        return top().getView().findViewById(id);
    }

    static String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    static void click(int id) {
        // performClick returns false when no click listener is set, so the assert catches a view
        // that is present but inert; idle then runs what the listener posted.
        assertTrue(find(id).performClick());
        idle();
    }

    static void tapRow(int listId, int position) {
        ListView list = (ListView) find(listId);
        // Builds a fresh row view from the adapter and passes the position as both position and
        // id, so only the ListView's item listener reacts, not listeners inside the row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Presses a button of the dialog shown last. */
    static void answer(int buttonId) {
        // Unlike click(), the return of performClick is not asserted here.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The message of the dialog shown last. */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString();
    }

    static void waitFor(BooleanSupplier done) {
        // Fails the test if AppFixture.until gives up (its bound is 10) before the condition
        // holds.
        assertTrue(AppFixture.until(done, 10));
    }

    /** Device list, edit, the device: its details show the mode the device reports (786 / 787). */
    int openDetails() throws Exception {
        // Only the first call navigates through the device list into edit mode; later calls find
        // that list on top again once the details close, so they only tap the row.
        if (menu == null) {
            open(R.id.btn_device);
            click(R.id.bar_right_btn); // edit
        }
        tapRow(R.id.list_device, 0);
        // tv_record is filled asynchronously. Waiting until it shows one of the recording_mode
        // entries, then returning that entry's index, turns the shown text into the mode number.
        waitFor(() -> modes().contains(text(R.id.tv_record)));
        return modes().indexOf(text(R.id.tv_record));
    }

    static List<String> modes() {
        return List.of(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.recording_mode));
    }

    @Test
    public void recordingModeFromDeviceDetails() throws Exception {
        // chosen is whichever of full time (1) and event recording (2) differs from the current
        // mode: mode 2 gives 1, and mode 0 or 1 gives 2, so the change always shows.
        int mode = openDetails(), chosen = mode == 2 ? 1 : 2;
        click(R.id.btn_record);
        assertEquals(View.GONE, find(R.id.rl_close).getVisibility()); // "off" only when already off
        // The array maps mode 1 to btn_fulltime and mode 2 to btn_event_recording; the current
        // mode's button is expected to be visible.
        assertEquals(View.VISIBLE, find(new int[] {0, R.id.btn_fulltime, R.id.btn_event_recording}[mode]).getVisibility());
        click(chosen == 1 ? R.id.rl_fulltime : R.id.rl_event_recording);
        click(R.id.bar_right_btn); // OK: 784 sent, back in the details
        assertEquals(modes().get(chosen), text(R.id.tv_record));
        click(R.id.bar_right_btn); // details done; opened again they ask the device
        // Reopening the details proves the new mode came back from the device, not from state left
        // in the screen.
        assertEquals(chosen, openDetails());
        ((MyCamera) MainActivity.CameraList.get(0)).sendIOCtrl(0, 784, AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, mode));
        // The direct sendIOCtrl above restores the original mode without the UI. Closing the
        // details then lets openDetails read that mode back.
        click(R.id.bar_right_btn);
        assertEquals(mode, openDetails()); // the device's own mode back, for the tests that follow
    }

    /** Recording mode, time schedule: the device's channels for their schedules. */
    void openChannelList() throws Exception {
        openDetails();
        click(R.id.btn_record);
        // Opens the channel list, one row per device channel; the tests below identify it later as
        // ScheduleSettingChannelFragment.
        click(R.id.rl_time_schedule);
    }

    @Test
    public void scheduleChannelListOpensTheChannelsSchedule() throws Exception {
        openChannelList();
        ListView list = (ListView) find(R.id.list);
        assertEquals(4, list.getAdapter().getCount()); // the DVR's channels by their names
        // Row 2 is the third channel, and its name is expected to be the one the device reports
        // for it.
        assertEquals("Garden", ((TextView) row(R.id.list, 2).findViewById(R.id.txtName)).getText().toString());
        tapRow(R.id.list, 2);
        assertTrue(top() instanceof ScheduleFragment);
        assertEquals("Garden", text(R.id.text_title));
    }

    /** The week grid of the ScheduleFragment on top: 7 day columns of 24 hour cells. */
    static ViewGroup grid() {
        // Relies on the nesting layout_container, first child, first child. The day columns are
        // that view's children by index 0 to 6, each holding 24 hour cells.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) find(R.id.layout_container)).getChildAt(0)).getChildAt(0);
    }

    static int cellColor(int day, int hour) {
        // Each hour cell wraps the coloured view as its first child, and that view's background
        // must be a ColorDrawable or the cast fails.
        View cell = ((ViewGroup) ((ViewGroup) grid().getChildAt(day)).getChildAt(hour)).getChildAt(0);
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /** A finger on the grid at a day's hour (cells of 64 x 59 dp). */
    static void touch(int action, int day, int hour) {
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Aims 30 dp into the cell and scales by density. For example, day 1, hour 3 at density 1
        // gives x = 94 and y = 207 px within the grid. The event goes straight to the grid, and
        // downTime and eventTime are 0.
        grid().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (day * 64 + 30) * dp, (hour * 59 + 30) * dp, 0));
    }

    void loadSchedule(int channel) throws Exception {
        // After a save the channel list is on top again, so later loads only tap the row.
        if (menu == null) openChannelList();
        tapRow(R.id.list, channel);
        ScheduleFragment schedule = (ScheduleFragment) top();
        waitFor(() -> !schedule.loading.isShowing()); // 65541 answered
    }

    @Test
    public void weeklyScheduleLoadedEditedSavedAndShownAgain() throws Exception {
        loadSchedule(1);
        // Before editing, hour 2 of day 1 on channel 1 is white.
        assertEquals(color(R.color.white), cellColor(1, 2));
        click(R.id.bar_right_btn); // edit
        // A drag from hour 2 to hour 3 of day 1 marks both cells. The DOWN on day 6, hour 23 has
        // no UP and marks that single cell.
        touch(MotionEvent.ACTION_DOWN, 1, 2);
        touch(MotionEvent.ACTION_MOVE, 1, 3);
        touch(MotionEvent.ACTION_UP, 1, 3);
        touch(MotionEvent.ACTION_DOWN, 6, 23);
        assertEquals(color(R.color.color_grid), cellColor(1, 3));
        Button right = (Button) find(R.id.bar_right_btn);
        right.performClick(); // save: the motion schedule prompt
        // The right button stays disabled while the prompt is up. The next lines check that a
        // dialog losing focus without an answer enables it again.
        assertFalse(right.isEnabled());
        ((CustomedAlertDialog) ShadowDialog.getLatestDialog()).onWindowFocusChanged(false); // gone unanswered
        idle();
        assertTrue(right.isEnabled());
        // The first click re-enters edit mode, so two clicks are needed to reach save.
        click(R.id.bar_right_btn); // edit again, then save
        click(R.id.bar_right_btn);
        answer(R.id.btn_right); // yes: event recording in every other hour; 65542
        waitFor(() -> string(R.string.txt_streaming_success).equals(ShadowToast.getTextOfLatestToast())); // 65543
        assertTrue(top() instanceof ScheduleSettingChannelFragment);
        loadSchedule(1);
        // After reloading, the three marked cells keep the normal grid colour. Answering yes
        // filled unmarked hours with the motion colour, e.g. day 0, hour 0 and day 6, hour 22,
        // next to the marked hour 23.
        for (int[] normal : new int[][] {{1, 2}, {1, 3}, {6, 23}}) {
            assertEquals(color(R.color.color_grid), cellColor(normal[0], normal[1]));
        }
        assertEquals(color(R.color.color_motion), cellColor(0, 0));
        assertEquals(color(R.color.color_motion), cellColor(6, 22));
    }

    // ---- favourite views

    String favorite(String name, int viewMode, int... channels) throws Exception {
        // One channelInfo entry per channel, all on DVR, with monitorIndex giving the grid slot in
        // argument order. For example, favorite("Back", 9, 1, 2) puts channels 1 and 2 at monitors
        // 0 and 1.
        JSONArray chls = new JSONArray();
        for (int i = 0; i < channels.length; i++) {
            chls.put(new JSONObject().put("uid", DVR).put("devName", "DVR-4").put("account", "admin")
                    .put("password", "123456").put("channel", channels[i]).put("monitorIndex", i));
        }
        return new JSONObject().put("favName", name).put("viewMode", viewMode).put("channelInfo", chls).toString();
    }

    /** Creates favourites on the server, as another tablet of the account would; returns their ids. */
    int[] serverFavorites(String... names) throws Exception {
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Favourite i gets DVR channels i and i+1 with view mode 9, so "Front" holds 0 and 1
            // and "Back" holds 1 and 2. The id is read from favId in the create reply.
            ids[i] = new JSONObject(VSaaS_JSON_API.FavoriteAPI_Create(email, names[i], "9", favorite(names[i], 9, i, i + 1)))
                    .getInt("favId");
        }
        return ids;
    }

    static List<String> favoriteNames() {
        List<String> names = new ArrayList<>();
        // Reads FavoriteFragment's static list, so the result is what the screen holds, not what
        // the server holds.
        for (Object f : FavoriteFragment.mFavoriteList) names.add(((FavoriteInfo) f).favName);
        return names;
    }

    static View row(int listId, int position) {
        ListView list = (ListView) find(listId);
        return list.getAdapter().getView(position, null, list);
    }

    String serverList() {
        return VSaaS_JSON_API.FavoriteAPI_Get(email);
    }

    @Test
    public void favouritesListShowsTheLocalCopyThenTheServers() throws Exception {
        // Writes a local copy of one favourite under FavoriteName_ plus the email before the
        // section opens; mode 0 is a private file.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("FavoriteName_" + email, 0)) {
            out.write(favorite("Kept here", 4, 0).getBytes("UTF-8"));
        }
        serverFavorites("Front", "Back");
        // Holding the AsyncTasks in a paused executor lets the list be checked while only the
        // local copy is loaded; runAll then releases the background work step by step.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        open(R.id.btn_favor);
        assertEquals(List.of("Kept here"), favoriteNames());
        assertEquals(1, ((ListView) find(R.id.list_fav)).getAdapter().getCount());
        while (background.runAll() > 0) idle(); // the server's list, then each favourite
        // The server's list replaces the local copy instead of merging with it.
        assertEquals(List.of("Front", "Back"), favoriteNames());
        assertEquals("Back", ((TextView) row(R.id.list_fav, 1).findViewById(R.id.btn_dev)).getText().toString());
        assertEquals(View.VISIBLE, find(R.id.bar_right_btn).getVisibility());
    }

    /** Favourites as the server lists them. */
    void openFavorites(int count) throws Exception {
        open(R.id.btn_favor);
        // mFavoriteList is static and filled in the background; waiting for the expected count
        // avoids reading a list that is still loading.
        waitFor(() -> FavoriteFragment.mFavoriteList.size() == count);
    }

    @Test
    public void openingAFavouritePutsItsChannelsAndLayoutOnTheGrid() throws Exception {
        serverFavorites("Front", "Back");
        openFavorites(2);
        tapRow(R.id.list_fav, 1);
        assertEquals(MainActivity.RESULT_CODE_CHOOSE, closed());
        assertEquals("Back", ((TextView) main.get().findViewById(R.id.txt_bar)).getText().toString());
        // "Back" holds DVR channels 1 and 2 with view mode 9, so the grid must switch to VIEW_9
        // and show those channels in monitor order.
        assertEquals(MainActivity.MyMode.VIEW_9, main.get().getMode());
        List<String> shown = new ArrayList<>();
        for (Object c : MainActivity.mChannelList) shown.add(((ChannelInfo) c).getUID() + "/" + ((ChannelInfo) c).getChannelIndex());
        assertEquals(List.of(DVR + "/1", DVR + "/2"), shown);
    }

    @Test
    public void editModeRenamesAndDeletesOnTheServerAndInTheList() throws Exception {
        int[] ids = serverFavorites("Front", "Back");
        openFavorites(2);
        click(R.id.bar_right_btn); // edit
        assertEquals(View.GONE, find(R.id.btn_create).getVisibility());
        // The click goes to btn_next inside a fresh row view, so the row's own listener opens the
        // rename, not the list's item listener.
        assertTrue(row(R.id.list_fav, 0).findViewById(R.id.btn_next).performClick());
        idle();
        ((EditText) find(R.id.edt_name)).setText("Gate");
        click(R.id.bar_right_btn); // done
        // The rename is confirmed on the server by reading that favourite by its id.
        waitFor(() -> VSaaS_JSON_API.FavoriteAPI_GetItem(email, "" + ids[0]).contains("\"Gate\""));
        assertEquals(List.of("Gate", "Back"), favoriteNames());
        assertTrue(row(R.id.list_fav, 1).findViewById(R.id.noteLayout).performClick());
        idle();
        answer(R.id.btn_right); // remove: ok
        // The row leaves the list at once, while the server's delete is waited for separately.
        assertEquals(List.of("Gate"), favoriteNames());
        waitFor(() -> !serverList().contains("Back"));
        click(R.id.bar_right_btn); // edit done: the shown row's note no longer asks for a removal
        // getChildAt(0) reads the row actually laid out rather than a fresh adapter view; once
        // edit mode ends, its note must no longer take a click.
        assertFalse(((ListView) find(R.id.list_fav)).getChildAt(0).findViewById(R.id.noteLayout).performClick());
    }

    /** Taps channel rows of the ChooseChannelFragment on top: {camera, channel} in list order. */
    static void chooseChannels(int... rows) {
        // Rows run in list order across devices and their channels. The callers' numbers (row 1 is
        // the DVR's first channel, row 6 the IP camera) rely on the four DVR channels that setup
        // waits for.
        for (int r : rows) row(R.id.listView, r).findViewById(R.id.layout_select).performClick();
        idle();
    }

    @Test
    public void createdFavouriteIsSavedWithTheServersId() throws Exception {
        openFavorites(0);
        click(R.id.btn_create);
        ((EditText) find(R.id.edt_name)).setText("Yard");
        click(R.id.bar_right_btn); // name done: the channels
        chooseChannels(2, 6); // the DVR's second channel, the IP camera
        click(R.id.bar_right_btn); // channels done: the layout
        click(R.id.btn_6);
        click(R.id.bar_right_btn);
        // The favourite is created on the server in the background and the activity finishes only
        // after that, so the test waits before calling closed().
        waitFor(() -> menu.isFinishing());
        assertEquals(MainActivity.RESULT_CODE_CHOOSE, closed());
        JSONArray list = new JSONArray(serverList());
        int id = list.getJSONObject(0).getInt("favId");
        assertEquals("Yard", list.getJSONObject(0).getString("favName"));
        assertEquals(id, ((FavoriteInfo) FavoriteFragment.mFavoriteList.get(0)).favId);
        // The new id is also stored under favId in the "channelinfo pref" preferences, tying the
        // grid to the new favourite.
        assertEquals(id, main.get().getSharedPreferences("channelinfo pref", 0).getInt("favId", -1));
        assertEquals(MainActivity.MyMode.VIEW_6, main.get().getMode());
        assertEquals(2, MainActivity.mChannelList.size());
    }

    @Test
    public void channelsChosenForTheGridAsTemporaryGroupOrFavouriteAndLayoutAlone() throws Exception {
        open(R.id.addLayout);
        chooseChannels(1, 6); // the DVR's first channel, the IP camera: two devices
        click(R.id.bar_right_btn);
        // Channels from two devices bring up a prompt on saving; the left button makes a temporary
        // group instead of a favourite.
        answer(R.id.btn_left); // no favourite: a temporary group
        assertEquals(MainActivity.RESULT_CODE_CHOOSE, closed());
        assertEquals(main.get().getString(R.string.txt_temporary), ((TextView) main.get().findViewById(R.id.txt_bar)).getText().toString());
        assertEquals(2, MainActivity.mChannelList.size());

        open(R.id.addLayout);
        chooseChannels(1, 2, 6);
        click(R.id.bar_right_btn);
        answer(R.id.btn_right); // add as favourite: its name
        ((EditText) find(R.id.edt_name)).setText("Mixed");
        click(R.id.bar_right_btn);
        waitFor(() -> menu.isFinishing());
        assertEquals(MainActivity.RESULT_CODE_CHOOSE, closed());
        assertTrue(serverList().contains("\"Mixed\""));
        assertEquals("Mixed", ((TextView) main.get().findViewById(R.id.txt_bar)).getText().toString());
        assertEquals(3, MainActivity.mChannelList.size());

        open(R.id.btn_view); // the layout alone
        click(R.id.btn_16);
        click(R.id.bar_right_btn);
        // Choosing only a layout returns RESULT_OK rather than RESULT_CODE_CHOOSE.
        assertEquals(Activity.RESULT_OK, closed());
        assertEquals(MainActivity.MyMode.VIEW_16, main.get().getMode());
    }

    // ---- rules and error paths

    @Test
    public void scheduleSavedWithoutEventRecordingWhenThePromptIsDeclined() throws Exception {
        loadSchedule(3);
        click(R.id.bar_right_btn);
        // A single DOWN on day 0, hour 5 marks that hour alone.
        touch(MotionEvent.ACTION_DOWN, 0, 5);
        click(R.id.bar_right_btn);
        answer(R.id.btn_left); // no: no event recording
        waitFor(() -> top() instanceof ScheduleSettingChannelFragment);
        loadSchedule(3);
        // With the prompt declined, the neighbouring hour 6 stays white instead of taking the
        // motion colour.
        assertEquals(color(R.color.color_grid), cellColor(0, 5));
        assertEquals(color(R.color.white), cellColor(0, 6));
    }

    @Test
    public void favouriteNameAndChannelsAreCheckedBeforeSaving() throws Exception {
        serverFavorites("Front");
        openFavorites(1);
        click(R.id.btn_create);
        // Each name is refused with its own message: a single space, a name already on the server,
        // and 25 characters. After the single button is pressed, the name screen stays on top for
        // the next try.
        Object[][] refused = {{" ", R.string.tips_camera_name}, {"Front", R.string.txt_fav_name_dulip},
                {"x".repeat(25), R.string.txt_pls_name_too_long}};
        for (Object[] name : refused) {
            ((EditText) find(R.id.edt_name)).setText((String) name[0]);
            click(R.id.bar_right_btn);
            assertEquals(string((Integer) name[1]), dialogText());
            answer(R.id.btn_single);
            assertTrue(top() instanceof NameFavoriteFragment);
        }
        ((EditText) find(R.id.edt_name)).setText("Yard");
        click(R.id.bar_right_btn);
        // This second click leaves the channel choice with nothing selected.
        click(R.id.bar_right_btn); // no channel chosen
        assertEquals(string(R.string.tips_camera_channel), dialogText());
    }

    @Test
    public void favouriteRenameWithTheServerDownShowsTheNetworkError() throws Exception {
        serverFavorites("Front");
        openFavorites(1);
        click(R.id.bar_right_btn);
        assertTrue(row(R.id.list_fav, 0).findViewById(R.id.btn_next).performClick());
        idle();
        ((EditText) find(R.id.edt_name)).setText("Gate");
        // The server is stopped just before the rename is saved. The AppFixture call in finally
        // brings it back even if the wait fails, so later tests still reach it.
        cloudservice.CloudServer.stop();
        try {
            click(R.id.bar_right_btn);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().equals(string(R.string.txt_network_error)));
        } finally {
            AppFixture.startStandIns();
        }
    }
}

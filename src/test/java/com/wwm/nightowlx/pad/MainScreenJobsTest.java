/*
 * Drives the main screen through the app's jobs under Robolectric in a large landscape tablet
 * configuration, one test per job. AppFixture prepares server accounts, sign-in and bound devices,
 * and AppStart follows the chain of started activities. Tests read results from MainActivity's
 * static lists (DeviceList, CameraList, mChannelList, AllChannelArrayList) and from shared
 * preferences. Asynchronous outcomes are awaited by asserting that AppFixture.until comes back
 * true within a limit. Each test ends by taking its MainActivity controller through pause, stop
 * and destroy.
 */
package com.wwm.nightowlx.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Monitor;
import com.tutk.P2PCam264.DELUX.ChannelFragment;
import com.tutk.P2PCam264.DELUX.GuideActivity;
import com.tutk.P2PCam264.DELUX.LiveViewActivity;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.tutk.P2PCam264.DELUX.pad.about.AboutFragment;
import com.tutk.P2PCam264.DELUX.pad.about.WebViewActivity;
import com.tutk.P2PCam264.DELUX.pad.account.AccountInfoFragment;
import com.tutk.P2PCam264.DELUX.pad.account.LoginAccountActivity;
import com.tutk.P2PCam264.DELUX.pad.account.LoginActivity;
import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.P2PCam264.DELUX.pad.devicelist.DeviceListFragment;
import com.tutk.P2PCam264.DELUX.pad.favorites.ChooseChannelFragment;
import com.tutk.P2PCam264.DELUX.pad.favorites.ChooseViewFragment;
import com.tutk.P2PCam264.DELUX.pad.favorites.FavoriteFragment;
import com.tutk.P2PCam264.DELUX.pad.notification.NotificationActivity;
import com.tutk.P2PCam264.DELUX.pad.playback.EventActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import talvevik.DatabaseManager;

/** The main screen's jobs from the app's start, against the stand-in server and devices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class MainScreenJobsTest {
    /**
     * Device uids used across the tests. The DVR reports four channels and the NVR eight; OFF
     * never connects, ending in a timeout status.
     */
    static final String DVR = "DVR4CHSTANDIN0000001", CAM = "IPCAMSTANDIN00000002", NVR = "NVR8CHSTANDIN0000003",
            OFF = "OFFLINESTANDIN000004";
    /**
     * The application context, used for string resources and shared preferences.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test // job 1 and the whole way: sign-in, the guide, the add-device page, a device's channels live on the grid
    public void signInFromTheStartShowsTheGuideThenTheChosenDeviceLive() throws Exception {
        // The server account holds only the camera, so after sign-in DeviceList is expected to
        // have exactly one online device.
        AppFixture.serverAccount(CAM);
        AppStart run = AppFixture.launch();
        AppFixture.reach(run, LoginActivity.class, 30).findViewById(R.id.btn_signin).performClick();
        LoginAccountActivity login = AppFixture.reach(run, LoginAccountActivity.class, 30);
        ((EditText) login.findViewById(R.id.edt_email)).setText(AppFixture.email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(AppFixture.PASSWORD);
        login.findViewById(R.id.btn_signin).performClick();
        GuideActivity guide = AppFixture.reach(run, GuideActivity.class, 30);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // The guide has seven pages and starts with back and next invisible. The test moves to the
        // last page, index 6, before clicking next.
        assertEquals(7, pages.getAdapter().getCount());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.btn_back).getVisibility());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.btn_next).getVisibility());
        pages.setCurrentItem(6);
        guide.findViewById(R.id.btn_next).performClick();
        MainActivity main = AppFixture.reach(run, MainActivity.class, 30);
        assertTrue(AppFixture.until(() -> MainActivity.DeviceList.size() == 1 && MainActivity.DeviceList.get(0).Online, 30));
        // Sign-in clears isFirstLogin and stores the email. The getBoolean default of true makes a
        // missing key fail too.
        assertFalse(app.getSharedPreferences("Login Email", 0).getBoolean("isFirstLogin", true));
        assertEquals(AppFixture.email, app.getSharedPreferences("Login Email", 0).getString("email", null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nonDevLayout).getVisibility()); // no channels yet
        main.findViewById(R.id.btn_add_dev).performClick();
        SlideMenuActivity menu = AppFixture.reach(run, SlideMenuActivity.class, 30);
        ListView devices = menu.findViewById(R.id.list_device);
        assertTrue(AppFixture.until(() -> devices.getChildCount() > 0, 20));
        // Picking the first device opens the channel chooser, where btn_all on the first row
        // selects that device's channels and bar_right_btn confirms.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        ListView channels = section(menu, ChooseChannelFragment.class).getView().findViewById(R.id.listView);
        assertTrue(AppFixture.until(() -> channels.getChildCount() > 0, 20));
        channels.getChildAt(0).findViewById(R.id.btn_all).performClick();
        section(menu, ChooseChannelFragment.class).getView().findViewById(R.id.bar_right_btn).performClick();
        // step runs inside the condition, so each poll lets the driver follow the activity change.
        // The wait ends once the main screen is back on top with one live tile on page 0.
        assertTrue(AppFixture.until(() -> { step(run); return run.top() == main && liveTiles(main, 0) == 1; }, 30));
        assertEquals(View.VISIBLE, main.findViewById(R.id.devLayout).getVisibility());
    }

    @Test // job 2: the account's devices from the cloud, then from the file saved at exit when the cloud is unreachable
    public void devicesLoadFromTheCloudElseFromTheSavedFile() throws Exception {
        ActivityController<MainActivity> c = AppFixture.signedInMain(DVR, CAM);
        // DeviceList keeps the order of the uids given to signedInMain.
        assertEquals(List.of(DVR, CAM), uids());
        assertEquals("DVR-4", device(DVR).NickName);
        assertTrue(AppFixture.until(() -> MainActivity.CameraList.stream().allMatch(m -> m.getSupportedStream() != null), 20));
        // No activity is started, which the test takes as the saved account being used instead of
        // the sign-in screen.
        assertNull("the saved account is used", shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop().destroy();
        // The port is read from the cloud.host property before the server stops, so the finally
        // block restarts it on the same port for later tests.
        int port = URI.create(System.getProperty("cloud.host")).getPort();
        cloudservice.CloudServer.stop();
        try {
            // With the cloud stopped, a new main screen still lists both devices in the same order
            // and brings them online.
            c = AppFixture.main();
            assertEquals(List.of(DVR, CAM), uids());
            assertTrue(AppFixture.until(() -> device(DVR).Online && device(CAM).Online, 20));
            c.pause().stop().destroy();
        } finally {
            cloudservice.CloudServer.start(port);
        }
    }

    @Test // job 3: what the cameras report: connected, wrong password, timeout, unknown device; channel count and names
    public void cameraStatusChannelCountAndNames() throws Exception {
        // The account holds the DVR, OFF and an unknown uid. CAM is added separately with password
        // "wrong", so its login fails. bound lists all four uids.
        AppFixture.serverAccount(DVR, OFF, "UNKNOWNSTANDIN000005");
        VSaaS_JSON_API.DevicecAPI_Add(AppFixture.email, CAM, "admin", "wrong", "Porch");
        AppFixture.bound = new String[] {DVR, OFF, "UNKNOWNSTANDIN000005", CAM};
        AppFixture.savedSignIn();
        ActivityController<MainActivity> c = AppFixture.main();
        // The DVR must reach four channels and four names before names and status are compared.
        assertTrue(AppFixture.until(() -> device(DVR).channel_count == 4 && names(DVR).size() == 4, 20));
        assertEquals(List.of("Front door", "Garage", "Garden", "Hall"), names(DVR));
        assertEquals(app.getString(R.string.connstus_connected), device(DVR).Status);
        // The unknown-device status is asserted without waiting, while wrong-password and timeout
        // are awaited below.
        assertEquals(app.getString(R.string.connstus_unknown_device), device("UNKNOWNSTANDIN000005").Status);
        assertTrue(AppFixture.until(() -> device(CAM).Status.equals(app.getString(R.string.connstus_wrong_password)), 20));
        assertTrue(AppFixture.until(() -> device(OFF).Status.equals(app.getString(R.string.connection_timeout)), 20));
        assertFalse(device(OFF).Online || device(CAM).Online);
        c.pause().stop().destroy();
    }

    @Test // job 3: a dropped session shows disconnected, and the reconnect thread brings it back
    public void droppedSessionReconnects() throws Exception {
        ActivityController<MainActivity> c = AppFixture.signedInMain(CAM);
        MyCamera cam = MainActivity.CameraList.get(0);
        // Closing the camera's session by its id through IOTCAPIs ends it under the camera object,
        // so the app sees a drop it did not ask for.
        IOTCAPIs.IOTC_Session_Close(cam.getMSID());
        assertTrue(AppFixture.until(() -> device(CAM).Status.equals(app.getString(R.string.connstus_disconnect)), 20));
        assertTrue(AppFixture.until(() -> device(CAM).Online && cam.isSessionConnected(), 30));
        assertEquals(0, device(CAM).connect_count); // the next drop is reconnected too
        c.pause().stop().destroy();
    }

    @Test // job 4: pages of 2, 4, 6, 8, 9 or 16 live tiles, chosen in the side menu's view section
    public void gridPagesInEachLayoutShowLiveTiles() throws Exception {
        ActivityController<MainActivity> c = AppFixture.signedInMain(NVR); // 8 channels
        MainActivity main = c.get();
        AppStart run = AppFixture.driver(c);
        ViewPager pager = main.findViewById(R.id.channelviewpager);
        // Each pair is tiles per page and the expected page count for eight channels. The counts
        // equal 8 / tiles + 1 in integer division: 4 tiles give 3 pages, 2 give 5, 6 give 2, and 9
        // or 16 give 1.
        int[][] layouts = {{4, 3}, {2, 5}, {6, 2}, {8, 2}, {9, 1}, {16, 1}}; // tiles a page, pages for 8 channels
        for (int[] l : layouts) {
            // The 4-up layout is the one the screen starts with, so it is checked without the
            // menu. The others are picked by the menu's btn_<tiles> button, found by name, and
            // confirmed with bar_right_btn.
            if (l[0] != 4) {
                main.findViewById(R.id.bar_btn).performClick();
                main.findViewById(R.id.btn_view).performClick();
                SlideMenuActivity menu = AppFixture.reach(run, SlideMenuActivity.class, 30);
                menu.findViewById(app.getResources().getIdentifier("btn_" + l[0], "id", app.getPackageName())).performClick();
                menu.findViewById(R.id.bar_right_btn).performClick();
                AppFixture.reach(run, MainActivity.class, 30);
            }
            assertEquals(l[1], pager.getAdapter().getCount());
            // The page indicator shows only when there is more than one page.
            assertEquals(l[1] > 1 ? View.VISIBLE : View.GONE, main.findViewById(R.id.indicator).getVisibility());
            // Only eight channels exist, so page 0 shows min(tiles, 8) live tiles: 9 and 16 both
            // expect 8.
            assertTrue(l[0] + " up", AppFixture.until(() -> liveTiles(main, 0) == Math.min(l[0], 8), 30));
            // The private listeners and fragments lists are read by reflection. Any
            // ChannelFragment still registered on a camera must be among the main screen's current
            // fragments.
            for (MyCamera cam : MainActivity.CameraList) // the pages of the earlier layouts no longer take the cameras' data
                for (Object listener : (List<?>) ReflectionHelpers.getField(cam, "listeners"))
                    assertTrue(!(listener instanceof ChannelFragment) || ((List<?>) ReflectionHelpers.getField(main, "fragments")).contains(listener));
        }
        c.pause().stop().destroy();
    }

    @Test // the 16-up page leaves out a channel past its 16 slots (MonitorIndex 17 from a 9-up page)
    public void sixteenUpLeavesOutChannelsPastItsSlots() throws Exception {
        AppFixture.account(DVR);
        // The added row gives channel 1 monitor index 17, and the stored index is 16. Page 0 is
        // still expected to show four live tiles, so that channel adds none.
        new DatabaseManager(app).addChannel(DVR, "channel 1", 0, 17);
        app.getSharedPreferences("channelinfo pref", 0).edit().putInt("index", 16).commit();
        ActivityController<MainActivity> c = AppFixture.main();
        assertTrue(AppFixture.until(() -> liveTiles(c.get(), 0) == 4, 30));
        c.pause().stop().destroy();
    }

    @Test // job 5: a snapshot of every connected channel of the page
    public void snapshotOfThePage() throws Exception {
        ActivityController<MainActivity> c = AppFixture.signedInMain(DVR);
        assertTrue(AppFixture.until(() -> liveTiles(c.get(), 0) == 4, 30));
        c.get().findViewById(R.id.bar_snap).performClick();
        assertEquals(app.getString(R.string.tips_snapshot_ok), ShadowToast.getTextOfLatestToast());
        // Snapshots go under external storage in a folder named by the uid, with subfolders CH1 to
        // CH4, each expected to hold exactly one .jpg. A null from list() means the folder is not
        // there yet, which counts as not done.
        File dir = new File(Environment.getExternalStorageDirectory(), DVR);
        assertTrue(AppFixture.until(() -> {
            for (int ch = 1; ch <= 4; ch++) {
                String[] files = new File(dir, "CH" + ch).list();
                if (files == null || files.length != 1 || !files[0].endsWith(".jpg")) return false;
            }
            return true;
        }, 20));
        c.pause().stop().destroy();
        ActivityController<MainActivity> off = AppFixture.signedInMain(OFF); // nothing connected
        off.get().findViewById(R.id.bar_snap).performClick();
        // With no connected channel the snapshot button shows a different toast.
        assertEquals(app.getString(R.string.tips_snapshot_before), ShadowToast.getTextOfLatestToast());
        off.pause().stop().destroy();
    }

    @Test // job 6: a tile's settings: listen, talk, events, more
    public void tileSettingsDialog() throws Exception {
        ActivityController<MainActivity> c = AppFixture.signedInMain(DVR);
        MainActivity main = c.get();
        assertTrue(AppFixture.until(() -> liveTiles(main, 0) == 4, 30));
        // In tile 1's dialog, turning listen on disables the speaker button and row. Turning it
        // off enables them again, and turning the mic on disables the listen row, so listening and
        // talking exclude each other.
        Dialog d = settings(main, 1);
        d.findViewById(R.id.btn_listen).performClick();
        assertEquals(app.getString(R.string.txt_listen_on), ((TextView) d.findViewById(R.id.txt_listen)).getText().toString());
        assertFalse(d.findViewById(R.id.btn_speaker).isEnabled() || d.findViewById(R.id.speakerLayout).isEnabled());
        d.findViewById(R.id.listenLayout).performClick();
        assertEquals(app.getString(R.string.txt_listen_off), ((TextView) d.findViewById(R.id.txt_listen)).getText().toString());
        assertTrue(d.findViewById(R.id.btn_speaker).isEnabled() && d.findViewById(R.id.speakerLayout).isEnabled());
        d.findViewById(R.id.speakerLayout).performClick();
        assertEquals(app.getString(R.string.txt_mic_on), ((TextView) d.findViewById(R.id.txt_speaker)).getText().toString());
        assertFalse(d.findViewById(R.id.listenLayout).isEnabled());
        // The first dialog is dismissed before the next is opened, so ShadowDialog.getLatestDialog
        // in settings returns the new one.
        d.dismiss();
        // Tile 2's events row starts EventActivity for result with request code 4 and
        // camera_channel 1, and tile 3's channel row gives channel 2. Tile n therefore maps to
        // channel n - 1.
        settings(main, 2).findViewById(R.id.eventLayout).performClick();
        IntentForResult events = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EventActivity.class.getName(), events.intent.getComponent().getClassName());
        assertEquals(4, events.requestCode);
        assertEquals(DVR, events.intent.getStringExtra("dev_uid"));
        assertEquals(1, events.intent.getIntExtra("camera_channel", -1));
        settings(main, 3).findViewById(R.id.channelLayout).performClick();
        IntentForResult live = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LiveViewActivity.class.getName(), live.intent.getComponent().getClassName());
        assertTrue(live.intent.getBooleanExtra("mOpenMore", false));
        assertEquals(2, live.intent.getIntExtra("camera_channel", -1));
        c.pause().stop().destroy();
    }

    @Test // job 6: removing a channel of a favourite: off the grid, the channel table and the favourite on the server
    public void removeChannelOfAFavourite() throws Exception {
        AppFixture.account(DVR);
        // The favourite holds monitor indexes 0 and 1. Its id is stored with fav set to true
        // before the main screen starts.
        String fav = VSaaS_JSON_API.FavoriteAPI_Create(AppFixture.email, "Home", "4",
                "{\"favName\":\"Home\",\"channelInfo\":[{\"monitorIndex\":0},{\"monitorIndex\":1}]}");
        int favId = new JSONObject(fav).getInt("favId");
        app.getSharedPreferences("channelinfo pref", 0).edit().putBoolean("fav", true).putInt("favId", favId).commit();
        ActivityController<MainActivity> c = AppFixture.main();
        assertTrue(AppFixture.until(() -> liveTiles(c.get(), 0) == 4, 30));
        // Tile 1 is removed and the confirm dialog's btn_right clicked. Three channels must then
        // remain in mChannelList, in the channel table and on the grid.
        settings(c.get(), 1).findViewById(R.id.removeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(3, MainActivity.mChannelList.size());
        assertEquals(3, new DatabaseManager(app).getReadableDatabase().rawQuery("select * from channel", null).getCount());
        assertEquals(3, liveTiles(c.get(), 0));
        // The server's favourite must end with only monitor index 1, so removing tile 1 dropped
        // monitor index 0.
        assertTrue(AppFixture.until(() -> VSaaS_JSON_API.FavoriteAPI_GetItem(AppFixture.email, "" + favId)
                .contains("[{\"monitorIndex\":1}]"), 20));
        c.pause().stop().destroy();
    }

    @Test // job 7: "+" and an empty tile open the channel chooser; the grid shows the chosen channels
    public void addChannelsToTheGrid() throws Exception {
        AppFixture.account(CAM);
        VSaaS_JSON_API.DevicecAPI_Add(AppFixture.email, DVR, "admin", "123456", "DVR-4");
        // The camera is bound before the DVR, which sets the order of the chooser's rows.
        AppFixture.bound = new String[] {CAM, DVR};
        ActivityController<MainActivity> c = AppFixture.main();
        MainActivity main = c.get();
        AppStart run = AppFixture.driver(c);
        assertEquals(View.GONE, main.findViewById(R.id.addLayout).getVisibility()); // the first page is not full
        // Clicking the empty second slot opens the menu with MonitorIndex 1, the 0-based form of
        // slot 2.
        page(main, 0).getView().findViewById(R.id.btn_monitor_place_2).performClick();
        SlideMenuActivity menu = AppFixture.reach(run, SlideMenuActivity.class, 30);
        assertEquals(1, menu.getIntent().getIntExtra("MonitorIndex", -1));
        ListView channels = section(menu, ChooseChannelFragment.class).getView().findViewById(R.id.listView);
        assertTrue(AppFixture.until(() -> channels.getChildCount() > 2, 20)); // the camera's group and channel, the DVR's group
        // Row 2 is the DVR's group; btn_all picks all its channels. With the camera's channel,
        // page 0 must then fill to four live tiles, and addLayout appears.
        channels.getChildAt(2).findViewById(R.id.btn_all).performClick();
        section(menu, ChooseChannelFragment.class).getView().findViewById(R.id.bar_right_btn).performClick();
        AppFixture.reach(run, MainActivity.class, 30);
        assertTrue(AppFixture.until(() -> liveTiles(main, 0) == 4, 30));
        assertEquals(View.VISIBLE, main.findViewById(R.id.addLayout).getVisibility());
        main.findViewById(R.id.btn_add).performClick();
        // The "+" button opens the menu with request_code 16.
        assertEquals(16, AppFixture.reach(run, SlideMenuActivity.class, 30).getIntent().getIntExtra("request_code", -1));
        c.pause().stop().destroy();
    }

    @Test // job 8: the side menu's sections, and the events and alerts tabs
    public void sideMenuSectionsAndTabs() throws Exception {
        ActivityController<MainActivity> c = AppFixture.signedInMain(CAM);
        MainActivity main = c.get();
        AppStart run = AppFixture.driver(c);
        // Each pair is a menu button and the section fragment class it must show.
        Object[][] sections = {{R.id.btn_device, DeviceListFragment.class}, {R.id.btn_view, ChooseViewFragment.class},
                {R.id.btn_favor, FavoriteFragment.class}, {R.id.btn_account, AccountInfoFragment.class},
                {R.id.btn_about, AboutFragment.class}};
        SlideMenuActivity menu = null;
        for (Object[] s : sections) {
            // From the second section on, back returns to the main screen before the next section
            // is opened.
            if (menu != null) {
                menu.onBackPressed();
                AppFixture.reach(run, MainActivity.class, 30);
            }
            main.findViewById(R.id.bar_btn).performClick();
            main.findViewById((Integer) s[0]).performClick();
            menu = AppFixture.reach(run, SlideMenuActivity.class, 30);
            section(menu, (Class<?>) s[1]);
            // The menu's controller is the last on run.stack. recreate builds a new instance, so
            // menu is read again from the controller rather than kept from before.
            ActivityController<?> turned = run.stack.get(run.stack.size() - 1);
            turned.recreate(); // the screen turns: the section is built again
            menu = (SlideMenuActivity) turned.get();
            section(menu, (Class<?>) s[1]);
        }
        menu.findViewById(R.id.btn_view).performClick(); // the menu inside a section, with the main screen's layout
        // The view section opened inside the menu gets mode VIEW_4, the 4-up layout the main
        // screen is in.
        assertEquals("VIEW_4", section(menu, ChooseViewFragment.class).getArguments().getString("mode"));
        menu.onBackPressed();
        AppFixture.reach(run, MainActivity.class, 30);
        main.findViewById(R.id.eventLayout).performClick();
        // getNextStartedActivity takes each intent off the queue, so the second read sees only the
        // alerts launch.
        assertEquals(EventActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.alertLayout).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
    }

    @Test // job 9: the ongoing notification with the number of cameras; exit saves the devices and disconnects
    public void notificationAndExit() throws Exception {
        ActivityController<MainActivity> c = AppFixture.signedInMain(DVR, CAM);
        MainActivity main = c.get();
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        // Notification id 0 counts the cameras and carries the ongoing flag.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("2 camera(s) in your list", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // A copy is taken before exit so the cameras can still be checked after the screen is
        // destroyed.
        List<MyCamera> cameras = new ArrayList<>(MainActivity.CameraList);
        main.findViewById(R.id.bar_btn).performClick();
        main.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
        c.pause().stop().destroy();
        // The saved file is named from the email plus "_device_info" in the app's file storage. It
        // must hold both uids and the password cam2pass.
        String saved = new String(Files.readAllBytes(main.getFileStreamPath(AppFixture.email + "_device_info").toPath()));
        assertTrue(saved, saved.contains(DVR) && saved.contains(CAM) && saved.contains("cam2pass"));
        // After exit none of the copied cameras still has a session, and notification 0 is gone.
        assertFalse(cameras.stream().anyMatch(Camera::isSessionConnected));
        assertNull(shadowOf(nm).getNotification(0));
    }

    @Test // job 10: About: versions, the guide as help, the help page with its progress
    public void aboutHelpAndWebPage() throws Exception {
        // An account with no devices is enough here.
        ActivityController<MainActivity> c = AppFixture.signedInMain();
        AppStart run = AppFixture.driver(c);
        c.get().findViewById(R.id.bar_btn).performClick();
        c.get().findViewById(R.id.btn_about).performClick();
        SlideMenuActivity menu = AppFixture.reach(run, SlideMenuActivity.class, 30);
        View about = section(menu, AboutFragment.class).getView();
        assertEquals("2.1.5", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("1.0.0.1", ((TextView) about.findViewById(R.id.tvIOTC)).getText().toString());
        assertEquals("1.0.0.1", ((TextView) about.findViewById(R.id.tvAV)).getText().toString());
        about.findViewById(R.id.layout_help).performClick();
        GuideActivity guide = AppFixture.reach(run, GuideActivity.class, 30);
        // Opened from About, the guide shows its back button, which leads back to the menu.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_back).getVisibility());
        guide.findViewById(R.id.btn_back).performClick();
        AppFixture.reach(run, SlideMenuActivity.class, 30);
        about.findViewById(R.id.layout_web).performClick();
        WebViewActivity web = AppFixture.reach(run, WebViewActivity.class, 30);
        WebView page = web.findViewById(R.id.webview);
        ProgressBar progress = web.findViewById(R.id.pb_progress);
        assertEquals("https://vendor.example/app_help", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView does not run its clients, so the test calls onPageStarted,
        // onProgressChanged and onPageFinished itself. Progress 60 must show the bar at 60, and
        // finishing must hide it.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://vendor.example/app_help", null); // as the engine reports
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(60, progress.getProgress());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://vendor.example/app_help");
        assertEquals(View.GONE, progress.getVisibility());
        c.pause().stop().destroy();
    }

    /**
     * Wraps checked exceptions so step can be called inside a lambda given to AppFixture.until.
     */
    static void step(AppStart run) {
        try { run.follow(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    static List<String> uids() {
        List<String> uids = new ArrayList<>();
        for (DeviceInfo d : MainActivity.DeviceList) uids.add(d.UID);
        return uids;
    }

    static DeviceInfo device(String uid) {
        // Optional.get throws NoSuchElementException when the uid is not listed, failing the test
        // there.
        return MainActivity.DeviceList.stream().filter(d -> d.UID.equals(uid)).findFirst().get();
    }

    static List<String> names(String uid) {
        List<String> names = new ArrayList<>();
        // Takes the first channel group with the uid and collects its channel names in list order.
        MainActivity.AllChannelArrayList.stream().filter(a -> a.devUid.equals(uid)).findFirst().get().mChannelNameList
                .forEach(n -> names.add(n.channelName));
        return names;
    }

    static ChannelFragment page(MainActivity main, int i) {
        // Page i comes from the pager adapter's getItem, reached through casts to ViewPager and
        // FragmentPagerAdapter.
        return (ChannelFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.channelviewpager)).getAdapter()).getItem(i);
    }

    /** The tiles of the page that show live video. */
    static int liveTiles(MainActivity main, int page) {
        // A page whose view is not created yet counts 0 live tiles.
        View v = page(main, page).getView();
        int live = 0;
        // The bound of 16 covers mv_monitor_0 to mv_monitor_15 of the largest layout. Ids a
        // smaller layout lacks give null and are skipped.
        for (int i = 0; v != null && i < 16; i++) {
            Monitor m = v.findViewById(main.getResources().getIdentifier("mv_monitor_" + i, "id", main.getPackageName()));
            if (m != null && AppFixture.showsVideo(m)) live++;
        }
        return live;
    }

    /** Opens the settings dialog of the first page's tile n (1-based). */
    static Dialog settings(MainActivity main, int n) {
        // Settingbutton<n> is found by name in page 0's view, and the dialog its click shows is
        // taken as the latest dialog.
        page(main, 0).getView().findViewById(main.getResources().getIdentifier("Settingbutton" + n, "id", main.getPackageName())).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The section fragment of the slide menu, once it is there. */
    static android.app.Fragment section(SlideMenuActivity menu, Class<?> type) {
        // The content fragment is looked up afresh on each poll, because the menu replaces it.
        Supplier<android.app.Fragment> top = () -> menu.getFragmentManager().findFragmentById(R.id.id_fl_content);
        // The wait ends once that fragment is of the wanted type and has a view. On failure the
        // simple class name is the message.
        assertTrue(type.getSimpleName(), AppFixture.until(() -> type.isInstance(top.get()) && top.get().getView() != null, 20));
        return top.get();
    }
}

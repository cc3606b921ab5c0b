/*
 * Exercises push alerts end to end under Robolectric: sign-in registration with the push server,
 * mapping and unmapping of devices, the alerts tab's per-device push switch and per-channel alert
 * flags, turning an incoming push into a notification, a tap on that notification, and the count
 * badge on a tile. PushServer is queried for the UIDs mapped to this phone's id, which comes from
 * DatabaseManager.uid_Produce. Registration, pushes and device replies run on background threads,
 * so most checks poll with AppFixture.until. Each test builds and destroys its own MainActivity
 * controllers, while the static MainActivity lists are shared between them.
 */
package com.wwm.nightowlx.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cloudservice.PushServer;
import com.tutk.P2PCam264.DELUX.LiveViewActivity;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.P2PCam264.DELUX.pad.notification.NotificationActivity;
import com.tutk.P2PCam264.object.ChannelName;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import talvevik.DatabaseManager;
import talvevik.PushListenerService;
import talvevik.ThreadTPNS;

/** Alerts and push: the alerts tab, push registration and mapping, push messages, the tap on one, the tile badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class AlertsJobsTest {
    /**
     * OFF is the device the alerts tab must report as offline.
     */
    static final String DVR = "DVR4CHSTANDIN0000001", CAM = "IPCAMSTANDIN00000002", NVR = "NVR8CHSTANDIN0000003",
            OFF = "OFFLINESTANDIN000004";
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The id that PushServer keys both clients and device mappings by.
     */
    String udid() { return DatabaseManager.uid_Produce(app); }

    /** Waits until the push registration after sign-in has mapped these devices to this phone. */
    void awaitMapped(String... uids) {
        // Uses exact set equality, so an extra stale mapping fails as much as a missing one; the
        // message shows the mapping found.
        assertTrue("mapped " + PushServer.mapped(udid()), AppFixture.until(() -> PushServer.mapped(udid()).equals(Set.of(uids)), 10));
    }

    /** A push as Android hands it to the app: the intent that starts the GCM listener service. */
    void push(String uid, String alert, String event) throws InterruptedException {
        // Built as the GCM receive intent aimed straight at PushListenerService, with the uid,
        // alert text and event string as extras.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, PushListenerService.class)
                .putExtra("from", "sender").putExtra("uid", uid).putExtra("alert", alert).putExtra("MSG", event);
        // Start id 7, so the service's stopSelf(7) marks the end of this push's handling.
        ServiceController<PushListenerService> s = Robolectric.buildService(PushListenerService.class, intent).create().startCommand(0, 7);
        // the service's worker thread needs nothing from the main looper
        for (int i = 0; i < 100 && shadowOf(s.get()).getStopSelfId() != 7; i++) Thread.sleep(50);
        assertEquals(7, shadowOf(s.get()).getStopSelfId());
    }

    /** The pushes shown (the ongoing status notification, id 0, left out). */
    List<Notification> shown() {
        // Drops the ongoing status notification, leaving only pushes.
        return shadowOf(nm).getAllNotifications().stream().filter(n -> (n.flags & Notification.FLAG_ONGOING_EVENT) == 0).toList();
    }

    View row(ListView list, int position) {
        // The rows are the list's attached children, so this waits up to 5 for layout to create
        // them.
        AppFixture.until(() -> list.getChildCount() > position, 5);
        return list.getChildAt(position);
    }

    ActivityController<NotificationActivity> openAlerts(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.btn_alerts).performClick();
        IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // Builds the alerts activity from the intent MainActivity asked to start for result.
        return Robolectric.buildActivity(NotificationActivity.class, started.intent).setup();
    }

    @Test
    public void alertsTabSwitchesPushAndChannelAlerts() throws Exception {
        AppFixture.serverAccount(DVR, OFF);
        // CAM is added under the guest account, which makes it the non-admin device checked at the
        // end.
        VSaaS_JSON_API.DevicecAPI_Add(AppFixture.email, CAM, "guest", "cam2pass", "Porch");
        AppFixture.bound = new String[] {DVR, OFF, CAM};
        AppFixture.savedSignIn();
        ActivityController<MainActivity> main = AppFixture.main();
        awaitMapped(DVR, OFF, CAM);
        ActivityController<NotificationActivity> alerts = openAlerts(main);
        ListView devices = alerts.get().findViewById(R.id.listview_device), channels = alerts.get().findViewById(R.id.listview_channel);
        List<ChannelName> names = MainActivity.AllChannelArrayList.get(0).mChannelNameList;
        // All four channel flags must come back selected, as read from the device.
        assertTrue("flags read from the device", AppFixture.until(() -> names.size() == 4 && names.stream().allMatch(n -> n.select), 5));
        assertEquals("DVR-4", ((TextView) row(devices, 0).findViewById(R.id.tv_name)).getText().toString());
        // push off for the DVR: unmapped on the push server, kept per account
        row(devices, 0).findViewById(R.id.btn_switch).performClick();
        assertTrue(AppFixture.until(() -> PushServer.mapped(udid()).equals(Set.of(OFF, CAM)), 5));
        // The preference defaults to true, so false proves the switch was stored for this account.
        assertFalse(app.getSharedPreferences("Notification_" + AppFixture.email, 0).getBoolean(DVR, true));
        // alerts off for the DVR's second channel, on the device: the alerts tab reads them back from it
        row(channels, 1).findViewById(R.id.btn_switch).performClick();
        alerts.pause().stop().destroy();
        // Set locally before reopening, so seeing false again can only come from reading the
        // device.
        names.get(1).select = true;
        alerts = openAlerts(main);
        assertTrue(AppFixture.until(() -> !names.get(1).select, 5));
        assertTrue(names.get(0).select && names.get(2).select && names.get(3).select);
        channels = alerts.get().findViewById(R.id.listview_channel);
        row(channels, 1).findViewById(R.id.btn_switch).performClick(); // on again, as the device started
        // the offline device, then the device bound with a non-admin account
        TextView status = alerts.get().findViewById(R.id.tv_statu);
        devices = alerts.get().findViewById(R.id.listview_device);
        // Row 1 is the offline device and row 2 the guest-bound one; performItemClick passes the
        // position as the id.
        devices.performItemClick(row(devices, 1), 1, 1);
        assertEquals(app.getString(R.string.tips_device_offline), status.getText().toString());
        devices.performItemClick(row(devices, 2), 2, 2);
        assertEquals(app.getString(R.string.tips_no_admin), status.getText().toString());
        alerts.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void signInRegistersClientAndMapsBoundDevices() throws Exception {
        AppFixture.account(DVR, CAM);
        // an earlier run left the NVR in the local table and mapped on the push server; it is bound no longer
        new DatabaseManager(app).addDevice("NVR-8", NVR, "", "", "admin", "nvr8", 3, 0);
        new ThreadTPNS(app, NVR, 2).run();
        assertEquals(Set.of(NVR), PushServer.mapped(udid()));
        app.getSharedPreferences("Notification_" + AppFixture.email, 0).edit().putBoolean(CAM, false).commit(); // its push switched off
        ActivityController<MainActivity> main = AppFixture.main();
        awaitMapped(DVR);
        AppFixture.until(() -> false, 0.5); // nothing more comes
        // The NVR is unmapped because it is no longer bound, and CAM stays unmapped because its
        // push switch is off.
        assertEquals(Set.of(DVR), PushServer.mapped(udid()));
        assertTrue(AppFixture.until(() -> PushServer.clients().containsKey(udid()), 5));
        // The client is registered with the GCM token from DatabaseManager and os "android".
        assertEquals(DatabaseManager.s_GCM_token, PushServer.clients().get(udid()).get("token"));
        assertEquals("android", PushServer.clients().get(udid()).get("os"));
        main.pause().stop().destroy();
    }

    @Test
    public void pushBecomesNotificationForKnownDeviceOnly() throws Exception {
        ActivityController<MainActivity> main = AppFixture.signedInMain(DVR);
        push(DVR, "Motion", "01 motion");
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals("DVR-4 Warning: Motion!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Notification.DEFAULT_ALL, n.defaults); // the device's event_notification (3)
        // A push for a UID not in the device list shows no notification.
        push("UNKNOWNSTANDIN000099", "Motion", "01 motion");
        assertEquals(1, shown().size());
        main.pause().stop().destroy();
    }

    @Test
    public void tapOnNotificationOpensLiveViewOnEventChannel() throws Exception {
        ActivityController<MainActivity> main = AppFixture.signedInMain(DVR);
        push(DVR, "Motion", "02 motion");
        // Sending the content intent records a start of MainActivity on the application.
        shown().get(0).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        main.newIntent(tap); // MainActivity is singleTop and running
        Intent live = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LiveViewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(DVR, live.getStringExtra("dev_uid"));
        // The channel comes from the event string; "02 motion" opens channel 2.
        assertEquals(2, live.getIntExtra("camera_channel", -1));
        main.pause().stop().destroy();
    }

    @Test
    public void tapForDeviceNotInListsAndColdStartFromTap() throws Exception {
        ActivityController<MainActivity> main = AppFixture.signedInMain(DVR);
        Intent tap = new Intent(app, MainActivity.class).putExtra("action", "notification").putExtra("dev_uid", CAM)
                .putExtra("name", "Porch").putExtra("view_pwd", "cam2pass").putExtra("event", "00 motion");
        // CAM is not in the signed-in device list, so the tap starts nothing.
        main.newIntent(tap); // a device of the account no more: nothing opens
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop().destroy();
        // a cold start from the tap: live view on a camera made from the push, and the account signed in as usual
        MainActivity.CameraList.clear();
        MainActivity.DeviceList.clear();
        ActivityController<MainActivity> cold = Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals(LiveViewActivity.class.getName(), shadowOf(cold.get()).getNextStartedActivity().getComponent().getClassName());
        // Sign-in then proceeds as usual and loads only the account's DVR.
        assertTrue(AppFixture.until(() -> MainActivity.DeviceList.size() == 1 && MainActivity.DeviceList.get(0).UID.equals(DVR), 10));
        cold.pause().stop().destroy();
    }

    @Test
    public void tileCountsPushesUntilLiveViewOpens() throws Exception {
        ActivityController<MainActivity> main = AppFixture.signedInMain(DVR);
        // The badge belongs to the first tile, the DVR's.
        TextView badge = main.get().findViewById(R.id.tv_gcm_count0);
        push(DVR, "Motion", "00 motion");
        push(DVR, "Motion", "01 motion");
        // Two pushes for the DVR make the badge visible and show "2".
        assertTrue(AppFixture.until(() -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()), 5));
        main.get().findViewById(R.id.mv_monitor_0).performClick();
        assertEquals(LiveViewActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.pause().resume(); // back from live view
        // Returning from live view clears the badge.
        assertTrue(badge.getVisibility() != View.VISIBLE);
        push(DVR, "Motion", "00 motion");
        // Counting starts again at 1 after the reset.
        assertTrue(AppFixture.until(() -> "1".contentEquals(badge.getText()), 5));
        main.pause().stop().destroy();
    }
}

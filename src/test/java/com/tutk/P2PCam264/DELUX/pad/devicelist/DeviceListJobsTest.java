/*
 * Runs the device-list screens of the tablet app end to end under Robolectric, on an extra-large
 * landscape configuration. Each test signs in through AppFixture.signedInMain with the named
 * devices, taps a main-screen button, and builds SlideMenuActivity from the intent that
 * MainActivity started for a result. The test then acts on whichever fragment is last in
 * SlideMenuActivity.mFragmentList. Work done off the main thread is awaited by polling with until,
 * while main-thread work is flushed with idle. The tests share the static MainActivity lists, the
 * local database, the cloud account and the devices themselves, so reset() sends changed device
 * settings back for the tests that follow.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import static com.wwm.nightowlx.pad.AppFixture.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.P2PCam264.DELUX.pad.favorites.ChooseChannelFragment;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.customized.command.CustomCommand;
import com.tutk.zxing.CameraManager;
import com.wwm.nightowlx.pad.AppFixture;
import com.wwm.nightowlx.pad.R;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;
import kankan.wheel.widget.WheelView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import talvevik.DatabaseManager;

/** The device list's jobs, from the side menu's Devices (or the main screen's add-device button), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class DeviceListJobsTest {
    /**
     * Device UIDs that the tests pass to AppFixture.signedInMain; each test saves only the ones it
     * names, and NVR is left unsaved so the LAN search can offer it as a new device.
     */
    static final String DVR = "DVR4CHSTANDIN0000001", IPCAM = "IPCAMSTANDIN00000002", NVR = "NVR8CHSTANDIN0000003",
            OFF = "OFFLINESTANDIN000004";
    /**
     * The Robolectric application, used for string lookups, shared preferences and the database.
     */
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by devices() and used by backToMain() to take the side menu's result and resume.
     */
    ActivityController<MainActivity> main;
    /**
     * Set by open(); every screen helper reads its fragments, dialogs and system services through
     * this controller.
     */
    ActivityController<SlideMenuActivity> menu;

    // 1. The list with each device's type and status; a dropped device is reconnected by the list's thread.
    @Test
    public void listShowsTheDevicesWithTheirStatus() throws Exception {
        // The list shows the saved devices in the order they were given, so rows 0 to 2 are DVR,
        // IPCAM and OFF.
        DeviceListFragment list = devices(R.id.btn_device, DVR, IPCAM, OFF);
        // The offline row is awaited first because its timeout status arrives last; once it shows,
        // the other two rows are only read.
        assertTrue(until(() -> row(2).equals(OFF + "|" + s(R.string.txt_ipcam) + "|" + s(R.string.connection_timeout))));
        assertEquals("DVR-4|4" + s(R.string.txt_channel_dvr) + "|" + s(R.string.connstus_connected), row(0));
        assertEquals("IPCAM-HD|" + s(R.string.txt_ipcam) + "|" + s(R.string.connstus_connected), row(1));
        // The list's reconnect thread is stopped through its finished flag.
        list.reconnectThread.finished = true; // the offline device's reconnect thread is not waited for here
    }

    @Test
    public void aDroppedDeviceIsReconnected() throws Exception {
        // Only DVR is saved, so row 0 is the row whose status changes.
        DeviceListFragment list = devices(R.id.btn_device, DVR);
        // The static closeAll is found by class name and reflection, and setAccessible lets it be
        // called whatever its access modifier; invoke(null) is the usual form for a static method.
        java.lang.reflect.Method closeAll = Class.forName("com.tutk.IOTC.StandInDevice").getDeclaredMethod("closeAll");
        closeAll.setAccessible(true);
        closeAll.invoke(null); // the device ends its sessions
        // The list shows that it noticed the drop by starting a reconnect thread, which is
        // non-null until it finishes.
        assertTrue(until(() -> list.reconnectThread != null));
        assertTrue(row(0).endsWith(s(R.string.connstus_disconnect)));
        DeviceListFragment.startTime -= 30000; // the thread's 30 s wait is over
        // Both conditions must hold: the thread field is cleared and the row shows connected
        // again.
        assertTrue(until(() -> list.reconnectThread == null && row(0).endsWith(s(R.string.connstus_connected))));
        assertEquals(0, MainActivity.DeviceList.get(0).connect_count); // the next drop is reconnected too
    }

    // 2. Normal mode: a tapped device's channels go to the grid; add mode: chosen channels go to the grid.
    @Test
    public void pickADeviceOrItsChannelsForTheGrid() throws Exception {
        // Normal mode, opened from the Devices button: a tapped row sends that device's channels
        // to the main grid.
        devices(R.id.btn_device, DVR, IPCAM);
        tapRow(1);
        // The side menu must have finished with a result, which backToMain hands to MainActivity
        // before the grid is read.
        backToMain();
        assertEquals(1, MainActivity.mChannelList.size());
        assertEquals(IPCAM, ((ChannelInfo) MainActivity.mChannelList.get(0)).getUID());
        // The tapped device's name is also stored under "name" in the "channelinfo pref"
        // preferences.
        assertEquals("IPCAM-HD", app.getSharedPreferences("channelinfo pref", 0).getString("name", null));

        // The add-device button opens the list in add mode, where a tap leads to
        // ChooseChannelFragment instead of to the grid.
        open(R.id.btn_add_dev);
        tapRow(0);
        assertTrue(top() instanceof ChooseChannelFragment);
        ListView channels = (ListView) view(R.id.listView);
        // Each row's view is built straight from the adapter and its select area is clicked, so
        // the ListView needs no layout pass. Rows 2 and 3 are picked.
        for (int row : new int[] {2, 3}) channels.getAdapter().getView(row, null, channels).findViewById(R.id.layout_select).performClick();
        click(R.id.bar_right_btn);
        backToMain();
        // The grid ends with two channels: the IPCAM channel from before, then DVR channel index
        // 2.
        assertEquals(2, MainActivity.mChannelList.size());
        assertEquals(DVR, ((ChannelInfo) MainActivity.mChannelList.get(1)).getUID());
        assertEquals(2, ((ChannelInfo) MainActivity.mChannelList.get(1)).getChannelIndex());
    }

    // 3. LAN search: the stand-ins on the LAN that are not saved appear as new devices; one is tapped to be added.
    @Test
    public void lanSearchListsNewDevicesToAdd() throws Exception {
        devices(R.id.btn_device, DVR);
        click(R.id.btn_setup);
        // Two rows means the saved DVR plus one device found on the LAN. The scan button turning
        // visible is the sign that the search has ended.
        assertTrue(until(() -> list().getCount() == 2 && view(R.id.btn_scan).getVisibility() == View.VISIBLE));
        // A new device's row has txt_new_dev as its name, the UID as its note, and no status,
        // which row() gives as an empty last field.
        assertEquals(s(R.string.txt_new_dev) + "|" + NVR + "|", row(1));
        tapRow(1);
        // Tapping the found device opens NameDeviceFragment with the UID in its "uid" argument.
        assertEquals(NVR, ((NameDeviceFragment) top()).getArguments().getString("uid"));
    }

    // 4. QR code: camera permission asked, scanner opened on the camera preview, a code read and checked, the choice.
    @Test
    public void qrCodeScannedAfterThePermissionOffersSmartConfigOrAdd() throws Exception {
        devices(R.id.btn_add_dev, DVR);
        // As in the LAN search, the list is ready once it holds the saved device and the found
        // one.
        assertTrue(until(() -> list().getCount() == 2));
        silent();
        // Robolectric reports no cameras until one is registered. A back-facing camera with id 0
        // lets the scanner open a camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        click(R.id.btn_scan);
        // Without the permission, the scan button only asks for CAMERA. The test checks that
        // request and then grants it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(menu.get()).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is made before the callback so that any later permission check passes.
        // Robolectric does not call onRequestPermissionsResult itself, so the test calls it with
        // request code 100 and a granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu.get().onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(top() instanceof qr_codeFragment);
        SurfaceHolder holder = ((SurfaceView) view(R.id.preview_view)).getHolder();
        // Robolectric's fake SurfaceHolder never creates a surface on its own. Calling each
        // registered callback's surfaceCreated is what lets the scanner start the camera preview.
        for (SurfaceHolder.Callback c : shadowOf((SurfaceView) view(R.id.preview_view)).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(holder);
        // A 22-character code: IPCAM followed by "01", which the test expects to pass the checks.
        show("IPCAMSTANDIN0000000201");
        // Decoding happens off the main thread. The choice dialog counts as shown once the latest
        // dialog has a text_up view.
        assertTrue(until(() -> latest() != null && latest().findViewById(R.id.text_up) != null));
        assertEquals(s(R.string.manual_setup_smart_config), text(latest(), R.id.text_up));
        // text_below is the add choice and leads to the name screen; text_up, the smart-config
        // choice, is what toConfigWifi taps instead.
        tap(R.id.text_below);
        assertEquals("IPCAMSTANDIN0000000201", ((NameDeviceFragment) top()).getArguments().getString("SCAN_RESULT"));
        menu.pause(); // the scanner lets the camera go
    }

    @Test
    public void scannedCodesAreCheckedByLengthSuffixAndDuplicates() throws Exception {
        // DVR is saved and CAMERA is already granted, so the scanner opens straight away.
        scanner(DVR);
        qr_codeFragment qr = top();
        // handleDecode is called directly, so no camera frames are needed. DVR plus "01" is a
        // device that is already saved.
        decode(qr, "DVR4CHSTANDIN000000101");
        assertEquals(s(R.string.tips_add_camera_duplicated), msg());
        // Two codes the test expects to be refused: one character short of 20 for the UID, and
        // IPCAM followed by "00".
        for (String bad : new String[] {"IPCAMSTANDIN0000002", "IPCAMSTANDIN0000000200"}) {
            decode(qr, bad);
            assertEquals(s(R.string.txt_qr_sacn_failed), msg());
        }
        // A longer code with a slash after a valid UID is accepted. The whole scanned text, not
        // only the UID, goes to the name screen as SCAN_RESULT.
        decode(qr, IPCAM + "/extra");
        assertEquals(IPCAM + "/extra", ((NameDeviceFragment) top()).getArguments().getString("SCAN_RESULT"));
    }

    // 5. Manual setup: a typed UID checked the same way.
    @Test
    public void manualSetupChecksTheTypedUid() throws Exception {
        scanner(DVR);
        // From the scanner, the setup button opens manual entry, where the UID is typed into
        // edt_serial_number.
        click(R.id.btn_setup);
        // A single space is answered with the character tip, and a 22-character UID ending in "00"
        // with txt_uid_err.
        assertEquals(s(R.string.tips_dev_uid_character), next(R.id.edt_serial_number, " "));
        assertEquals(s(R.string.txt_uid_err), next(R.id.edt_serial_number, "IPCAMSTANDIN0000000200"));
        // A valid 22-character code brings up the same smart-config or add choice as a scan. The
        // choice dialog is closed so the next entry can be checked.
        next(R.id.edt_serial_number, "IPCAMSTANDIN0000000201");
        assertEquals(s(R.string.manual_setup_add), text(latest(), R.id.text_below));
        latest().dismiss();
        // A plain 20-character UID with a leading space goes straight to the name screen, with the
        // space removed in its "uid" argument.
        next(R.id.edt_serial_number, " " + IPCAM);
        assertEquals(IPCAM, ((NameDeviceFragment) top()).getArguments().getString("uid"));
    }

    // 6. Name and log in: the device login, the cloud binding, the local save, the live lists and the push mapping.
    @Test
    public void nameAndLoginBindSaveAndMapTheDevice() throws Exception {
        // The name screen for NVR, which only DVR's list has found on the LAN.
        toNameDevice();
        assertEquals(s(R.string.txt_none_name), next(R.id.edt_name, " "));
        // "DVR-4" is already used by the saved DVR, so it counts as a duplicate name.
        assertEquals(s(R.string.txt_deive_name_dulip), next(R.id.edt_name, "DVR-4"));
        next(R.id.edt_name, "Shop");
        assertEquals(s(R.string.txt_none_password), next(R.id.edt_password, ""));
        next(R.id.edt_password, "wrong");
        // The login result comes from the device on another thread, so the wrong-password message
        // is polled for.
        assertTrue(until(() -> s(R.string.tips_pws_not_correct).equals(msg())));
        // btn_single closes the one-button message so that the password can be entered again.
        tap(R.id.btn_single);
        next(R.id.edt_password, "nvr8");
        // A successful add returns to the device list and adds the device to
        // MainActivity.DeviceList after DVR.
        assertTrue(until(() -> top() instanceof DeviceListFragment && MainActivity.DeviceList.size() == 2));
        assertEquals("Shop", MainActivity.DeviceList.get(1).NickName);
        assertEquals(NVR, MainActivity.CameraList.get(1).getUID());
        // The cloud account's device list, fetched with the test account's credentials, now holds
        // NVR's UID.
        assertTrue(VSaaS_JSON_API.DevicecAPI_Get(AppFixture.email, PASSWORD).contains("\"uid\":\"" + NVR + "\""));
        assertEquals("Shop/nvr8", deviceRow(NVR));
        // Push mapping is checked under the app's id from DatabaseManager.uid_Produce and happens
        // asynchronously.
        assertTrue(until(() -> cloudservice.PushServer.mapped(DatabaseManager.uid_Produce(app)).contains(NVR)));
        // The new row's note starts with 8, by the same pattern as "4" for DVR-4 in test 1, and
        // the device's session connects.
        assertTrue(until(() -> row(1).startsWith("Shop|8") && row(1).endsWith(s(R.string.connstus_connected))));
    }

    /** True when a screen of the type still takes the camera's callbacks. */
    static boolean listens(MyCamera camera, Class<?> screen) {
        // Reads the camera's listeners field by reflection and checks whether any entry is an
        // instance of the given class.
        return ((List<?>) org.robolectric.util.ReflectionHelpers.getField(camera, "listeners")).stream().anyMatch(screen::isInstance);
    }

    @Test
    public void cloudRefusalsShowTheirMessages() throws Exception {
        toNameDevice();
        // NVR is first bound in the cloud under another name, so the app's own bind is refused as
        // already added.
        VSaaS_JSON_API.DevicecAPI_Add(AppFixture.email, NVR, "admin", "nvr8", "Elsewhere");
        next(R.id.edt_name, "Shop");
        next(R.id.edt_password, "nvr8");
        assertTrue(until(() -> s(R.string.txt_device_already_add).equals(msg())));
        tap(R.id.btn_single);
        // Changing the stored login email makes the cloud refuse the account on the next attempt.
        app.getSharedPreferences("Login Email", 0).edit().putString("email", "nobody@example.com").commit();
        next(R.id.edt_password, "nvr8");
        assertTrue(until(() -> s(R.string.txt_account_valid).equals(msg())));
        // Neither refusal saved the device, so only DVR is in the list.
        assertEquals(1, MainActivity.DeviceList.size());
    }

    // 7. Wi-Fi smart configuration: the network sent through the set-up stand-ins, the device then found on the LAN.
    @Test
    public void wifiSetupFindsTheDeviceOnTheLan() throws Exception {
        // toConfigWifi has faked a connected network "Home" that appears in the scan as WPA2.
        toConfigWifi("NVR8CHSTANDIN000000301");
        // The SSID shown comes from the Wi-Fi connection info that toConfigWifi set.
        assertEquals("Home", ((TextView) view(R.id.tvSSID)).getText().toString());
        ((EditText) view(R.id.edtWifiPWD)).setText("secret123");
        click(R.id.bar_right_btn);
        // After the settings are sent, the device is looked for on the LAN, and the name screen
        // opens with the scanned code as its "uid".
        assertTrue(until(() -> top() instanceof NameDeviceFragment));
        assertEquals("NVR8CHSTANDIN000000301", ((NameDeviceFragment) top()).getArguments().getString("uid"));
    }

    @Test
    public void wifiSetupFailureAndTimeoutShowTheRetryMessage() throws Exception {
        // "abc" is three characters, below the eight-character minimum of a WPA2 passphrase.
        toConfigWifi("IPCAMSTANDIN0000000201");
        ((EditText) view(R.id.edtWifiPWD)).setText("abc"); // too short for the network's WPA2 key
        click(R.id.bar_right_btn);
        // The failure message shows without any waiting on the timeout.
        assertTrue(until(() -> s(R.string.txt_add_ipc_fail).equals(msg())));
        Dialog failed = latest();
        failed.dismiss(); // then back, and again with the network not in the scan: no sender starts, the timeout ends it
        back();
        // With an empty scan the network's security cannot be found, so the test expects no sender
        // to start and only the timeout to end the attempt.
        shadowOf(menu.get().getSystemService(WifiManager.class)).setScanResults(List.of());
        // The code is entered again and the smart-config choice tapped, reopening
        // ConfigWifiFragment.
        next(R.id.edt_serial_number, "IPCAMSTANDIN0000000201");
        tap(R.id.text_up);
        click(R.id.bar_right_btn);
        // Moves the main looper's clock forward by TIME_OUT seconds so the timeout's message runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ConfigWifiFragment.TIME_OUT));
        // A new dialog proves the message came from the timeout and not from the dismissed one.
        assertTrue(latest() != failed);
        assertEquals(s(R.string.txt_add_ipc_fail), msg());
    }

    // 8. Device details: recording mode and motion sensitivity from the device; rename in the cloud and the database.
    @Test
    public void detailsShowTheSettingsAndRenameTheDevice() throws Exception {
        // DVR is row 0 and IPCAM is the other saved device.
        details(DVR);
        // The motion value is read from the device asynchronously, so it is polled for. The
        // recording mode is then already shown.
        assertTrue(until(() -> text(R.id.txt_motion).equals("Medium")));
        assertEquals("Full-time recording", text(R.id.tv_record));
        assertEquals(s(R.string.txt_edit_name), next(R.id.edt_name, " "));
        // The name is 28 ASCII characters, so 28 bytes, over the 24-byte limit.
        assertEquals(s(R.string.txt_pls_name_too_long), next(R.id.edt_name, "A name of more than 24 bytes"));
        next(R.id.edt_name, "Front DVR");
        assertTrue(until(() -> top() instanceof DeviceListFragment));
        assertTrue(row(0).startsWith("Front DVR|"));
        // The rename reaches the local database row (the password is unchanged), the cloud entry
        // and the camera's name in CameraList.
        assertEquals("Front DVR/123456", deviceRow(DVR));
        assertTrue(VSaaS_JSON_API.DevicecAPI_Get(AppFixture.email, PASSWORD).contains("\"name\":\"Front DVR\""));
        assertEquals("Front DVR", MainActivity.CameraList.stream().filter(c -> DVR.equals(c.getUID())).findFirst().get().getName());
    }

    // 9. Change the device password: the input checks, 818/819, the cloud and the database; the timeout message.
    @Test
    public void changeTheDevicePassword() throws Exception {
        details(DVR);
        click(R.id.btn_password);
        // Held because the timeout task is read from this fragment instance after the dialog
        // closes.
        ModifyDevicePasswordFragment change = top();
        // Each case hits a different input check: an empty field, a wrong old password, an
        // unchanged password, a mismatched confirmation and a four-character password.
        assertEquals(s(R.string.tips_all_field_can_not_empty), password("", "", ""));
        assertEquals(s(R.string.tips_old_password_is_wrong), password("111111", "654321", "654321"));
        assertEquals(s(R.string.txt_same_password), password("123456", "123456", "123456"));
        assertEquals(s(R.string.tips_new_passwords_do_not_match), password("123456", "654321", "654322"));
        assertEquals(s(R.string.tips_password_length_err), password("123456", "6543", "6543"));
        password("123456", "654321", "654321");
        assertTrue(until(() -> s(R.string.tips_modify_security_code_ok).equals(msg())));
        // TimerTask.cancel returns false when the task was already cancelled or has already run.
        assertFalse("the reply cancelled the timeout", timeout(change).cancel());
        assertEquals("DVR-4/654321", deviceRow(DVR));
        assertTrue(VSaaS_JSON_API.DevicecAPI_Get(AppFixture.email, PASSWORD).contains("\"password\":\"654321\""));
        tap(R.id.btn_single);
        assertTrue(top() instanceof DeviceDetailsFragment);
        // After the change, the device's session comes back and the device is online again.
        assertTrue(until(() -> MainActivity.DeviceList.get(0).Online));
        // without a reply (the session is down) the timeout tells so
        click(R.id.btn_password);
        change = top();
        // The session is dropped so that the change request gets no reply.
        MainActivity.CameraList.get(0).disconnect();
        password("654321", "123456", "123456");
        // The timeout task is run by hand instead of waiting for its timer, then cancelled so the
        // timer cannot run it again. idle lets the message it posts appear.
        timeout(change).run();
        timeout(change).cancel();
        idle();
        assertEquals(s(R.string.tips_change_pwd_timeout), msg());
        // Sends back the old password, so later tests log in to DVR with 123456 again.
        reset(818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent("654321", "123456"));
    }

    // 10. Motion sensitivity set from the wheel (804); the device information (817).
    @Test
    public void motionSensitivityFromTheWheelAndDeviceInformation() throws Exception {
        details(DVR);
        assertTrue(until(() -> text(R.id.txt_motion).equals("Medium")));
        click(R.id.btn_event);
        // settingLayout opens the sensitivity wheel in the motion settings screen.
        click(R.id.settingLayout);
        WheelView wheel = (WheelView) view(R.id.wheelSens);
        // The first visible wheel item is checked for black text before it is clicked.
        TextView first = wheel.getChildAt(0).findViewById(R.id.txt_wheel_item);
        assertEquals(app.getColor(R.color.black), first.getCurrentTextColor());
        wheel.getChildAt(0).performClick();
        idle();
        // The choice is shown on the button at once, before the screen is left.
        assertEquals("High", text(R.id.btn_sensitivity));
        click(R.id.bar_right_btn);
        assertEquals("High", text(R.id.txt_motion));
        // The motion settings screen has stopped taking DVR's callbacks once it is closed.
        assertFalse(listens(MainActivity.CameraList.get(0), EventMotionSettingFragment.class));
        // Leaving the details and opening them again makes the screen ask the device, so "High"
        // now comes from the device's own answer.
        click(R.id.bar_right_btn); // back to the list, then the device's own answer
        tapRow(0);
        assertTrue(until(() -> text(R.id.txt_motion).equals("High")));
        click(R.id.btn_info);
        // The device information screen fills model, version and MAC name from the device's reply,
        // so the model is polled for.
        assertTrue(until(() -> text(R.id.txtDeviceModel).equals("DVR-4")));
        assertEquals("V2.1.0.7", text(R.id.txtDeviceVersion));
        assertEquals("Stand-in", text(R.id.txtMacName));
        // Puts DVR's motion setting back for later tests.
        reset(804, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, 50));
    }

    // 11. Delete a device: cloud, local database, push unmapping, the lists.
    @Test
    public void deleteADevice() throws Exception {
        details(DVR);
        // The app's push id, the same one used when the devices were mapped.
        String udid = DatabaseManager.uid_Produce(app);
        // Waits for the mapping made at sign-in, so that its removal below means something.
        assertTrue(until(() -> cloudservice.PushServer.mapped(udid).contains(DVR)));
        click(R.id.removeLayout);
        assertEquals(s(R.string.txt_remove_device_really), msg());
        // btn_right confirms the remove dialog.
        tap(R.id.btn_right);
        idle();
        assertTrue(top() instanceof DeviceListFragment);
        // The cloud removal and the push unmapping are asynchronous, so both are polled together.
        assertTrue(until(() -> !cloudservice.PushServer.mapped(udid).contains(DVR)
                && !VSaaS_JSON_API.DevicecAPI_Get(AppFixture.email, PASSWORD).contains(DVR)));
        // IPCAM moves up to row 0. Both in-memory lists and the database row lose DVR.
        assertTrue(row(0).startsWith("IPCAM-HD|"));
        assertEquals(1, MainActivity.DeviceList.size());
        assertEquals(1, MainActivity.CameraList.size());
        assertNull(deviceRow(DVR));
    }

    // 12. Time zone: the device's zone shown in the details, another chosen in TimeZoneFragment, sent and shown.
    @Test
    public void timeZoneChosenIsSentToTheDeviceAndShown() throws Exception {
        details(DVR);
        String[] zones = app.getResources().getStringArray(R.array.arr_timezone);
        // The current zone comes from the device, so it is awaited until it matches an entry of
        // arr_timezone.
        assertTrue(until(() -> Arrays.asList(zones).contains(text(R.id.txt_timezone))));
        String before = text(R.id.txt_timezone);
        click(R.id.btn_timezone);
        assertTrue(top() instanceof TimeZoneFragment);
        ListView rows = (ListView) view(R.id.list);
        // The list marks the device's current zone with the visible imgRight check.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(Arrays.asList(zones).indexOf(before), null, rows)
                .findViewById(R.id.imgRight).getVisibility());
        // Picks position 22 of the zone list, which the test expects to show as "GMT+05:30" once
        // sent.
        rows.performItemClick(null, 22, 22);
        click(R.id.bar_right_btn);
        assertTrue(until(() -> text(R.id.txt_timezone).equals("GMT+05:30")));
        // Sends back the zone that was shown before, converted by
        // DeviceDetailsFragment.zoneMinutes from its index in the array.
        reset(CustomCommand.IOTYPE_USER_IPCAM_SET_NVR_TIMEZONE_REQ, CustomCommand.SMsgAVIoctrlSetNVRTIMEZONEReq
                .parseContent(DeviceDetailsFragment.zoneMinutes(Arrays.asList(zones).indexOf(before))));
    }

    // ---- the way there

    /** Signs in with the devices and opens the device list from the main screen's button. */
    DeviceListFragment devices(int button, String... uids) throws Exception {
        // Sign-in also stores the main activity controller that open() and backToMain() need.
        main = AppFixture.signedInMain(uids);
        return open(button);
    }

    /** Opens the side menu as Android does: the main screen pauses (its grid stops streaming), the menu comes up. */
    DeviceListFragment open(int button) {
        // The button starts the side menu for a result. The main screen is paused before the menu
        // is set up and stopped after it, in the usual Android order.
        main.get().findViewById(button).performClick();
        main.pause();
        // setup() drives the new activity through create, start and resume.
        menu = Robolectric.buildActivity(SlideMenuActivity.class, shadowOf(main.get()).getNextStartedActivityForResult().intent).setup();
        main.stop();
        return top();
    }

    /** The scanner, opened from the add-device list with the camera permission already granted. */
    void scanner(String... uids) throws Exception {
        // The permission is granted before the list opens, so the scan button opens the scanner
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        devices(R.id.btn_add_dev, uids);
        // Waits for the LAN search to finish, as the scan button is used after it.
        assertTrue(until(() -> list().getCount() == 2));
        silent();
        click(R.id.btn_scan);
    }

    /** The phone on silent: the scanner does not beep (the host cannot play its sound file). */
    void silent() { menu.get().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT); }

    /** The name screen of the NVR, found by the LAN search. */
    void toNameDevice() throws Exception {
        devices(R.id.btn_add_dev, DVR);
        assertTrue(until(() -> list().getCount() == 2));
        // Row 1 is NVR, found on the LAN, and opens its name screen.
        tapRow(1);
    }

    /**
     * Fakes a connected WPA2 network named "Home", with its scan entry and DHCP info, then enters
     * the given code by manual setup and picks smart config, ending on ConfigWifiFragment.
     */
    void toConfigWifi(String code) throws Exception {
        scanner(DVR);
        WifiManager wifi = menu.get().getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(List.of(home));
        click(R.id.btn_setup);
        next(R.id.edt_serial_number, code);
        tap(R.id.text_up);
        assertTrue(top() instanceof ConfigWifiFragment);
    }

    /** Device details of a device, from the list in edit mode. */
    void details(String uid) throws Exception {
        devices(R.id.btn_device, uid, IPCAM);
        // bar_right_btn switches the list to edit mode, where a tap on a row opens its details.
        click(R.id.bar_right_btn);
        tapRow(0);
        assertTrue(top() instanceof DeviceDetailsFragment);
    }

    /** What a QR code shows in the preview: the next preview frame holds it. */
    void show(String code) throws Exception {
        // The scanner's Camera is read from CameraManager's private camera field by reflection, so
        // that frames can be given to it.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR square uses the preview's shorter side and is centred in the frame.
        int side = Math.min(size.width, size.height);
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        // NV21 has one luma byte per pixel followed by a half-size interleaved chroma plane, so
        // for example 640x480 needs 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma. The loop below then overwrites only the luma plane with 0 for
        // dark modules and 255 elsewhere.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) {
                // Position inside the QR square; for a 640x480 preview the square is 480 wide and
                // starts at x = 80, y = 0, and pixels outside it stay light.
                int qx = x - (size.width - side) / 2, qy = y - (size.height - side) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && m.get(qx, qy);
                nv21[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        // Delivers the frame to the preview callback, as the camera would.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    void decode(qr_codeFragment qr, String code) {
        // The Result carries only the text and format, with no raw bytes or points, and no barcode
        // image is passed.
        qr.handleDecode(new com.google.zxing.Result(code, null, null, BarcodeFormat.QR_CODE), null);
        idle();
    }

    // ---- acting on the screens

    @SuppressWarnings("unchecked")
    <T> T top() {
        // Pending fragment transactions and posted work run first, so the last entry of
        // mFragmentList is the screen now shown. The unchecked cast only fails where the caller
        // assigns it.
        idle();
        return (T) SlideMenuActivity.mFragmentList.get(SlideMenuActivity.mFragmentList.size() - 1);
    }

    View view(int id) { return ((Fragment) top()).getView().findViewById(id); }
    String text(int id) { return ((TextView) view(id)).getText().toString(); }
    void click(int id) { view(id).performClick(); idle(); }

    /** Types the text and taps the screen's Next/Done; the message shown, if any. */
    String next(int field, String text) {
        // The latest dialog beforehand tells whether pressing Next showed a new one.
        Dialog before = latest();
        ((EditText) view(field)).setText(text);
        click(R.id.bar_right_btn);
        // Null when no new dialog appeared; otherwise the text of the new dialog's txt_content.
        return latest() != before ? msg() : null;
    }

    /** Back as Android takes it here: the top fragment first, then the fragment back stack (Robolectric's
     *  Activity.onBackPressed would only finish the activity). */
    void back() {
        // The top fragment must not consume the back press, so the back stack is popped as the
        // activity would do next.
        assertFalse(((BaseFragment) top()).onBackPressed());
        menu.get().getFragmentManager().popBackStackImmediate();
        idle();
    }

    String password(String old, String changed, String confirm) {
        ((EditText) view(R.id.edt_password)).setText(old);
        ((EditText) view(R.id.edt_password_new)).setText(changed);
        return next(R.id.edt_password_confirm, confirm);
    }

    TimerTask timeout(ModifyDevicePasswordFragment change) throws Exception {
        Field f = ModifyDevicePasswordFragment.class.getDeclaredField("timeoutTask");
        f.setAccessible(true);
        return (TimerTask) f.get(change);
    }

    /**
     * Entry 0 of mFragmentList is the device list even while other screens are on top, so rows can
     * be read at any time.
     */
    ListView list() { return (ListView) ((Fragment) SlideMenuActivity.mFragmentList.get(0)).getView().findViewById(R.id.list_device); }

    /**
     * Android's list item click with no view, where position and id are the same.
     */
    void tapRow(int position) { list().performItemClick(null, position, position); idle(); }

    /** A row of the device list: name|note|status. */
    String row(int position) {
        // A fresh row view from the adapter, so the text is current without a layout pass.
        View v = list().getAdapter().getView(position, null, list());
        TextView status = v.findViewById(R.id.txt_status);
        // The status is empty when hidden, which gives the trailing "|" of new LAN devices.
        return text(v, R.id.btn_dev) + "|" + text(v, R.id.txt_note) + "|" + (status.getVisibility() == View.VISIBLE ? status.getText() : "");
    }

    /** The result of the side menu, given back to the main screen. */
    void backToMain() {
        // The menu must have finished before its result is read. The result is delivered with the
        // menu's own starting intent, then the main screen restarts and resumes so it can rebuild
        // its grid.
        assertTrue(menu.get().isFinishing());
        shadowOf(main.get()).receiveResult(menu.getIntent(), shadowOf(menu.get()).getResultCode(), shadowOf(menu.get()).getResultIntent());
        main.restart().resume();
        idle();
    }

    /** The device's row in the local database as nickname/view password, or null. */
    String deviceRow(String uid) {
        // The query takes the UID as a bound argument, and try-with-resources closes the cursor.
        try (Cursor c = new DatabaseManager(app).getReadableDatabase()
                .rawQuery("SELECT dev_nickname, view_pwd FROM device WHERE dev_uid = ?", new String[] {uid})) {
            // Gives null when the device has no row, as after a delete.
            return c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
        }
    }

    /** Puts a setting of the first device back as the stand-in had it, for the tests after this one. */
    void reset(int type, byte[] data) {
        // Reconnects the first camera and starts channel 0 as admin with its current password,
        // since an earlier step may have dropped the session.
        MyCamera camera = MainActivity.CameraList.get(0);
        camera.connect(camera.getUID());
        camera.start(0, "admin", camera.getPassword());
        camera.sendIOCtrl(0, type, data);
        // The condition is never true, so the call ends only when its limit of 2 runs out. This
        // gives the command time to reach the device before the next test.
        AppFixture.until(() -> false, 2);
    }

    /**
     * ShadowDialog keeps returning the last shown dialog even after it is dismissed, which is why
     * next() compares identities.
     */
    Dialog latest() { return ShadowDialog.getLatestDialog(); }
    /** The message of the dialog shown last, if it has one. */
    String msg() { return text(latest(), R.id.txt_content); }
    void tap(int id) { latest().findViewById(id).performClick(); idle(); }
    static String text(Dialog d, int id) {
        // Null when no dialog has been shown or the dialog has no view with that id.
        TextView t = d == null ? null : d.findViewById(id);
        return t == null ? null : t.getText().toString();
    }
    /**
     * String.valueOf turns a null text into "null" instead of throwing.
     */
    static String text(View v, int id) { return String.valueOf(((TextView) v.findViewById(id)).getText()); }
    String s(int id) { return app.getString(id); }
    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    /**
     * Polls through AppFixture.until with 10 as its limit. The tests assert the boolean it
     * returns.
     */
    static boolean until(BooleanSupplier c) { return AppFixture.until(c, 10); }

}

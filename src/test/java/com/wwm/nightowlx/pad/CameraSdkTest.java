/*
 * Exercises Camera and MyCamera end to end. Each test connects to devices named by UID, starts
 * channel 0, exchanges IO control commands, shows frames on a Monitor, takes snapshots and
 * recordings, and checks failure codes. Reports gathers listener callbacks into concurrent
 * collections. await polls them while idling the main looper, under a 10-second wall-clock limit.
 * ask sends a request and waits for the reply of the next type number. Every camera that start
 * touches goes into cameras, so the @After method disconnects it even when an assertion fails.
 */
package com.wwm.nightowlx.pad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.customized.command.CustomCommand;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The camera SDK layer (com.tutk.IOTC.Camera) against the stand-in devices of stubs/devices.properties. */
@RunWith(RobolectricTestRunner.class)
public class CameraSdkTest {
    /**
     * UIDs listed in stubs/devices.properties; the assertions below show four streams for DVR and
     * one for IPCAM.
     */
    static final String DVR = "DVR4CHSTANDIN0000001", IPCAM = "IPCAMSTANDIN00000002";

    /** What a camera reports to its listeners. */
    static class Reports implements IRegisterIOTCListener {
        /**
         * The test thread reads these while listener calls add to them, so they use concurrent
         * collections.
         */
        final List<Integer> sessions = new CopyOnWriteArrayList<>(), channels = new CopyOnWriteArrayList<>();
        /**
         * Keyed by reply type, so a later reply of the same type replaces an earlier one.
         */
        final Map<Integer, byte[]> replies = new ConcurrentHashMap<>();

        /**
         * Frame callbacks are ignored; only session, channel and IO control reports are kept.
         */
        public void receiveFrameData(Camera c, int ch, Bitmap bmp) {}
        public void receiveFrameDataForMediaCodec(Camera c, int ch, byte[] b, int l, int n, byte[] i, boolean f, int id) {}
        public void receiveFrameInfo(Camera c, int ch, long b, int f, int o, int n, int i) {}
        public void receiveSessionInfo(Camera c, int code) { sessions.add(code); }
        public void receiveChannelInfo(Camera c, int ch, int code) { channels.add(code); }
        public void receiveIOCtrlData(Camera c, int ch, int type, byte[] data) { replies.put(type, data); }
    }

    final List<Camera> cameras = new ArrayList<>();

    @Before
    public void init() {
        AppFixture.nativeGraphicsOnMainThread();
        // Runs after the graphics warm-up, before each test.
        Camera.init();
    }

    @After
    public void disconnect() {
        for (Camera c : cameras) c.disconnect();
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds of wall time, idling the main looper each round
        // so posted callbacks run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Connects the camera to uid and starts channel 0 with the password; waits for the channel's result. */
    Reports start(Camera camera, String uid, String password) throws InterruptedException {
        Reports reports = new Reports();
        // Registered before connect, so the first session code isn't missed.
        camera.registerIOTCListener(reports);
        cameras.add(camera);
        camera.connect(uid);
        // Channel 0 is started right after connect, without waiting for the session.
        camera.start(0, "admin", password);
        // Done at any channel code other than connecting. A session code above
        // CONNECTION_STATE_CONNECTED also ends the wait even when no channel code ever comes.
        await("channel result", () -> reports.channels.stream().anyMatch(c -> c != Camera.CONNECTION_STATE_CONNECTING)
                || reports.sessions.stream().anyMatch(c -> c > Camera.CONNECTION_STATE_CONNECTED));
        return reports;
    }

    static byte[] ask(Camera camera, Reports reports, int type, byte[] request) throws InterruptedException {
        // Drops a stale reply first: the two 786 requests below each see their own answer.
        reports.replies.remove(type + 1);
        camera.sendIOCtrl(0, type, request);
        // The reply is expected as type + 1, so 808 waits for 809.
        await("reply " + (type + 1), () -> reports.replies.containsKey(type + 1));
        return reports.replies.get(type + 1);
    }

    static String text(byte[] data, int offset, int length) {
        // Cuts at the first NUL, so a padded "DVR-4" field comes back as "DVR-4".
        return new String(data, offset, length).replaceAll("\0.*", "");
    }

    @Test
    public void repliesCarryTheDeviceValuesAndASetIsKept() throws Exception {
        Camera camera = new Camera();
        Reports reports = start(camera, DVR, "123456");
        // Each list holds exactly two codes, in arrival order.
        assertEquals(List.of(1, 2), reports.sessions);
        assertEquals(List.of(1, 2), reports.channels);
        assertTrue(camera.isSessionConnected() && camera.isChannelConnected(0));

        byte[] streams = ask(camera, reports, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
        assertEquals(4, Packet.byteArrayToInt_Little(streams, 0));
        byte[] info = ask(camera, reports, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        assertEquals("DVR-4", text(info, 0, 32));
        assertEquals(0x02010007, Packet.byteArrayToInt_Little(info, 64)); // firmware 2.1.0.7
        assertEquals(4, Packet.byteArrayToInt_Little(info, 68));
        byte[] names = ask(camera, reports, 1456, CustomCommand.SMsgAVIoctrlGetChannelNameReq.parseContent());
        // Reads 24 bytes from offset 36 of the reply.
        assertEquals("Garage", text(names, 4 + 28 + 4, 24));

        byte[] mode = ask(camera, reports, 786, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));
        assertEquals(1, mode[4]);
        // Sets 3 and reads 3 back, then the next ask writes 1 again, so a later reader sees the
        // original value.
        ask(camera, reports, 784, AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 3));
        assertEquals(3, ask(camera, reports, 786, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0))[4]);
        ask(camera, reports, 784, AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 1)); // as the file has it
    }

    @Test
    public void monitorShowsFramesAndSnapshotAndRecordingWriteFiles() throws Exception {
        Camera camera = new Camera();
        start(camera, IPCAM, "cam2pass");
        Context context = RuntimeEnvironment.getApplication();
        // Built with no attributes and measured and laid out by hand to 240x136, since it is never
        // attached to a window.
        Monitor monitor = new Monitor(context, null);
        monitor.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(136, View.MeasureSpec.EXACTLY));
        monitor.layout(0, 0, 240, 136);
        monitor.attachCamera(camera, 0);
        camera.startShow(0, true, false);
        Bitmap shown = Bitmap.createBitmap(240, 136, Bitmap.Config.ARGB_8888);
        await("a picture on the monitor", () -> {
            monitor.draw(new Canvas(shown));
            // The pixel is masked to RGB, so any frame that colours it ends the wait whatever its
            // alpha.
            return (shown.getPixel(120, 100) & 0xffffff) != 0; // the monitor's background is black
        });

        File dir = context.getCacheDir();
        File jpeg = new File(dir, "snap.jpg"), mp4 = new File(dir, "rec.mp4");
        // An array, so the lambda can set it.
        boolean[] completed = new boolean[1];
        // Registered before setSnapshot, so the completion isn't missed.
        camera.SetCameraListener(() -> completed[0] = true);
        camera.setSnapshot(context, 0, jpeg.getPath());
        await("the snapshot", () -> completed[0]);
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // JPEG files begin with the bytes FF D8.
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, new byte[] {bytes[0], bytes[1]});
        // The snapshot is 480 wide while the monitor is 240.
        assertEquals(480, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());

        // 0 is the success return checked here.
        assertEquals(0, camera.startRecordEx(0, mp4.getPath()));
        // Waits only until the file passes 1000 bytes, then stops.
        await("recorded video", () -> mp4.length() > 1000);
        camera.stopRecording();
        monitor.deattachCamera();
    }

    @Test
    public void wrongPasswordAndUnknownDevice() throws Exception {
        Reports wrong = start(new Camera(), DVR, "654321");
        // Only the last channel code is checked; others may come before it.
        assertEquals(Camera.CONNECTION_STATE_WRONG_PASSWORD, (int) wrong.channels.get(wrong.channels.size() - 1));
        Reports unknown = start(new Camera(), "UNKNOWNSTANDIN000099", "x");
        // Exactly two session codes, with no channel result.
        assertEquals(List.of(1, Camera.CONNECTION_STATE_UNKNOWN_DEVICE), unknown.sessions);
    }

    /** MyCamera tells an IP camera from a DVR by the streams of the device's own 809 reply. */
    @Test
    public void deviceTypeFromTheSupportedStreams() throws Exception {
        for (String uid : new String[] {IPCAM, DVR}) {
            MyCamera camera = new MyCamera("name", uid, "admin", uid.equals(DVR) ? "123456" : "cam2pass");
            Reports reports = start(camera, uid, camera.getPassword());
            // Null until an 808 request has been answered.
            assertNull(camera.getSupportedStream());
            ask(camera, reports, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
            assertEquals(uid.equals(DVR) ? 4 : 1, camera.getSupportedStream().length);
            // getDeviceType(0) is true for the one-stream IP camera and false for the four-stream
            // DVR.
            assertEquals(uid.equals(IPCAM), camera.getDeviceType(0));
        }
    }
}

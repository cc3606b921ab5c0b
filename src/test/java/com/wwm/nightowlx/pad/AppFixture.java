/*
 * Prepares app state for Robolectric tests and starts the app in that state. startStandIns starts
 * the cloud and push servers. serverAccount makes and activates an account there and binds devices
 * to it. savedSignIn then seeds the local database and shared preferences, so MainActivity starts
 * signed in. serverAccount sets the static email and bound that savedSignIn and main() read, so it
 * must run first. until() is the shared wait loop: it advances the main looper's clock while the
 * app's own threads run in real time, and launch, driver and reach reuse AppStart's activity stack
 * to follow screens.
 */
package com.wwm.nightowlx.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.AppStatusManager;
import com.tutk.P2PCam264.receiver.BaseActivity;
import java.io.FileInputStream;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import talvevik.DatabaseManager;

/**
 * Usage: {@code c = AppFixture.signedInMain("DVR4CHSTANDIN0000001", ...)}: the running MainActivity of a fresh account
 * (email, PASSWORD) with those stand-in devices bound, their channels on the grid; account(uids), then main(), the same.
 * {@code until(() -> cond, 10)} idles the main looper till cond; launch()/driver(c) + reach(app, Screen.class, s) follow screens.
 */
public final class AppFixture {

    static {
        // Runs when the class is first initialised, so even a test that only reads PASSWORD or
        // DEVICES gets the graphics warm-up before any camera thread starts.
        nativeGraphicsOnMainThread();
    }

    /**
     * Robolectric's native graphics looks up its JNI classes on first use; have that happen on the test's main
     * thread, not first on a camera's video thread, where it was seen to abort the JVM now and then.
     */
    public static void nativeGraphicsOnMainThread() {
        // A 1x1 RGB_565 bitmap holds exactly 2 bytes, so the 2-byte direct buffer fills it. The
        // native pixel-copy path is exercised as well as bitmap creation.
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(java.nio.ByteBuffer.allocateDirect(2));
    }
    /**
     * Every account serverAccount makes uses this one password, and savedSignIn stores it beside
     * the email.
     */
    public static final String PASSWORD = "owl12345";
    /** The stand-in devices (UID.password, .channels, .online ...), as the SDK stand-in reads them. */
    public static final Properties DEVICES = new Properties();
    /**
     * Set by each serverAccount to a fresh numbered address and read by savedSignIn; null until
     * the first account is made.
     */
    public static String email;
    /** The devices bound by the last account(). */
    public static String[] bound = {};
    /**
     * Static, so accounts made across tests in one JVM never share an address on the server, which
     * startStandIns keeps running.
     */
    private static int accounts;

    /** Starts the stand-in cloud and push servers (a running one is kept). */
    public static void startStandIns() throws Exception {
        // Only the port is taken from each property's URI; the property must be set, and
        // URI.getPort gives -1 when the URI names no port.
        cloudservice.CloudServer.start(URI.create(System.getProperty("cloud.host")).getPort());
        cloudservice.PushServer.start(URI.create(System.getProperty("tpns.url")).getPort());
        // Loaded from a path relative to the working directory, and only while DEVICES is empty,
        // so later calls keep the first load.
        if (DEVICES.isEmpty()) try (FileInputStream in = new FileInputStream("stubs/devices.properties")) { DEVICES.load(in); }
    }

    /** account on the server (serverAccount) and the saved sign-in that MainActivity uses at its start (savedSignIn). */
    public static void account(String... uids) throws Exception {
        // Server side first, because it sets email and bound, which savedSignIn reads.
        serverAccount(uids);
        savedSignIn();
    }

    /** A new account on the stand-in server, activated through the link of its mail, with the devices bound. */
    public static void serverAccount(String... uids) throws Exception {
        startStandIns();
        // Pre-increment numbers the first account 1, the next 2, and so on.
        email = "owl" + (++accounts) + "@example.com";
        bound = uids;
        // check fails the test unless the reply carries code 200.
        check(VSaaS_JSON_API.UserAPI_CreateAccount(email, PASSWORD));
        String mail = cloudservice.CloudServer.lastMail(email);
        // Reading the whole body completes the request that activates the account.
        try (java.io.InputStream in = new URL(mail.substring(mail.indexOf("https://"))).openStream()) { in.readAllBytes(); }
        // Each device is added as user admin with its listed password, or an empty one, and is
        // named by name(uid); every reply is checked.
        for (String uid : uids) check(VSaaS_JSON_API.DevicecAPI_Add(email, uid, "admin", DEVICES.getProperty(uid + ".password", ""), name(uid)));
    }

    /** What an earlier run of the app left: the saved sign-in, and the bound devices' channels on the grid, page after page. */
    public static void savedSignIn() {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseManager db = new DatabaseManager(app);
        // monitor runs across all devices: a 4-channel device followed by a 1-channel one gives
        // monitors 0 to 3, then 4, so the grid fills in bound order.
        int monitor = 0;
        for (String uid : bound) {
            // The channel count defaults to 1 and a non-numeric value makes parseInt throw; labels
            // are 1-based while ch is 0-based.
            for (int ch = 0; ch < Integer.parseInt(DEVICES.getProperty(uid + ".channels", "1")); ch++)
                db.addChannel(uid, "channel " + (ch + 1), ch, monitor++);
        }
        // commit writes synchronously, so a MainActivity started right after already sees the
        // sign-in.
        app.getSharedPreferences("Login Email", 0).edit().putString("email", email).putString("password", PASSWORD)
                .putBoolean("isFirstLogin", false).commit();
        // first is true only when nothing is bound; name is then empty, else the first bound
        // device's name.
        app.getSharedPreferences("channelinfo pref", 0).edit().putBoolean("first", bound.length == 0)
                .putString("name", bound.length == 0 ? "" : name(bound[0])).commit();
    }

    /** The name a device is bound under: its model, else its UID. */
    public static String name(String uid) { return DEVICES.getProperty(uid + ".model", uid); }

    /**
     * Starts MainActivity as the launcher's splash does, and waits until the bound devices are loaded and each has
     * answered its connection (connected, or the failure).
     */
    public static ActivityController<MainActivity> main() {
        for (MyCamera c : MainActivity.CameraList) c.disconnect(); // what an earlier test left in this process
        // Emptied so the size check below counts only the devices this start loads.
        MainActivity.CameraList.clear();
        MainActivity.DeviceList.clear();
        BaseActivity.mActivityList.clear();
        AppStatusManager.getInstance().setAppStatus(1);
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Read through the activity, so the comparison uses the same resource text the app sets as
        // a status.
        String connecting = c.get().getString(R.string.connstus_connecting);
        // Done when exactly bound.length devices exist and each has a non-empty status other than
        // connecting. A failure status counts as an answer. The wait allows 15 seconds.
        if (!until(() -> MainActivity.DeviceList.size() == bound.length && MainActivity.DeviceList.stream()
                .allMatch(d -> !d.Status.isEmpty() && !d.Status.equals(connecting)), 15))
            throw new AssertionError("devices not loaded/connected: " + MainActivity.DeviceList.size());
        return c;
    }

    public static ActivityController<MainActivity> signedInMain(String... uids) throws Exception {
        // Fails on the first server reply without code 200, before any activity starts.
        account(uids);
        return main();
    }

    /** AppStart's driver (opens the screens the app starts, hands back results, closes finished ones; no pictures) over c. */
    public static AppStart driver(ActivityController<? extends Activity> c) {
        // shoot is emptied, and AppStart adds to screens and texts only there, so those lists stay
        // empty under this driver.
        AppStart app = new AppStart() { @Override void shoot() {} };
        // c is seeded with request -1, so when it finishes follow hands no result to anything
        // below it.
        if (c != null) { app.stack.add(c); app.requests.add(-1); }
        return app;
    }

    /** The app from its launcher under the driver. */
    public static AppStart launch() throws Exception {
        // Unlike AppStart's own, this start also loads DEVICES.
        startStandIns();
        AppStart app = driver(null);
        Context ctx = RuntimeEnvironment.getApplication();
        app.open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()), -1);
        return app;
    }

    /** Follows the app until the screen on top is a T; fails after the seconds. */
    public static <T extends Activity> T reach(AppStart app, Class<T> screen, double seconds) {
        if (!until(() -> {
            // Each poll runs follow, so activities started since the last step are opened and
            // finished ones closed; checked exceptions are wrapped because BooleanSupplier can't
            // throw them.
            try { app.follow(); } catch (Exception e) { throw new RuntimeException(e); }
            // An empty stack never counts as reached.
            return !app.stack.isEmpty() && screen.isInstance(app.top());
        }, seconds)) throw new AssertionError(screen.getSimpleName() + " not reached; on top: " + (app.stack.isEmpty() ? null : app.top()));
        return screen.cast(app.top());
    }

    /** Idles the main looper (100 ms of clock a step, the app's threads running beside it) until c holds or seconds pass. */
    public static boolean until(BooleanSupplier c, double seconds) {
        // The deadline is wall-clock time. Each step sleeps 25 ms real and advances the looper 100
        // ms, so 10 seconds allows at most 400 steps, or 40 s of looper clock.
        Instant end = Instant.now().plusMillis((long) (seconds * 1000));
        // The condition is checked first, so one that already holds returns without touching the
        // clock.
        while (!c.getAsBoolean()) {
            if (Instant.now().isAfter(end)) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives the app's background threads real time between looper steps.
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return true;
    }

    /** A picture of the view as drawn now. */
    public static Bitmap shot(View v) {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** True when the view (a grid tile, a live view) is shown with a picture at its centre, not its black background. */
    public static boolean showsVideo(View v) {
        // Hidden or unmeasured views count as no video without being drawn.
        if (!v.isShown() || v.getWidth() == 0) return false;
        int p = shot(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
        // Only the centre pixel is sampled; both opaque black and fully transparent 0 count as no
        // picture.
        return p != Color.BLACK && p != 0;
    }

    private static void check(String reply) {
        // The reply must contain the literal "code":200; a null reply fails too, and the message
        // shows what came back.
        if (reply == null || !reply.contains("\"code\":200")) throw new AssertionError("stand-in server: " + reply);
    }
}

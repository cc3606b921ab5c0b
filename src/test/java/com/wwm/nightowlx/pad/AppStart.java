/*
 * Keeps its own activity stack in step with the app. open pushes each started activity through the
 * lifecycle. follow polls the top activity for started intents and pops finished ones, handing
 * back results and restarting the caller. stack and requests are parallel lists, one entry per
 * open activity. shown marks the activity whose picture is still owed: shoot clears it and runs
 * before a screen is covered, closed or left at the end, so each screen is recorded once.
 * AppFixture reuses open, follow and top with shoot emptied.
 */
package com.wwm.nightowlx.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app under Robolectric as Android would. It launches the activity the manifest marks
 * MAIN/LAUNCHER, lets the main looper's handlers and timers run, and follows each activity the app starts
 * (delivering results back to the caller of startActivityForResult), printing each screen's class and shown
 * texts and saving its picture as target/screens/NN-ClassName.png. It stops after MAX_SCREENS screens, or when
 * IDLE_LIMIT of clock passes with no activity started or finished. As a test it checks the path of a new user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class AppStart {
    /**
     * Counts recorded screens, compared with screens.size().
     */
    static final int MAX_SCREENS = 20;
    /**
     * IDLE_LIMIT is counted in quiet STEPs of looper clock, not wall time: 100 steps of 100 ms
     * with nothing opened or closed end the run.
     */
    static final Duration STEP = Duration.ofMillis(100), IDLE_LIMIT = Duration.ofSeconds(10);

    /** Starts beside the app what its stand-ins need (the stand-in servers), before the launch. */
    static void startStandIns() throws Exception {
        // Unlike AppFixture's, this loads no device file.
        cloudservice.CloudServer.start(java.net.URI.create(System.getProperty("cloud.host")).getPort());
        cloudservice.PushServer.start(java.net.URI.create(System.getProperty("tpns.url")).getPort());
    }

    /**
     * Bottom activity first; entry i pairs with requests entry i.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code each activity was opened with; -1 means it expects no result.
     */
    final List<Integer> requests = new ArrayList<>();
    /**
     * Both are filled together in shoot, so the same index describes the same screen.
     */
    final List<String> screens = new ArrayList<>(), texts = new ArrayList<>();
    /**
     * Set by settle, cleared by shoot.
     */
    Activity shown;

    @Test
    public void start() throws Exception {
        // listFiles gives null when the directory doesn't exist yet.
        File[] old = new File("target/screens").listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();
        startStandIns();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue("the manifest marks no MAIN/LAUNCHER activity", launch != null);
        open(launch, -1);
        Duration quiet = Duration.ZERO;
        while (!stack.isEmpty() && screens.size() < MAX_SCREENS && quiet.compareTo(IDLE_LIMIT) < 0) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(20); // the app's own threads run in real time beside the clock
            // Any change resets the quiet count; otherwise one STEP is added.
            quiet = follow() ? Duration.ZERO : quiet.plus(STEP);
        }
        // The screen still on top when the loop ends has not been recorded yet.
        if (shown != null) shoot();
        String pkg = "com.tutk.P2PCam264.DELUX.";
        // Full class names, in the order the screens were first recorded.
        assertEquals(List.of(pkg + "SplashScreenActivity", pkg + "MainActivity", pkg + "pad.account.LoginActivity"),
                screens);
        // texts.get(0) holds the splash's shown texts joined with " | ".
        assertTrue("the splash shows the version", texts.get(0).contains("2.1.5"));
    }

    /** Opens the started activities, closes finished ones; true when anything changed. */
    boolean follow() throws Exception {
        List<IntentForResult> started = new ArrayList<>(); // Robolectric hands the latest first
        // Only the top activity's shadow is polled. Inserting each at index 0 reverses the order,
        // so the earliest start opens first and the latest ends on top.
        for (IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) started.add(0, r);
        for (IntentForResult r : started) open(r.intent, r.requestCode);
        boolean changed = !started.isEmpty();
        // Walks down from the top, so remove(i) never shifts an index still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            changed = true;
            // Taken before removal, while i can still be compared with the top index.
            boolean onTop = i == stack.size() - 1;
            if (onTop) {
                // Records the screen's last state before it pauses, if its picture is still owed.
                if (shown == c.get()) shoot();
                // Only the top is resumed; those below were already paused and stopped by open.
                c.pause();
            }
            stack.remove(i);
            // i is an int, so this removes by index and returns the code, not a removal by value.
            int request = requests.remove(i);
            // Only a finished top with something below returns to a caller.
            if (onTop && i > 0) {
                Activity caller = stack.get(i - 1).get();
                // A result is delivered only for request >= 0, as for startActivityForResult; a
                // plain start hands nothing back.
                if (request >= 0) shadowOf(caller).receiveResult(c.getIntent(),
                        shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                // The caller was stopped when this one opened, so it restarts, resumes and becomes
                // visible again.
                stack.get(i - 1).restart().resume().visible();
                settle(caller);
            }
            (onTop ? c.stop() : c).destroy();
        }
        return changed;
    }

    /**
     * Throws on an empty stack; reach checks emptiness before calling it.
     */
    Activity top() { return stack.get(stack.size() - 1).get(); }

    /** Starts an activity over the current top as Android would: the top pauses, the new one comes up, the old stops. */
    void open(Intent intent, int request) throws Exception {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The current screen is recorded before it gets covered.
        if (shown != null) shoot();
        if (below != null) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        stack.add(c);
        requests.add(request);
        c.setup();
        // The order pause below, set up the new one, stop below mirrors Android's lifecycle.
        if (below != null) below.stop();
        settle(c.get());
    }

    /** Lets what the new screen posted run, and marks it as the one shown. */
    void settle(Activity a) {
        // Runs what is queued and due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        shown = a;
    }

    /** Prints the shown screen's class and visible texts and saves its picture. */
    void shoot() throws Exception {
        Activity a = shown;
        // Cleared first, so a screen is recorded at most once.
        shown = null;
        View root = a.getWindow().getDecorView();
        List<View> views = new ArrayList<>(List.of(root)); // the window, then the dialogs over it
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ShadowDialog lists every dialog shown; only those still showing and owned by this
            // activity are kept.
            if (d.isShowing() && owner(d.getContext()) == a) views.add(d.getWindow().getDecorView());
        }
        List<String> found = new ArrayList<>();
        for (View v : views) collect(v, found);
        screens.add(a.getClass().getName());
        texts.add(String.join(" | ", found));
        System.out.println("[start] screen " + screens.size() + ": " + a.getClass().getName() + "\n    " + found);
        // Sized to the window's decor view, which must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View v : views) {
            int save = canvas.save();
            // Dialog windows are centred: a 600x400 dialog over a 1280x800 root is moved by (340,
            // 200).
            if (v != root) canvas.translate((root.getWidth() - v.getWidth()) / 2f, (root.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            // Restores the canvas so the next view starts untranslated.
            canvas.restoreToCount(save);
        }
        // The index is the screen's 1-based position, two digits wide: a third screen of
        // LoginActivity becomes 03-LoginActivity.png.
        File file = new File(String.format("target/screens/%02d-%s.png", screens.size(), a.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Activity owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    static void collect(View v, List<String> found) {
        // isShown also checks ancestors, so a hidden view's whole subtree is skipped.
        if (!v.isShown()) return;
        // Empty texts are skipped; Button extends TextView, so button labels are collected too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) found.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so texts follow the layout's tree order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
        }
    }
}

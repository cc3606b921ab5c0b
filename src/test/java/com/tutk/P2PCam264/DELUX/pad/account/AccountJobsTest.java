/*
 * Robolectric tests that drive the tablet account screens end to end: entry, sign-in, account
 * creation, activation mail, password reset and change, and logout. They run against a local
 * CloudServer and PushServer started once for the class. next() waits until an activity starts
 * another for a result, builds that one from the same intent and records who started it in
 * callers; back() later delivers the finished activity's result code and intent to that starter.
 * So every activity passed to back() must have come from next(). Server calls run on real threads,
 * so await() polls the main looper until a dialog, activity or fragment shows up. The tests also
 * share the "Login Email" preferences, ShadowDialog's shown-dialog list and
 * SlideMenuActivity.mFragmentList.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.tutk.P2PCam264.receiver.AppStatusManager;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.AppFixture;
import com.wwm.nightowlx.pad.R;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cloudservice.CloudServer;
import cloudservice.PushServer;

/** The account jobs against the stand-in cloud server, from the screens a user starts at. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class AccountJobsTest {
    /**
     * Maps each activity built by next() to {starting activity, starting intent}; back() on an
     * activity missing here fails with a NullPointerException at caller[0]. JUnit makes a new
     * instance per test, so the map starts empty each time.
     */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    @BeforeClass
    public static void standIns() throws Exception {
        // Ports come from the cloud.host and tpns.url system properties; a URI with no port gives
        // -1, which is passed on as is. Both servers start once for the class, before any activity
        // is built, so each test uses its own email addresses.
        CloudServer.start(URI.create(System.getProperty("cloud.host")).getPort());
        PushServer.start(URI.create(System.getProperty("tpns.url")).getPort());
    }

    @Before
    public void started() {
        AppStatusManager.getInstance().setAppStatus(1); // as the splash screen sets it
    }

    @Test
    public void entryScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity has to start LoginActivity for a result on its own; next() fails by timeout
        // otherwise.
        LoginActivity login = next(main, LoginActivity.class); // no account saved yet
        assertTrue(login.getIntent().getExtras().containsKey("password"));
        LoginAccountActivity signIn = next(click(login, R.id.btn_signin), LoginAccountActivity.class);
        // The create button finishes the sign-in screen, and handing its result to the entry
        // screen makes that screen open the terms.
        back(click(signIn, R.id.btn_create)); // "create" on the sign-in screen: the terms first
        TermUseActivity terms = next(login, TermUseActivity.class);
        assertTrue(text(terms, R.id.tv_content).startsWith("Terms of Use"));
        back(click(terms, R.id.btn_left)); // declined: the entry screen stays
        // peek rather than get, so this only checks that nothing new was queued after the decline.
        assertNull(shadowOf(login).peekNextStartedActivityForResult());
        next(click(login, R.id.btn_create), TermUseActivity.class);
        // The back key finishes the entry screen, and back() then gives its result code to the
        // main screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(login);
        assertTrue(main.isFinishing()); // result 13 quits the app
    }

    @Test
    public void signIn() throws Exception {
        VSaaS_JSON_API.UserAPI_CreateAccount("sign@example.com", "secret1");
        LoginActivity login = entry();
        LoginAccountActivity signIn = next(click(login, R.id.btn_signin), LoginAccountActivity.class);
        // Wrong password on an existing but unactivated account gives the generic login error; the
        // right one gives the activation prompt instead.
        assertEquals(signIn.getString(R.string.txt_login_err), submit(signIn, "sign@example.com", "wrong12"));
        assertEquals(signIn.getString(R.string.activate_content), submit(signIn, "sign@example.com", "secret1"));
        tap(R.id.btn_left); // resend the activation mail
        assertEquals("sign@example.com", text(next(signIn, ResendActivateActivity.class), R.id.edt_email));
        activate("sign@example.com");
        click(signIn, R.id.btn_signin);
        // Sign-in finishes only after the server answers on another thread, so await polls
        // isFinishing before the result is handed on.
        back(await(() -> signIn.isFinishing() ? signIn : null));
        // The entry screen is finished by sign-in's result; handing that on reaches the
        // MainActivity recorded by entry().
        MainActivity main = (MainActivity) back(login); // the account goes back to the main screen
        assertEquals("sign@example.com", main.email);
        assertEquals("secret1", main.password);
        assertEquals("sign@example.com", prefs().getString("email", null));
    }

    @Test
    public void createAccount() throws Exception {
        LoginActivity login = entry();
        // btn_right accepts the terms; the result handed back makes the entry screen start account
        // creation.
        back(click(next(click(login, R.id.btn_create), TermUseActivity.class), R.id.btn_right));
        CreateAccountActivity create = next(login, CreateAccountActivity.class);
        fill(create, R.id.edt_email, "new@example.com", R.id.edt_password, "secret1", R.id.edt_password_confirm, "secret1");
        click(create, R.id.btn_create);
        Dialog confirm = await(AccountJobsTest::dialog);
        assertEquals("new@example.com", ((TextView) confirm.findViewById(R.id.tv_email)).getText().toString());
        confirm.findViewById(R.id.btn_right).performClick();
        ActivateAccountActivity created = next(create, ActivateAccountActivity.class);
        assertEquals(created.getString(R.string.account_created), text(created, R.id.text_title));
        // Two hops: the "created" screen hands its result to create, which then finishes and hands
        // on to the entry screen, which opens sign-in.
        back(back(click(created, R.id.btn_signin))); // sign in next, with the new address filled in
        assertEquals("new@example.com", text(next(login, LoginAccountActivity.class), R.id.edt_email));

        CreateAccountActivity again = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        fill(again, R.id.edt_email, "new@example.com", R.id.edt_password, "other12", R.id.edt_password_confirm, "other12");
        click(again, R.id.btn_create);
        // Counted after the confirm dialog is up, so dialogSince returns only the server's reply
        // and not the confirm dialog.
        int before = ShadowDialog.getShownDialogs().size();
        tap(R.id.btn_right);
        assertEquals(again.getString(R.string.account_haven), text(await(() -> dialogSince(before)), R.id.txt_content));
    }

    @Test
    public void activationAndResend() throws Exception {
        VSaaS_JSON_API.UserAPI_CreateAccount("act@example.com", "secret1");
        Bundle extras = new Bundle(); // as CreateAccountTask opens the "account created" screen
        extras.putString("email", "act@example.com");
        ActivateAccountActivity created = Robolectric.buildActivity(ActivateAccountActivity.class,
                new Intent().putExtras(extras)).setup().get();
        ResendActivateActivity resend = next(click(created, R.id.btn_resend), ResendActivateActivity.class);
        assertEquals(resend.getString(R.string.send_soon), says(resend, R.id.btn_resend));
        tap(R.id.btn_single);
        back(resend);
        // After receiving the resend result, the "created" screen sets RESULT_OK itself.
        assertEquals(Activity.RESULT_OK, shadowOf(created).getResultCode());
        activate("act@example.com");
        // Login returns code 200 only once the activation link has been followed.
        assertEquals("{\"code\":200}", VSaaS_JSON_API.UserAPI_Login("act@example.com", "secret1"));
        ResendActivateActivity late = Robolectric.buildActivity(ResendActivateActivity.class,
                new Intent().putExtras(extras)).setup().get();
        assertEquals(late.getString(R.string.txt_account_already), says(late, R.id.btn_resend));
    }

    @Test
    public void forgottenPasswordThenForcedChange() throws Exception {
        account("forgot@example.com", "secret1");
        LoginActivity login = entry();
        // entry() built the login screen through next(main), so element 0 of its callers entry is
        // that main screen.
        MainActivity main = (MainActivity) callers.get(login)[0];
        LoginAccountActivity signIn = next(click(login, R.id.btn_signin), LoginAccountActivity.class);
        fill(signIn, R.id.edt_email, "forgot@example.com");
        // bar_left_btn leaves the reset screen without a reset; the sign-in screen must stay open
        // afterwards.
        back(click(next(click(signIn, R.id.btn_reset), ResetPasswordActivity.class), R.id.bar_left_btn));
        assertFalse(signIn.isFinishing()); // back from the reset screen: still signing in
        ResetPasswordActivity reset = next(click(signIn, R.id.btn_reset), ResetPasswordActivity.class);
        fill(reset, R.id.edt_email, "forgot@example.com");
        assertEquals(reset.getString(R.string.resend), says(reset, R.id.btn_reset));
        tap(R.id.btn_single);
        back(reset);
        // A true flag under the address itself marks the saved password as temporary.
        assertTrue(prefs().getBoolean("forgot@example.com", false));
        // The greedy ".*" keeps the non-space run after the last " is " followed by a space: "Your
        // password is Ab12cd here" gives "Ab12cd". With no match the whole mail would be used as
        // the password.
        String temp = CloudServer.lastMail("forgot@example.com").replaceAll(".* is (\\S+) .*", "$1");
        fill(signIn, R.id.edt_password, temp);
        click(signIn, R.id.btn_signin);
        ChangeAccountPasswordActivity change = next(signIn, ChangeAccountPasswordActivity.class);
        // With a temporary password the old-password field is hidden and only the new one and its
        // confirmation are asked for.
        assertEquals(View.GONE, change.findViewById(R.id.edt_password).getVisibility());
        fill(change, R.id.edt_password_new, "newpass1", R.id.edt_password_confirm, "newpass1");
        assertEquals(change.getString(R.string.change_updated), says(change, R.id.bar_right_btn));
        tap(R.id.btn_single);
        // Three hand-backs: change to sign-in, sign-in to entry, entry to main.
        back(back(back(change)));
        assertEquals("newpass1", main.password); // the main screen fetches its devices with the new password
        assertTrue(VSaaS_JSON_API.DevicecAPI_Get("forgot@example.com", main.password).contains("\"code\":200"));
        assertFalse(prefs().getBoolean("forgot@example.com", true));
    }

    @Test
    public void accountSettingsInSideMenu() throws Exception {
        MainActivity main = AppFixture.signedInMain().get(); // the main screen of a signed-in account
        SlideMenuActivity menu = next(click(main, R.id.btn_account), SlideMenuActivity.class);
        // The account info fragment is the last one pushed when the side menu opens.
        BaseFragment info = top();
        assertEquals(AppFixture.email, ((EditText) info.getView().findViewById(R.id.edt_email)).getText().toString());
        info.getView().findViewById(R.id.btn_change_pwd).performClick();
        // Waits both for the fragment to be pushed and for its view to exist, since fill() needs
        // the view.
        ChangeAccountPasswordFragment change = await(() -> top() instanceof ChangeAccountPasswordFragment
                && top().getView() != null ? (ChangeAccountPasswordFragment) top() : null);
        fill(change.getView(), R.id.edt_password, AppFixture.PASSWORD, R.id.edt_password_new, "newpass1", R.id.edt_password_confirm, "newpass1");
        assertEquals(menu.getString(R.string.change_updated), says(change.getView(), R.id.bar_right_btn));
        tap(R.id.btn_single);
        // Confirming the change pops back to the info fragment; isVisible guards against reading
        // it mid-transition.
        await(() -> top() == info && info.isVisible() ? info : null);
        assertEquals("{\"code\":200}", VSaaS_JSON_API.UserAPI_Login(AppFixture.email, "newpass1"));
        assertEquals(menu.getString(R.string.log_out_prompt), says(info.getView(), R.id.btn_logou));
        tap(R.id.btn_right);
        back(menu);
        // Logging out clears the saved address, and the main screen then reopens the entry screen.
        assertNull(prefs().getString("email", null)); // logged out: back to the entry screen
        next(main, LoginActivity.class);
    }

    @Test
    public void signInChecksAndReplies() throws Exception {
        LoginAccountActivity signIn = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        String err = signIn.getString(R.string.txt_login_err);
        // The client-side checks give one message for each of: empty address, no @, empty password
        // and a five-character password.
        assertEquals(err, submit(signIn, "", "secret1"));
        assertEquals(err, submit(signIn, "no-address", "secret1"));
        assertEquals(err, submit(signIn, "a@example.com", ""));
        assertEquals(err, submit(signIn, "a@example.com", "12345"));
        // Calls the result handler directly with an empty reply, without any server round trip.
        new LoginTask(signIn).handleLoginResult(""); // no answer from the server
        assertEquals(signIn.getString(R.string.txt_network_error), text(dialog(), R.id.txt_content));
        tap(R.id.btn_single);
        account("late@example.com", "secret1"); // a temporary password older than a day
        prefs().edit().putBoolean("late@example.com", true)
                .putLong("late@example.com_psd_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        assertEquals(signIn.getString(R.string.txt_account_psd_time_out), submit(signIn, "late@example.com", "secret1"));
        prefs().edit().putBoolean("late@example.com", false).putString("password", "stale12").commit();
        // Passes only if MainActivity goes on to start LoginActivity with this saved state.
        entry(); // the server refuses the saved password (-1): sign in again
    }

    @Test
    public void createChecksInOrder() {
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // Each row is email, password, confirmation and the expected string's resource name. The
        // order matters because the first failing check decides the message.
        String[][] cases = { { "", "", "", "txt_none_pwd" }, { "", "secret1", "secret1", "txt_none_pwd" },
                { "bad", "", "", "txt_creat_email" }, { "a@example.com", "", "", "txt_none_pwd" },
                { "a@example.com", "12345", "12345", "txt_create_pwd_by_rules" },
                { "a@example.com", "secret1", "secret2", "tips_new_passwords_do_not_match" } };
        for (String[] c : cases) {
            fill(create, R.id.edt_email, c[0], R.id.edt_password, c[1], R.id.edt_password_confirm, c[2]);
            // The resource name is the assertion message, so a failure shows which row broke.
            assertEquals(c[3], create.getString(id(c[3])), says(create, R.id.btn_create));
            tap(R.id.btn_single);
        }
        // After the loop the fields still hold the last row; fixing the confirmation makes the
        // form valid, so the next click shows the confirm dialog.
        fill(create, R.id.edt_password_confirm, "secret1");
        click(create, R.id.btn_create);
        tap(R.id.btn_left); // the confirm dialog's cancel sends nothing
        assertNull(shadowOf(create).peekNextStartedActivityForResult());
    }

    @Test
    public void passwordChangeChecksAndWrongPassword() throws Exception {
        account("pw@example.com", "secret1");
        // Old password, then new and confirmation; only the last row is valid locally and reaches
        // the server with a wrong old password.
        prefs().edit().putString("email", "pw@example.com").putString("password", "secret1").commit();
        ChangeAccountPasswordActivity change = Robolectric.buildActivity(ChangeAccountPasswordActivity.class).setup().get();
        String[][] cases = { { "", "", "", "tips_old_email_can_not_empty" }, { "x", "", "", "tips_new_psd_can_not_empty" },
                { "x", "abcdef", "", "tips_confirm_can_not_empty" }, { "x", "abcdef", "abcdeg", "tips_new_passwords_do_not_match" },
                { "x", "abc", "abc", "txt_create_pwd_by_rules" }, { "secret1", "secret1", "secret1", "txt_same_password" },
                { "wrong12", "newpass1", "newpass1", "txt_pwd_wrong" } };
        for (String[] c : cases) {
            fill(change, R.id.edt_password, c[0], R.id.edt_password_new, c[1], R.id.edt_password_confirm, c[2]);
            assertEquals(c[3], change.getString(id(c[3])), says(change, R.id.bar_right_btn));
            tap(R.id.btn_single);
        }
    }

    @Test
    public void resetAndResendChecksAndUnknownAddress() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ResendActivateActivity resend = Robolectric.buildActivity(ResendActivateActivity.class).setup().get();
        // Reset and resend validate the same inputs but answer with different messages, hence two
        // expected columns.
        String[][] cases = { { "", "txt_account_no", "txt_account_empty" }, { "bad", "txt_account_reset_err", "txt_account_no_use" },
                { "nobody@example.com", "txt_account_reset_err", "txt_account_nonactivated" } };
        for (String[] c : cases) {
            fill(reset, R.id.edt_email, c[0]);
            assertEquals(reset.getString(id(c[1])), says(reset, R.id.btn_reset));
            tap(R.id.btn_single);
            fill(resend, R.id.edt_email, c[0]);
            assertEquals(resend.getString(id(c[2])), says(resend, R.id.btn_resend));
            tap(R.id.btn_single);
        }
    }

    // ---- helpers ----

    /** The entry screen as the start opens it: the main screen does when no account is saved or the server refuses it. */
    LoginActivity entry() {
        // The main screen decides on its own whether to open the entry screen; this waits for that
        // start.
        return next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
    }

    static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        // An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException.
        return c.getResources().getIdentifier(name, "string", c.getPackageName());
    }

    static SharedPreferences prefs() {
        // The same preference file the app reads the saved address, password and
        // temporary-password flags from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login Email", Context.MODE_PRIVATE);
    }

    /** An account created and activated through the server's endpoints, as a user with a mailbox would. */
    static void account(String email, String password) throws Exception {
        VSaaS_JSON_API.UserAPI_CreateAccount(email, password);
        activate(email);
    }

    /** Follows the activation link of the mail the server logged. */
    static void activate(String email) throws Exception {
        // The greedy ".*" captures the last https link in the mail; opening it sends the GET, and
        // the body is discarded.
        new URL(CloudServer.lastMail(email).replaceAll(".*(https://\\S+).*", "$1")).openStream().close();
    }

    /** Polls fn on the main looper (the tasks run on real threads) until it gives a value. */
    static <T> T await(Supplier<T> fn) {
        // At most 600 rounds of 50 ms sleep, so about 30 seconds before the timeout assertion.
        for (int i = 0; i < 600; i++) {
            // Runs main-looper tasks posted by worker threads, so their UI results exist before fn
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            T v = fn.get();
            if (v != null) return v;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }

    /** The topmost shown dialog other than the progress dialog, or null. */
    static Dialog dialog() {
        // Starting at 0 scans the whole shown-dialog list.
        return dialogSince(0);
    }

    /** The newest dialog shown (not a progress dialog) among those shown since the first count ones. */
    static Dialog dialogSince(int count) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest down to index count, skipping dismissed dialogs and progress dialogs.
        for (int i = shown.size() - 1; i >= count; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof CustomedProgressDialog)) return shown.get(i);
        }
        return null;
    }

    /** Taps a button of the shown dialog. */
    static void tap(int button) {
        // Idles after the click so whatever the button posts (closing, starting a screen) has run
        // on return.
        await(AccountJobsTest::dialog).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and waits for the dialog it leads to (at once or after the server's answer); returns its text. */
    static String says(Object root, int id) {
        // Counted before the click, so a dialog already showing is not mistaken for the reply.
        int before = ShadowDialog.getShownDialogs().size();
        click(root, id);
        return text(await(() -> dialogSince(before)), R.id.txt_content);
    }

    static String submit(LoginAccountActivity a, String email, String password) {
        fill(a, R.id.edt_email, email, R.id.edt_password, password);
        return says(a, R.id.btn_signin);
    }

    static View find(Object root, int id) {
        // Anything other than an Activity or Dialog is cast to View, and other types throw
        // ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static <T> T click(T root, int id) {
        find(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns root so calls chain, as in back(click(...)).
        return root;
    }

    static void fill(Object root, Object... idText) {
        // Arguments alternate id and text; an odd count throws ArrayIndexOutOfBoundsException on
        // the last id.
        for (int i = 0; i < idText.length; i += 2) ((EditText) find(root, (Integer) idText[i])).setText((String) idText[i + 1]);
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static BaseFragment top() {
        // An empty fragment list throws IndexOutOfBoundsException.
        return (BaseFragment) SlideMenuActivity.mFragmentList.get(SlideMenuActivity.mFragmentList.size() - 1);
    }

    /** Opens the activity that from started, as Android would, and remembers where its result goes. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        // getNext... removes the entry, so a second next() on the same starter waits for a fresh
        // start.
        IntentForResult started = await(() -> shadowOf(from).getNextStartedActivityForResult());
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Built with the started intent, so its extras (email, password) reach the new activity.
        T a = Robolectric.buildActivity(type, started.intent).setup().get();
        callers.put(a, new Object[] { from, started.intent });
        return a;
    }

    /** Hands the finished activity's result to the one that started it; returns that one. */
    Activity back(Activity done) {
        // A result is only delivered once the activity finished itself; otherwise the test fails
        // naming it.
        assertTrue(done.getClass().getSimpleName() + " still open", done.isFinishing());
        Object[] caller = callers.get(done);
        Activity from = (Activity) caller[0];
        // The recorded intent lets the shadow find the request code the starter used, so its
        // onActivityResult sees the right request.
        shadowOf(from).receiveResult((Intent) caller[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return from;
    }
}

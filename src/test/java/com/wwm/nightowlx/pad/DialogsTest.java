/*
 * Builds each custom dialog on a plain Activity, shows it, reads its TextViews by id and clicks
 * its buttons. It checks both the texts and the order of listener calls. Said records callback
 * names in one list and dismisses only on ok and below, so isShowing after a click shows whether
 * the dialog or the listener closed it. shown puts null for a hidden view, so a hidden field fails
 * an expected text. Custom_OkCancle_Dialog takes its listener through a static setter, called once
 * before its dialogs are made.
 */
package com.wwm.nightowlx.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import com.tutk.dialog.Custom_OkCancle_Dialog;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedChooseDialog;
import com.tutk.dialog.CustomedCreateAccountDialog;
import com.tutk.dialog.CustomedDownloadDialog;
import com.tutk.dialog.CustomedManualSetupDialog;
import com.tutk.dialog.CustomedProgressDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The custom dialogs (com.tutk.dialog) show their texts and hand their buttons to their listeners. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /** Records the buttons handed over; ok and below dismiss, as the app's listeners do. */
    static class Said extends ArrayList<String> implements CustomedAlertDialog.OnDialogButtonClickLister,
            CustomedChooseDialog.OnDialogButtonClickLister, CustomedCreateAccountDialog.OnDialogButtonClickLister,
            CustomedManualSetupDialog.OnDialogTexClickLister, Custom_OkCancle_Dialog.OkCancelDialogListener {
        /**
         * cancel and up leave the dialog open, so a left click keeps it showing.
         */
        public void cancelClick(DialogInterface d) { add("cancel"); }
        public void okClick(DialogInterface d) { add("ok"); d.dismiss(); }
        public void up_Click(DialogInterface d) { add("up"); }
        public void below_Click(DialogInterface d) { add("below"); d.dismiss(); }
        /**
         * These take no DialogInterface and dismiss nothing, so a Custom_OkCancle_Dialog that
         * closes after a click closed itself.
         */
        public void ok() { add("ok"); }
        public void cancel() { add("cancel"); }
    }

    /**
     * findViewById gives null for an id missing from the dialog, and getText then throws.
     */
    static List<String> shown(Dialog d, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            TextView v = d.findViewById(id);
            texts.add(v.isShown() ? v.getText().toString() : null);
        }
        return texts;
    }

    static void click(Dialog d, int id) {
        // performClick runs the click listener synchronously, so the record is there on return.
        d.findViewById(id).performClick();
    }

    @Test
    public void dialogsShowTheirTextsAndHandTheirButtonsToTheirListeners() {
        // A plain Activity, set up only to host the dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Said said = new Said();
        CustomedAlertDialog alert = new CustomedAlertDialog(activity, "Remove", "Remove the channel?", "No", "Yes");
        alert.setOnDialogButtonClickListener(said);
        CustomedChooseDialog choose = new CustomedChooseDialog(activity, "Save", "Save the schedule?", "No", "Yes");
        choose.setOnDialogButtonClickListener(said);
        CustomedCreateAccountDialog account = new CustomedCreateAccountDialog(activity, "Create", "a@b.example", "secret1");
        account.setOnDialogButtonClickListener(said);
        alert.show();
        assertEquals(List.of("Remove", "Remove the channel?", "No", "Yes"),
                shown(alert, R.id.txt_title, R.id.txt_content, R.id.btn_left, R.id.btn_right));
        choose.show();
        assertEquals(List.of("Save", "Save the schedule?"), shown(choose, R.id.txt_title, R.id.txt_content));
        account.show();
        assertEquals(List.of("Create", "a@b.example", "secret1"), shown(account, R.id.txt_title, R.id.tv_email, R.id.tv_password));
        // For each dialog the left button hands cancel and leaves it showing; the right hands ok,
        // and Said.okClick dismisses it.
        for (Dialog d : new Dialog[] {alert, choose, account}) {
            click(d, R.id.btn_left);
            assertTrue(d.isShowing());
            click(d, R.id.btn_right);
            assertFalse(d.isShowing());
        }
        // Three cancel and ok pairs, one per dialog, in click order.
        assertEquals(List.of("cancel", "ok", "cancel", "ok", "cancel", "ok"), said);

        said.clear();
        // The form with a null title and a single button.
        CustomedAlertDialog single = new CustomedAlertDialog(activity, null, "Saved", "OK");
        single.setOnDialogButtonClickListener(said);
        single.show();
        assertEquals(List.of("Saved", "OK"), shown(single, R.id.txt_content, R.id.btn_single));
        assertFalse(single.findViewById(R.id.txt_title).isShown());
        // Gives the first "ok" checked below.
        click(single, R.id.btn_single);
        // Static, and set before the loop, so both dialogs made in it report to said.
        Custom_OkCancle_Dialog.SetDialogListener(said);
        // Cancel first, then OK, adding "cancel" then "ok".
        for (int button : new int[] {R.id.btnCancel, R.id.btnOK}) {
            Custom_OkCancle_Dialog yesNo = new Custom_OkCancle_Dialog(activity, "Delete the file?");
            yesNo.show();
            assertEquals(List.of("Delete the file?"), shown(yesNo, R.id.tvText));
            click(yesNo, button);
            assertFalse(yesNo.isShowing());
        }
        CustomedManualSetupDialog setup = new CustomedManualSetupDialog(activity, "Add", "Smart config");
        setup.setOnDialogTextClickListener(said);
        setup.show();
        assertEquals(List.of("Add", "Smart config"), shown(setup, R.id.text_up, R.id.text_below));
        click(setup, R.id.text_up);
        click(setup, R.id.text_below);
        // Closed by Said.below_Click; up alone left it open.
        assertFalse(setup.isShowing());
        // The single button's ok, the loop's cancel and ok, then up and below.
        assertEquals(List.of("ok", "cancel", "ok", "up", "below"), said);

        CustomedProgressDialog progress = new CustomedProgressDialog(activity);
        // The message is set before show and still shown after it.
        progress.setMessage("Please wait");
        progress.show();
        assertEquals(List.of("Please wait"), shown(progress, R.id.tv_msg));
        CustomedDownloadDialog download = new CustomedDownloadDialog(activity);
        download.updateDownload(42);
        download.show();
        // The txt_download string followed by the percentage: 42 gives that text plus "42%".
        assertEquals(List.of(activity.getString(R.string.txt_download) + "42%"), shown(download, R.id.tv_update));
    }
}

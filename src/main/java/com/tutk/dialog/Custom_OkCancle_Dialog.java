/*
 * Builds a message dialog with OK and cancel buttons from the ok_cancle_dialog layout, and gives
 * each button a small listener class that dismisses the dialog. The result callback sits in one
 * static field shared by every instance. SetDialogListener must therefore be called before a
 * button is tapped, and a later call replaces the callback for all open dialogs as well.
 */
package com.tutk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

public class Custom_OkCancle_Dialog extends AlertDialog {

    /**
     * Read at click time by OkButtonListener and CancelButtonListener; while it is null, a tap
     * only dismisses the dialog.
     */
    static Custom_OkCancle_Dialog.OkCancelDialogListener listener;

    private Context context;

    public Custom_OkCancle_Dialog(Context context, String text) {
        super(context);
        this.context = context;

        LayoutInflater flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = flater.inflate(R.layout.ok_cancle_dialog, null);
        setView(dialog);
        TextView txt = (TextView) dialog.findViewById(R.id.tvText);
        Button ok = (Button) dialog.findViewById(R.id.btnOK);
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        txt.setText(text);
        ok.setOnClickListener(new OkButtonListener(this));
        cancel.setOnClickListener(new CancelButtonListener(this));

    }

    public static void SetDialogListener(Custom_OkCancle_Dialog.OkCancelDialogListener newListener) {
        listener = newListener;
    }

    @Override
    public void show() {
        if(getContext()== null || ((Activity)((ContextThemeWrapper)getContext()).getBaseContext()).isFinishing() )
            return;
        super.show();
    }

public  interface OkCancelDialogListener {
    public void ok();
    public void cancel();
}
}

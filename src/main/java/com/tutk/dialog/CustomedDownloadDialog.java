/*
 * Centered progress dialog that shows a download percentage and an optional total; touches outside
 * it do not cancel it. The three-argument constructor, reached from the shorter ones, inflates
 * view_download_dialog and looks up the total and update text views, which setTotalDownload and
 * updateDownload write to. show is skipped once the owning Activity is finishing.
 */
package com.tutk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.wwm.nightowlx.pad.R;

public class CustomedDownloadDialog extends Dialog {

    private TextView totalView;
    private TextView updateView;

    public CustomedDownloadDialog(Context context) {
        this(context, R.style.CustomProgressDialog, false);
    }

    public CustomedDownloadDialog(Context context, boolean isLandscape) {
        this(context, R.style.CustomProgressDialog, isLandscape);
    }

    public CustomedDownloadDialog(Context context, int theme, boolean isLandscape) {
        super(context, theme);
        setContentView(R.layout.view_download_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);

        totalView = (TextView) findViewById(R.id.tv_total);
        // Starts hidden; setTotalDownload changes only its text, so the total stays hidden unless
        // a caller makes the view visible.
        totalView.setVisibility(View.GONE);
        updateView = (TextView)findViewById(R.id.tv_update);
    }

    /**
     * Inflates the vertical progress layout and assigns neither text view, so setTotalDownload and
     * updateDownload need a dialog built by another constructor.
     */
    public CustomedDownloadDialog(Context context, int theme, boolean isLandscape ,boolean vertical) {
        super(context, theme);
        setContentView(R.layout.view_progressdialog_vertical);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
    }

    public void setTotalDownload (String total) {
        totalView.setText(getContext().getString(R.string.txt_total) + total);
    }

    public void updateDownload (int rate) {
        // Appends the rate and a percent sign to the txt_download string; for example, rate 45
        // gives that string followed by 45%.
        updateView.setText(getContext().getString(R.string.txt_download) + rate + "%");
    }

    @Override
    public void show() {
        if(getContext()== null || ((Activity)((ContextThemeWrapper)getContext()).getBaseContext()).isFinishing() )
            return;
        super.show();
    }
}

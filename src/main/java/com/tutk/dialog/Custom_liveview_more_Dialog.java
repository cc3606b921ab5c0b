/*
 * Inflates the live_view_more layout into a transparent-themed alert dialog and exposes that
 * layout, leaving child lookup and click wiring to the caller.
 */
package com.tutk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.wwm.nightowlx.pad.R;

public class Custom_liveview_more_Dialog extends AlertDialog {



    private View layoutView;

    Context context;


    public Custom_liveview_more_Dialog(Context context) {
        super(context, R.style.Theme_Transparent);

        this.context = context;

        LayoutInflater mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutView = mInflater.inflate(R.layout.live_view_more, null);

        this.setView(layoutView);

    }

    /**
     * Returns the same view the constructor passed to setView, so handlers set on its children act
     * on the shown dialog.
     */
    public View getLayoutView() {
        return layoutView;
    }




}

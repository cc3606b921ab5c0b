/*
 * Removes a favorite monitor on the server in the background. onPreExecute shows the fragment's
 * loading view, and doInBackground passes three string parameters to FavoriteAPI_DelMonitor.
 * onPostExecute then closes the loading view and, when the call returned null, shows a network
 * error dialog whose OK button dismisses it.
 */
package com.tutk.P2PCam264.DELUX;

import android.os.AsyncTask;
import android.util.Log;

import com.tutk.P2PCam264.DELUX.pad.account.VSaaS_JSON_API;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

class DeleteFavoriteTask extends AsyncTask {
    final ChannelFragment fragment;


    DeleteFavoriteTask(ChannelFragment fragment) {
        this.fragment = fragment;

    }

    protected Object doInBackground(Object ... params) {
        return this.requestFavoriteRemoval((String[]) params);
    }


    protected void onPostExecute(Object result) {
        this.handleRemoveResponse((String) result);
    }


    protected void onPreExecute() {
        this.fragment.openLoading();
    }


    /**
     * params needs at least three entries: email, favorite id and monitor index, in the order
     * RemoveChannelConfirmListener passes them; fewer throws ArrayIndexOutOfBoundsException.
     */
    protected String requestFavoriteRemoval(String ... params) {
        return VSaaS_JSON_API.FavoriteAPI_DelMonitor(String.valueOf(params[0]), String.valueOf(params[1]), String.valueOf(params[2]));
    }

    protected void handleRemoveResponse(String result) {
        this.fragment.closeLoading();
        Log.i("AAA", "DeleteFavMotiorTask: res=" + result);
        if (result == null) {
            CustomedAlertDialog dialog = new CustomedAlertDialog(this.fragment.getActivity(), null, this.fragment.getResources().getString(R.string.txt_network_error), this.fragment.getResources().getString(R.string.ok));
            dialog.show();
            dialog.setOnDialogButtonClickListener(new NetworkErrorDialogListener(this));
        }

    }
}

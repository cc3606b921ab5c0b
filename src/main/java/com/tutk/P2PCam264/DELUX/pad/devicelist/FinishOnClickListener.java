/*
 * Closes the DeviceInforFragment when clicked, returning RESULT_OK with an empty Intent to whoever
 * opened it.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final DeviceInforFragment fragment;

    FinishOnClickListener(DeviceInforFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View view) {
		fragment.finish(Activity.RESULT_OK, new Intent());
	}

}

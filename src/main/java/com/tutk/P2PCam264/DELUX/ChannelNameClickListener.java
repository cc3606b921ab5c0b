/*
 * Opens the channel-name editor from the live view, passing the displayed name, the device uid and
 * the channel. It starts the editor for a result under REQUEST_CHANNEL_NAME, so the live view can
 * receive the edited name.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wwm.nightowlx.pad.R;

class ChannelNameClickListener implements View.OnClickListener 
{
	final LiveViewActivity activity;

	ChannelNameClickListener(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) 
	{
		// The current name is passed with uid and channel, and becomes the hint on the edit
		// screen.
		Intent intent = new Intent(activity, ChangeChannelNameActivity.class);
		Bundle data = new Bundle();
		// String concatenation converts the displayed CharSequence to a String.
		data.putString("channel_name", "" + activity.channelNameTv.getText());
		data.putString("dev_uid", activity.uid);
		data.putInt("camera_channel", activity.channel);
		intent.putExtras(data);

		activity.startActivityForResult(intent, LiveViewActivity.REQUEST_CHANNEL_NAME);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}

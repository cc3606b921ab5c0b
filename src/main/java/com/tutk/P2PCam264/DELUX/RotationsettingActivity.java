/*
 * Two-row single-choice list built on the view_dlg_choose layout. onCreate finds the MyCamera in
 * MainActivity.CameraList whose UID matches the passed DeviceInfo, and reads the channel and the
 * current mode from the extras. onClick then either sends the chosen mode or just closes.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseActivity;
import com.wwm.nightowlx.pad.R;

/**
 * Chooses a channel's video mode, normal or inverted. OK sends it to the device (880) and goes
 * back to live view with RESULT_OK and "mode"; cancel goes back unchanged.
 */
public class RotationsettingActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private MyCamera camera;
	private int channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dlg_choose);

		Bundle bundle = getIntent().getExtras();
		// The "UID" extra carries a whole DeviceInfo, not a UID string.
		DeviceInfo device = (DeviceInfo) bundle.getSerializable("UID");
		channel = bundle.getInt("camera_channel");
		// The UID match ignores case. With no match, camera stays null, and OK still returns the
		// mode without sending it.
		for (Object c : MainActivity.CameraList) {
			if (((MyCamera) c).getUID().equalsIgnoreCase(device.UID)) {
				camera = (MyCamera) c;
				break;
			}
		}

		((TextView) findViewById(R.id.txt_title)).setText(getText(R.string.txt_rotate));
		findViewById(R.id.layout_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_single_choice,
				new CharSequence[] { getText(R.string.txt_normal), getText(R.string.txt_inverse) }));
		// "mode" is the live view's inverted flag: 0 normal, 1 inverted.
		listView.setItemChecked(bundle.getInt("mode"), true);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_right) {
			// The checked row index is the mode: row 0 is normal and row 1 is inverted, following
			// the order of the list built in onCreate.
			int mode = listView.getCheckedItemPosition();
			if (camera != null) {
				camera.sendIOCtrl(0, 880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(channel, (byte) mode));
			}
			setResult(RESULT_OK, new Intent().putExtra("mode", mode));
		}
		// Both buttons finish, but only btn_right sets a result, so btn_left leaves the default
		// RESULT_CANCELED.
		finish();
	}
}

/*
 * Step in adding a device where the user gives it a name. Next validates the trimmed name, adds it
 * to the incoming arguments under "name" and opens DeviceLoginFragment. When that screen returns
 * RESULT_OK, its extras are passed up through finish. Going back first asks every qr_codeFragment
 * in the slide menu's list to scan again.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

public class NameDeviceFragment extends BaseFragment implements View.OnClickListener{

	private EditText nameEdit;
	private Context context;

	public NameDeviceFragment()
	{
		
	}
	
	/**
	 * context is stored only here; the error dialog and the next fragment are built with it.
	 */
	public NameDeviceFragment(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onBackPressed() {
		// Walks the whole fragment list, so each qr_codeFragment in it, not just the latest, gets
		// scanAgain before normal back handling.
		for (int i = 0; i < SlideMenuActivity.mFragmentList.size(); i ++) 
		{
			BaseFragment fragment = (BaseFragment) SlideMenuActivity.mFragmentList.get(i);
			if(fragment instanceof qr_codeFragment)
			{
				qr_codeFragment qr_frag = (qr_codeFragment) fragment;
				qr_frag.scanAgain();
			}
		}
		return super.onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_name_device, container, false);

		TextView textView = (TextView) view.findViewById(R.id.bar_text);
		textView.setText(getText(R.string.txt_name_device));
		textView.setTextColor(getResources().getColor(R.color.black));
		
		Button my_btn_cancle = (Button) view.findViewById(R.id.bar_left_btn);
		my_btn_cancle.setText(getText(R.string.cancel));
		my_btn_cancle.setTextColor(getResources().getColor(R.color.black));
		my_btn_cancle.setVisibility(View.GONE);
		my_btn_cancle.setOnClickListener(this);
		
		Button my_btn_submit = (Button) view.findViewById(R.id.bar_right_btn);
		my_btn_submit.setText(getText(R.string.txt_next));
		my_btn_submit.setTextColor(getResources().getColor(R.color.black));
		my_btn_submit.setVisibility(View.VISIBLE);
		my_btn_submit.setOnClickListener(this);
		
		nameEdit = (EditText)view.findViewById(R.id.edt_name);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.bar_right_btn:
			{
				String name = nameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(name)) 
				{
					showErrorDialog(getString(R.string.txt_none_name));
					return;
				}
				
				// Max for 24bytes
				if (name.getBytes().length > 24) {
					// The limit counts bytes in the default charset, not characters: with UTF-8,
					// nine three-byte characters are 27 bytes and are refused.
					showErrorDialog(getString(R.string.txt_pls_name_too_long));
					return;
				}
				boolean isExisted = false;
				// The duplicate check is exact and case-sensitive, so "Door" is allowed when
				// "door" already exists.
				for (DeviceInfo info : MainActivity.DeviceList) 
				{
					if (name.equals(info.NickName)) 
					{
						isExisted = true;
						break;
					}
				}
				
				if (isExisted) 
				{
					showErrorDialog(getString(R.string.txt_deive_name_dulip));
					return;
				}
				
				// The name is added to the same Bundle this fragment received, so the next screen
				// gets the earlier arguments plus "name".
				Bundle args = getArguments();
				args.putString("name", name);
				
				startFragment(new DeviceLoginFragment(context), args, 0);
			}
			break;
			
			
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves this screen open.
		if (resultCode != Activity.RESULT_OK) 
			return;
		
		// The child's extras are copied into a new intent and returned with RESULT_OK, passing the
		// result up one more level.
		Bundle bundle = data.getExtras();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		
		finish(Activity.RESULT_OK, intent);
	}
	
	private void showErrorDialog(String msg)
	{
		CustomedAlertDialog dialog = new CustomedAlertDialog(context, null, msg, getString(R.string.ok));
        dialog.show();
        // Button handling for the error dialog is left to NameDeviceAlertListener.
        dialog.setOnDialogButtonClickListener(new NameDeviceAlertListener(this));
	}
	
}

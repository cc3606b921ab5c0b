/*
 * Lets the user enter a new channel name and returns it to the caller as the "channel_name" extra
 * with RESULT_OK. The current name arrives in the same extra and is shown only as the hint, so the
 * field starts empty. Cancel finishes without setting a result. Done validates the name first and
 * shows an error dialog when it fails.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseActivity;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

public class ChangeChannelNameActivity extends BaseActivity implements View.OnClickListener
{

	private EditText nameEdit;
	private String channelName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_channel);
		
		TextView tv_title = (TextView) findViewById(R.id.text_title);
		tv_title.setText(getText(R.string.txt_channel_name));
		tv_title.setTextColor(getResources().getColor(R.color.color_txt_white));
		
		Button btn_left = (Button) findViewById(R.id.bar_left_btn);
		btn_left.setText(getText(R.string.cancel));
		btn_left.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		
		Button btn_right = (Button) findViewById(R.id.bar_right_btn);
		btn_right.setText(getText(R.string.txt_done));
		btn_right.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		
		nameEdit = (EditText) findViewById(R.id.edt_name);
		Bundle data = getIntent().getExtras();
		// Without extras, channelName stays null and the field gets no hint.
		if(data != null)
		{
			channelName = data.getString("channel_name");
		}
		
		nameEdit.setHint(channelName);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.bar_left_btn:
			finish();
			break;
		case R.id.bar_right_btn:
			// The text is trimmed, so a name made only of spaces counts as empty.
			String str = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(str)) 
			{  
				showErrorDialog(getString(R.string.txt_pls_setname)); 
				return; 
			}	
			
			// The limit counts encoded bytes in the default charset (UTF-8 on Android), not
			// characters, so multibyte names reach it sooner. Eight three-byte characters make 24
			// bytes and pass, but nine do not.
			if( str.getBytes().length > 24){
				showErrorDialog(getString(R.string.txt_pls_name_too_long)); 
				return;
			}
			
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putString("channel_name", str);
			intent.putExtras(data);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	private void showErrorDialog(String msg)
	{
		// The dialog has only an OK button, and its listener just dismisses it, so the user stays
		// on this screen to edit the name.
		CustomedAlertDialog alertDialog = new CustomedAlertDialog(this, null, msg, getString(R.string.ok));
		alertDialog.show();
		alertDialog.setOnDialogButtonClickListener(new ChannelNameDialogListener(this));
	}

}

/*
 * Account screen shown as a fragment. It fills the email field from the "Login Email" preferences.
 * Done closes the fragment with RESULT_CANCELED, the logout button asks for confirmation in a
 * two-button dialog, and the change-password button pushes ChangeAccountPasswordFragment. The
 * stored context from the one-argument constructor is read both when the view is built and on
 * clicks.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

public class AccountInfoFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code passed to startFragment when opening the password-change fragment.
	 */
	final private int requestCode = 10;
	private Context context;
	private EditText et_Email;

	public AccountInfoFragment() {}

	public AccountInfoFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		((TextView) view.findViewById(R.id.bar_text)).setText(getText(R.string.txt_account_setting));
		Button button = (Button) view.findViewById(R.id.bar_left_btn);
		button.setText(getText(R.string.txt_back));
		button.setTextColor(getResources().getColor(R.color.color_bg_lightgrey));
		// The left (back) bar button is hidden, although onClick has no case for it anyway.
		button.setVisibility(View.GONE);
		button.setOnClickListener(this);

		button = (Button) view.findViewById(R.id.bar_right_btn);
		button.setText(getText(R.string.txt_done));
		button.setTextColor(getResources().getColor(R.color.black));
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		et_Email = (EditText) view.findViewById(R.id.edt_email);
		view.findViewById(R.id.btn_logou).setOnClickListener(this);
		view.findViewById(R.id.btn_change_pwd).setOnClickListener(this);

		// Same preferences file and "email" key that the password-change screens read. A missing
		// key yields null, and the field then shows empty text.
		SharedPreferences prefs = context.getSharedPreferences("Login Email", Context.MODE_PRIVATE);
		String email = prefs.getString("email", null);// Retrieves the email
														// stored in the
														// Preferences
		et_Email.setText(email);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right_btn:

			// Done reports RESULT_CANCELED with an empty intent through BaseFragment.finish, so no
			// data goes back to the caller.
			finish(Activity.RESULT_CANCELED, new Intent());
			break;
		case R.id.btn_logou:
			// Cancel and OK labels. What OK does is decided by AccountInfoFragmentListener, which
			// gets this fragment.
			final CustomedAlertDialog mDialog = new CustomedAlertDialog(context, null,
					getString(R.string.log_out_prompt), getString(R.string.cancel), getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new AccountInfoFragmentListener(this));
			break;
		case R.id.btn_change_pwd:
			startFragment(new ChangeAccountPasswordFragment(context), null, requestCode);
			break;
		default:
			break;
		}
	}
}

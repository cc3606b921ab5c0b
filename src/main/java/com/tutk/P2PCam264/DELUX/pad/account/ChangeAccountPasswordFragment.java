/*
 * Fragment version of the password-change screen, with the same checks in the same order as
 * ChangeAccountPasswordActivity. It submits through ChangePasswordFragmentTask with email, old and
 * new password. Each password field has two filters: a space filter, then a 20-character length
 * filter. The context from the one-argument constructor creates the loading dialog and reads the
 * "Login Email" preferences in onCreateView. So that constructor, not the no-argument one, is the
 * path that works with these methods. Only the right bar button is handled, and there is no
 * temporary-password mode.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class ChangeAccountPasswordFragment extends BaseFragment implements View.OnClickListener {
	SharedPreferences prefs;

	private final int unusedCode;

	EditText oldPasswordField = null;
	EditText newPasswordField = null;
	EditText confirmPasswordField = null;
	String email = null;
	String password = null;
	String confirmPassword = null;
	private boolean allowBack = true;

	public CustomedProgressDialog loading = null;
	public Handler handler = new Handler();
	private InputFilter passwordFilter;
	/**
	 * Caps each password field at 20 characters, for example a pasted 25-character string keeps
	 * only its first 20.
	 */
	private InputFilter.LengthFilter lengthFilter;
	/**
	 * Set only by the one-argument constructor.
	 */
	Context context;

	public ChangeAccountPasswordFragment() {
		unusedCode = 0;
		passwordFilter = new ChangePasswordFragmentSpaceFilter(this);
		lengthFilter = new InputFilter.LengthFilter(20);
	}

	public ChangeAccountPasswordFragment(Context context) {
		unusedCode = 0;
		passwordFilter = new ChangePasswordFragmentSpaceFilter(this);
		lengthFilter = new InputFilter.LengthFilter(20);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View mView = inflater.inflate(R.layout.activity_change_accpwd_fragment, container, false);
		((TextView) mView.findViewById(R.id.bar_text)).setText(getText(R.string.change_password));
		Button button = (Button) mView.findViewById(R.id.bar_left_btn);
		// The left button stays hidden in every case, and onClick ignores it.
		button.setVisibility(View.GONE);
		button.setOnClickListener(this);
		Button rightButton = (Button) mView.findViewById(R.id.bar_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		oldPasswordField = (EditText) mView.findViewById(R.id.edt_password);
		newPasswordField = (EditText) mView.findViewById(R.id.edt_password_new);
		confirmPasswordField = (EditText) mView.findViewById(R.id.edt_password_confirm);

		// Filters run in array order, so the space filter's output is what the length filter trims
		// to 20 characters.
		oldPasswordField.setFilters(new InputFilter[] { passwordFilter, lengthFilter });
		newPasswordField.setFilters(new InputFilter[] { passwordFilter, lengthFilter });
		confirmPasswordField.setFilters(new InputFilter[] { passwordFilter, lengthFilter });
		Bundle bundle = getArguments();
		if (bundle != null) {
			String action = bundle.getString("action");
			// An "action" argument equal to "change" in any letter case clears allowBack and hides
			// the left button again.
			if (action != null && action.equalsIgnoreCase("change")) {
				allowBack = false;
				button.setVisibility(View.GONE);
			}
		}
		// Built here rather than in the constructor because both the dialog and the preferences
		// need the stored context.
		loading = new CustomedProgressDialog(context);
		prefs = context.getSharedPreferences("Login Email", Context.MODE_PRIVATE);
		email = prefs.getString("email", null);
		password = prefs.getString("password", null);
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right_btn:
			attemptChangePassword();
			break;
		}
	}

	/**
	 * First failing check shows a one-button alert and returns. Example: old "abc", new "abc1",
	 * confirm "abc1" passes the first four checks and reaches the rules check.
	 */
	private void attemptChangePassword() {
		CustomedAlertDialog mDialog;
		String oldPassword = oldPasswordField.getText().toString();
		String newPassword = newPasswordField.getText().toString();
		confirmPassword = confirmPasswordField.getText().toString();

		if (oldPassword.length() == 0) {
			mDialog = new CustomedAlertDialog(context, null, getString(R.string.tips_old_email_can_not_empty),
					getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangePasswordFragmentEmptyOldListener(this));
			return;
		}
		if (newPassword.length() == 0) {
			mDialog = new CustomedAlertDialog(context, null, getString(R.string.tips_new_psd_can_not_empty),
					getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangePasswordFragmentEmptyNewListener(this));
			return;
		}
		if (confirmPassword.length() == 0) {
			mDialog = new CustomedAlertDialog(context, null, getString(R.string.tips_confirm_can_not_empty),
					getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangePasswordFragmentEmptyConfirmListener(this));
			return;
		}

		if (!newPassword.equals(confirmPassword)) {
			mDialog = new CustomedAlertDialog(context, null, getString(R.string.tips_new_passwords_do_not_match),
					getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangePasswordFragmentMismatchListener(this));
			return;
		}
		// Shares its rules with account creation through CreateAccountActivity.checkPasswordValid.
		if (!CreateAccountActivity.checkPasswordValid(confirmPassword)) {
			mDialog = new CustomedAlertDialog(context, null, getString(R.string.txt_create_pwd_by_rules),
					getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangePasswordFragmentRulesListener(this));
			return;
		}
		if (confirmPassword.equals(oldPassword)) {
			mDialog = new CustomedAlertDialog(context, null, getString(R.string.txt_same_password),
					getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangePasswordFragmentSameListener(this));
			return;
		}
		// Arguments are email, old password and new password in that order; email is null when
		// preferences hold none.
		new ChangePasswordFragmentTask(this)
				.execute(new String[] { email, oldPassword, confirmPassword });
	}

	/**
	 * Posting through handler lets ChangePasswordFragmentTask's background work show or hide the
	 * dialog safely on the UI thread.
	 */
	public void openLoading() {
		if (handler != null) {
			handler.post(new ChangePasswordFragmentShowLoading(this));
		}
	}

	public void closeLoading() {
		if (handler != null) {
			handler.post(new ChangePasswordFragmentHideLoading(this));
		}
	}
}

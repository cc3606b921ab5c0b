/*
 * Activity that checks and submits an account password change for the email stored in the "Login
 * Email" preferences. attemptChangePassword runs the field checks in a fixed order; the first
 * failure shows a one-button alert and stops. Only when all checks pass does it start
 * ChangeAccountPasswordTask with email, old and new password. A "isTempPassword" extra switches
 * the screen into forced mode: the stored password fills the hidden old-password field, and the
 * back button and back key are disabled until the change is made. openLoading and closeLoading
 * post the dialog runnables through the UI-thread handler.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseActivity;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

public class ChangeAccountPasswordActivity extends BaseActivity implements View.OnClickListener {
	SharedPreferences prefs;

	private final int unusedCode;

	EditText oldPasswordField = null;
	EditText newPasswordField = null;
	EditText confirmPasswordField = null;
	/**
	 * email and password are read from preferences in onCreate; confirmPassword is refreshed on
	 * each attempt.
	 */
	String email = null;
	String password = null;
	String confirmPassword = null;
	/**
	 * Cleared in temporary-password mode; onKeyDown then swallows the back key.
	 */
	private boolean backAllowed = true;
	private boolean isTempPassword = false;

	public CustomedProgressDialog loading = null;
	public Handler handler = new Handler();
	private InputFilter passwordFilter;

	public ChangeAccountPasswordActivity() {
		unusedCode = 0;
		// One filter instance is shared by all three password fields.
		passwordFilter = new ChangeAccountPasswordSpaceFilter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_accpwd);
		((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.change_password));
		Button button = (Button) findViewById(R.id.bar_left_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		Button rightButton = (Button) findViewById(R.id.bar_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		oldPasswordField = (EditText) findViewById(R.id.edt_password);
		newPasswordField = (EditText) findViewById(R.id.edt_password_new);
		confirmPasswordField = (EditText) findViewById(R.id.edt_password_confirm);

		// setFilters replaces whatever filters the layout gave these fields, so
		// ChangeAccountPasswordSpaceFilter is the only input filter on each.
		oldPasswordField.setFilters(new InputFilter[] { passwordFilter });
		newPasswordField.setFilters(new InputFilter[] { passwordFilter });
		confirmPasswordField.setFilters(new InputFilter[] { passwordFilter });

		loading = new CustomedProgressDialog(this);
		prefs = getSharedPreferences("Login Email", MODE_PRIVATE);
		email = prefs.getString("email", null);
		password = prefs.getString("password", null);
		// Extras may be absent; the screen then runs in normal mode with back allowed.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isTempPassword = bundle.getBoolean("isTempPassword", false);
			// In temporary mode the user never types the old password: the stored one is used
			// silently, so the password sent as old is whatever preferences hold, possibly null.
			if (isTempPassword) {
				backAllowed = false;
				oldPasswordField.setText(password);
				oldPasswordField.setVisibility(View.GONE);
				button.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right_btn:
			attemptChangePassword();
			break;
		case R.id.bar_left_btn:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns without calling super, so the default back handling that would finish the
		// activity does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backAllowed)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Check order: old not empty, new not empty, confirm not empty, new equals confirm, rules,
	 * then new differs from old. Example: old "a1", new "b2", confirm "b3" passes the emptiness
	 * checks and stops at the mismatch dialog.
	 */
	private void attemptChangePassword() {
		CustomedAlertDialog mDialog;
		String oldPassword = oldPasswordField.getText().toString();
		String newPassword = newPasswordField.getText().toString();
		confirmPassword = confirmPasswordField.getText().toString();

		if (oldPassword.length() == 0) {
			mDialog = new CustomedAlertDialog(ChangeAccountPasswordActivity.this, null,
					getString(R.string.tips_old_email_can_not_empty), getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordEmptyOldListener(this));
			return;
		}
		if (newPassword.length() == 0) {
			mDialog = new CustomedAlertDialog(ChangeAccountPasswordActivity.this, null,
					getString(R.string.tips_new_psd_can_not_empty), getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordEmptyNewListener(this));
			return;
		}
		if (confirmPassword.length() == 0) {
			mDialog = new CustomedAlertDialog(ChangeAccountPasswordActivity.this, null,
					getString(R.string.tips_confirm_can_not_empty), getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordEmptyConfirmListener(this));
			return;
		}

		if (!newPassword.equals(confirmPassword)) {
			mDialog = new CustomedAlertDialog(ChangeAccountPasswordActivity.this, null,
					getString(R.string.tips_new_passwords_do_not_match), getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordMismatchListener(this));
			return;
		}
		// confirmPassword equals newPassword at this point, so checking either one is the same.
		// The rules themselves live in CreateAccountActivity.checkPasswordValid.
		if (!CreateAccountActivity.checkPasswordValid(confirmPassword)) {
			mDialog = new CustomedAlertDialog(ChangeAccountPasswordActivity.this, null,
					getString(R.string.txt_create_pwd_by_rules), getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordRulesListener(this));
			return;
		}
		// Rejects a new password identical to the old one; in temporary mode the old one is the
		// stored password.
		if (confirmPassword.equals(oldPassword)) {
			mDialog = new CustomedAlertDialog(ChangeAccountPasswordActivity.this, null,
					getString(R.string.txt_same_password), getString(R.string.ok));
			mDialog.show();
			mDialog.setOnDialogButtonClickListener(new ChangeAccountPasswordSameListener(this));
			return;
		}
		// The task receives email, old password and new password in that order; email is null if
		// preferences never stored one.
		new ChangeAccountPasswordTask(this)
				.execute(new String[] { email, oldPassword, confirmPassword });
	}

	/**
	 * Callable from the password task's background work, since the dialog change is posted to the
	 * UI thread.
	 */
	public void openLoading() {
		if (handler != null) {
			handler.post(new ChangeAccountPasswordShowLoading(this));
		}
	}

	public void closeLoading() {
		if (handler != null) {
			handler.post(new ChangeAccountPasswordHideLoading(this));
		}
	}
}

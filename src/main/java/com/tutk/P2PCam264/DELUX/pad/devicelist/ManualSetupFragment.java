/*
 * Reads a serial number typed by the user and routes it by its length and suffix. An empty entry
 * shows one alert, and a 22-character code ending in "01" opens a two-option dialog whose
 * ManualSetupOptionListener gets the full code. A 20-character code opens NameDeviceFragment with
 * type 1, and any other entry shows a UID error alert. When a started fragment returns RESULT_OK,
 * its extras are passed up through finish.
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

import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedManualSetupDialog;
import com.wwm.nightowlx.pad.R;

public class ManualSetupFragment extends BaseFragment implements View.OnClickListener {

    private EditText serialNumberEdit;
    /**
     * Used for the dialogs and for the next fragment; the no-argument constructor leaves it null.
     */
    Context context;

    public ManualSetupFragment() {
    }

    public ManualSetupFragment(Context context) {
        this.context = context;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.activity_setupmanuall, container, false);
        TextView title = (TextView) view.findViewById(R.id.bar_text);
        title.setText(getText(R.string.txt_manual_setup));
        title.setTextColor(getResources().getColor(R.color.black));
        Button cancelBtn = (Button) view.findViewById(R.id.bar_left_btn);
        cancelBtn.setText(getText(R.string.cancel));
        cancelBtn.setTextColor(getResources().getColor(R.color.black));
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(this);

        Button nextBtn = (Button) view.findViewById(R.id.bar_right_btn);
        nextBtn.setText(getText(R.string.txt_next));
        nextBtn.setTextColor(getResources().getColor(R.color.black));
        nextBtn.setVisibility(View.VISIBLE);
        nextBtn.setOnClickListener(this);

        serialNumberEdit = (EditText) view.findViewById(R.id.edt_serial_number);

        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_right_btn: {
                String serial_number = serialNumberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(serial_number)) {
                    // The empty case uses tips_dev_uid_character and ManualSetupAlertListener,
                    // while wrong lengths use txt_uid_err and ManualSetupConfirmListener.
                    CustomedAlertDialog tips = new CustomedAlertDialog(context,
                            null, getString(R.string.tips_dev_uid_character),
                            getString(R.string.ok));
                    tips.show();
                    tips.setOnDialogButtonClickListener(new ManualSetupAlertListener(this));

                } else if(serial_number.length() == 22 && serial_number.endsWith("01")){
                    CustomedManualSetupDialog manualSetupDialog = new CustomedManualSetupDialog(
                            context, this.getResources().getString(R.string.manual_setup_smart_config),
                            this.getResources().getString(R.string.manual_setup_add));
                    // The listener gets the untrimmed-to-20 code, so the suffix is still there for
                    // the next step.
                    manualSetupDialog.setOnDialogTextClickListener(new ManualSetupOptionListener(this,serial_number));
                    manualSetupDialog.show();
                }
                else if (serial_number.length() == 20) {
                    Bundle bundle = new Bundle();
                    // A 20-character entry always goes forward as type 1 with request code 0.
                    bundle.putInt("type", 1);
                    bundle.putString("uid", serial_number);
                    startFragment(new NameDeviceFragment(context), bundle, 0);
                } else {
                    CustomedAlertDialog tips = new CustomedAlertDialog(context,
                            null, getString(R.string.txt_uid_err),
                            getString(R.string.ok));
                    tips.show();
                    tips.setOnDialogButtonClickListener(new ManualSetupConfirmListener(this));
                }
                break;
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Other result codes are ignored, so this screen stays open; on RESULT_OK, data must be
        // non-null.
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            Intent i = new Intent();
            i.putExtras(b);
            finish(Activity.RESULT_OK, i);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

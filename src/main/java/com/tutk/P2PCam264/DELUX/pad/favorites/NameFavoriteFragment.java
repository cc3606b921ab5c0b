/*
 * Asks for a new favorite's name. On Done it trims the text and rejects, each with an OK dialog, a
 * name that is empty, longer than 24 bytes, or already in FavoriteFragment.mFavoriteList. With
 * type 0 it returns the name in a RESULT_OK intent. Any other type opens ChooseChannelFragment
 * with the name and type 1, and onFragmentResult relays that screen's outcome upward.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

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
import com.tutk.P2PCam264.object.FavoriteInfo;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

public class NameFavoriteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tells FavoriteFragment to finish its activity with RESULT_CODE_CHOOSE.
     */
    public static final int RESULT_MAIN = 1;

    EditText nameEdit;
    /**
     * Request code 0 is used to start ChooseChannelFragment and is matched again in
     * onFragmentResult.
     */
    private int requestCode = 0;
    /**
     * Taken from the "type" argument, and stays 0 when there are no arguments. FavoriteFragment
     * passes 1.
     */
    private int type = 0;
    private Context context;

    public NameFavoriteFragment() {

    }

    public NameFavoriteFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_namefav, container, false);

        TextView title = (TextView)rootView.findViewById(R.id.bar_text);
        title.setText(getText(R.string.txt_name_fav));
        title.setTextColor(getResources().getColor(R.color.black));

        Button leftButton = (Button) rootView.findViewById(R.id.bar_left_btn);
        leftButton.setText(getText(R.string.cancel));
        leftButton.setTextColor(getResources().getColor(R.color.black));
        leftButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);

        Button rightButton = (Button) rootView.findViewById(R.id.bar_right_btn);
        rightButton.setText(getText(R.string.txt_done));
        rightButton.setTextColor(getResources().getColor(R.color.black));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        nameEdit = (EditText) rootView.findViewById(R.id.edt_name);

        Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
		}

        return rootView;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right_btn:
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				String dis = getString(R.string.tips_camera_name);
				showErrorDialog(dis);
				return;
			}

			// Counts bytes in the default charset, not characters. With UTF-8, 8 three-byte
			// characters make 24 bytes and are accepted, while 9 make 27 and are rejected.
			if(name.getBytes().length>24) {
				String dis = getString(R.string.txt_pls_name_too_long);
				showErrorDialog(dis);
				return;
			}
			
			boolean isDumplicate = false;
			// The comparison is exact and case-sensitive, so "Home" and "home" count as different
			// names.
			for(int i=0; i<FavoriteFragment.mFavoriteList.size(); i++) {
				FavoriteInfo favInfo = (FavoriteInfo) FavoriteFragment.mFavoriteList.get(i);
				if(favInfo.favName.equals(name)) {
					isDumplicate = true;
					break;
				}
			}
			if(isDumplicate) {
				String dis = getString(R.string.txt_fav_name_dulip);
				showErrorDialog(dis);
				return;
			}
			
			for (int i=0; i<FavoriteFragment.mFavoriteList.size(); i++) {
				FavoriteInfo favInfo = (FavoriteInfo) FavoriteFragment.mFavoriteList.get(i);
				if (name.equals(favInfo.favName)) {
					String dis = "\"" + name + "\"" + getString(R.string.tips_camera_favorite);
					CustomedAlertDialog ctAlert = new CustomedAlertDialog(context, null, dis, getString(R.string.ok));
					ctAlert.show();
					ctAlert.setOnDialogButtonClickListener(new NameFavoriteClearListener(this));
					return;
				}
			}
			
			// Type 0 returns the name to the caller at once. Other types go on to pick channels
			// first.
			if (type == 0) {
				Bundle params = new Bundle();
				params.putString("name", name);
				Intent intent = new Intent();
				intent.putExtras(params);

				finish(Activity.RESULT_OK, intent);
				
			} else {
				Bundle params = new Bundle();
				params.putInt("type", 1);
				params.putString("name", name);
				startFragment(new ChooseChannelFragment(context), params, requestCode);
			}
			
			break;
		default:
			break;
		}
	}


	private void showErrorDialog(String dis) {

		CustomedAlertDialog ctAlert = new CustomedAlertDialog(context, null, dis , getString(R.string.ok));
		ctAlert.show();
		ctAlert.setOnDialogButtonClickListener(new NameFavoriteDismissListener(this));
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == this.requestCode && resultCode == getActivity().RESULT_OK ) {
			finish(Activity.RESULT_OK, new Intent());
		}
		
		// Passes the child's extras up unchanged with RESULT_OK.
		if(resultCode == getActivity().RESULT_OK && data !=null ) {
			Bundle extra = data.getExtras();
			Intent intent = new Intent();
			intent.putExtras(extra);
			finish(Activity.RESULT_OK, intent);
		}
		
		// RESULT_CODE_CHOOSE from further down is converted to RESULT_MAIN, which makes
		// FavoriteFragment close its activity.
		if(resultCode == MainActivity.RESULT_CODE_CHOOSE) {
			finish(RESULT_MAIN, new Intent());
		}
	}

	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
   }
}

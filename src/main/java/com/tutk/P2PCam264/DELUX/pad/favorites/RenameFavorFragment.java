/*
 * Renames one existing favorite in place. The "pos" argument picks the FavoriteInfo from
 * FavoriteFragment.mFavoriteList, and "name" becomes the screen title. On Done the trimmed name
 * must be non-empty, at most 24 bytes, and not used by any other favorite. It is then written
 * straight into the shared object before finishing with RESULT_OK. FavoriteFragment reacts by
 * passing the favorite's id and new name to UpdateFavoriteNameTask.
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

import com.tutk.P2PCam264.object.FavoriteInfo;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

public class RenameFavorFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * This is the same object that sits in the shared list, so assigning its favName changes the
	 * list entry itself.
	 */
	private FavoriteInfo favorite;
	private EditText nameEdit;
	private Context context;

	public RenameFavorFragment() {

	}

	public RenameFavorFragment(Context context) {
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
			int num = bundle.getInt("pos");
                        String name = bundle.getString("name");
                        title.setText(name);
			// pos must be a valid index into the shared list, or get throws.
			favorite = (FavoriteInfo) FavoriteFragment.mFavoriteList.get(num);
			nameEdit.setText(favorite.favName);
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bar_right_btn:

				String name = nameEdit.getText().toString().trim();

				if (TextUtils.isEmpty(name)) {
					String dis = getString(R.string.txt_none_name);
					showErrorDialog(dis);
					return;
				}

				if(name.getBytes().length>24) {
					String dis = getString(R.string.txt_pls_name_too_long);
					showErrorDialog(dis);
					return;
				}

				// The duplicate scan is skipped when the name is unchanged, because the favorite's
				// own entry would otherwise match and be rejected.
				if(!name.equals(favorite.favName)) {
					boolean isDumplicate = false;
					for (Object item : FavoriteFragment.mFavoriteList) {
						FavoriteInfo favInfo = (FavoriteInfo) item;
						if (favInfo.favName.equals(name)) {
							isDumplicate = true;
							break;
						}
					}
					if(isDumplicate) {
						String dis = getString(R.string.txt_fav_name_dulip);
						showErrorDialog(dis);
						return;
					}

				}

				// Nothing writes to disk at this point. The change reaches the file when
				// FavoriteFragment's view is destroyed and saveAllFavorite runs.
				favorite.favName = name;
				finish(Activity.RESULT_OK, new Intent());
				break;
			default:
				break;
		}
	}

	private void showErrorDialog(String dis) {
		CustomedAlertDialog ctAlert = new CustomedAlertDialog(context, null, dis , getString(R.string.ok));
		ctAlert.show();
		ctAlert.setOnDialogButtonClickListener(new RenameFavoriteDismissListener(this));
	}
	
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// data must be non-null here, because its extras are read without a check.
		if(resultCode == getActivity().RESULT_OK) {
			Bundle extra = data.getExtras();
			Intent intent = new Intent();
			intent.putExtras(extra);
			finish(Activity.RESULT_OK, intent);
		}
	}
	
	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
  }
}

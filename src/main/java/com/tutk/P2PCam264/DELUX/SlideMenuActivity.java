/*
 * Hosts one section at a time as a fragment chosen by a request code, with a side menu that
 * switches sections and highlights the current one. Each switch clears the static fragment list,
 * pops the whole back stack and adds the new fragment as the only back stack entry. The live,
 * events and alerts buttons leave the activity, and events and alerts return their code as the
 * result code. Back presses and permission results go first to the last fragment in the static
 * mFragmentList.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.pad.about.AboutFragment;
import com.tutk.P2PCam264.DELUX.pad.account.AccountInfoFragment;
import com.tutk.P2PCam264.DELUX.pad.devicelist.DeviceListFragment;
import com.tutk.P2PCam264.DELUX.pad.favorites.ChooseChannelFragment;
import com.tutk.P2PCam264.DELUX.pad.favorites.ChooseViewFragment;
import com.tutk.P2PCam264.DELUX.pad.favorites.FavoriteFragment;
import com.tutk.P2PCam264.receiver.BaseActivity;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;

public class SlideMenuActivity extends BaseActivity implements View.OnClickListener
{
	private FragmentManager fragmentManager;

	private TextView titleText;
	private Button deviceButton, viewButton, favorButton, accountButton, aboutButton;
	
	/**
	 * This field is static and public, so it keeps the last chosen section code after this
	 * activity finishes. The live button sets it to -1.
	 */
	public static int requestCode = -1;
	/**
	 * Raw static list of open BaseFragment instances. onBackPressed and onRequestPermissionsResult
	 * treat its last element as the fragment on top. It is cleared on every section switch and in
	 * onDestroy.
	 */
	public static ArrayList mFragmentList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The section is built anew below, so the system does not bring back the old fragments.
		super.onCreate(null);

		setContentView(R.layout.activity_slide_menu);
		fragmentManager = getFragmentManager();

		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			// A bundle without "request_code" yields 0. With no extras at all, the static value
			// from the last use stays.
			requestCode = bundle.getInt("request_code");
		}
		
		initViews();

		Log.i("Zed", "SlideMenuActivity" + "\t\t" + "onCreate" + "\t" + "requestCode === " + requestCode);
		// The same extras bundle is handed to the new fragment as its arguments.
		showFragment(requestCode, bundle);
	}

	private void initViews()
	{
		findViewById(R.id.null_layout).setVisibility(View.GONE);
		findViewById(R.id.title_layout).setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.txt_bar);
		
		((ImageButton) findViewById(R.id.btn_live)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_events)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_alerts)).setOnClickListener(this);
		deviceButton = (Button) findViewById(R.id.btn_device);
		deviceButton.setOnClickListener(this);
		viewButton = (Button) findViewById(R.id.btn_view);
		viewButton.setOnClickListener(this);
		favorButton = (Button) findViewById(R.id.btn_favor);
		favorButton.setOnClickListener(this);
		accountButton = (Button) findViewById(R.id.btn_account);
		accountButton.setOnClickListener(this);
		aboutButton = (Button) findViewById(R.id.btn_about);
		aboutButton.setOnClickListener(this);
	}

	private void showFragment(int requestCode, Bundle data)
	{
		// The list is cleared before the new fragment is created, because the old fragments are
		// being popped.
		mFragmentList.clear();
		
		int popCount = fragmentManager.getBackStackEntryCount();
		// popBackStack is asynchronous, so the pops queued here run ahead of the commit below and
		// leave the new fragment as the single back stack entry. With 2 entries, for example, two
		// pops are queued.
		for(int i=popCount; i > 0; i--)
		{
			fragmentManager.popBackStack();
		}
		
		BaseFragment fragment = null;

		// 0 devices, 8 account, 9 views, 10 favorites, 15 about, 16 favorite channel choice
		switch (requestCode)
		{
		case MainActivity.REQUEST_CODE_CAMERA_ADD:
			fragment = new DeviceListFragment(this);
			titleText.setText(getText(R.string.txt_Devices));
			break;
		case MainActivity.REQUEST_CODE_CHOOSE:
			fragment = new ChooseViewFragment(this);
			titleText.setText(getText(R.string.txt_chooseview));
			break;
		case MainActivity.REQUEST_CODE_CHOOSE_CHANNEL:
			fragment = new ChooseChannelFragment(this);
			titleText.setText(getText(R.string.txt_fav));
			break;
		case MainActivity.REQUEST_CODE_FAVORITE:
			fragment = new FavoriteFragment(this);
			titleText.setText(getText(R.string.txt_fav));
			break;
		case MainActivity.REQUEST_CODE_ACCOUNT:
			fragment = new AccountInfoFragment(this);
			titleText.setText(getText(R.string.txt_account_setting));
			break;
		case MainActivity.REQUEST_CODE_ABOUT:
			fragment = new AboutFragment(this);
			titleText.setText(getText(R.string.txt_about));
			break;
		}
		
		// The data may be null, as the favorites, account and about buttons pass it; the fragment
		// then gets no arguments.
		fragment.setArguments(data);
		// The fragment is added rather than replaced, since the queued pops remove the old ones.
		// addToBackStack makes this fragment the entry that onBackPressed counts.
		fragmentManager.beginTransaction()
		.add(R.id.id_fl_content, fragment)
		.addToBackStack(null)
		.commit();
		
		updateMenuColors(requestCode);
	}

	private void updateMenuColors(int code) 
	{
		// All five menu labels are reset to white first, and then only the one for the code is
		// lit. Favorites and channel choice share the favorites button.
		deviceButton.setTextColor(getResources().getColor(R.color.white));
		viewButton.setTextColor(getResources().getColor(R.color.white));
		favorButton.setTextColor(getResources().getColor(R.color.white));
		accountButton.setTextColor(getResources().getColor(R.color.white));
		aboutButton.setTextColor(getResources().getColor(R.color.white));

		switch (code)
		{
		case MainActivity.REQUEST_CODE_CAMERA_ADD:
			deviceButton.setTextColor(getResources().getColor(R.color.item_light));
			break;
		case MainActivity.REQUEST_CODE_CHOOSE:
			viewButton.setTextColor(getResources().getColor(R.color.item_light));
			break;
		case MainActivity.REQUEST_CODE_CHOOSE_CHANNEL:
			favorButton.setTextColor(getResources().getColor(R.color.item_light));
			break;
		case MainActivity.REQUEST_CODE_FAVORITE:
			favorButton.setTextColor(getResources().getColor(R.color.item_light));
			break;
		case MainActivity.REQUEST_CODE_ACCOUNT:
			accountButton.setTextColor(getResources().getColor(R.color.item_light));
			break;
		case MainActivity.REQUEST_CODE_ABOUT:
			aboutButton.setTextColor(getResources().getColor(R.color.item_light));
			break;
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.btn_live:
			// Live clears the code and finishes without setting a result.
			requestCode = -1;
			finish();
			break;
		case R.id.btn_events:
			requestCode = MainActivity.REQUEST_CODE_EVENT;
			// Events and alerts pass their code as the result code, not as an Intent extra.
			setResult(MainActivity.REQUEST_CODE_EVENT);
			finish();
			break;
		case R.id.btn_alerts:
			requestCode = MainActivity.REQUEST_CODE_ALERT;
			setResult(MainActivity.REQUEST_CODE_ALERT);
			finish();
			break;
		case R.id.btn_device:
			Bundle data = new Bundle();
			data.putString("type", "");
			// mActivityList is searched for the first MainActivity, and its position goes into
			// "pos". If no MainActivity is found, "pos" is left out.
			for(int i=0; i<mActivityList.size(); i++)
			{
				Activity activity = (Activity) mActivityList.get(i);
				if(activity instanceof MainActivity)
				{
					int pos = ((MainActivity)activity).getPos();
					data.putInt("pos", pos);
					break;
				}
			}
			requestCode = MainActivity.REQUEST_CODE_CAMERA_ADD;
			showFragment(requestCode, data);
			
			break;
		case R.id.btn_view:
			data = new Bundle();
			for(int i=0; i<mActivityList.size(); i++)
			{
				Activity activity = (Activity) mActivityList.get(i);
				if(activity instanceof MainActivity)
				{
					// The first MainActivity's mode is passed in its string form under "mode".
					String mode = ((MainActivity)activity).getMode().toString();
					data.putString("mode", mode);
					break;
				}
			}
			requestCode = MainActivity.REQUEST_CODE_CHOOSE;
			showFragment(requestCode, data);
			break;
		case R.id.btn_favor:
			requestCode = MainActivity.REQUEST_CODE_FAVORITE;
			
			showFragment(requestCode, null);
			break;
		case R.id.btn_account:
			requestCode = MainActivity.REQUEST_CODE_ACCOUNT;
			showFragment(requestCode, null);
			break;
		case R.id.btn_about:
			requestCode = MainActivity.REQUEST_CODE_ABOUT;
			showFragment(requestCode, null);
			break;
		}
	}

	@Override
	public void onBackPressed() 
	{
		// The last fragment in mFragmentList gets the first chance to handle back, and a true
		// result ends handling here.
		if(mFragmentList.size()>0)
		{
			BaseFragment fragment = (BaseFragment) mFragmentList.get(mFragmentList.size()-1);
			if(fragment.onBackPressed()) 
			{
				return;
			}
		}

		// When only the section's own entry is left, back finishes the activity instead of popping
		// to an empty container.
		if(fragmentManager.getBackStackEntryCount() == 1)
		{
			finish();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * A permission asked for by a fragment through this activity is answered to the fragment on top.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// If the list is empty, the permission result is dropped.
		if(mFragmentList.size()>0)
			((BaseFragment) mFragmentList.get(mFragmentList.size()-1)).onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The static list is cleared so it holds no fragments of this destroyed activity.
		mFragmentList.clear();
	}
}

/*
 * Builds the About screen by inflating its layout and wiring the help and web rows to open
 * GuideActivity and WebViewActivity. It also fills three labels: the app's version name and the
 * versions reported by the IOTC and AV libraries. Each library version arrives as one packed int,
 * which is split into four bytes, most significant first, and printed as dotted numbers. The
 * context from the one-argument constructor is read in onCreateView and onClick, for package info
 * and both intents.
 */
package com.tutk.P2PCam264.DELUX.pad.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.P2PCam264.DELUX.GuideActivity;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.wwm.nightowlx.pad.R;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private Context context;

	public AboutFragment() {
		super();
	}

	public AboutFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		Button btnBack = (Button) view.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		// The back button keeps its click listener but is hidden, so its onClick case runs only if
		// something makes it visible again.
		btnBack.setVisibility(View.GONE);
		view.findViewById(R.id.layout_help)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_web)
				.setOnClickListener(this);
		TextView tvVersion = (TextView) view.findViewById(R.id.tvVersion);
		TextView tvIOTC = (TextView) view.findViewById(R.id.tvIOTC);
		TextView tvAV = (TextView) view.findViewById(R.id.tvAV);
		// Stays empty if the package lookup throws, and the label then shows nothing.
		String strVersion = "";
		try {
			strVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tvVersion.setText(strVersion);
		tvIOTC.setText(getIotcVersion());
		tvAV.setText(getAvApiVersion());
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private String getIotcVersion() {
		byte[] bVersion = new byte[4];
		int[] nVersion = new int[1];
		// The library returns the version through the one-element out array, not as a return
		// value.
		IOTCAPIs.IOTC_Get_Version(nVersion);
		int i = nVersion[0];
		StringBuffer version = new StringBuffer();
		bVersion[3] = ((byte) i);
		bVersion[2] = ((byte) (i >>> 8));
		bVersion[1] = ((byte) (i >>> 16));
		bVersion[0] = ((byte) (i >>> 24));
		version.append(bVersion[0] & 0xFF);
		version.append('.');
		version.append(bVersion[1] & 0xFF);
		version.append('.');
		version.append(bVersion[2] & 0xFF);
		version.append('.');
		version.append(bVersion[3] & 0xFF);
		return version.toString();
	}

	/**
	 * Same byte split as getIotcVersion, but the AV library returns the packed int directly.
	 */
	private String getAvApiVersion() {
		byte[] bVersion = new byte[4];
		int i = AVAPIs.avGetAVApiVer();
		StringBuffer version = new StringBuffer();
		bVersion[3] = ((byte) i);
		bVersion[2] = ((byte) (i >>> 8));
		bVersion[1] = ((byte) (i >>> 16));
		bVersion[0] = ((byte) (i >>> 24));
		version.append(bVersion[0] & 0xFF);
		version.append('.');
		version.append(bVersion[1] & 0xFF);
		version.append('.');
		version.append(bVersion[2] & 0xFF);
		version.append('.');
		version.append(bVersion[3] & 0xFF);
		return version.toString();
	}

	@Override
	public void onClick(View v) {
		// Back finishes the host activity; the two rows each start a new activity built from the
		// stored context.
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		case R.id.layout_help:
			startActivity(new Intent(context, GuideActivity.class));
			break;
		case R.id.layout_web:
			startActivity(new Intent(context, WebViewActivity.class));
			break;
		default:
			break;
		}
	}
}

/*
 * Sends the phone's current Wi-Fi network name, the typed password and the DHCP details to a
 * camera through two senders running together: DevSDK.StartWifiConfig and ElianNative smart
 * connection. onCreateView inflates the layout, builds the progress dialog, reads the connection
 * and DHCP data and finds the matching scan entry. Clicking the right bar button starts both
 * senders, shows the dialog, starts a LanSearchThread and schedules a timeout message.
 * onFunOnWifiConfigResult turns each result into a HANDLE_CODE_SUCCEED or HANDLE_CODE_FAILED
 * message for uiHandler. While idle is false, onBackPressed swallows the back key.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.DevSDK;
import com.lib.IOnWifiConfig;
import com.mediatek.elian.ElianNative;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedConfigWifiDialog;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;
import java.util.List;

public class ConfigWifiFragment extends BaseFragment implements android.view.View.OnClickListener, IOnWifiConfig{

	/**
	 * Message codes for uiHandler; SUCCEED carries the config string in obj.
	 */
	public static final int 	HANDLE_CODE_SUCCEED = 0x00;
	public static final int 	HANDLE_CODE_FAILED = 0x01;
	public static final int 	HANDLE_CODE_SHOW_TIME = 0x02;
	
	/**
	 * In seconds; onClick multiplies by 1000, so the timeout fires after 100 000 ms.
	 */
	public static final int TIME_OUT = 100;
	
	private Button backButton;
	private Button leftButton;
	
	private WifiManager  wifiManager;
	/**
	 * First scan entry whose SSID equals ssid exactly; stays null when none matches, and then
	 * startConfig starts neither sender.
	 */
	private ScanResult scanResult;
	private WifiInfo connectionInfo;
	private DhcpInfo dhcpInfo;
	private String ssid;
	
	private View rootView;
	
	EditText passwordEdit;
	CustomedConfigWifiDialog configDialog;
	ElianNative elianNative;

	/**
	 * Cleared when configuration starts; onBackPressed reads it.
	 */
	boolean idle = true;
	boolean configDone = false;
	boolean waitingResult = false;
	String uid = null;
	LanSearchThread configThread = null; 
	Handler uiHandler  = new ConfigWifiHandler(this);
	
	Context context;
	
	/**
	 * Instantiates a new config wifi fragment.
	 */
	public ConfigWifiFragment() {
		
	}
	
	/**
	 * A 24-character UID keeps only its first 20 characters.
	 */
	public ConfigWifiFragment(Context context, String uid)
	{
		this.context = context;
		// keep at most 20 characters of the UID
		if (uid != null && uid.length() > 20)
			uid = uid.substring(0, 20);
		Log.i("Zed", "ConfigWifiActivity: uid=" + uid);
		this.uid = uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView must be set before initViews and initWifiInfo, since both look up views in it.
		rootView = inflater.inflate(R.layout.activity_config_wifi, container, false);
		initViews();
		initWifiInfo();
        return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void initViews() {
		backButton = (Button) rootView.findViewById(R.id.bar_right_btn);
		backButton.setOnClickListener(this);
		leftButton = (Button)rootView.findViewById(R.id.bar_left_btn);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.GONE);
		passwordEdit = (EditText) rootView.findViewById(R.id.edtWifiPWD);
		
		configDialog = new CustomedConfigWifiDialog(context);
		configDialog.setCanceledOnTouchOutside(false);
		configDialog.setOnDismissListener(new ConfigWifiDismissListener(this));
	}

	private void initWifiInfo() {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectionInfo = wifiManager.getConnectionInfo(); //Get the information about the current access point
        dhcpInfo = wifiManager.getDhcpInfo(); //Get a series of the current device's DHCP configuration information
        String initSSID = connectionInfo.getSSID();
        // The value returned by DevSDK.initSSID is what is shown and what GetEncOfSSID compares
        // against scan results.
        ssid = DevSDK.initSSID(initSSID);
        
        TextView textView = (TextView)rootView.findViewById(R.id.tvSSID);
        textView.setText(ssid);
        
        GetEncOfSSID(ssid);
	}
	
	/**
	 * Works on a copy of the latest scan list and keeps the first exact, case-sensitive SSID
	 * match; with no match scanResult keeps its earlier value.
	 */
	public void GetEncOfSSID(String strSSID) {
		List<ScanResult> wifiList = wifiManager.getScanResults(); //Get a list of all visible access points currently scanned
		
		ArrayList<ScanResult> list = new ArrayList<ScanResult>(wifiList);
							
		for(ScanResult result : list) {
			if(result.SSID.equals(strSSID)) {
				System.out.println("wifiResult success");
				scanResult = result;
				break;
			}
		}
	}
	
	private void initElianConnection() {
		// The native library is loaded before the ElianNative object is created and initialised.
		ElianNative.LoadLib();
		elianNative = new ElianNative();
		elianNative.InitSmartConnection(null, 1, 1);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.bar_right_btn:
			// configure WIFI
			Log.i("Zed", "快速配置");
			idle = false;
			
			// The keyboard is hidden before the dialog covers the screen.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),0);
			
			startConfig();
			configDialog.show();
			configThread = new LanSearchThread(this);
			configThread.start();
			// A timeout reaches the handler like a failed result.
			uiHandler.sendEmptyMessageDelayed(HANDLE_CODE_FAILED, TIME_OUT*1000);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Returning true consumes the back key while configuration runs. Otherwise both senders
		// and a pending timeout are stopped first. elianNative is null when startConfig never got
		// as far as creating it.
		if (idle == false)
			return true;
		else {
			DevSDK.StopWifiConfig();
			uiHandler.removeMessages(HANDLE_CODE_FAILED);
			if (elianNative != null)
				elianNative.StopSmartConnection();
			return super.onBackPressed();
		}
	}

	private void startConfig() {
		String password = passwordEdit.getText().toString();
		// DhcpInfo holds addresses as ints; Formatter turns them into dotted strings for the SDK.
		String strNetmask = Formatter.formatIpAddress(dhcpInfo.netmask);
		
        // An unset netmask (0) falls back to 255.255.0.0.
        if(dhcpInfo.netmask == 0 || strNetmask.equals("0.0.0.0")) {
        	strNetmask = "255.255.0.0";
        }
        if(scanResult == null) {
			System.out.println("wifiResult null");
		} else {
			Log.i("Zed", "StartWifiConfig");
			// The encryption type comes from the scan entry's capabilities text, for example
			// "[WPA2-PSK-CCMP][ESS]".
			int nEncType = DevSDK.getEncrypType(scanResult.capabilities);
			String strSSID = ssid;
			DevSDK.StartWifiConfig( this, strSSID, password, connectionInfo.getMacAddress(), Formatter.formatIpAddress(dhcpInfo.gateway), strNetmask, Formatter.formatIpAddress(dhcpInfo.dns1), Formatter.formatIpAddress(dhcpInfo.dns2), nEncType, Formatter.formatIpAddress(dhcpInfo.ipAddress), connectionInfo.getMacAddress() );
			// Elian is started after DevSDK so both broadcast the same SSID and password at once.
			initElianConnection();
			elianNative.StartSmartConnection(strSSID, password, "");
		}
	}

	@Override
	public void onFunOnWifiConfigResult(int nResult, String pConfig) {
		Log.i("Zed", "nResult: " + nResult + "; pConfig: " + pConfig);
		if (nResult == 1) {
			Message msg = uiHandler.obtainMessage();
			msg.what = HANDLE_CODE_SUCCEED;
			msg.obj = pConfig;
			uiHandler.sendMessage(msg);
		}
		else {
			Message msg = uiHandler.obtainMessage();
			msg.what = HANDLE_CODE_FAILED;
			uiHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode) {
			case Activity.RESULT_OK : {
				Bundle bundle = data.getExtras();
				Intent intent = new Intent();
				intent.putExtras(bundle);
				finish(Activity.RESULT_OK, intent);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}

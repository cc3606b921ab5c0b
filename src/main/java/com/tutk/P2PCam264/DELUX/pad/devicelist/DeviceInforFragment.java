/*
 * Shows a device's model, MAC address, storage and version. onCreateView finds the camera by the
 * uid argument, registers as its listener, sets the fields to a "retrieving" text and sends a
 * device-info request. receiveIOCtrlData parses reply type 817 and writes the values into the
 * views on the UI thread. The listener is removed in onDestroy.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.wwm.nightowlx.pad.R;

public class DeviceInforFragment extends BaseFragment implements IRegisterIOTCListener {
	
	Context context;
	
	private MyCamera camera;

	TextView modelText;
	TextView totalSizeText;
	TextView freeSizeText;
	TextView versionText;
	TextView macText;
	private TextView typeText;

	public DeviceInforFragment() {
		
	}
	
	public DeviceInforFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_device_info, container, false);
		
		TextView txtHeaderTitle = (TextView)view.findViewById(R.id.bar_text);
		txtHeaderTitle.setText(getText(R.string.txtDeviceInfo));
		txtHeaderTitle.setTextColor(getResources().getColor(R.color.black));
		
		Button btnHeadRight = (Button)view.findViewById(R.id.bar_right_btn);
		btnHeadRight.setText(getText(R.string.txt_done));
		btnHeadRight.setTextColor(getResources().getColor(R.color.black));
		btnHeadRight.setVisibility(View.VISIBLE);
		btnHeadRight.setOnClickListener(new FinishOnClickListener(this));
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			String uid = bundle.getString("uid");
			for (MyCamera camera : MainActivity.CameraList) {
				if (uid.equalsIgnoreCase(camera.getUID())) {
					this.camera = camera;
					this.camera.registerIOTCListener(this);
					break;
				}
			}
		}
		
		modelText = (TextView) view.findViewById(R.id.txtDeviceModel);
		totalSizeText = (TextView) view.findViewById(R.id.txtStorageTotalSize);
		freeSizeText = (TextView) view.findViewById(R.id.txtStorageFreeSize);
		versionText = (TextView) view.findViewById(R.id.txtDeviceVersion);
		macText = (TextView) view.findViewById(R.id.txtMacName);
		typeText = (TextView) view.findViewById(R.id.txtDeviceType);
		
		loadDeviceInfo();
		
		return view;
	}

	private void loadDeviceInfo() {
		modelText.setText(getText(R.string.tips_wifi_retrieving));
		totalSizeText.setText(getText(R.string.tips_wifi_retrieving));
		freeSizeText.setText(getText(R.string.tips_wifi_retrieving));
		versionText.setText(getText(R.string.tips_wifi_retrieving));
		macText.setText(getText(R.string.tips_wifi_retrieving));
		
		// Without a matching camera no request is sent and the fields keep the retrieving text.
		if (camera != null) {
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
		}
	}
	
	@Override
	public void onDestroy() {
		if (camera != null)
			camera.unregisterIOTCListener(this);
		super.onDestroy();
	}

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel,Bitmap bmp) {}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isKeyFrame, int codecId) {}
	
	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {}

	@Override
	public void receiveSessionInfo(Camera camera, final int resultCode) {}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel,final int resultCode) { }

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
		// Replies shorter than 80 bytes are ignored. Bytes 0–31 hold the model, 32–63 the MAC,
		// both zero-terminated, then little-endian ints at offsets 64, 68, 72 and 76.
		if (avIOCtrlMsgType == 817) {
			if (data == null || data.length < 80)
				return;

			byte[] model = new byte[32];
			System.arraycopy(data, 0, model, 0, 32);
			final String sModel = bytesToString(model);
			
			byte[] mac = new byte[32];
			System.arraycopy(data, 32, mac, 0, 32);
			final String sMac = bytesToString(mac);
			final int nTotalSize = Packet.byteArrayToInt_Little(data, 64);
			// The int at offset 68 is read but not used.
			Packet.byteArrayToInt_Little(data, 68);
			final int sdTotalSize = Packet.byteArrayToInt_Little(data, 72);
			final int sdFreeSize  = Packet.byteArrayToInt_Little(data, 76);
			
			// Views may only be changed on the UI thread, so the parsed values are handed to it.
			this.getActivity().runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					modelText.setText(sModel);
					
					macText.setText(sMac);
					
					// Sizes appear to be in KB, since dividing by 1024 gives MB; below 1 048 576
					// the "critical" text is shown. Example: an SD total of 15 000 000 minus 1 000
					// 000 at offset 64 gives 13671MB.
					if(sdTotalSize < 1024*1024) {   // total size < 1024MB (1G)
						totalSizeText.setText(getText(R.string.txt_time_critical_operation));
					} else {
						totalSizeText.setText((sdTotalSize-nTotalSize)/1024+"MB");//SD卡總容量 - 系統佔用總容量 = 錄像的總體容量
					}
					
					if(sdTotalSize < 1024*1024) {
						freeSizeText.setText(getText(R.string.txt_time_critical_operation));
					} else {
						freeSizeText.setText((sdFreeSize)/1024+"MB");
					}
					if(nTotalSize >= 1024) {
						versionText.setText("V" + intToIp(nTotalSize));
					} else {
						versionText.setText(getText(R.string.txt_time_critical_operation));
					}
				}
			});
		}
	}
	
	/**
	 * Stops at the first zero byte or the array end, turning each byte into a char, so only ASCII
	 * bytes come out unchanged.
	 */
	private static String bytesToString(byte[] b) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < b.length && b[i] != 0) {
            result.append((char) b[i]);
            i++;
        }
        return result.toString();
    }
	
	// dotted form of the four bytes, most significant byte first
	String intToIp(int param) {  
        byte[] bytes = new byte[4];
        StringBuffer buffer = new StringBuffer();
        bytes[3] = (byte) param;
        bytes[2] = (byte) (param >>> 8);
        bytes[1] = (byte) (param >>> 16);
        bytes[0] = (byte) (param >>> 24);
        // Masking with 0xFF keeps each part in 0–255 instead of a negative byte.
        return buffer.append(bytes[0] & 0xFF).append('.').
                append(bytes[1] & 0xFF).append('.').
                append(bytes[2] & 0xFF).append('.').
                append(bytes[3] & 0xFF).toString();  
    }  

}

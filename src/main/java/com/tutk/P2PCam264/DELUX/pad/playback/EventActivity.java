/*
 * Runs a tablet playback screen with two tabs for one device: events fetched from the camera, and
 * media files saved locally. onCreate finds the device and camera by UID in MainActivity's shared
 * lists. It then adds a local fragment and an event fragment to one container and a calendar
 * fragment to another, and the tab buttons switch between them. For the local tab, loadChannelDirs
 * lists the "CH" folders under the device's folder on external storage, and loadMediaFiles fills
 * the static mMediaFiles list plus a parallel mSelectList of check flags. The share action in
 * onClick reads both lists by index.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MediaFile;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseActivity;
import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventActivity extends BaseActivity implements View.OnClickListener {
	public static  final int REQUEST_CODE_EVENT = 14;
	public static final int REQUEST_CODE_LOCAL_PHOTO = 10;
	public static final int REQUEST_CODE_LOCAL_VIDEO = 11;
	public static final int RESULT_CODE_LOCAL_PHOTO = 12;
	public static final int RESULT_CODE_LOCAL_VIDEO = 13;
	private Button eventButton;
	private Button camButton;
	private LinearLayout barLayout;

	private RelativeLayout editLayout;
	private RelativeLayout downloadLayout;
	private Resources resources;
	private FragmentManager fragmentManager;
	private Fragment calendarFragment;
	Fragment eventFragment;
	Fragment localFragment;
	
	/**
	 * Only viewMode is switched here, by the tab buttons and toShowEvent. eventMode is set to
	 * Calendar only in toShowCalendar.
	 */
	ViewMode viewMode = ViewMode.Event;
	EventMode eventMode = EventMode.Calendar;
	EventViewMode eventViewMode = EventViewMode.List;
	RollViewMode rollViewMode = RollViewMode.List;
	
	private int deviceIndex;
	public MyCamera mCamera;
	public DeviceInfo mDevice;
	private String sdcardPath;
	String deviceDirPath;
	/**
	 * Holds folder names such as "CH1" found directly under deviceDirPath, sorted as plain
	 * strings, so "CH10" comes before "CH2".
	 */
	ArrayList channelDirs = new ArrayList();
	ArrayList channelNames = new ArrayList();
	ArrayList channelLabels = new ArrayList();
	/**
	 * mMediaFiles and mSelectList are parallel: entry i of mSelectList is the Boolean check state
	 * of MediaFile i. loadMediaFiles always adds to both together. Because they are static they
	 * outlive this instance, so onDestroy clears them.
	 */
	public static ArrayList mMediaFiles = new ArrayList();
	public static ArrayList mSelectList = new ArrayList();

	public int eventPos;
	public long searchTime;
	public int localPos;
	public boolean isLocal;
	/**
	 * Gets one Boolean per channel row built in selectChannels, in the same order as channelNames
	 * and channelLabels.
	 */
	public ArrayList mSelectChList = new ArrayList(); 
	private MediaMetadataRetriever metadataRetriever;
	private SlidingMenu slidingMenu;

	/**
	 * The first switch to the local tab asks for a device through a dialog. Later switches reload
	 * the device at localPos instead.
	 */
	private boolean firstLocalSwitch = true; 
	/**
	 * Stays -1 when the intent carries no "camera_channel" extra.
	 */
	public int channel = -1;
	public boolean is_search = false; 
	
	public enum ViewMode{
		Event,
		Local
	}
	
	public enum EventMode{
		Calendar,
		Event
	}
	public enum EventViewMode{
		List,
		Tile
	}
	public enum RollViewMode{
		List,
		Tile
	}
	
	/**
	 * The calendar fragment gets deviceIndex. If no extras arrive or no UID matches, mDevice and
	 * mCamera stay null and deviceIndex stays 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments are built anew below, so the system does not bring back the old ones.
		super.onCreate(null);
		setContentView(R.layout.activity_event);

		eventButton = (Button) findViewById(R.id.btn_event);
		eventButton.setOnClickListener(this);
		camButton = (Button) findViewById(R.id.btn_cam);
		camButton.setOnClickListener(this);
		barLayout = (LinearLayout) findViewById(R.id.barLayout);
		barLayout.setBackgroundResource(R.drawable.events_btn_left);
		((ImageButton) findViewById(R.id.btn_live)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_events)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_alerts)).setOnClickListener(this);
		
		editLayout = (RelativeLayout) findViewById(R.id.layout_edit);
		downloadLayout = (RelativeLayout) findViewById(R.id.layout_download);
		
		((ImageButton) findViewById(R.id.btn_download)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_share)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_delete)).setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			String UID = bundle.getString("dev_uid");
			channel = bundle.getInt("camera_channel",-1);
			is_search = bundle.getBoolean("is_search");
			bundle.getBoolean("to_event");
			searchTime = bundle.getLong("searchTime");
			for(int i=0;i<MainActivity.DeviceList.size();i++){
				// The UID match ignores case, and the first match wins. The camera is taken from
				// CameraList at the same index, so the two lists must line up.
				if(((DeviceInfo)MainActivity.DeviceList.get(i)).UID.equalsIgnoreCase(UID)){
					deviceIndex = i;
					mDevice = (DeviceInfo) MainActivity.DeviceList.get(deviceIndex);
					mCamera = (MyCamera) MainActivity.CameraList.get(deviceIndex);
					break;
				}
			}
		}
		
		resources = getResources();
		// Device folders are looked up under this root as root/UID/CHn in loadChannelDirs.
		sdcardPath =  Environment.getExternalStorageDirectory().getAbsolutePath();
		
		fragmentManager = getFragmentManager();
		// Both fragments go into the same container; the event tab shows first, the local one is
		// hidden until btn_cam shows it.
		localFragment = new CameraLocalFragment(this, RollViewMode.List);
		eventFragment = new CameraEventFragment(this, RollViewMode.List);
		fragmentManager.beginTransaction().add(R.id.layout_container, localFragment).add(R.id.layout_container, eventFragment).hide(localFragment).commit();
		calendarFragment = new CameraCalendarFragment(this, deviceIndex);
		// The calendar goes into container_left, apart from the two tab fragments, so tab switches
		// never hide it.
		fragmentManager.beginTransaction().add(R.id.container_left, calendarFragment).commit();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the static lists drops every MediaFile, including the video thumbnails
		// loadMediaFiles set, once this screen is gone.
		super.onDestroy();
		mMediaFiles.clear();
		mSelectList.clear();
	}

	AlertDialog dialog;

	/**
	 * Switches to the event tab the same way btn_event does. It then passes the device and date
	 * arguments to the event fragment's refreshView. The show/hide commit is asynchronous, so
	 * refreshView may run before the fragment is visible.
	 */
	public void toShowEvent(boolean deviceType,int devicePos,int eventsOnlyMode,int year,int month,int day,String weekDay,boolean isNowDate){
		viewMode = ViewMode.Event;
    	eventButton.setTextColor(resources.getColor(R.color.color_txt_white));
		camButton.setTextColor(resources.getColor(R.color.color_txt_black));
    	barLayout.setBackgroundResource(R.drawable.events_btn_left);
		fragmentManager.beginTransaction().show(eventFragment).hide(localFragment).commit();
		((CameraEventFragment)eventFragment).refreshView(deviceType,devicePos,eventsOnlyMode,year,month,day,weekDay,isNowDate);
	}

	/**
	 * calendarFragment lives in container_left, so showing it does not replace the tab fragments.
	 * They are hidden explicitly.
	 */
	public void toShowCalendar(){
		eventMode = EventMode.Calendar;
		fragmentManager.beginTransaction().show(calendarFragment).hide(localFragment).hide(eventFragment).commit();
	}
	
	/**
	 * Acts only when a camera is set and getDeviceType(0) is false. It rebuilds the three parallel
	 * channel lists from this camera's entry in AllChannelArrayList. Stored names are used when
	 * there are any; otherwise each supported stream becomes "CH" plus channel+1, so stream
	 * channel 0 gives "CH1". If the camera has no entry, the lists stay empty and the dialog opens
	 * with no rows.
	 */
	public void selectChannels(){
		if (mCamera != null && !mCamera.getDeviceType(0)) {
			channelNames.clear();
			mSelectChList.clear();
			channelLabels.clear();

			for (int i = 0; i < MainActivity.AllChannelArrayList.size(); i++) {
				if (mCamera.getUID().equals(
						((CameraAllChannel) MainActivity.AllChannelArrayList.get(i)).devUid)) {
					ArrayList nameArrayList = ((CameraAllChannel) MainActivity.AllChannelArrayList.get(i)).mChannelNameList;
					if (nameArrayList.size() > 0) {
						for (int j = 0; j < nameArrayList.size(); j++) {
							channelNames.add(((ChannelName) nameArrayList.get(j)).channelName);
							channelLabels.add("CH" + (j + 1));
							mSelectChList.add(false);
						}
					} else {
						for (AVIOCTRLDEFs.SStreamDef stream : mCamera.getSupportedStream()) {
							channelNames.add("CH" + (stream.channel + 1));
							channelLabels.add("CH" + (stream.channel + 1));
							mSelectChList.add(false);
						}
					}
					break;
				}
			}

			// The shared dialog field holds whichever picker is open, so the listeners built with
			// this activity can reach and dismiss it.
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(EventActivity.this,
					R.style.HoloAlertDialog)).create();
			LayoutInflater inflater = dialog.getLayoutInflater();
			View view = inflater.inflate(R.layout.view_dlg_choose, null);
			dialog.setView(view);

			TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
			ListView listView = (ListView) view.findViewById(R.id.listView);

			final Button btnLeft = (Button) view.findViewById(R.id.btn_left);
			Button btnRight = (Button) view.findViewById(R.id.btn_right);
			LinearLayout layout_btn = (LinearLayout) view.findViewById(R.id.layout_btn);
			layout_btn.setVisibility(View.VISIBLE);
			view.findViewById(R.id.line).setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.txt_select_ch));
			
			btnLeft.setOnClickListener(new DialogDismissClickListener(EventActivity.this));
			
			// OK rebuilds channelDirs from the checked channels; Cancel clears the checks.
			btnRight.setOnClickListener(new ConfirmSelectionListener(EventActivity.this));
			
			listView.setAdapter(new FolderListAdapter(EventActivity.this, inflater));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * The device is taken by index, but the camera is found by UID, not by index. If no camera
	 * matches, mCamera keeps its previous value. The folders are reloaded before the media list
	 * because loadMediaFiles reads deviceDirPath and channelDirs, which loadChannelDirs sets.
	 */
	public void selectDevice(int index){
		mDevice = (DeviceInfo) MainActivity.DeviceList.get(index);
		for(MyCamera myCamera : (List<MyCamera>) MainActivity.CameraList){
			if(myCamera.getUID().equalsIgnoreCase(mDevice.UID)){
				mCamera = myCamera;
				break;
			}
		}
		
		loadChannelDirs();
		loadMediaFiles(channelDirs);
		if(localFragment != null && mCamera != null){
			((CameraLocalFragment)localFragment).refreshView(mCamera.getDeviceType(0));
		}
	}
	
	/**
	 * Uses the same device and camera lookup, then hands the pair and eventPos to the event
	 * fragment and starts its search. Local media is not reloaded here.
	 */
	public void selectDeviceFromSearch(int index){
		mDevice = (DeviceInfo) MainActivity.DeviceList.get(index);
		for(MyCamera myCamera : (List<MyCamera>) MainActivity.CameraList){
			if(myCamera.getUID().equalsIgnoreCase(mDevice.UID)){
				mCamera = myCamera;
				break;
			}
		}
		
		if(eventFragment!=null){
			((CameraEventFragment)eventFragment).mCamera = mCamera;
			((CameraEventFragment)eventFragment).mDevice = mDevice;
			((CameraEventFragment)eventFragment).pos = eventPos;
			((CameraEventFragment)eventFragment).seachEvent(mCamera.getDeviceType(0));
		}
	}
	
	/**
	 * Device picker for the local tab. Cancel only dismisses; OK is handled by
	 * SelectDeviceClickListener. The rows come from DeviceListAdapter.
	 */
	public void selectDeviceDialog() {
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(EventActivity.this,
				R.style.HoloAlertDialog)).create();
		LayoutInflater inflater = dialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.view_dlg_choose, null);
		dialog.setView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
		ListView listView = (ListView) view.findViewById(R.id.listView);

		LinearLayout layout_btn = (LinearLayout) view.findViewById(R.id.layout_btn);
		Button btnLeft = (Button) view.findViewById(R.id.btn_left);
		Button btnRight = (Button) view.findViewById(R.id.btn_right);
		layout_btn.setVisibility(View.VISIBLE);

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btnRight.setOnClickListener(new SelectDeviceClickListener(EventActivity.this));

		txtTitle.setText(getString(R.string.txt_select_dev));

		listView.setAdapter(new DeviceListAdapter(EventActivity.this, inflater));
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	public void showEditView(){
		editLayout.startAnimation(AnimationUtils.loadAnimation(EventActivity.this, R.anim.bottombar_slide_show));
		editLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Every check flag is reset to false but the list keeps its size, so indices still line up
	 * with mMediaFiles and the next edit session starts with nothing checked.
	 */
	public void hideEditlView(){
		for(int i=0;i<mSelectList.size();i++){
			mSelectList.set(i, false);
		}
		editLayout.startAnimation(AnimationUtils.loadAnimation(EventActivity.this, R.anim.bottombar_slide_hide));
		editLayout.setVisibility(View.GONE);
	}
	
	public void showDownloadView(){
		downloadLayout.startAnimation(AnimationUtils.loadAnimation(EventActivity.this, R.anim.bottombar_slide_show));
		downloadLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideDownloadView(){
		downloadLayout.startAnimation(AnimationUtils.loadAnimation(EventActivity.this, R.anim.bottombar_slide_hide));
		downloadLayout.setVisibility(View.GONE);
	}
	
	/**
	 * deviceDirPath is set before listing, so loadMediaFiles can build paths even when the folder
	 * is missing. listFiles returns null when the path does not exist or is not a directory, and
	 * channelDirs then stays empty.
	 */
	private void loadChannelDirs() {
		channelDirs.clear();
		File dir = new File(sdcardPath + File.separator + mDevice.UID);
		deviceDirPath = dir.getAbsolutePath();
		File[] files = dir.listFiles();

		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (!f.isDirectory()) {
				continue;
			} else {
				String name = f.getName();
				// Only directories whose names start with "CH" are kept; plain files and other
				// folders are skipped.
				if (name.startsWith("CH")) {
					channelDirs.add(f.getName());
				}
			}
		}

		Collections.sort(channelDirs);

	}

	/**
	 * Clears both static lists, then collects every entry of each channel folder, whatever its
	 * type, and records that folder's name in a second list at the same index. Folders that cannot
	 * be listed are skipped.
	 */
	void loadMediaFiles(ArrayList dirs) {
		mMediaFiles.clear();
		mSelectList.clear();
		ArrayList filePaths = new ArrayList();
		ArrayList<StringBuffer> channelNameList = new ArrayList<StringBuffer>();
		
		for (int i = 0; i < dirs.size(); i++) {
			File dir = new File(deviceDirPath + File.separator + dirs.get(i));
			String[] list = dir.list();
			
			if (list == null) {
				continue;
			}

			for (int j = 0; j < list.length; j++) {
				filePaths.add(dir.getAbsolutePath() + File.separator + list[j]);
				channelNameList.add(new StringBuffer((String) dirs.get(i))); // Channel Name
			}
				
		}

		// Paths are sorted as strings, so within one folder files come out in name order.
		Collections.sort(filePaths);
		// The StringBuffers are rewritten in place, so a channel label can become a user-given
		// channel name before it is copied into each MediaFile.
		setChannelNames(channelNameList);
		

		for (int i = 0; i < filePaths.size(); i++) {

			String path = (String) filePaths.get(i);
			MediaFile mediaFile = new MediaFile();
			mediaFile.setChannel(channelNameList.get(i).toString());
			mediaFile.setPath(path);
			// The display name is the last path segment; for ".../CH1/a.jpg" it is "a.jpg".
			String[] str = path.split(File.separator);
			if (str != null && str.length > 0) {
				String fileName = str[str.length - 1];
				mediaFile.setName(fileName);
				Log.i("AAA", "MediaFile: name=" + mediaFile.getName());
			}
			mediaFile.setDeviceName(mDevice.NickName);

			// Paths ending "jpg" get type 0 and those ending "mp4" get type 1. Other endings get
			// no setType call, no duration and no image.
			if (path.endsWith("jpg")) {
				mediaFile.setType(0);
			} else if (path.endsWith("mp4")) {
				mediaFile.setType(1);
				File videoFile = new File(mediaFile.getPath());
				// A new retriever is made for each video. The field keeps the latest one so
				// onPause can release it too.
				metadataRetriever = new MediaMetadataRetriever();
				try {
					ParcelFileDescriptor pfd = ParcelFileDescriptor.open(videoFile, ParcelFileDescriptor.MODE_READ_ONLY);
					metadataRetriever.setDataSource(pfd.getFileDescriptor());
					pfd.close();

					// The duration in milliseconds shows as minutes and seconds, so 75000 ms shows
					// "01:15" and an hour and a half "90:00".
					long duration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					mediaFile.setDuration(String.format("%02d:%02d", duration / 60000, duration / 1000 % 60));

					// getFrameAtTime with no argument returns a representative frame, which serves
					// as the item's thumbnail.
					Bitmap bitmap = metadataRetriever.getFrameAtTime();
					mediaFile.setImage(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// Release runs whether or not reading succeeded, and any error from it is
						// ignored.
						metadataRetriever.release();
					} catch (Exception e) {
					}
				}
			} 

			// Every path adds one MediaFile and one false flag, which keeps the two lists
			// parallel.
			mMediaFiles.add(mediaFile);
			mSelectList.add(false);
		}
		
		
	}
	
	/**
	 * Finds this camera's entry in AllChannelArrayList by UID and renames each "CHn" buffer, for n
	 * from 1 to 16, to stored name n-1 when that many names exist. With two stored names, "CH2"
	 * becomes name 1 but "CH3" stays "CH3". Labels above "CH16", and every label when mCamera is
	 * null, stay as they are.
	 */
	private void setChannelNames(ArrayList channelNameList){
		
		Log.i("TAG","=====================setChannelName");
		if(mCamera != null){
			Log.i("TAG","=====================mCamera"+mCamera.getUID());
		}
		for (int i = 0; i < MainActivity.AllChannelArrayList.size(); i++) {
			if (mCamera != null && 
					mCamera.getUID().equals(((CameraAllChannel) MainActivity.AllChannelArrayList.get(i)).devUid)) {
				ArrayList nameArrayList = ((CameraAllChannel) MainActivity.AllChannelArrayList.get(i)).mChannelNameList;
				Log.i("TAG","=====================nameArrayList==" + nameArrayList.size());
				Log.i("TAG","=====================channelNameList==" + channelNameList.size());
				for(int j=0; j<channelNameList.size();j++){
					StringBuffer buffer = (StringBuffer) channelNameList.get(j);
					if("CH1".equals(buffer.toString()) && nameArrayList.size() > 0){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(0)).channelName);
					}else if("CH2".equals(buffer.toString()) && nameArrayList.size() > 1){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(1)).channelName);
					}else if("CH3".equals(buffer.toString()) && nameArrayList.size() > 2){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(2)).channelName);
					}else if("CH4".equals(buffer.toString()) && nameArrayList.size() > 3){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(3)).channelName);
					}else if("CH5".equals(buffer.toString()) && nameArrayList.size() > 4){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(4)).channelName);
					}else if("CH6".equals(buffer.toString()) && nameArrayList.size() > 5){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(5)).channelName);
					}else if("CH7".equals(buffer.toString()) && nameArrayList.size() > 6){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(6)).channelName);
					}else if("CH8".equals(buffer.toString()) && nameArrayList.size() > 7){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(7)).channelName);
					}else if("CH9".equals(buffer.toString()) && nameArrayList.size() > 8){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(8)).channelName);
					}else if("CH10".equals(buffer.toString()) && nameArrayList.size() > 9){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(9)).channelName);
					}else if("CH11".equals(buffer.toString()) && nameArrayList.size() > 10){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(10)).channelName);
					}else if("CH12".equals(buffer.toString()) && nameArrayList.size() > 11){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(11)).channelName);
					}else if("CH13".equals(buffer.toString()) && nameArrayList.size() > 12){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(12)).channelName);
					}else if("CH14".equals(buffer.toString()) && nameArrayList.size() > 13){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(13)).channelName);
					}else if("CH15".equals(buffer.toString()) && nameArrayList.size() > 14){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(14)).channelName);
					}else if("CH16".equals(buffer.toString()) && nameArrayList.size() > 15){
						buffer.replace(0, buffer.length(), ((ChannelName) nameArrayList.get(15)).channelName);
					}
					
				}
				
				break;
			}
		}
	}

	/**
	 * Removes only the file on disk. The entries in mMediaFiles and mSelectList stay, so the lists
	 * must be reloaded or trimmed afterwards. position must be a valid index into mMediaFiles.
	 */
	void deleteMediaFile(int position) {
		MediaFile mediaFile = (MediaFile) mMediaFiles.get(position);
		File file = new File(mediaFile.getPath());
		
		if (file.exists()) {
			Log.i("AAA", "file exists");
			file.delete();
		} else {
			Log.i("AAA", "file not exists");
		}
	}
	
	/**
	 * Shares the first checked item only: type 0 as an image, anything else as a video. When
	 * nothing is checked, no intent is sent.
	 */
	public void shareSingle(){
		MediaFile file = null;
		for(int i=0;i<mSelectList.size();i++){
			if((Boolean) mSelectList.get(i)){
				file = (MediaFile) mMediaFiles.get(i);
				break;
			}
		}
		if(file!=null){
			Intent intent = new Intent(Intent.ACTION_SEND);
			if (file.getType() == 0) {
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_SUBJECT, "share photo");
			} else {
				intent.setType("video/*");
				intent.putExtra(Intent.EXTRA_SUBJECT, "share video");
			}
			intent.putExtra(Intent.EXTRA_TEXT, "share");
			intent.putExtra(Intent.EXTRA_TITLE, "Share");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The file is passed as a file Uri built from its stored path.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file.getPath())));

			startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
		}
	}
	
	/**
	 * Releases the retriever left from the last loadMediaFiles run. A second release after the one
	 * in its finally block is wrapped so any error is ignored.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(metadataRetriever != null){
			try {
				metadataRetriever.release();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Gathers a Uri for every checked item, whatever its type. The MIME type comes only from the
	 * argument, so onClick calls this only when all checked items share one type.
	 */
	private void shareMultiple(int type) {
		ArrayList imageUris = new ArrayList();

		for (int i = 0; i < mSelectList.size(); i++) {
			if ((Boolean) mSelectList.get(i)) {
				MediaFile mediaFile = (MediaFile) mMediaFiles.get(i);
				File file = new File(mediaFile.getPath());
				imageUris.add(Uri.fromFile(file));
			}
		}

		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		if (type == 0) {
			intent.setType("image/*");
		} else {
			intent.setType("video/*");
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		intent.putExtra(Intent.EXTRA_SUBJECT, "share photos");
		intent.putExtra(Intent.EXTRA_TEXT, "share photos");
		intent.putExtra(Intent.EXTRA_TITLE, "Share");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
	}
	
	/**
	 * Live and alerts both remove the three fragments and finish, with result 0 and 5
	 * respectively, so the calling screen can tell them apart.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menuLayout:
		case R.id.btn_menu: {
			slidingMenu.toggle();
		}
			break;
		case R.id.btn_live:
		case R.id.liveLayout: {
			fragmentManager.beginTransaction().remove(calendarFragment).remove(eventFragment).remove(localFragment).commitAllowingStateLoss();
			System.gc();
			EventActivity.this.setResult(0);
			finish();
		}
			break;
		case R.id.btn_alerts:
		case R.id.alertLayout: {
			fragmentManager.beginTransaction().remove(calendarFragment).remove(eventFragment).remove(localFragment).commitAllowingStateLoss();
			System.gc();
			EventActivity.this.setResult(5);
			finish();
		}
			break;
		case R.id.btn_event:
			// Any edit session in the local fragment is closed before leaving that tab.
			if(((CameraLocalFragment)localFragment).mEdit){
				((CameraLocalFragment)localFragment).updateView();
			}
			if(viewMode == ViewMode.Local){
				viewMode = ViewMode.Event;
		    	eventButton.setTextColor(resources.getColor(R.color.color_txt_white));
				camButton.setTextColor(resources.getColor(R.color.color_txt_black));
		    	barLayout.setBackgroundResource(R.drawable.events_btn_left);
		    	fragmentManager.beginTransaction().show(eventFragment).hide(localFragment).commit();
			}
			break;
		case R.id.btn_cam: 
				((CameraLocalFragment)localFragment).notifyDataSetChanged();
				if(viewMode == ViewMode.Event){
					viewMode = ViewMode.Local;
			    	eventButton.setTextColor(resources.getColor(R.color.color_txt_black));
					camButton.setTextColor(resources.getColor(R.color.color_txt_white));
			    	barLayout.setBackgroundResource(R.drawable.events_btn_right);
					fragmentManager.beginTransaction().hide(eventFragment).show(localFragment).commit();
					// On the first switch, isLocal is set and a device is asked for. Later
					// switches reload the device at localPos without asking.
					if(firstLocalSwitch){
						firstLocalSwitch = false;
					    isLocal = true; 
						selectDeviceDialog();
					}else {
						selectDevice(localPos);
					}
				}

			break;

		case R.id.btn_share:
			Log.i("TAG", "多文件下载");
			
			int photoCount = 0;
			int videoCount = 0;
			// Counts checked items by type: type 0 counts as a photo, any other type as a video.
			for (int i = 0; i < mSelectList.size(); i++) {
				if ((Boolean) mSelectList.get(i)) {
					if (((MediaFile) mMediaFiles.get(i)).getType() == 0) {
						photoCount++;
					} else {
						videoCount++;
					}
				}
			}

			if (photoCount == 0 && videoCount == 0) {
				CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getString(R.string.txt_select_photoorvideo), getString(R.string.ok));
				dialog.show();
				dialog.setOnDialogButtonClickListener(new EventDialogListener(this));
			}else if(photoCount >0 && videoCount > 0){
				CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getString(R.string.txt_not_share_sametime), getString(R.string.ok));
				dialog.show();
				dialog.setOnDialogButtonClickListener(new NoOpDialogListener(this));
			}else {
				//开始分享
				if (photoCount == 1 || videoCount == 1) {
					shareSingle();
				} else {
					if (photoCount > 1) {
						shareMultiple(0);
					} else if (videoCount > 1) {
						shareMultiple(1);
					}
				}
				// The refresh is posted after the share chooser has been started.
				runOnUiThread(new RefreshLocalViewTask(this));
			}

			break;


		case R.id.btn_delete:
			// Only asks for confirmation. Deleting the checked items is left to
			// DeleteSelectedListener.
			final CustomedAlertDialog dialog = new CustomedAlertDialog(this, null, getString(R.string.txt_really_to_delete), getString(R.string.cancel), getString(R.string.ok));
			dialog.show();
			dialog.setOnDialogButtonClickListener(new DeleteSelectedListener(this));
			break;
		case R.id.btn_download:
			runOnUiThread(new UpdateEventViewTask(this));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("AAA", "EventActivity: onActivityResult");

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Checks only the first grant result. When granted, the request code is passed unchanged
		// to the event fragment's startDownload.
		if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			((CameraEventFragment)eventFragment).startDownload(requestCode);
		}
	}
}

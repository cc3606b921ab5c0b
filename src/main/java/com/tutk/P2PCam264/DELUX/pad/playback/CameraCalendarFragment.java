/*
 * Shows a month calendar for one camera and marks the days that have recorded events. The camera
 * is picked from the shared MainActivity.DeviceList and CameraList, either from the position the
 * host passes in or from the UID saved in the "search_event" preferences. refreshView saves that
 * UID, clears the old marks, registers this fragment as the camera's IOTC listener and sends an
 * event-date request that buildEventDateRequest builds over the calendar's start-to-end range.
 * Camera callbacks are repackaged as Messages on handler, and parseEventDates decodes a reply,
 * flags matching grid days and closes the loading dialog. mDevice and mCamera must be set by
 * selectDevice or restoreSelectedDevice before refreshView does anything.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.ui.mycalendar.CalendarGridView;
import com.tutk.P2PCam264.ui.mycalendar.CalendarGridViewAdapter;
import com.tutk.P2PCam264.ui.mycalendar.CalendarTool;
import com.tutk.P2PCam264.ui.mycalendar.DateEntity;
import com.tutk.customized.command.CustomCommand;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons report to onClick, grid touches go through onTouch into the swipe detector, and camera
 * replies arrive through the IRegisterIOTCListener callbacks.
 */
public class CameraCalendarFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, IRegisterIOTCListener
{
	private RelativeLayout layoutSetting;
	private CalendarGridView calendarGridView;
	TextView txtCalendar;
	private Button btnDev;
	private Button btnEvents;
	private Button btnAll;
	private Button btnSearch;
	
	private SharedPreferences searchPrefs;
	
	
	/**
	 * mDevice and mCamera are always taken from the same index of DeviceList and CameraList, so
	 * they describe one device.
	 */
	public DeviceInfo mDevice;
	public MyCamera mCamera;
	
	private GestureDetector gestureDetector = null;
	
	/**
	 * Takes only 0 or 1: btn_events sets 0 and btn_all sets 1, and buildEventDateRequest copies it
	 * into byte 20 of the request.
	 */
	int eventsOnlyMode = 0;
	
	DeviceSelectAdapter deviceAdapter;
	
	CalendarTool cal;
	private Resources resources;
	String[] months;
	
	Point nowDate;
	/**
	 * The current month's cells from CalendarTool; the grid adapter holds this same list, so
	 * setHasEvent changes show after notifyDataSetChanged.
	 */
	List dateEntities;
	CalendarGridViewAdapter adapter;
	
	/**
	 * Index into both shared device lists; restoreSelectedDevice, selectDevice and refreshView
	 * each overwrite it.
	 */
	int devicePos = 0;
	int pendingPos = 0;
	
	
	private LayoutInflater layoutInflater;
	public CustomedProgressDialog loading = null;
	
	/**
	 * The context is cast to EventActivity later, so it must be that activity; the inflater built
	 * from it is the one onCreateView uses.
	 */
	public CameraCalendarFragment(Context context, int devicePosParam){
		this.context = context;
		this.devicePos = devicePosParam;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public CameraCalendarFragment(){
	}
	Context context;
	
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        // The instance outlives activity recreation, though EventActivity then builds a new one.
        setRetainInstance(true);
    } 


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = layoutInflater.inflate(R.layout.fragment_calendar, container, false);
		
		layoutSetting = (RelativeLayout)root.findViewById(R.id.layout_setting);		
        
		txtCalendar = (TextView)root.findViewById(R.id.txt_calendar);
        
        btnDev = (Button)root.findViewById(R.id.btn_dev);
        btnDev.setOnClickListener(this);
        
        btnEvents = (Button)root.findViewById(R.id.btn_events);
        btnEvents.setOnClickListener(this);
        
        btnAll = (Button)root.findViewById(R.id.btn_all);
        btnAll.setOnClickListener(this);
        
        btnSearch = (Button)root.findViewById(R.id.id_calendr_search);
        btnSearch.setOnClickListener(this);
		
        calendarGridView = (CalendarGridView)root.findViewById(R.id.calendar_gridview);
        calendarGridView.setOnTouchListener(this);
		calendarGridView.setOnItemClickListener(new CalendarDayClickListener(this));
		// onTouch hands every grid touch to this detector, which reports gestures to
		// CalendarSwipeListener.
		gestureDetector = new GestureDetector(getActivity(), new CalendarSwipeListener(this));
		
		cal = new CalendarTool(getActivity());
        nowDate = cal.getNowCalendar();
        
        
        dateEntities = cal.getDateEntityList(nowDate.x,nowDate.y);
        
        deviceAdapter = new DeviceSelectAdapter(this, inflater, devicePos);
        
        
        adapter = new CalendarGridViewAdapter(getActivity());
        adapter.setDateList(dateEntities);
        
        calendarGridView.setAdapter(adapter);
        
        
        resources = getResources();
        months = resources.getStringArray(R.array.months);
        
        
        // nowDate.y is a 1-based month index and nowDate.x is shown after it; y = 3 picks
        // months[2].
        txtCalendar.setText(months[nowDate.y-1] + " " + nowDate.x );
        
        
        loading = new CustomedProgressDialog(context);
        
		searchPrefs = getActivity().getSharedPreferences("search_event", Context.MODE_PRIVATE);
        
        // When the host flags a search, the passed position is selected and queried at once and
        // the flag is cleared; otherwise the saved device is restored with no query.
        if(((EventActivity)context).is_search == true)
        {
        	selectDevice(devicePos);
        	refreshView(devicePos);
        	((EventActivity)context).is_search = false;
        }
        else
        {
        	restoreSelectedDevice();
        }
          
		return root;
	}
	
	/**
	 * Selects the device saved under "search_uid", or index 0 when nothing is saved. No query is
	 * sent. If the saved UID is not found, devicePos keeps its current value; with duplicate UIDs
	 * the last match wins.
	 */
	private void restoreSelectedDevice()
	{
		if(MainActivity.DeviceList.size() == 0)
		{
			btnDev.setText(getResources().getString(R.string.none));

		}
		else
		{
			String uid = searchPrefs.getString("search_uid", "");
			
			if("".equals(uid))
			{
				devicePos = 0;
			}
			else
			{
				for(int i = 0;i < MainActivity.DeviceList.size(); i++)
				{
					if(uid.equals(((DeviceInfo)MainActivity.DeviceList.get(i)).UID))
					{
						devicePos = i;
					}
				}
			}
			
			// The old camera stops calling back into this fragment before the selection is
			// replaced; the new camera gets a listener only in refreshView.
			if(mCamera != null)
			{
				mCamera.unregisterIOTCListener(this);
			}
				
			
			mDevice = (DeviceInfo)MainActivity.DeviceList.get(devicePos);
			mCamera = (MyCamera)MainActivity.CameraList.get(devicePos);
			btnDev.setText(mDevice.NickName);
			
			Log.i("Quill", "getDevPreSearch  mDevice.UID="+mDevice.UID+", pos="+devicePos);
			
			
		}
		
	}
	
	/**
	 * Switches the selection without registering a listener or sending a query; pos must be a
	 * valid index in both shared lists, and refreshView must follow to load event dates.
	 */
	public void selectDevice(int pos)
	{
		this.devicePos = pos;

		if(mCamera != null)
		{
			mCamera.unregisterIOTCListener(this);
		}
		
		mDevice = (DeviceInfo)MainActivity.DeviceList.get(pos);
		mCamera = (MyCamera)MainActivity.CameraList.get(pos);
		
		btnDev.setText(mDevice.NickName);
	}
	
	public void refreshView(int pos){
		
		this.devicePos = pos;
		
		// With no selected device only devicePos changes: no dialog, no saved UID and no request.
		if(mDevice == null || mCamera == null)
			return;
		
		
		Log.i("Quill", "refreshView  mDevice.UID="+mDevice.UID+", pos="+pos);
		
		
		openLoading();
		
		
		if(searchPrefs != null)
		{
			// Saving the UID here lets restoreSelectedDevice pick the same device when the view is
			// created again.
			searchPrefs.edit().putString("search_uid", ((DeviceInfo)MainActivity.DeviceList.get(pos)).UID).apply();
		}
		
		
		// Old marks and eventDates are cleared before the request so the grid shows nothing stale
		// while the reply is pending.
		if(dateEntities != null)
		{
			for(int i = 0 ; i < dateEntities.size() ;i++)
			{
				DateEntity dateEntity = (DateEntity) dateEntities.get(i);
				dateEntity.setHasEvent(false);
			}
		}
		eventDates.clear();
		
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
			
		// The listener is registered before the request is sent, so the reply can reach
		// receiveIOCtrlData.
		mCamera.registerIOTCListener(this);
		mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_EVENTDATE_REQ, CustomCommand.SMsgAVIoctrlGetEventDateReq.parseContent(buildEventDateRequest()));
		
	}
	
	
	/**
	 * Fills a 24-byte request: bytes 0-3 hold the little-endian int 255, bytes 4-7 the start year
	 * (little-endian short), month and day, bytes 8-11 zero, bytes 12-15 the end date in the same
	 * form, bytes 16-19 the values 0, 23, 59, 59, and byte 20 the events mode.
	 */
	private byte[] buildEventDateRequest(){

		byte[] data = new byte[24];
		
		System.arraycopy(Packet.intToByteArray_Little(255), 0, data, 0, 4);
		
		String start_date = String.valueOf(cal.getStartDay());		
		
		
		
		// The CalendarTool value's decimal digits are read as yyyyMMdd: characters 0-4 give the
		// year, 4-6 the month and 6-8 the day.
		int start_yr = Integer.parseInt(start_date.substring(0, 4));
		int start_mnth = Integer.parseInt(start_date.substring(4,6));
		int start_day = Integer.parseInt(start_date.substring(6, 8));
		
		System.arraycopy(Packet.shortToByteArray_Little((short)start_yr), 0, data, 4, 2);
		data[6] = (byte)start_mnth;
		data[7] = (byte)start_day;
		
		data[8] = (byte) 0;
		data[9] = (byte) 0;
		data[10] = (byte) 0;
		data[11] = (byte) 0;
		
		String end_date = String.valueOf(cal.getEndDay());
		
		
		int end_yr = Integer.parseInt(end_date.substring(0, 4));
		int end_mnth = Integer.parseInt(end_date.substring(4,6));
		int end_day = Integer.parseInt(end_date.substring(6, 8));

		
		System.arraycopy(Packet.shortToByteArray_Little((short)end_yr), 0, data, 12, 2);
		data[14] = (byte)end_mnth;
		data[15] = (byte)end_day;
		
		data[16] = (byte) 0;
		data[17] = (byte) 23;
		data[18] = (byte) 59;
		data[19] = (byte) 59;
		
		
		
		// Byte 20 mirrors eventsOnlyMode; bytes 21-23 stay zero.
		if(eventsOnlyMode == 0){
			data[20] = (byte) 0;
		}
		else{
			data[20] = (byte) 1;
		}
		return data;
	}
	

	@Override  
    public boolean onTouch(View v, MotionEvent event) {  
        // Returns the detector's result, so the touch counts as handled only when it is part of a
        // recognized gesture.
        return gestureDetector.onTouchEvent(event);  
    }

	@Override
	public void onClick(View v) {

		
		switch (v.getId())
		{
		case R.id.btn_events:
	
			// Only the mode and button colors change here; the new mode reaches the camera on the
			// next search.
			if (eventsOnlyMode == 1) 
			{
				eventsOnlyMode = 0;
				layoutSetting.setBackgroundResource(R.drawable.bt_evnt_left);
				btnEvents.setTextColor(resources.getColor(R.color.color_txt_yellow));
				btnAll.setTextColor(resources.getColor(R.color.color_txt_white));
			}
	
			
			break;
			
			
			
		case R.id.btn_dev:
			
			// With no cameras the device button does nothing.
			if (!MainActivity.CameraList.isEmpty()) {

				showDeviceDialog();
			}

			break;
			
		case R.id.btn_all:
			
			if (eventsOnlyMode == 0) 
			{			
				eventsOnlyMode = 1;
				layoutSetting.setBackgroundResource(R.drawable.bt_evnt_right);
				btnEvents.setTextColor(resources.getColor(R.color.color_txt_white));
				btnAll.setTextColor(resources.getColor(R.color.color_txt_yellow));
			}
			break;

		case R.id.id_calendr_search:
			// Queries the current device with the current mode.
			refreshView(devicePos);

			break;
		}

		
	}
	
	public void showDeviceDialog(){

		// A new dialog is built on every open while sharing deviceAdapter. The left button
		// dismisses it; the right button applies the choice through CalendarDeviceConfirmListener.
		AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(this.getActivity(), R.style.HoloAlertDialog)).create();

		LayoutInflater inflater = dlg.getLayoutInflater();
		View convertView = inflater.inflate(R.layout.view_dlg_choose, null);
		dlg.setView(convertView);
		
		TextView txt_title = (TextView) convertView.findViewById(R.id.txt_title);
		ListView device_list = (ListView)convertView.findViewById(R.id.listView);
		Button btn_left = (Button)convertView.findViewById(R.id.btn_left);
		Button btn_right = (Button)convertView.findViewById(R.id.btn_right);
		
		LinearLayout layout_btn = (LinearLayout) convertView.findViewById(R.id.layout_btn);
		
		layout_btn.setVisibility(View.VISIBLE);
		txt_title.setText(getString(R.string.txt_select_dev));
		
		btn_left.setOnClickListener(new DismissClickListener(this, dlg));
		btn_right.setOnClickListener(new CalendarDeviceConfirmListener(this, dlg));
		
		device_list.setAdapter(deviceAdapter);
		
		
		// Only the dialog's two buttons can close it.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}
	
	
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {}
	

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFormat, byte[] pFrmNo,
			boolean isIframe, int codecId) {
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrmCount) {
		
	}

	/**
	 * All three callbacks copy their values into a Bundle keyed by "requestDevice" and post a
	 * Message to handler; here what carries the session result code.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
		
	}

	
	/**
	 * what carries the IOCtrl message type, and the raw reply bytes travel under "data".
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
			byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);
		
		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		handler.sendMessage(msg);		
	}

	/**
	 * Appended to by parseEventDates on every reply; refreshView empties it before a new query.
	 */
	ArrayList eventDates = new ArrayList();
	
	
	
	/**
	 * Field initializers run before any constructor body, so handler already exists when
	 * openLoading is first called.
	 */
	private Handler handler = new CalendarMessageHandler(this);
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering stops the camera from calling into a fragment whose views are gone.
		if (mCamera != null)
			mCamera.unregisterIOTCListener(this);
	}


	/**
	 * Decodes an event-date reply: bytes 0-3 give the entry count as a little-endian int, and the
	 * 8-byte entries start at offset 12.
	 */
	final void parseEventDates(byte[] input)
	{
		int nSize = Packet.byteArrayToInt_Little(input, 0);
		Packet.byteArrayToInt_Little(input, 4);
		
		Log.i("AAA", "data.length="+input.length+" count="+nSize);
		
		StringBuffer strDate = new StringBuffer();
		
		// Entries are read only when the array holds all of them; for a count of 3 it needs at
		// least 36 bytes. A shorter reply marks nothing but still refreshes the grid and closes
		// the loading dialog.
		if (input.length >= nSize * 8 + 12) {
			// each 8-byte entry holds the date as character codes yyyyMMdd; stop at the first malformed one
			try {
				
				for (int i = 0; i < nSize; i++) {
					
					// Each byte's numeric value becomes one character, so the eight characters
					// form the yyyyMMdd text parsed below.
					char c = (char) Integer.parseInt(String.valueOf(input[12+(8*i)]));
					char c1 = (char) Integer.parseInt(String.valueOf(input[13+(8*i)]));
					char c2 = (char) Integer.parseInt(String.valueOf(input[14+(8*i)]));
					char c3 = (char) Integer.parseInt(String.valueOf(input[15+(8*i)]));
					char c4 = (char) Integer.parseInt(String.valueOf(input[16+(8*i)]));
					char c5 = (char) Integer.parseInt(String.valueOf(input[17+(8*i)]));
					char c6 = (char) Integer.parseInt(String.valueOf(input[18+(8*i)]));
					char c7 = (char) Integer.parseInt(String.valueOf(input[19+(8*i)]));
					
					// One buffer is cleared and reused for the year, month and day text.
					strDate.delete(0, strDate.length());
					strDate.append(c).append(c1).append(c2).append(c3);
					
					Log.i("AAA", "str="+strDate.toString());
					
					int year = Integer.parseInt(strDate.toString());
					
					strDate.delete(0, strDate.length());
					strDate.append(c4).append(c5);
					
					short month = (short)Integer.parseInt(strDate.toString());
			
					strDate.delete(0, strDate.length());
					strDate.append(c6).append(c7);
					
					short day = (short)Integer.parseInt(strDate.toString());
					
					Log.i("AAA", "DATE: " + year + " " + month+ " "+ day);
					
					// Only a day in the current month grid is flagged; the break stops at the
					// first matching cell.
					if(dateEntities!=null)
					{
						int dlen = dateEntities.size();
						for(int kk = 0; kk < dlen; kk++){
							if( ((DateEntity)dateEntities.get(kk)).year == year && 
								((DateEntity)dateEntities.get(kk)).month == month && 
								((DateEntity)dateEntities.get(kk)).day == day ){

								
								((DateEntity)dateEntities.get(kk)).setHasEvent(true);
								break;
							}
						}
					}
					
					DateEntity dateEntity = new DateEntity();
					
					dateEntity.setYear(year);
					dateEntity.setMonth(month);
					dateEntity.setDay(day);
					
					// Packs the date as digits: year*10000 holds the year above four digits, and
					// month 12 with day 31 adds 1231.
					int date = year*10000+month*100+day;
				
					
					dateEntity.setDate(date);
					dateEntity.setHasEvent(true);
					
					
					// Every decoded entry is kept here, including dates outside the displayed
					// month.
					eventDates.add(dateEntity);

				}
			} catch (Exception e) {
			}
		}
		
		// Runs after success, a short reply or a parse failure alike, so the loading dialog is
		// always asked to close.
		if(adapter != null)
			adapter.notifyDataSetChanged();

		closeLoading();

	}
	 
	
	
	/**
	 * The close task is posted for 30 seconds later whether or not a reply comes; closeLoading
	 * does not remove it.
	 */
	public void openLoading()
	{
		if(handler!=null)
		{
			
			handler.post( new CalendarShowLoadingTask(this));
			handler.postDelayed( new CalendarCloseLoadingTask(this), 30000);

			
		}
		
	}
	public void closeLoading()
	{
		if(handler!=null)
		{
			handler.post( new CalendarDismissLoadingTask(this));
		}
	}

	

/**
 * A device list adapter that reads MainActivity.DeviceList each time, so it reflects the list's
 * current contents.
 */
static class ListAdapter extends BaseAdapter
{
		private LayoutInflater inflater;

		ListAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}
		
		
	    @Override
	    public int getCount() 
	    {
	        return MainActivity.DeviceList.size();
		}
	    
	    
	    @Override
	    public Object getItem(int position) 
	    {
	       return MainActivity.DeviceList.get(position);
	    }

		
	    @Override
	    public long getItemId(int position) 
	    {
	        return position; 
	    }

	    
		@Override
		public View getView(int postion, View view, ViewGroup parent) {
	        
			DeviceInfo info = (DeviceInfo)MainActivity.DeviceList.get(postion);
			// A null entry yields a null row view.
			if(info == null)
				return null;
			
			ViewHolder holder = null;
			
			// New rows get a ViewHolder stored as their tag; recycled rows reuse it, so
			// findViewById runs once per row view.
			if(view == null){
				view = inflater.inflate(R.layout.view_device, null);
				holder = new ViewHolder(this);
				
				holder.txt_name = (TextView)view.findViewById(R.id.txt_name);
				view.setTag(holder);				
				
			}
			else{
				holder = (ViewHolder)view.getTag();
			}
			
			if(holder != null){
				holder.txt_name.setText(info.NickName);
			}	

	        return view;
	    }

/**
 * Holds the row's name view and the adapter that created it.
 */
public static final class ViewHolder
{
		final ListAdapter owner;
    	public TextView txt_name;
    
		
    	public ViewHolder(ListAdapter adapter)
    	{
    		super();
    		owner = adapter;
    	}
}
	}
}

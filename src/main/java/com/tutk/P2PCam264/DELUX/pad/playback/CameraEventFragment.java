/*
 * Searches one device's events for one day and downloads a chosen event's clip. A search registers
 * the fragment as the camera's IOTC and download listener, then sends list and picture requests. A
 * download sends a play request (794), and the first 795 reply starts recording into downloadPath.
 * The download ends through finishDownload, deleteRecording or a 5 s timeout, each of which goes
 * through resetPlayback. Only one camera is listened to at a time.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterDownloadListener;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.LiveViewActivity;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.customized.command.CustomCommand;
import com.tutk.dialog.CustomedDownloadDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The event tab: the events one device recorded on one day, on the channels ticked in the
 * selection dialog, and the download of an event's clip into the device's gallery folder
 * (<ext>/<UID>/CH<n>/). Camera replies go to handler as Messages, as in CameraCalendarFragment.
 */
public class CameraEventFragment extends Fragment implements View.OnClickListener, IRegisterIOTCListener, IRegisterDownloadListener {

	EventActivity activity;
	Context context;
	public MyCamera mCamera;
	public DeviceInfo mDevice;
	public int pos;
	/**
	 * The camera this fragment is registered on, kept so it can be unregistered when another
	 * camera is searched or the fragment is destroyed.
	 */
	private MyCamera listenedCamera;

	/**
	 * EventListAdapter reads eventSelections at the same position as this list, so the two must
	 * grow and shrink together.
	 */
	final List<EventInfo> eventList = new ArrayList<EventInfo>();
	/** One flag per entry of eventList. */
	final List<Boolean> eventSelections = new ArrayList<Boolean>();
	/**
	 * Toggled by updateView; while true, each row shows its check button.
	 */
	boolean selectMode = false;
	EventInfo selectedEvent;
	/** The events' pictures (1465) by EventInfo.getUUID(). */
	final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

	/** The selection dialog (CameraSelectAdapter) lists the device's channels. */
	final List<String> channelNames = new ArrayList<String>();
	final List<Boolean> channelSelections = new ArrayList<Boolean>();
	/**
	 * These are the same list objects as channelNames and channelSelections, so a change through
	 * either name is seen by both.
	 */
	final List<String> deviceNames = channelNames;
	final List<Boolean> deviceSelections = channelSelections;
	int[] channelIndexes = new int[0];
	Dialog selectionDialog;
	Button searchButton;
	private CameraSelectAdapter selectAdapter;

	/**
	 * Page index sent with every list and picture request.
	 */
	int page = 0;
	boolean isLoadingMore = false;
	boolean isSearching = false;
	AVIOCTRLDEFs.STimeDay startTime;
	AVIOCTRLDEFs.STimeDay endTime;
	/** 0 asks for every recording, 1 for motion events (MainActivity.getEventType). */
	int eventType = 1;
	int searchChannelCount = 0;
	int recvChannelCount = 0;

	private Button deviceButton;
	TextView searchCountText;
	TextView totalCountText;
	SwipeRefreshLayout swipeRefresh;
	AbsListView eventListView;
	BaseAdapter mAdapter = new EventListAdapter();
	CustomedProgressDialog waitDialog;
	CustomedDownloadDialog downloadDialog;

	/** The playback session of a download: the channel the device answered with, -1 for none. */
	boolean isPlaying = false;
	int playChannel = -1;
	int sessionChannel = -1;
	int downloadSize = 0;
	/**
	 * Last state reported through downloadFlag(); deleteRecording keeps the file only when this is
	 * 1.
	 */
	int downloadFlag = 0;
	/** The clip being written; null when no download runs or once it has finished. */
	String downloadPath;
	/**
	 * Posted 5000 ms after each play request and removed in resetPlayback, so it runs only if the
	 * session is not reset within that time.
	 */
	private final Runnable playTimeout = new PlayTimeoutTask(this);

	/**
	 * Created on the thread that builds the fragment, so the messages receiveIOCtrlData sends are
	 * handled there, after EventMessageHandler's own handling.
	 */
	Handler handler = new EventMessageHandler(this) {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Recording starts only on the first reply of a session, while isPlaying is set and
			// sessionChannel is still -1. Copying playChannel into sessionChannel afterwards keeps
			// later 795 replies from starting a second recording.
			if (message.what == 795) {
				// The clip is recorded once the device has opened the playback session.
				if (isPlaying && sessionChannel < 0) {
					new StartRecordingThread(CameraEventFragment.this).start();
				}
				sessionChannel = playChannel;
			} else if (message.what == CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_CHANNEL_NUMBER_RESP) {
				resetChannelSelections();
			} else if (message.what == 1465) {
				receiveImage(message.getData().getByteArray("data"));
			}
		}
	};

	/**
	 * Public no-argument constructor the platform uses to re-create the fragment; it leaves
	 * activity and context null.
	 */
	public CameraEventFragment() {
	}

	/**
	 * Sets activity and context, which onCreateView, the dialogs and the adapters rely on.
	 */
	public CameraEventFragment(EventActivity activity, EventActivity.RollViewMode mode) {
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance, with its lists and download state, is kept across configuration changes
		// instead of being re-created.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_event, container, false);
		deviceButton = (Button) root.findViewById(R.id.btn_dev);
		deviceButton.setOnClickListener(this);
		searchCountText = (TextView) root.findViewById(R.id.txt_current);
		totalCountText = (TextView) root.findViewById(R.id.txt_total);
		swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(new EventRefreshListener(this));
		eventListView = (AbsListView) root.findViewById(R.id.list);
		// The adapter is attached by a task posted to handler, so it runs after onCreateView has
		// returned.
		handler.post(new SetAdapterTask(this));
		waitDialog = new CustomedProgressDialog(context);
		downloadDialog = new CustomedDownloadDialog(context);
		downloadDialog.setOnCancelListener(new DownloadCancelListener(this));

		// The day searched until the calendar picks one: searchTime when the caller gave one.
		Calendar day = Calendar.getInstance();
		// A searchTime of 0 or less keeps today's date.
		if (activity.searchTime > 0) {
			day.setTimeInMillis(activity.searchTime);
		}
		// Calendar.MONTH counts from 0, hence the +1: March is 2 and is sent as 3.
		setSearchDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
		// Opened for one device (live view, a grid channel): its events are searched at once.
		if (activity.is_search && activity.mCamera != null) {
			// Set before seachEvent, which registers on mCamera and labels deviceButton with
			// mDevice.NickName.
			mCamera = activity.mCamera;
			mDevice = activity.mDevice;
			seachEvent(mCamera.getDeviceType(0));
		}
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving during a download stops the playback and removes the partial clip. Then the
		// listeners are dropped so the camera stops calling into this fragment.
		if (downloadPath != null) {
			stopDownload(this, true);
		}
		if (listenedCamera != null) {
			listenedCamera.unregisterIOTCListener(this);
			listenedCamera.unregisterDownloadListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_dev && mCamera != null) {
			showSelectionDialog();
		}
	}

	/**
	 * A day tapped in the calendar: the device at devicePos, "Events" (0) or "All" (1), and the
	 * day's date. weekDay and isNowDate are not needed for the request.
	 */
	public void refreshView(boolean deviceType, int devicePos, int eventsOnlyMode, int year, int month, int day, String weekDay, boolean isNowDate) {
		// devicePos must index both MainActivity.DeviceList and MainActivity.CameraList.
		pos = devicePos;
		mDevice = (DeviceInfo) MainActivity.DeviceList.get(devicePos);
		mCamera = (MyCamera) MainActivity.CameraList.get(devicePos);
		// Example: eventsOnlyMode 1 gives eventType 0 (every recording); any other value gives 1
		// (motion).
		eventType = eventsOnlyMode == 1 ? 0 : 1;
		setSearchDay(year, month, day);
		seachEvent(deviceType);
	}

	/**
	 * Starts a search on mCamera. A single-channel camera (deviceType true) is searched at once; a
	 * DVR/NVR is asked for its channel count (1444) and the user ticks channels in the dialog.
	 */
	public void seachEvent(boolean deviceType) {
		// Replies from the previous camera stop once it is unregistered; receiveIOCtrlData also
		// ignores any camera other than mCamera.
		if (listenedCamera != null) {
			listenedCamera.unregisterIOTCListener(this);
			listenedCamera.unregisterDownloadListener(this);
		}
		listenedCamera = mCamera;
		mCamera.registerIOTCListener(this);
		mCamera.setRegisterDownloadListener(this);
		deviceButton.setText(mDevice.NickName);
		channelNames.clear();
		// A single-channel device gets one ticked entry, and the search runs by calling the search
		// button's listener directly.
		if (deviceType) {
			channelNames.add(mDevice.NickName);
			channelSelections.clear();
			channelSelections.add(true);
			new SearchClickListener(this).onClick(deviceButton);
		} else {
			// channelNames was just cleared, so the flags are empty too. The dialog opens with
			// search disabled until the channel-number reply arrives.
			resetChannelSelections();
			mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_CHANNEL_NUMBER_REQ, CustomCommand.SMsgAVIoctrlGetNVRChannelNumberReq.parseContent());
			showSelectionDialog();
		}
	}

	/** One unticked flag per channel; the channel the caller came from (EventActivity.channel) is ticked. */
	private void resetChannelSelections() {
		// Example: four channel names and activity.channel 2 give false, false, true, false; a
		// channel outside the list ticks none.
		channelSelections.clear();
		for (int i = 0; i < channelNames.size(); i++) {
			channelSelections.add(i == activity.channel);
		}
		if (selectAdapter != null) {
			selectAdapter.notifyDataSetChanged();
		}
	}

	private void showSelectionDialog() {
		// A new dialog is built on every call, and selectAdapter and searchButton are replaced, so
		// later refreshes reach only the latest dialog.
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.HoloAlertDialog)).create();
		LayoutInflater inflater = dialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.view_dlg_choose, null);
		dialog.setView(view);
		((TextView) view.findViewById(R.id.txt_title)).setText(getString(R.string.txt_select_ch));
		view.findViewById(R.id.layout_btn).setVisibility(View.VISIBLE);
		view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_left).setOnClickListener(new ClearSelectionClickListener(this));
		searchButton = (Button) view.findViewById(R.id.btn_right);
		searchButton.setOnClickListener(new SearchClickListener(this));
		// Enabled by the 1445 reply once the channels are known.
		searchButton.setEnabled(!channelNames.isEmpty() && !isSearching);
		selectAdapter = new CameraSelectAdapter(this, inflater);
		((ListView) view.findViewById(R.id.listView)).setAdapter(selectAdapter);
		dialog.setCanceledOnTouchOutside(false);
		selectionDialog = dialog;
		dialog.show();
	}

	private void setSearchDay(int year, int month, int day) {
		// The day range runs from 00:00:00 to 23:59:59 of the same date.
		startTime = new AVIOCTRLDEFs.STimeDay(AVIOCTRLDEFs.STimeDay.parseContent(year, month, day, 0, 0, 0, 0));
		endTime = new AVIOCTRLDEFs.STimeDay(AVIOCTRLDEFs.STimeDay.parseContent(year, month, day, 0, 23, 59, 59));
	}

	/** The times are sent as the device's own clock has them, as the calendar shows its days. */
	long getRequestSuffix() {
		return 0L;
	}

	/** Asks channel ch for the next page of events (pull to refresh). */
	static void requestChannelEvents(CameraEventFragment f, int ch) {
		// The list request goes over AV channel 0 and the picture request (1464) over channel ch.
		// Both carry the same page, day range and event type.
		f.mCamera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_LISTEVENT_REQ, CustomCommand.SMsgAVIoctrlListEventReq.parseConent(ch, f.page, f.startTime, f.endTime, (byte) f.eventType, (byte) 0, f.getRequestSuffix()));
		f.mCamera.sendIOCtrl(ch, 1464, AVIOCTRLDEFs.SMsgAVIoctrlGetEventImageReq.parseConent(ch, f.page, f.startTime, f.endTime, (byte) f.eventType, (byte) 0, (byte) 16, f.getRequestSuffix()));
	}

	/**
	 * An event's picture (1465): channel, 1 on the last one of the channel's answer, the event's
	 * time at 8, the JPEG's size at 16 (0 for none) and the JPEG from 20.
	 */
	void receiveImage(byte[] data) {
		// The picture is stored under the key an EventInfo with the same channel and time would
		// have. Example: channel 1 at time 1000 ms gives "1_1000", so the list row with that
		// channel and time finds it. A size of 0 stores nothing, but the last-picture flag is
		// still checked.
		int size = Packet.byteArrayToInt_Little(data, 16);
		if (size > 0) {
			AVIOCTRLDEFs.STimeDay time = new AVIOCTRLDEFs.STimeDay(Arrays.copyOfRange(data, 8, 16));
			images.put(new EventInfo(Packet.byteArrayToInt_Little(data, 0), (byte) 0, time, (byte) 0, null).getUUID(),
					BitmapFactory.decodeByteArray(data, 20, size));
		}
		// Only the channel's last picture posts the refresh task, so the list is redrawn once per
		// answer rather than once per picture.
		if (Packet.byteArrayToInt_Little(data, 4) == 1) {
			handler.post(new ImageReceivedTask(this));
		}
	}

	public void openLoading() {
		// isSearching also keeps the search button of a newly opened selection dialog disabled.
		isSearching = true;
		handler.post(new ShowWaitDialogTask(this));
	}

	public void closeLoading() {
		isSearching = false;
		handler.post(new DismissWaitDialogTask(this));
	}

	/**
	 * The download button: the first press shows the rows' check buttons, the second leaves
	 * select mode and downloads the first event ticked (the device plays one clip at a time).
	 */
	public void updateView() {
		// Example: selections false, true, true give first = 1. All flags are cleared, and only
		// event 1 is downloaded, if the storage permission check passes.
		selectMode = !selectMode;
		if (!selectMode) {
			int first = eventSelections.indexOf(true);
			Collections.fill(eventSelections, false);
			if (first >= 0 && LiveViewActivity.getPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, first)) {
				startDownload(first);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/** Asks the device to play the event (794, start) and shows the download dialog. */
	public void startDownload(int position) {
		// Example: an event on channel 0 goes to <ext>/<UID>/CH1/, named by its time zero-padded
		// as yyyyMMdd_HHmmss.mp4.
		selectedEvent = eventList.get(position);
		AVIOCTRLDEFs.STimeDay t = selectedEvent.EventTime;
		File dir = new File(Environment.getExternalStorageDirectory(), mDevice.UID + File.separator + "CH" + (selectedEvent.channel + 1));
		dir.mkdirs();
		downloadPath = new File(dir, String.format(Locale.US, "%04d%02d%02d_%02d%02d%02d.mp4",
				t.year, t.month, t.day, t.hour, t.minute, t.second)).getAbsolutePath();
		// Both are reset so the first 795 reply of this session starts recording.
		downloadFlag = 0;
		sessionChannel = -1;
		handler.post(new ShowDownloadDialogTask(this));
		mCamera.sendIOCtrl(0, 794, CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(selectedEvent.channel, 16, selectedEvent.EventType, t.toByteArray(), 0));
		handler.postDelayed(playTimeout, 5000);
	}

	/** Stops the event's playback on the device (794, stop); deleteFile closes the clip (deleteRecording). */
	static void stopDownload(CameraEventFragment f, boolean deleteFile) {
		// A stop request is sent only when an event was chosen. With deleteFile and a path,
		// deleteRecording handles the rest, including resetPlayback. Otherwise only the session is
		// reset and any file is left in place.
		if (f.selectedEvent != null) {
			f.mCamera.sendIOCtrl(0, 794, CustomCommand.SMsgAVIoctrlPlayRecord.parseContent(f.selectedEvent.channel, 1, f.selectedEvent.EventType, f.selectedEvent.EventTime.toByteArray(), 0));
		}
		if (deleteFile && f.downloadPath != null) {
			f.deleteRecording(f.downloadPath);
		} else {
			f.resetPlayback();
		}
	}

	static void showDownloadProgress(CameraEventFragment f, long done, long total) {
		f.handler.post(new DownloadProgressTask(f, done, total));
	}

	/** Closes the clip at path; one the device has not sent whole (downloadFlag 1) is removed. */
	void deleteRecording(String path) {
		// Playback and recording are stopped before the file is touched.
		resetPlayback();
		// Any state other than 1, including the 0 set by startDownload, deletes the file; a clip
		// reported complete is kept.
		if (downloadFlag != 1) {
			new File(path).delete();
		}
		downloadPath = null;
	}

	/** The whole clip has arrived: it stays in the gallery folder. */
	void finishDownload() {
		// Clearing the path first makes receiveIOCtrlData drop any late 795 replies.
		downloadPath = null;
		resetPlayback();
	}

	/** Closes the playback session of a download, if any, and its dialog. */
	void resetPlayback() {
		// The timeout is cancelled even when no session was open. The stop calls run only while
		// isPlaying, in the order recording, display, channel. The dialog is always dismissed.
		handler.removeCallbacks(playTimeout);
		if (isPlaying) {
			mCamera.stopRecording();
			mCamera.stopShow(playChannel);
			mCamera.stop(playChannel);
		}
		isPlaying = false;
		playChannel = -1;
		sessionChannel = -1;
		handler.post(new DismissDownloadDialogTask(this));
	}

	void reloadEventList(boolean keepSelections) {
		// With keepSelections false, every tick is cleared but the list keeps its length.
		if (!keepSelections) {
			Collections.fill(eventSelections, false);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void download(int size) {
		showDownloadProgress(this, size, downloadSize);
	}

	/** State 1: the device has sent the whole clip; the dialog shows 100 % and the download ends. */
	@Override
	public void downloadFlag(int state) {
		// Every state is stored; only state 1 also posts a progress update, with 0 of 0.
		downloadFlag = state;
		if (state == 1) {
			showDownloadProgress(this, 0, 0);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFormat, byte[] pFrmNo, boolean isIframe, int codecId) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrmCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Playback replies belong to a download only while one runs (PlaybackActivity gets its own).
		if (camera != mCamera || (avIOCtrlMsgType == 795 && downloadPath == null)) {
			return;
		}
		// The payload is copied into a Bundle, with the AV channel as "sessionChannel" and the
		// bytes as "data". It is sent to handler with the IOCTRL type as the message's what.
		Bundle bundle = new Bundle();
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/** One event of the list; Time is EventTime in ms. */
	class EventInfo {
		final int channel;
		final int EventType;
		final AVIOCTRLDEFs.STimeDay EventTime;
		/**
		 * Milliseconds of EventTime, computed once at construction; getUUID uses it.
		 */
		final long Time;
		final String name;

		EventInfo(int channel, byte type, AVIOCTRLDEFs.STimeDay time, byte status, String name) {
			this.channel = channel;
			this.EventType = type;
			this.EventTime = time;
			this.Time = time.getTimeInMillis();
			this.name = name;
		}

		/** The event on its device: channel and time. */
		String getUUID() {
			// Two events on the same channel within the same millisecond share one key, and
			// therefore one picture.
			return channel + "_" + Time;
		}
	}

	/** Rows: event type, channel name and time; check button in select mode; download (share) button. */
	class EventListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return eventList.size();
		}

		@Override
		public Object getItem(int position) {
			return eventList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CameraEventViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_roll, parent, false);
				holder = new CameraEventViewHolder(CameraEventFragment.this);
				holder.thumbImage = (ImageView) convertView.findViewById(R.id.video_image);
				holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
				holder.timeText = (TextView) convertView.findViewById(R.id.txt_name);
				holder.selectButton = (ImageButton) convertView.findViewById(R.id.btn_select);
				holder.shareButton = (ImageButton) convertView.findViewById(R.id.btn_share);
				// Event rows hide the delete button, so a row can only be selected, downloaded or
				// opened.
				convertView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (CameraEventViewHolder) convertView.getTag();
			}
			EventInfo event = eventList.get(position);
			AVIOCTRLDEFs.STimeDay t = event.EventTime;
			holder.titleText.setText(MainActivity.getEventType(context, event.EventType, false));
			holder.timeText.setText(String.format(Locale.US, "%s  %d/%02d/%02d %02d:%02d:%02d",
					event.name, t.year, t.month, t.day, t.hour, t.minute, t.second));
			// Visibility and background are set on every bind because rows are recycled between
			// positions.
			holder.selectButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
			holder.selectButton.setBackgroundResource(eventSelections.get(position) ? R.drawable.check_light_bg_20 : R.drawable.selector_empty);
			// Fresh listeners carry this row's position; the thumbnail's listener also gets the
			// select button it can update.
			holder.selectButton.setOnClickListener(new EventItemClickListener(CameraEventFragment.this, position));
			holder.shareButton.setOnClickListener(new EventItemClickListener(CameraEventFragment.this, position));
			// The bitmap is null until the picture reply for this channel and time has arrived.
			holder.thumbImage.setImageBitmap(images.get(event.getUUID()));
			holder.thumbImage.setOnClickListener(new EventItemClickListener(CameraEventFragment.this, position, holder.selectButton));
			return convertView;
		}
	}
}

/*
 * Runs the main screen of a multi-camera viewer. It signs the user in, builds one MyCamera and one
 * DeviceInfo per device from a server reply or from a per-account JSON file, connects them, and
 * lays their channels out in ViewPager pages sized by the chosen grid mode. Device, camera and
 * channel state lives in static lists (CameraList, DeviceList, AllChannelArrayList, mChannelList)
 * that other screens share, and the channel list is filtered from the SQLite channel table against
 * DeviceList. Startup goes from onCreate to checkLoginState, then to either loginToServer or
 * LoginActivity and its result in onActivityResult. Camera callbacks become messages on handler,
 * and side-menu screens report back through onActivityResult, which reloads channels or signs out.
 * Leaving the screen saves the device list, disconnects every camera and kills the process.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvevik.DatabaseManager;
import talvevik.ThreadTPNS;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DELUX.pad.account.LoginActivity;
import com.tutk.P2PCam264.DELUX.pad.notification.NotificationActivity;
import com.tutk.P2PCam264.DELUX.pad.playback.EventActivity;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragmentActivity;
import com.tutk.customized.command.CustomCommand;
import com.tutk.dialog.CustomedProgressDialog;
import com.viewpagerindicator.CirclePageIndicator;
import com.wwm.nightowlx.pad.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every button and layout wired in initViews and
 * initSlidingMenu, and the IOTC listener registered on every camera it creates.
 */
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener, IRegisterIOTCListener {
	/**
	 * Log tag used by isGooglePlayAvailable.
	 */
	static final String TAG = MainActivity.class.getSimpleName();

	public static final String DEVICE_INFO = "device_info";

	/**
	 * Request codes passed to startActivityForResult. For side-menu screens the same value also
	 * goes into the "request_code" extra, so SlideMenuActivity knows which screen to show. Values
	 * 11 to 14 are left to the result codes below, so the two sets don't overlap.
	 */
	public static final int REQUEST_CODE_CAMERA_ADD = 0;
	public static final int REQUEST_CODE_CAMERA_VIEW = 1;
	public static final int REQUEST_CODE_CAMERA_EDIT = 2;
	public static final int REQUEST_CODE_LIVE = 3;
	public static final int REQUEST_CODE_EVENT = 4;
	public static final int REQUEST_CODE_ALERT = 5;
	public static final int REQUEST_CODE_CAMERA_EDIT_DELETE_OK = 6;
	public static final int REQUEST_CODE_LOGIN = 7;
	public static final int REQUEST_CODE_ACCOUNT = 8;
	public static final int REQUEST_CODE_CHOOSE = 9;
	public static final int REQUEST_CODE_FAVORITE = 10;
	public static final int REQUEST_CODE_ABOUT = 15;
	public static final int REQUEST_CODE_CHOOSE_CHANNEL = 16;
	public static final int REQUEST_CODE_NOTIFY = 17;

	/**
	 * Result codes returned by child screens. RESULT_CODE_CHOOSE makes onActivityResult reload
	 * channels and rebuild the pages, and RESULT_CODE_QUIT from the login screen finishes this
	 * activity.
	 */
	public static final int RESULT_CODE_CHOOSE = 11;
	public static final int RESULT_CODE_EDIT = 12;
	public static final int RESULT_CODE_QUIT = 13;
	public static final int RESULT_CODE_WIFI = 14;
	public static final int CLEAR_ALL = -1;

	public final static int MODE_EVENT = 0;
	public final static int MODE_GALLERY = 1;

	/**
	 * Timezone labels loaded from R.array.arr_timezone in checkLoginState. getGMTOffset reads this
	 * field statically, so it needs checkLoginState to have run first.
	 */
	public static String[] arrTimezone = null;

	/**
	 * Prefs file "Login Email" holds the saved email, the password, the isFirstLogin flag and a
	 * reset flag keyed by the email itself.
	 */
	private SharedPreferences loginPrefs;
	/**
	 * Prefs file "channelinfo pref" holds the title name, the favourite flag, the grid size under
	 * "index" and the first-run flag.
	 */
	private SharedPreferences channelPrefs;

	/**
	 * Credentials of the signed-in account, taken from loginPrefs or from the login screen's
	 * result. The email also names the device file and the per-account "Notification_" prefs.
	 */
	public String email;
	public String password;

	private ImageView starImage;
	private TextView titleText;
	private ImageButton barMenuButton;
	private ImageButton snapButton;
	private ImageButton videoButton;
	private ImageButton liveButton;
	private ImageButton eventsButton;
	private ImageButton alertsButton;
	private ImageButton addButton;
	private ImageButton addDevButton;
	private Button closeButton;
	private Button deviceButton;
	private Button viewButton;
	private Button favorButton;
	private Button accountButton;
	private Button aboutButton;
	private RelativeLayout addLayout;
	private RelativeLayout addDevLayout;
	private LinearLayout devLayout;
	private LinearLayout nonDevLayout;
	private LinearLayout barLayout;

	private SlidingMenu slidingMenu;
	private ViewPager channelViewPager;
	private CirclePageIndicator pageIndicator;

	private ArrayList list_temp = new ArrayList();
	/**
	 * Opened in checkLoginState. getChannelInfo, getUIDFromDatabase and parseJSONToDevice all use
	 * it, so they rely on checkLoginState having run.
	 */
	public DatabaseManager manager;

	public static int nShowMessageCount = 0;
	/**
	 * Connected cameras, shared statically with other screens. loadDevicesFromLocal and
	 * parseJSONToDevice each add one entry here, one to DeviceList and one to AllChannelArrayList
	 * per device, so index i names the same device in all three lists.
	 */
	public static List<MyCamera> CameraList = new ArrayList<MyCamera>();
	/**
	 * One CameraAllChannel per device UID, filled alongside CameraList and cleared with it.
	 */
	public static ArrayList<CameraAllChannel> AllChannelArrayList = new ArrayList<CameraAllChannel>();
	/**
	 * The synchronized wrapper locks single calls such as add, get and size on the list.
	 */
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	// UIDs that are no longer bound and must be unmapped from push
	private static ArrayList removeUidList = new ArrayList();
	public static boolean mSupportBaidu = false;
	public static boolean mStartShowWithoutIOCtrl = false;
	/**
	 * ChannelInfo rows from the channel table whose UID belongs to a known device. getChannelInfo
	 * rebuilds this list, and showChannelView splits it into pages.
	 */
	public static ArrayList mChannelList = new ArrayList();

	/**
	 * Pager adapter for channelViewPager. It is also the page-change listener given to
	 * pageIndicator whenever more than one page exists.
	 */
	public MainPagerAdapter mAdapter;
	/**
	 * Reconnect thread slot; nothing in this class assigns it.
	 */
	CameraReconnectThread reconnectThread = null;
	public long startTime = 0;
	private boolean isBusy = false;

	/**
	 * Progress dialog created in checkLoginState and shown or hidden only through the runnables
	 * posted by openLoading and closeLoading.
	 */
	public CustomedProgressDialog loading = null;

	/**
	 * ChannelFragment pages currently shown. showChannelView rebuilds the list from scratch each
	 * time.
	 */
	ArrayList fragments = new ArrayList();
	/**
	 * Each grid size is two things: the number of cells per page in its mode, and the value stored
	 * under "index" in channelPrefs, which loadChannelPrefs maps back to a MyMode.
	 */
	public final int COUNT_VIEW_2 = 2;
	public final int COUNT_VIEW_4 = 4;
	public final int COUNT_VIEW_6 = 6;
	public final int COUNT_VIEW_8 = 8;
	public final int COUNT_VIEW_9 = 9;
	public final int COUNT_VIEW_16 = 16;
	/**
	 * Starts as the four-cell grid. loadChannelPrefs overwrites it only when the stored index
	 * equals one of the COUNT_VIEW values.
	 */
	public MyMode mMode = MyMode.VIEW_4;
	/**
	 * Also used by showChannelView as the upper bound of the sixth two-cell page, which takes
	 * monitor indices 10 and 11.
	 */
	public static final int CAMERA_MAX_LIMITS = 12;
	/**
	 * Reread from channelPrefs "first" on every loadChannelPrefs call. While it is true,
	 * refreshView shows the no-device layout and builds no pages.
	 */
	private boolean isFirstRun = true;

	/**
	 * After showChannelView runs, this holds the last page it created.
	 */
	private ChannelFragment currentFragment = null;
	/**
	 * Page index used by the snapshot button. The snapshot runs only when this is below
	 * fragments.size().
	 */
	int currentPage = 0;
	/**
	 * Camera callbacks arrive here as messages: receiveSessionInfo, receiveChannelInfo and
	 * receiveIOCtrlData all post to this handler. openLoading and closeLoading post to it too.
	 */
	public Handler handler = new CameraMessageHandler(this);

	/**
	 * MyCamera.init() runs before any camera can be created. A launch from a push runs the login
	 * check and goes straight to live view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// MyCamera.init must run before any camera is built. exitProcess calls the matching
		// MyCamera.uninit.
		MyCamera.init();
		initViews();
		initSlidingMenu();
		// Status flag 1 marks this screen as alive. exitProcess sets it back to 0.
		setAppStatusActive();
		// Posts the ongoing notification at once. CameraList is usually still empty here, which
		// gives the "app running" text.
		updateNotification();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String action = bundle.getString("action");
			if ("notification".equalsIgnoreCase(action)) {
				Log.i("AAA", "onCreate action=" + action);
				checkLoginState();
				handleNotificationIntent(getIntent().getExtras());
			} else {
				checkLoginState();
			}
		} else {
			checkLoginState();
		}
	}

	/**
	 * A running instance receives later push taps here. Unlike onCreate, it opens live view
	 * without repeating the login check. Intents without action "notification", such as the one
	 * from the ongoing notification, change nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("AAA", "onNewIntent");
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String action = bundle.getString("action");
			if ("notification".equalsIgnoreCase(action)) {
				Log.i("AAA", "onNewIntent action=" + action);
				handleNotificationIntent(bundle);
			}
		}
	}

	/**
	 * The guide opens with allowBack false. onActivityResult opens it only on the first successful
	 * login recorded in loginPrefs.
	 */
	private void openGuide() {
		Intent intent = new Intent(MainActivity.this, GuideActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("allowBack", false);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Besides deciding between the server login and the login screen, this sets up loading,
	 * manager, arrTimezone and both prefs. Anything that uses those must run after it.
	 */
	private void checkLoginState() {
		loading = new CustomedProgressDialog(this);
		manager = new DatabaseManager(this);
		arrTimezone = getResources().getStringArray(R.array.arr_timezone);
		channelPrefs = getSharedPreferences("channelinfo pref", Context.MODE_PRIVATE);
		loginPrefs = getSharedPreferences("Login Email", Context.MODE_PRIVATE);
		email = loginPrefs.getString("email", null);
		password = loginPrefs.getString("password", null);
		// The reset flag is stored under a key equal to the saved email. If that key holds true,
		// the login screen opens even though an email and a password are saved. An empty or
		// missing email counts as no reset.
		boolean reset = !TextUtils.isEmpty(email) && loginPrefs.getBoolean(email, false);
		Log.i("AAA", "email=" + email + ", reset=" + reset);
		if (email != null && password != null && !reset) {
			loginToServer();
		} else {
			startLogin(false);
		}
	}

	/**
	 * isShow goes to LoginActivity as "login", and the saved email and password prefill it. The
	 * result comes back to onActivityResult under REQUEST_CODE_LOGIN.
	 */
	void startLogin(boolean isShow) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("login", isShow);
		bundle.putString("email", email);
		bundle.putString("password", password);
		Intent intent = new Intent(MainActivity.this, LoginActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_LOGIN);
		overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
	}

	private void handleNotificationIntent(Bundle bundle) {
		// Every push extra defaults to "" when it is absent.
		String dev_name = bundle.getString("name", "");
		String dev_uid = bundle.getString("dev_uid", "");
		String view_acc = bundle.getString("view_acc", "");
		String view_pwd = bundle.getString("view_pwd", "");
		String Event = bundle.getString("event", "");

		int camera_channel = 0;
		// Only events longer than two characters set the channel, taken from their first two
		// characters. "05" followed by more text gives channel 5, and an event of exactly two
		// characters stays on channel 0. Both characters must be decimal digits, or
		// Integer.valueOf throws NumberFormatException.
		if (Event.length() > 2) {
			camera_channel = Integer.valueOf(Event.substring(0, 2));
		}
		Bundle bundle_live;
		DeviceInfo deviceInfo = null;
		// With no devices loaded yet, as on a cold start from a push, a camera is built from the
		// push extras alone. It sends the stream, device-info and audio-format requests and is
		// added to both lists, so later lookups by UID find it.
		if (CameraList.size() == 0 && DeviceList.size() == 0) {
			MyCamera camera = new MyCamera(dev_name, dev_uid, view_acc,
					view_pwd);

			deviceInfo = new DeviceInfo(0, camera.getUUID(), dev_name, dev_uid,
					"admin", view_pwd, "", 3, 0, null, 0, false, false);

			camera.registerIOTCListener(this);
			camera.connect(dev_uid);
			camera.start(0, "admin", view_pwd);
			camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			// for audio
			camera.sendIOCtrl(0,
					AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
					AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
							.parseContent());
			CameraList.add(camera);
			DeviceList.add(deviceInfo);
		} else {
			// Otherwise the device is matched by UID ignoring case. Null entries are skipped.
			for (Iterator it_DeviceList = DeviceList.iterator(); it_DeviceList
					.hasNext();) {
				DeviceInfo info = (DeviceInfo) it_DeviceList.next();
				if (info != null) {
					if (info.UID.equalsIgnoreCase(dev_uid)) {
						deviceInfo = info;
						break;
					}
				}
			}
		}
		// A push for a device that is no longer in the lists opens nothing.
		if (deviceInfo == null) {
			return;
		}

		// Live view gets the stored fields of the matched device rather than the push extras. Only
		// the channel comes from the push.
		bundle_live = new Bundle();
		bundle_live.putString("dev_uid", deviceInfo.UID);
		bundle_live.putString("dev_uuid", deviceInfo.UUID);
		bundle_live.putString("dev_nickname", deviceInfo.NickName);
		bundle_live.putString("conn_status", deviceInfo.Status);
		bundle_live.putString("view_acc", deviceInfo.View_Account);
		bundle_live.putString("view_pwd", deviceInfo.View_Password);
		bundle_live.putInt("camera_channel", camera_channel);
		bundle_live.putBoolean("mOpenMore", false);
		Intent intent = new Intent();
		intent.putExtras(bundle_live);
		intent.setClass(MainActivity.this, LiveViewActivity.class);
		startActivityForResult(intent, REQUEST_CODE_CAMERA_VIEW);
	}

	/**
	 * A button and its surrounding layout share one case, so tapping either does the same thing.
	 * Side-menu entries close the menu without animation before opening their screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_events:
		case R.id.eventLayout:
			toEventActivity();
			break;
		case R.id.bar_btn:
		case R.id.barLayout:
			slidingMenu.toggle();
			break;
		case R.id.btn_alerts:
		case R.id.alertLayout:
			openAlerts();
			break;
		case R.id.bar_snap:
			Log.i("AAA","indexPage="+currentPage);
			// The snapshot runs only when currentPage names an existing page. Otherwise a tip
			// toast is shown.
			if (currentPage < fragments.size()) {
				((ChannelFragment) fragments.get(currentPage)).snapShotAllChannel();
			} else {
				Toast.makeText(this, getResources().getText(R.string.tips_snapshot_before), Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_add:
		case R.id.addLayout:
			openChannelChooser();
			break;
		case R.id.btn_add_dev:
		case R.id.addDevLayout:
			openDeviceSelector("add");
			break;
		case R.id.btn_close:
			slidingMenu.toggle(false);
			break;
		case R.id.btn_device:
			slidingMenu.toggle(false);
			openDeviceSelector("");
			break;
		case R.id.btn_view:
			slidingMenu.toggle(false);
			openViewMode();
			break;
		case R.id.btn_favor:
			slidingMenu.toggle(false);
			openFavorites();
			break;
		case R.id.btn_account:
			slidingMenu.toggle(false);
			openAccount();
			break;
		case R.id.btn_about:
			slidingMenu.toggle(false);
			openAbout();
			break;
		case R.id.btn_exit:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Every side-menu screen goes through SlideMenuActivity. The "request_code" extra picks which
	 * screen it shows, and onActivityResult reads the code back.
	 */
	private void openChannelChooser() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("request_code", REQUEST_CODE_CHOOSE_CHANNEL);
		intent.putExtras(bundle);
		intent.setClass(MainActivity.this, SlideMenuActivity.class);
		startActivityForResult(intent, REQUEST_CODE_CHOOSE_CHANNEL);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void toEventActivity() {
		startActivityForResult(new Intent(this, EventActivity.class), REQUEST_CODE_EVENT);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void openAlerts() {
		startActivityForResult(new Intent(this, NotificationActivity.class),
				REQUEST_CODE_ALERT);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * pos is the index of the first device whose NickName equals the title bar text, or 0 when
	 * none matches. type "add" comes from the add-device button; the menu entry passes "".
	 */
	private void openDeviceSelector(String type) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		int pos = 0;
		for (int i = 0; i < DeviceList.size(); i++) {
			if (titleText
					.getText()
					.equals(DeviceList.get(i).NickName)) {
				pos = i;
				break;
			}
		}
		bundle.putInt("pos", pos);
		bundle.putInt("request_code", REQUEST_CODE_CAMERA_ADD);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(MainActivity.this, SlideMenuActivity.class);
		startActivityForResult(intent, REQUEST_CODE_CAMERA_ADD);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void openViewMode() {
		Intent intent = new Intent(MainActivity.this, SlideMenuActivity.class);
		Bundle bundle = new Bundle();
		// The current mode is passed by its enum name, for example "VIEW_4".
		bundle.putString("mode", mMode.toString());
		bundle.putInt("request_code", REQUEST_CODE_CHOOSE);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_CHOOSE);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void openFavorites() {
		Intent intent = new Intent(MainActivity.this, SlideMenuActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("request_code", REQUEST_CODE_FAVORITE);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_FAVORITE);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void openAccount() {
		Intent intent = new Intent(MainActivity.this, SlideMenuActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("request_code", REQUEST_CODE_ACCOUNT);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_ACCOUNT);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void openAbout() {
		Intent intent = new Intent(MainActivity.this, SlideMenuActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("request_code", REQUEST_CODE_ABOUT);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_ABOUT);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public MyMode getMode() {
		return mMode;
	}

	/**
	 * This is the same search as in openDeviceSelector. It returns 0 both for the first device and
	 * when no nickname matches the title.
	 */
	public int getPos() {
		for (int i = 0; i < DeviceList.size(); i++) {
			if (titleText
					.getText()
					.equals(DeviceList.get(i).NickName)) {
				return i;
			}
		}
		return 0;
	}

	private void loginToServer() {
		// The credentials are handed to DeviceListTask as a two-element array, email first.
		DeviceListTask task = new DeviceListTask(this);
		task.execute(new String[] { email, password });

	}

	/**
	 * Rebuilds all three device lists from the app-private file "<email>_device_info". The file
	 * holds a JSON array of objects with the keys name, uid, password and account.
	 */
	final void loadDevicesFromLocal(String email) {
		// Clearing first makes the file replace whatever was loaded before rather than add to it.
		CameraList.clear();
		DeviceList.clear();
		AllChannelArrayList.clear();
		SharedPreferences sp = getSharedPreferences("Notification_" + email, Context.MODE_PRIVATE);
		int nLen;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		String fileName = email + "_device_info";
		try {
			FileInputStream fin = openFileInput(fileName);
			// The file is read in 1024-byte chunks into one buffer and decoded as UTF-8 only once,
			// so a multi-byte character split across chunks still decodes correctly.
			while ((nLen = fin.read(buffer)) != -1) {
				bos.write(buffer, 0, nLen);
			}
			byte[] buf = bos.toByteArray();
			String teststr = new String(buf, "UTF-8");
			bos.close();
			fin.close();
			JSONArray js_array = new JSONArray(teststr);
			Log.i("Zed", " getDeviceForLocal == " + js_array.toString());
			for (int i = 0; i < js_array.length(); i++) {
				JSONObject devices = js_array.getJSONObject(i);
				String dev_name = devices.getString("name");
				String dev_uid = devices.getString("uid");
				String view_pwd = devices.getString("password");
				String view_acc = devices.getString("account");

				MyCamera camera = new MyCamera(dev_name, dev_uid, view_acc,
						view_pwd);
				DeviceInfo deviceInfo = new DeviceInfo(0, camera.getUUID(),
						dev_name, dev_uid, "admin", view_pwd, "", 3, 0, null,
						0, false, false);
				// allowMapping comes from the per-account "Notification_<email>" prefs, keyed by
				// UID, and defaults to true. A device whose pushes were never switched off
				// therefore keeps its push mapping.
				deviceInfo.allowMapping = sp.getBoolean(dev_uid, true);
				DeviceList.add(deviceInfo);
				// Each camera is attached to this activity, connected by UID and started on
				// channel 0 with account admin. It is then asked for streams, device info, audio
				// format and channel names, and the replies arrive through receiveIOCtrlData.
				camera.registerIOTCListener(this);
				camera.connect(dev_uid);
				camera.start(0, "admin", view_pwd);
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				// for audio
				camera.sendIOCtrl(0,
						AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());

				camera.sendIOCtrl(0,
						CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_REQ,
						CustomCommand.SMsgAVIoctrlGetChannelNameReq
								.parseContent());
				CameraList.add(camera);
				AllChannelArrayList.add(new CameraAllChannel(dev_uid));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The order matters. Channels are filtered against the DeviceList just built, then the
		// pages are laid out from them, then push registration starts.
		getChannelInfo();
		refreshView();
		registerPush();
	}

	/**
	 * Writes CameraList back in the format loadDevicesFromLocal reads. An empty CameraList writes
	 * an empty array. Errors are only printed.
	 */
	private void saveDeviceList(String email) {
		try {
			JSONArray devices = new JSONArray();
			for (int i = 0; i < CameraList.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				MyCamera mCamera = CameraList.get(i);
				jsonObject.put("name", mCamera.getName());
				jsonObject.put("uid", mCamera.getUID());
				jsonObject.put("password", mCamera.getPassword());
				jsonObject.put("account", mCamera.getAcc());
				devices.put(jsonObject);
			}
			String dev = devices.toString();
			String fileName = email + "_device_info";
			FileOutputStream fos = openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(dev.getBytes("UTF-8"));
			fos.close();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Saving must come before disconnectAllCameras, because that call clears CameraList and
		// would leave nothing to write. exitProcess comes last because it kills the process.
		super.onDestroy();
		saveDeviceList(email);
		disconnectAllCameras();
		exitProcess();
	}

	/**
	 * Shows the device layout or the no-device layout, depending on the first-run flag that
	 * loadChannelPrefs has just read. In both cases it updates the notification and hides the
	 * loading dialog.
	 */
	final void refreshView() {
		loadChannelPrefs();
		if (!isFirstRun) {
			nonDevLayout.startAnimation(AnimationUtils.loadAnimation(
					MainActivity.this, R.anim.push_left_out));
			nonDevLayout.setVisibility(View.GONE);
			devLayout.startAnimation(AnimationUtils.loadAnimation(
					MainActivity.this, R.anim.push_right_in));
			devLayout.setVisibility(View.VISIBLE);
			showChannelView();
			updateNotification();
		} else {
			nonDevLayout.setVisibility(View.VISIBLE);
			devLayout.setVisibility(View.GONE);
			updateNotification();
		}
		closeLoading();
	}

	/**
	 * Restores the title, star and grid mode from channelPrefs. For example, no stored index gives
	 * 4, which selects VIEW_4, while a stored 5 matches no case and leaves mMode unchanged.
	 */
	private void loadChannelPrefs() {
		if (channelPrefs == null) {
			channelPrefs = getSharedPreferences("channelinfo pref", Context.MODE_PRIVATE);
		}
		String name = channelPrefs.getString("name", getString(R.string.txt_device_name));
		boolean fav = channelPrefs.getBoolean("fav", false);
		int index = channelPrefs.getInt("index", 4);
		isFirstRun = channelPrefs.getBoolean("first", true);

		titleText.setText(name);
		if (fav){
			starImage.setBackgroundResource(R.drawable.star_active_lv_header);
		}else{
			starImage.setBackgroundResource(R.drawable.star_lv_header);
		}

		// The temporary name always shows the active star, whatever the fav flag says.
		if (getString(R.string.txt_temporary).equals(name)){
			starImage.setBackgroundResource(R.drawable.star_active_lv_header);
		}
		switch (index) {
		case COUNT_VIEW_2:
			mMode = MyMode.VIEW_2;
			break;
		case COUNT_VIEW_4:
			mMode = MyMode.VIEW_4;
			break;
		case COUNT_VIEW_6:
			mMode = MyMode.VIEW_6;
			break;
		case COUNT_VIEW_8:
			mMode = MyMode.VIEW_8;
			break;
		case COUNT_VIEW_9:
			mMode = MyMode.VIEW_9;
			break;
		case COUNT_VIEW_16:
			mMode = MyMode.VIEW_16;
			break;

		}
	}

	/**
	 * Rebuilds mChannelList from every row of the channel table. A row is kept only when its
	 * dev_uid matches a device in DeviceList ignoring case, so DeviceList must be filled first; an
	 * empty DeviceList gives an empty channel list. Columns are read by their position in the
	 * projection. The database is closed when done.
	 */
	public void getChannelInfo() {
		mChannelList.clear();
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = db
				.query("channel", new String[] {
						"_id", "dev_uid",
						"channel_name",
						"channel_index",
						"channel_monitor" }, null, null, null,
						null, null);
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			String UID = cursor.getString(1);
			String name = cursor.getString(2);
			int index = cursor.getInt(3);
			int monitor = cursor.getInt(4);
			// determine create channel info or not
			boolean bExist = false;
			for (Iterator it_DeviceList = DeviceList.iterator(); it_DeviceList
					.hasNext();) {
				DeviceInfo deviceInfo = (DeviceInfo) it_DeviceList.next();
				if (deviceInfo.UID.equalsIgnoreCase(UID)) {
					bExist = true;
					break;
				}
			}
			if (bExist) {
				ChannelInfo channelInfo = new ChannelInfo(id, UID, name, index,
						monitor);
				mChannelList.add(channelInfo);
			}
		}
		cursor.close();
		db.close();
	}

	/**
	 * Copies every dev_uid in the device table into removeUidList, then empties the table.
	 * parseJSONToDevice later takes each still-bound UID off that list and writes its row back.
	 * The UIDs left over are the ones check_remove_list unmaps.
	 */
	public void getUIDFromDatabase() {
		removeUidList.clear();
		SQLiteDatabase db = manager.getReadableDatabase();
		Cursor cursor = db.query("device",
				new String[] { "dev_uid" }, null, null, null, null,
				null);
		if (cursor != null) {
			// On an empty table getCount returns 0, so the loop reads nothing.
			cursor.moveToFirst();
			int nCount = cursor.getCount();
			for (int i = 0; i < nCount; i++) {
				String uid = cursor.getString(0);
				Log.i("AAA", "data: uid=" + uid);
				removeUidList.add(uid);
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		manager.deleteTableDevice();
	}

	/**
	 * Starts a mapping thread for every known device whose pushes the alerts tab leaves on (mode 2,
	 * logged as mapping), then unmapping threads for UIDs that are no longer bound.
	 */
	public static void check_mapping_list(Context context) {
		for (Iterator it_DeviceList = DeviceList.iterator(); it_DeviceList
				.hasNext();) {
			DeviceInfo deviceInfo = (DeviceInfo) it_DeviceList.next();
			// Devices whose pushes were switched off are left unmapped here.
			if (!deviceInfo.allowMapping) {
				continue;
			}
			Log.i("GCM", "mapping: uid=" + deviceInfo.UID);
			ThreadTPNS tpns = new ThreadTPNS(context, deviceInfo.UID,
					2);
			tpns.start();
		}
		// Unmapping runs after all mapping threads have started.
		check_remove_list(context);
	}

	/**
	 * Starts one mode-1 thread per UID, logged as unmapping. The list itself is not cleared here;
	 * only getUIDFromDatabase clears it.
	 */
	public static void check_remove_list(Context context) {
		Iterator iterator = removeUidList.iterator();
		while (iterator.hasNext()) {
			String uid = (String) iterator.next();
			Log.i("GCM", "unmapping: uid=" + uid);
			ThreadTPNS tpns = new ThreadTPNS(context, uid,
					1);
			tpns.start();
		}
	}

	/**
	 * Unlike check_mapping_list, this unmaps every device regardless of allowMapping. It must run
	 * while DeviceList is still filled.
	 */
	private void unmapDevices(Context context) {
		Log.i("GCM", "unmappingDevice");
		for (Iterator it_DeviceList = DeviceList.iterator(); it_DeviceList
				.hasNext();) {
			DeviceInfo deviceInfo = (DeviceInfo) it_DeviceList.next();
			Log.i("GCM", "unmappingDevice:" + deviceInfo.UID);
			ThreadTPNS iTPNS = new ThreadTPNS(context, deviceInfo.UID,
					1);
			iTPNS.start();
		}
	}

	/**
	 * Maps an event type code to its label. Code 0 reads as "all" when containAll is set and as
	 * full-time recording otherwise. Codes not listed, such as 7 to 15, return null, so callers
	 * must expect null.
	 */
	public final static String getEventType(Context context, int type,
			boolean containAll) {
		String sType = null;
		switch (type) {
		case 0:
			if (containAll) {
				sType = context.getString(R.string.evttype_all);
			} else {
				sType = context.getText(R.string.evttype_fulltime_recording)
						.toString();
			}
			break;
		case 1:
			sType = context.getText(R.string.evttype_motion_detection)
					.toString();
			break;
		case 2:
			sType = context.getText(R.string.evttype_video_lost).toString();
			break;
		case 3:
			sType = context.getText(R.string.evttype_io_alarm).toString();
			break;
		case 4:
			sType = context.getText(R.string.evttype_motion_pass).toString();
			break;
		case 5:
			sType = context.getText(R.string.evttype_video_resume).toString();
			break;
		case 6:
			sType = context.getText(R.string.evttype_io_alarm_pass).toString();
			break;
		case 17:
			sType = context.getText(R.string.evttype_sd_fault).toString();
			break;
		case 16:
			sType = context.getText(R.string.evttype_expt_reboot).toString();
			break;
		default:
			break;
		}

		return sType;
	}

	/**
	 * Opens its own DatabaseManager on the given context. It returns the nickname of the last
	 * device row matching uid, or "" when no row matches.
	 */
	public String getNameByUid(Context context, String uid) {
		String nickName = "";
		DatabaseManager databaseManager = new DatabaseManager(context);
		SQLiteDatabase base = databaseManager.getReadableDatabase();
		Cursor cursor = base.query("device",
				new String[] { "dev_nickname" },
				"dev_uid = ?", new String[] { String.valueOf(uid) }, null, null,
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				nickName = cursor.getString(0);
			}
			cursor.close();
		}
		base.close();
		return nickName;
	}

	/**
	 * Cancels notifications 0 and 1, disconnects and detaches every camera, then empties the three
	 * device lists. mChannelList is left as it is.
	 */
	private void disconnectAllCameras() {
		cancelNotifications();
		for (Iterator it_CameraList = CameraList.iterator(); it_CameraList
				.hasNext();) {
			MyCamera camera = (MyCamera) it_CameraList.next();
			camera.disconnect();
			camera.unregisterIOTCListener(this);
		}
		CameraList.clear();
		DeviceList.clear();
		AllChannelArrayList.clear();
	}

	/**
	 * Clears the running flag set by setAppStatusActive and releases the camera library before
	 * killing the process. Killing the process ends every thread still running in it, including
	 * push threads.
	 */
	private void exitProcess() {
		DatabaseManager.n_mainActivity_Status = 0;
		MyCamera.uninit();
		Log.i("AAA", "killProcess");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Back closes the side menu when it is open and otherwise finishes the activity. Both paths
	 * return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.toggle();
			} else {
				finish();
			}
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Removes the old pages, then groups mChannelList into pages of the current mode's size by
	 * each channel's monitor index. A page after the first is created when the page before it is
	 * full or any later page holds a channel. A full grid therefore always gets an empty next page
	 * to add into.
	 */
	public void showChannelView() {
		for (Iterator it_fragments = fragments.iterator(); it_fragments
				.hasNext();) {
			ChannelFragment channelFragment = (ChannelFragment) it_fragments
					.next();
			getSupportFragmentManager().beginTransaction()
					.remove(channelFragment).commitAllowingStateLoss();
		}
		System.gc();
		fragments.clear();

		int count = 0;
		switch (mMode) {
		case VIEW_2:
			count = COUNT_VIEW_2;
			int monitor_2 = 0;

			ArrayList mChannelList_View_1_2 = new ArrayList();
			ArrayList mChannelList_View_3_4 = new ArrayList();
			ArrayList mChannelList_View_5_6 = new ArrayList();
			ArrayList mChannelList_View_7_8 = new ArrayList();
			ArrayList mChannelList_View_9_10 = new ArrayList();
			ArrayList mChannelList_View_11_12 = new ArrayList();
			ArrayList mChannelList_View_13_14 = new ArrayList();
			ArrayList mChannelList_View_15_16 = new ArrayList();
			for (Object object : mChannelList) {
				ChannelInfo info = (ChannelInfo) object;
				monitor_2 = info.getMonitorIndex();
				// Monitor indices of 16 and up fit no two-cell page and are left out. The cutoffs
				// for the other modes are 16 for VIEW_4 and VIEW_8, and 18 for VIEW_6 and VIEW_9.
				if (monitor_2 < 2) {
					mChannelList_View_1_2.add(info);
				} else if (monitor_2 < 4) {
					mChannelList_View_3_4.add(info);
				} else if (monitor_2 < 6) {
					mChannelList_View_5_6.add(info);
				} else if (monitor_2 < 8) {
					mChannelList_View_7_8.add(info);
				} else if (monitor_2 < 10) {
					mChannelList_View_9_10.add(info);
				} else if (monitor_2 < CAMERA_MAX_LIMITS) {
					mChannelList_View_11_12.add(info);
				} else if (monitor_2 < 14) {
					mChannelList_View_13_14.add(info);
				} else if (monitor_2 < 16) {
					mChannelList_View_15_16.add(info);
				}
			}
			// show the add button only when the first page is full
			if (mChannelList_View_1_2.size() == count) {
				addLayout.setVisibility(View.VISIBLE);
			} else {
				addLayout.setVisibility(View.GONE);
			}
			currentFragment = null;
			currentFragment = ChannelFragment.newInstance(mChannelList_View_1_2, 0, COUNT_VIEW_2);
			fragments.add(currentFragment);
			if ((mChannelList_View_1_2.size() == COUNT_VIEW_2) || ((mChannelList_View_3_4.size() + mChannelList_View_5_6.size()
					+ mChannelList_View_7_8.size() + mChannelList_View_9_10.size() + mChannelList_View_11_12.size()
					+ mChannelList_View_13_14.size() + mChannelList_View_15_16.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_3_4, 1, COUNT_VIEW_2);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_3_4.size() == COUNT_VIEW_2) || ((mChannelList_View_5_6.size() + mChannelList_View_7_8.size()
					+ mChannelList_View_9_10.size() + mChannelList_View_11_12.size() + mChannelList_View_13_14.size()
					+ mChannelList_View_15_16.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_5_6, 2, COUNT_VIEW_2);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_5_6.size() == COUNT_VIEW_2) || ((mChannelList_View_7_8.size() + mChannelList_View_9_10.size()
					+ mChannelList_View_11_12.size() + mChannelList_View_13_14.size() + mChannelList_View_15_16.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_7_8, 3, COUNT_VIEW_2);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_7_8.size() == COUNT_VIEW_2) || ((mChannelList_View_9_10.size() + mChannelList_View_11_12.size()
					+ mChannelList_View_13_14.size() + mChannelList_View_15_16.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_9_10, 4, COUNT_VIEW_2);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_9_10.size() == COUNT_VIEW_2) || ((mChannelList_View_11_12.size() + mChannelList_View_13_14.size()
					+ mChannelList_View_15_16.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_11_12, 5, COUNT_VIEW_2);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_11_12.size() == COUNT_VIEW_2) || ((mChannelList_View_13_14.size() + mChannelList_View_15_16.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_13_14, 6, COUNT_VIEW_2);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_13_14.size() == COUNT_VIEW_2) || (mChannelList_View_15_16.size() > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_15_16, 7, COUNT_VIEW_2);
				fragments.add(currentFragment);
			}
			break;
		case VIEW_4:
			count = COUNT_VIEW_4;
			int monitor = 0;


			ArrayList mChannelList_View_1_4 = new ArrayList();
			ArrayList mChannelList_View_5_8 = new ArrayList();
			ArrayList mChannelList_View_9_12 = new ArrayList();
			ArrayList mChannelList_View_13_16 = new ArrayList();
			// Example: indices 0, 1, 2, 3 and 6 put four channels on page 0 and index 6 on page 1.
			// Page 1 is made because page 0 is full, and page 2 is not, because page 1 holds one
			// channel and nothing comes after it. The result is two pages, a visible add button
			// and a visible indicator.
			for (Object object : mChannelList) {
				ChannelInfo info = (ChannelInfo) object;
				monitor = info.getMonitorIndex();
				if (monitor < COUNT_VIEW_4) {
					mChannelList_View_1_4.add(info);
				} else if (monitor < 8) {
					mChannelList_View_5_8.add(info);
				} else if (monitor < 12) {
					mChannelList_View_9_12.add(info);
				} else if (monitor < 16) {
					mChannelList_View_13_16.add(info);
				}
			}
			// show the add button only when the first page is full
			if (mChannelList_View_1_4.size() == count) {
				addLayout.setVisibility(View.VISIBLE);
			} else {
				addLayout.setVisibility(View.GONE);
			}
			currentFragment = null;
			currentFragment = ChannelFragment.newInstance(mChannelList_View_1_4, 0, COUNT_VIEW_4);
			fragments.add(currentFragment);
			if ((mChannelList_View_1_4.size() == COUNT_VIEW_4) || ((mChannelList_View_5_8.size() + mChannelList_View_9_12.size() + mChannelList_View_13_16.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_5_8, 1, COUNT_VIEW_4);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_5_8.size() == COUNT_VIEW_4) || ((mChannelList_View_9_12.size() + mChannelList_View_13_16.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_9_12, 2, COUNT_VIEW_4);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_9_12.size() == COUNT_VIEW_4) || (mChannelList_View_13_16.size() > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_13_16, 3, COUNT_VIEW_4);
				fragments.add(currentFragment);
			}
			break;
		case VIEW_6:
			count = COUNT_VIEW_6;
			int monitor_6 = 0;


			ArrayList mChannelList_View_1_6 = new ArrayList();
			ArrayList mChannelList_View_7_12 = new ArrayList();
			ArrayList mChannelList_View_13_18 = new ArrayList();
			for (Object object : mChannelList) {
				ChannelInfo info = (ChannelInfo) object;
				monitor_6 = info.getMonitorIndex();
				if (monitor_6 < COUNT_VIEW_6) {
					mChannelList_View_1_6.add(info);
				} else if (monitor_6 < 12) {
					mChannelList_View_7_12.add(info);
				} else if (monitor_6 < 18) {
					mChannelList_View_13_18.add(info);
				}
			}
			// show the add button only when the first page is full
			if (mChannelList_View_1_6.size() == count) {
				addLayout.setVisibility(View.VISIBLE);
			} else {
				addLayout.setVisibility(View.GONE);
			}
			currentFragment = null;
			currentFragment = ChannelFragment.newInstance(mChannelList_View_1_6, 0, COUNT_VIEW_6);
			fragments.add(currentFragment);
			if ((mChannelList_View_1_6.size() == COUNT_VIEW_6) || ((mChannelList_View_7_12.size() + mChannelList_View_13_18.size()) > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_7_12, 1, COUNT_VIEW_6);
				fragments.add(currentFragment);
			}
			if ((mChannelList_View_7_12.size() == COUNT_VIEW_6) || (mChannelList_View_13_18.size() > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_13_18, 2, COUNT_VIEW_6);
				fragments.add(currentFragment);
			}
			break;
		case VIEW_8:
			count = COUNT_VIEW_8;
			int monitor_8 = 0;


			ArrayList mChannelList_View_1_8 = new ArrayList();
			ArrayList mChannelList_View_9_16 = new ArrayList();
			for (Object object : mChannelList) {
				ChannelInfo info = (ChannelInfo) object;
				monitor_8 = info.getMonitorIndex();
				if (monitor_8 < COUNT_VIEW_8) {
					mChannelList_View_1_8.add(info);
				} else if (monitor_8 < 16) {
					mChannelList_View_9_16.add(info);
				}
			}
			// show the add button only when the first page is full
			if (mChannelList_View_1_8.size() == count) {
				addLayout.setVisibility(View.VISIBLE);
			} else {
				addLayout.setVisibility(View.GONE);
			}
			currentFragment = null;
			currentFragment = ChannelFragment.newInstance(mChannelList_View_1_8, 0, COUNT_VIEW_8);
			fragments.add(currentFragment);
			if ((mChannelList_View_1_8.size() == COUNT_VIEW_8) || (mChannelList_View_9_16.size() > 0)) {
			    currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_9_16, 1, COUNT_VIEW_8);
				fragments.add(currentFragment);
			}
			break;
		case VIEW_9:
			count = COUNT_VIEW_9;
			int monitor_9 = 0;


			ArrayList mChannelList_View_1_9 = new ArrayList();
			ArrayList mChannelList_View_10_18 = new ArrayList();
			for (Object object : mChannelList) {
				ChannelInfo info = (ChannelInfo) object;
				monitor_9 = info.getMonitorIndex();
				if (monitor_9 < COUNT_VIEW_9) {
					mChannelList_View_1_9.add(info);
				} else if (monitor_9 < 18) {
					mChannelList_View_10_18.add(info);
				}
			}
			// show the add button only when the first page is full
			if (mChannelList_View_1_9.size() == count) {
				addLayout.setVisibility(View.VISIBLE);
			} else {
				addLayout.setVisibility(View.GONE);
			}
			currentFragment = null;
			currentFragment = ChannelFragment.newInstance(mChannelList_View_1_9, 0, COUNT_VIEW_9);
			fragments.add(currentFragment);
			if ((mChannelList_View_1_9.size() == COUNT_VIEW_9) || (mChannelList_View_10_18.size() > 0)) {
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList_View_10_18, 1, COUNT_VIEW_9);
				fragments.add(currentFragment);
			}
			break;
		case VIEW_16:
			// Sixteen-cell mode puts the whole unsplit mChannelList on one page. With more than 16
			// channels, no page is made.
			if (mChannelList.size() <= 16){
				currentFragment = null;
				currentFragment = ChannelFragment.newInstance(mChannelList, 0, COUNT_VIEW_16);
				fragments.add(currentFragment);
			}
			break;
		}
		Log.i("AAA", "size="+fragments.size());
		// The adapter is refreshed and the pager returns to page 0. The indicator is bound only
		// when more than one page exists.
		mAdapter.notifyDataSetChanged();
		channelViewPager.setCurrentItem(0);
		if (fragments.size() > 1) {
			pageIndicator.setViewPager(channelViewPager);
			pageIndicator.setOnPageChangeListener(mAdapter);
			pageIndicator.setVisibility(View.VISIBLE);
		} else {
			pageIndicator.setVisibility(View.GONE);
		}
		//获取时区
		for (Object object : CameraList) {
			((MyCamera) object).sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_NVR_TIMEZONE_REQ, CustomCommand.SMsgAVIoctrlGetNVRTIMEZONEReq.parseContent());
		}
	}

	/**
	 * fragments is still empty here, so the indicator starts hidden; showChannelView repeats the
	 * check once pages exist. setOffscreenPageLimit(4) keeps up to four pages on each side of the
	 * visible one alive.
	 */
	private void initViews() {
		starImage = (ImageView) findViewById(R.id.starView);
		titleText = (TextView) findViewById(R.id.txt_bar);
		snapButton = (ImageButton) findViewById(R.id.bar_snap);
		snapButton.setOnClickListener(this);
		videoButton = (ImageButton) findViewById(R.id.bar_video);
		videoButton.setOnClickListener(this);
		liveButton = (ImageButton) findViewById(R.id.btn_live);
		liveButton.setOnClickListener(this);
		eventsButton = (ImageButton) findViewById(R.id.btn_events);
		eventsButton.setOnClickListener(this);
		alertsButton = (ImageButton) findViewById(R.id.btn_alerts);
		alertsButton.setOnClickListener(this);
		addButton = (ImageButton) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		addDevButton = (ImageButton) findViewById(R.id.btn_add_dev);
		addDevButton.setOnClickListener(this);
		addLayout = (RelativeLayout) findViewById(R.id.addLayout);
		addLayout.setOnClickListener(this);
		addDevLayout = (RelativeLayout) findViewById(R.id.addDevLayout);
		addDevLayout.setOnClickListener(this);
		devLayout = (LinearLayout) findViewById(R.id.devLayout);
		devLayout.setOnClickListener(this);
		nonDevLayout = (LinearLayout) findViewById(R.id.nonDevLayout);
		nonDevLayout.setOnClickListener(this);
		barLayout = (LinearLayout) findViewById(R.id.barLayout);
		barLayout.setOnClickListener(this);
		findViewById(R.id.eventLayout).setOnClickListener(this);
		findViewById(R.id.alertLayout).setOnClickListener(this);
		nonDevLayout.setVisibility(View.VISIBLE);
		devLayout.setVisibility(View.GONE);

		channelViewPager = (ViewPager) findViewById(R.id.channelviewpager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mAdapter = new MainPagerAdapter(this,
				getSupportFragmentManager());
		channelViewPager.setAdapter(mAdapter);
		channelViewPager.setCurrentItem(0);
		channelViewPager.setOffscreenPageLimit(4);
		if (fragments.size() > 1) {
			pageIndicator.setViewPager(channelViewPager);
			pageIndicator.setOnPageChangeListener(mAdapter);
			pageIndicator.setVisibility(View.VISIBLE);
		} else {
			pageIndicator.setVisibility(View.GONE);
		}
	}

	private void initSlidingMenu() {
		barMenuButton = (ImageButton) findViewById(R.id.bar_btn);
		barMenuButton.setOnClickListener(this);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setMode(0);
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setBehindWidthRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, 1);
		// The menu buttons are looked up only after setMenu inflates slide_menu, because before
		// that findViewById would not find them.
		slidingMenu.setMenu(R.layout.slide_menu);
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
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
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	/**
	 * Registration runs on a separate GcmRegisterThread, and only when Play services report
	 * SUCCESS. Otherwise no push registration happens.
	 */
	final void registerPush() {
		if (isGooglePlayAvailable()) {
			GcmRegisterThread mGCMRegisterThread = new GcmRegisterThread(this);
			mGCMRegisterThread.start();
		}
	}

	private boolean isGooglePlayAvailable() {
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		final int resultCode = api.isGooglePlayServicesAvailable(this);
		Log.i(TAG, "resultCode:" + resultCode);
		return resultCode == ConnectionResult.SUCCESS;
	}

	private void setAppStatusActive() {
		DatabaseManager.n_mainActivity_Status = 1;
	}

	private void updateNotification() {
		// Example: three cameras give ntfCameraRunning formatted with 3, and no cameras give
		// ntfAppRunning formatted with the app name.
		String message = CameraList.size() == 0 ? String.format(getText(R.string.ntfAppRunning).toString(), getText(R.string.app_name).toString())
				: String.format(getText(R.string.ntfCameraRunning).toString(), CameraList.size());
		showNotification(message);
	}

	/**
	 * Posts notification id 0 as an ongoing notification with auto-cancel off, so each call
	 * replaces the previous one. Tapping it brings MainActivity back with SINGLE_TOP, so an
	 * instance on top of the stack gets onNewIntent rather than a second copy. Errors are only
	 * printed.
	 */
	private void showNotification(String message) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			Intent intent = new Intent(MainActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pIntent = PendingIntent.getActivity(MainActivity.this,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder nb = new Notification.Builder(
					MainActivity.this)
					.setContentIntent(pIntent)
					.setSmallIcon(R.drawable.ic_push)
					.setLargeIcon(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_launcher))
					.setTicker(
							String.format(getText(R.string.ntfAppRunning)
									.toString(), getText(R.string.app_name)
									.toString())).setAutoCancel(false)
					.setContentTitle(getText(R.string.app_name))
					.setContentText(message).setWhen(0);
			Notification not = nb.build();
			not.flags |= Notification.FLAG_ONGOING_EVENT;
			nm.notify(0, not);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Id 0 is the ongoing notification posted by showNotification.
	 */
	private void cancelNotifications() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0);
		nm.cancel(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After login, RESULT_OK takes the credentials from the returned extras, shows the guide
		// on first login only, then starts the server login. RESULT_CODE_QUIT closes this screen,
		// and any other result does nothing.
		if (requestCode == REQUEST_CODE_LOGIN) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = data.getExtras();
				email = bundle.getString("email", null);
				password = bundle.getString("password", null);
				if (loginPrefs.getBoolean("isFirstLogin", true)) {
					openGuide();
					loginPrefs.edit().putBoolean("isFirstLogin", false).commit();
				}
				loginToServer();
				break;
			case RESULT_CODE_QUIT:
				finish();
				break;
			}
		} else if (resultCode == REQUEST_CODE_ALERT) {
			openAlerts();
		} else if (resultCode == REQUEST_CODE_EVENT) {
			toEventActivity();
		} else if (requestCode == REQUEST_CODE_NOTIFY && resultCode == RESULT_OK) {
			for (Iterator it_CameraList = CameraList.iterator(); it_CameraList.hasNext();) {
				MyCamera camera = (MyCamera) it_CameraList.next();
				camera.disconnect();
				camera.unregisterIOTCListener(this);
			}
			CameraList.clear();
			DeviceList.clear();
			checkLoginState();
		} else {
			// Side-menu screens are told apart by the static SlideMenuActivity.requestCode rather
			// than by the requestCode argument.
			switch (SlideMenuActivity.requestCode) {
			case REQUEST_CODE_CAMERA_ADD:
				switch (resultCode) {
				case RESULT_CODE_CHOOSE:
					getChannelInfo();
					refreshView();
					updateNotification();
					break;
				// A result of 0, the value of RESULT_CANCELED, only refreshes the title from
				// channelPrefs.
				case 0:
					if (channelPrefs == null) {
						channelPrefs = getSharedPreferences("channelinfo pref", Context.MODE_PRIVATE);
					}
					String name = channelPrefs.getString("name", getString(R.string.txt_device_name));
					titleText.setText(name);
					break;
				}
				break;
			case REQUEST_CODE_CHOOSE:
				switch (resultCode) {
				case RESULT_OK:
					refreshView();
					break;
				}
				break;
			case REQUEST_CODE_FAVORITE:
				switch (resultCode) {
				case RESULT_CODE_CHOOSE:
					getChannelInfo();
					refreshView();
					break;
				}
				break;
			case REQUEST_CODE_ACCOUNT:
				switch (resultCode) {
				// Sign-out unmaps pushes while DeviceList is still filled. It then clears the
				// account's notification prefs, the channel and device tables, the channel and
				// search prefs and the saved credentials, disconnects the cameras and opens the
				// login screen. disconnectAllCameras must come after unmapDevices, because it
				// empties DeviceList.
				case RESULT_OK:
					unmapDevices(this);
					getSharedPreferences("Notification_" + email, Context.MODE_PRIVATE).edit().clear().commit();
					try {
						// Failures while deleting the tables are ignored, so the remaining
						// sign-out steps still run.
						manager.deleteTableChannel();
						manager.deleteTableDevice();
					} catch (Exception e) {
					}
					channelPrefs.edit().clear().apply();
					getSharedPreferences("search_data", Context.MODE_PRIVATE).edit().clear().apply();

					SharedPreferences.Editor editor = loginPrefs.edit();
					editor.putString("email", null);
					editor.putString("password", null).apply();
					nonDevLayout.setVisibility(View.VISIBLE);
					devLayout.setVisibility(View.GONE);
					pageIndicator.setVisibility(View.GONE);
					disconnectAllCameras();
					startLogin(false);
					break;
				}
			case REQUEST_CODE_ABOUT:
				break;
			case REQUEST_CODE_CHOOSE_CHANNEL:
				switch (resultCode) {
				case RESULT_CODE_CHOOSE:
					getChannelInfo();
					refreshView();
					updateNotification();
					break;
				}
			}
		}
	}

	/**
	 * The frame callbacks are left empty. This screen reacts only to session, channel and IOCtrl
	 * events.
	 */
	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera,
			int sessionChannel, byte[] buf, int length, int pFrmNo,
			byte[] pFrmInfoBuf, boolean isIframe, int methodStatus) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel,
			long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
	}

	/**
	 * The status code becomes msg.what, and the camera's UUID goes under "requestDevice" so
	 * CameraMessageHandler can tell which device reported.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel,
			int resultCode) {
		// Same as receiveSessionInfo, plus the session channel, so the handler can tell which
		// channel of the device changed state.
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", sessionChannel);
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel,
			int avIOCtrlMsgType, byte[] data) {
		// msg.what is the IOCtrl message type, for example the reply to the channel-name or
		// timezone requests sent earlier. The raw payload goes under "data".
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", sessionChannel);
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Builds a camera and a DeviceInfo for each element of a server JSON array that has the same
	 * keys as the local file, storing mode in the DeviceInfo. Unlike loadDevicesFromLocal, it
	 * neither clears the lists first nor refreshes the view. An element missing a key is skipped,
	 * and the loop goes on.
	 */
	public void parseJSONToDevice(JSONArray deviceArray, int mode) {
		SharedPreferences sp = getSharedPreferences("Notification_" + email, Context.MODE_PRIVATE);
		for (int i = 0; i < deviceArray.length(); i++) {
			try {
				JSONObject dev = deviceArray.getJSONObject(i);
				String dev_name = dev.getString("name");
				String dev_uid = dev.getString("uid");
				String view_acc = dev.getString("account");
				String view_pwd = dev.getString("password");

				MyCamera camera = new MyCamera(dev_name, dev_uid, view_acc,
						view_pwd);
				DeviceInfo deviceInfo = new DeviceInfo(0, camera.getUUID(),
						dev_name, dev_uid, "admin", view_pwd, "", 3, 0, null,
						mode, false, false);
				deviceInfo.allowMapping = sp.getBoolean(dev_uid, true);

				DeviceList.add(deviceInfo);
				camera.registerIOTCListener(this);
				camera.connect(dev_uid);
				camera.start(0, "admin", view_pwd);
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				// for audio
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
				AllChannelArrayList.add(new CameraAllChannel(dev_uid));

				camera.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_REQ, CustomCommand.SMsgAVIoctrlGetChannelNameReq.parseContent());
				CameraList.add(camera);

				// A UID that is still bound is taken off removeUidList. The break right after
				// remove keeps the iterator from advancing over the changed list.
				for (Iterator it_b = removeUidList.iterator(); it_b.hasNext();) {
					String dev_uid2 = (String) it_b.next();
					if (dev_uid.equalsIgnoreCase(dev_uid2)) {
						removeUidList.remove(dev_uid2);
						break;
					}
				}
				// The device is written back to the table that getUIDFromDatabase just emptied; its
				// row id lets a rename or password change update that row.
				deviceInfo.DBID = manager.addDevice(dev_name, dev_uid, "", "", "admin", view_pwd,
						3, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both loading methods post runnables to handler rather than touching the dialog directly.
	 * Nothing happens when handler is null.
	 */
	public void openLoading() {
		if (handler != null) {
			handler.post(new MainShowLoadingRunnable(this));
		}
	}

	public void closeLoading() {
		if (handler != null) {
			handler.post(new MainDismissLoadingRunnable(this));
		}
	}

	/**
	 * Converts the timezone label at index timeZone into milliseconds, minus the device's raw GMT
	 * offset. Character 3 is the sign, characters 4–5 the hours and everything from character 7
	 * the minutes. Example: '+', "05" and "30" give (5*60+30)*60*1000 = 19,800,000; with a device
	 * offset of 3,600,000 the result is 16,200,000. An index outside the array returns 0. The
	 * largest product, 24 hours, is 86,400,000 and still fits in an int.
	 */
	public static long getGMTOffset(int timeZone) {
		long offset = 0;
		if (timeZone >= 0 && timeZone < arrTimezone.length) {
			int current_timezone = Integer.parseInt(arrTimezone[timeZone]
					.substring(4, 6));
			int current_timezone_minutes = Integer.parseInt(arrTimezone[timeZone]
					.substring(7));
			TimeZone TZ = TimeZone.getDefault();
			long gmtOffset = TimeZone.getDefault().getRawOffset();
			char gmtSign = arrTimezone[timeZone].charAt(3);
			Log.i("318", "手机 GMT: " + gmtOffset + "  getID: " + TZ.getID());
			if (gmtSign == '-') {
				offset = -((current_timezone * 60 + current_timezone_minutes) * 60 * 1000)
						- gmtOffset;
			} else {
				offset = (current_timezone * 60 + current_timezone_minutes) * 60 * 1000
						- gmtOffset;
			}
		}
		return offset;
	}

	/**
	 * Grid modes. loadChannelPrefs selects one from the stored index, and openViewMode passes the
	 * current one by name.
	 */
	public enum MyMode {
		VIEW_2, VIEW_4, VIEW_6, VIEW_8, VIEW_9, VIEW_16
	}

}

/*
 * Every write method opens the writable database, makes one change and closes it, so each call
 * stands alone and no handle is kept between calls. Devices and channels are linked only by
 * dev_uid; removing a device leaves its channel rows, which removeChannelByUID deletes. The static
 * helpers never touch the database. They supply the push install id and the encoded language,
 * system version, app version and model.
 */
package talvevik;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * Local copy of the account's devices (table device, read by the push service) and of the channels shown in
 * the live grid (table channel). Callers read both tables by column position, so the column order is fixed.
 * The statics are the values the push registration sends, each safe to put in a URL.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "devices.db";
	/**
	 * onUpgrade runs only when this number rises, and it does nothing, so installs keep the tables
	 * that onCreate made at first open.
	 */
	private static final int DB_VERSION = 1;

	public static String s_GCM_token = "";
	public static int n_mainActivity_Status = 0;

	public DatabaseManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. ask_format_sdcard starts at 0, and
		// snapshot is not written by any method here.
		db.execSQL("CREATE TABLE device(_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_nickname TEXT, dev_uid TEXT,"
				+ " dev_name TEXT, dev_pwd TEXT, view_acc TEXT, view_pwd TEXT, event_notification INTEGER,"
				+ " camera_channel INTEGER, snapshot BLOB, ask_format_sdcard INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE channel(_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT, channel_name TEXT,"
				+ " channel_index INTEGER, channel_monitor INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Fills the eight columns that add and update share. snapshot and ask_format_sdcard are left
	 * out, so an update keeps their stored values.
	 */
	private static ContentValues deviceValues(String nickName, String uid, String devName, String devPwd,
			String viewAcc, String viewPwd, int eventNotification, int cameraChannel) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickName);
		values.put("dev_uid", uid);
		values.put("dev_name", devName);
		values.put("dev_pwd", devPwd);
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", cameraChannel);
		return values;
	}

	/** Returns the new row's _id (-1 on failure). */
	public long addDevice(String nickName, String uid, String devName, String devPwd, String viewAcc,
			String viewPwd, int eventNotification, int cameraChannel) {
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("device", null, deviceValues(nickName, uid, devName, devPwd, viewAcc, viewPwd,
				eventNotification, cameraChannel));
		// Closed after every call; getWritableDatabase reopens it on the next one.
		db.close();
		return id;
	}

	/**
	 * Here uid comes before nickName, while addDevice takes them the other way round; the call
	 * below passes them to deviceValues in its own order. A dbId that matches no row changes
	 * nothing.
	 */
	public void updateDeviceInfoByDBID(long dbId, String uid, String nickName, String devName, String devPwd,
			String viewAcc, String viewPwd, int eventNotification, int cameraChannel) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("device", deviceValues(nickName, uid, devName, devPwd, viewAcc, viewPwd, eventNotification,
				cameraChannel), "_id = ?", new String[] { String.valueOf(dbId) });
		db.close();
	}

	public void removeDeviceByUID(String uid) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with that UID, duplicates included; a UID with no row changes nothing.
		db.delete("device", "dev_uid = ?", new String[] { uid });
		db.close();
	}

	public long addChannel(String uid, String channelName, int channelIndex, int monitorIndex) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("channel_name", channelName);
		values.put("channel_index", channelIndex);
		values.put("channel_monitor", monitorIndex);
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("channel", null, values);
		db.close();
		return id;
	}

	public void removeChannelByUID(String uid, int channelIndex) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes this channel at every monitor position it holds, since channel_monitor is not
		// part of the condition.
		db.delete("channel", "dev_uid = ? AND channel_index = ?", new String[] { uid, String.valueOf(channelIndex) });
		db.close();
	}

	/**
	 * Empties the table but keeps it; with AUTOINCREMENT, ids used before are not handed out
	 * again.
	 */
	public void deleteTableDevice() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("device", null, null);
		db.close();
	}

	public void deleteTableChannel() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("channel", null, null);
		db.close();
	}

	/** This install's id for the push server: made once, then kept. */
	public static String uid_Produce(Context context) {
		// Mode 0 is MODE_PRIVATE. commit writes synchronously, so the id is stored before it is
		// returned and stays the same across restarts.
		SharedPreferences prefs = context.getSharedPreferences("push udid", 0);
		String udid = prefs.getString("udid", null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			prefs.edit().putString("udid", udid).commit();
		}
		return udid;
	}

	public static String get_language() {
		return urlValue(Locale.getDefault().getLanguage());
	}

	public static String get_osver() {
		return urlValue(Build.VERSION.RELEASE);
	}

	public static String get_appver(Context context) {
		try {
			return urlValue(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "", which still fits in a URL, when the package lookup fails.
			return "";
		}
	}

	public static String get_model() {
		return urlValue(Build.MODEL);
	}

	private static String urlValue(String value) {
		try {
			// URLEncoder uses form encoding: a space becomes + and other reserved characters
			// become %XX, so a model "AB 12" gives "AB+12". A null value gives "".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this catch only satisfies the checked exception.
			return "";
		}
	}
}

/*
 * Turns incoming push messages into a status-bar notification for a stored camera.
 * onMessageReceived reads the push fields "uid", "alert" and "MSG" and hands them to
 * showDeviceNotification. That method looks up the device table for the matching row's nickname,
 * view credentials and notification mode. It then checks MainActivity.DeviceList, which can
 * override the nickname and send a count broadcast. A notification is posted only when a matched
 * row supplies a non-null view password, and tapping it opens MainActivity with those details as
 * extras.
 */
package talvevik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.wwm.nightowlx.pad.R;

public class PushListenerService extends GcmListenerService {

	private static final String logTag = PushListenerService.class
			.getSimpleName();
	/** Broadcast with "dev_uid" for each push of a device in the grid, which counts it on the tile. */
	public static final String ACTION_GCM_COUNT = "com.wwm.nightowlx.pad.GCM_COUNT";

	@Override
	public void onMessageReceived(String from, Bundle data) {

		Log.d(logTag, "onMessageReceived");

		// A push with no data bundle is ignored.
		if (data != null) {
			String uid = data.getString("uid");
			String alert = data.getString("alert");
			String event = data.getString("MSG");
			showDeviceNotification(uid, alert, event);
		}
	}

	private void showDeviceNotification(String dev_uid, String msg, String event) {
		try {
			DatabaseManager mDbHelper = new DatabaseManager(this);
			SQLiteDatabase mDb = mDbHelper.getReadableDatabase();

			String[] projection = new String[] { "_id",
					"dev_nickname", "dev_uid",
					"dev_name", "dev_pwd",
					"view_acc", "view_pwd",
					"event_notification",
					"camera_channel",
					"snapshot",
					"ask_format_sdcard", };
			// LIMIT is appended to the order-by clause, so only the first 12 rows by _id are
			// searched, and a device stored beyond them is never found here.
			Cursor c = mDb.query("device", projection, null,
					null, null, null, "_id LIMIT 12");
			String nickname = null;
			String viewAccount = null, viewPwd = null;
			int PushMode = -1;
			// Look up the stored device entry matching the pushed UID
			while (c.moveToNext()) {
				// A push without a "uid" matches no row; its later use of dev_uid throws, the catch
				// below swallows it and no notification is shown.
				if (c.getString(2).equalsIgnoreCase(dev_uid)) {
					nickname = c.getString(1);
					viewAccount = c.getString(5);
					viewPwd = c.getString(6);
					// Column 7 is event_notification, which later picks the notification defaults.
					PushMode = c.getInt(7);
					break;
				}
			}
			// Both are closed before the in-memory scan, so the database is not held open while
			// building the notification.
			c.close();
			mDb.close();

			// Prefer the nickname of the device currently in memory; its grid tile counts the push
			for (DeviceInfo dev : MainActivity.DeviceList) {
				if (dev_uid.equalsIgnoreCase(dev.UID)) {
					nickname = dev.NickName;
					dev.n_gcm_count++;
					sendBroadcast(new Intent(ACTION_GCM_COUNT).setPackage(getPackageName()).putExtra("dev_uid", dev.UID));
					break;
				}
			}

			String msgAlert = null;
			// For example, nickname null, msg "Motion" and uid "abc1" give "Warning: Motion
			// (ABC1).".
			if (nickname != null) {
				msgAlert = nickname + " Warning: " + msg + "!";
			} else {
				dev_uid = dev_uid.toUpperCase();
				msgAlert = "Warning: " + msg + " (" + dev_uid + ").";
			}
			Log.i("GCM", "uid=" + dev_uid + ", msg=" + msgAlert + ", event="
					+ event);
			// If no row matched, viewPwd stays null and nothing is posted, even though the count
			// broadcast above may already have gone out.
			if (viewPwd != null) {
				NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// The truncated time is both the notification id and the PendingIntent request
				// code, so each push gets its own entry and extras instead of replacing earlier
				// ones.
				int notifyId = (int) System.currentTimeMillis();
				Bundle bundle = new Bundle();
				bundle.putString("name", nickname);
				bundle.putString("dev_uid", dev_uid);
				bundle.putString("view_acc", viewAccount);
				bundle.putString("view_pwd", viewPwd);
				bundle.putString("event", event);
				bundle.putString("action", "notification");
				Log.i("AAA", "NotificationManager notification");
				Intent notificationIntent = new Intent();
				notificationIntent.setClass(this, MainActivity.class);
				notificationIntent.putExtras(bundle);
				notificationIntent
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent mContentIntent = PendingIntent.getActivity(this,
						notifyId, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				Notification.Builder mBuilder = new Notification.Builder(this);
				mBuilder.setContentIntent(mContentIntent)
						.setSmallIcon(R.drawable.ic_push)
						.setLargeIcon(
								BitmapFactory.decodeResource(
										this.getResources(),
										R.drawable.ic_launcher))
						.setTicker(msgAlert).setAutoCancel(true)
						.setContentTitle(getText(R.string.app_name))
						.setContentText(msgAlert);
				Notification mNotify = mBuilder.build();
				// Mode 0 uses lights, 1 sound and 2 vibration; any other value, including -1 when
				// no row matched, uses all defaults.
				if (PushMode == 0) {
					mNotify.defaults = Notification.DEFAULT_LIGHTS;
				} else if (PushMode == 1) {
					mNotify.defaults = Notification.DEFAULT_SOUND;
				} else if (PushMode == 2) {
					mNotify.defaults = Notification.DEFAULT_VIBRATE;
				} else {
					mNotify.defaults = Notification.DEFAULT_ALL;
				}
				mNM.notify(notifyId, mNotify);
			}
		} catch (Exception ex) {
			// Any failure, including a missing uid, only prints the stack trace.
			ex.printStackTrace();
		}
	}

}

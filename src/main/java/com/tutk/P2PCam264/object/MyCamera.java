/*
 * Extends the SDK's Camera with the identity the app adds a device by, plus a listener of its own
 * that watches for the supported-stream reply. The constructor registers that listener, so the
 * streams are recorded whenever a connection gets that reply. Until then getSupportedStream is
 * null and getDeviceType treats the device as an IP camera. The listener's thread writes
 * mStreamDefs while UI code reads it.
 */
package com.tutk.P2PCam264.object;

import android.graphics.Bitmap;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.util.UUID;

/**
 * A device of the account: the Camera session with the name, UID and view account it was added with.
 * getUUID tells apart the listener messages of two cameras, even of two with the same UID. The supported
 * streams come from the device's own 809 reply: an IP camera answers one stream, a DVR/NVR one a channel.
 */
public class MyCamera extends Camera {

	private static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP = 809;

	/**
	 * Made once per object and final, so it stays the same across renames and password changes.
	 */
	private final String mUUID = UUID.randomUUID().toString();
	private String mName;
	public String mUID;
	private final String mAcc;
	private String mPwd;
	public boolean mEnableDither;
	/**
	 * Volatile and always replaced by a whole new array, never filled in place, so a reader on
	 * another thread sees either the old array or the complete new one.
	 */
	private volatile AVIOCTRLDEFs.SStreamDef[] mStreamDefs;

	public MyCamera(String name, String uid, String acc, String pwd) {
		mName = name;
		mUID = uid;
		mAcc = acc;
		mPwd = pwd;
		registerIOTCListener(new StreamListener());
	}

	public String getUUID() {
		return mUUID;
	}

	public String getUID() {
		return mUID;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getAcc() {
		return mAcc;
	}

	public String getPassword() {
		return mPwd;
	}

	public void setPassword(String pwd) {
		mPwd = pwd;
	}

	/** The device's streams, one a channel; null until the device has answered 808. */
	public AVIOCTRLDEFs.SStreamDef[] getSupportedStream() {
		return mStreamDefs;
	}

	/** true: an IP camera (one stream, or none known yet); false: a DVR/NVR with several channels. */
	public boolean getDeviceType(int avChannel) {
		// Reads the volatile field once, so the null check and the length test look at the same
		// array.
		AVIOCTRLDEFs.SStreamDef[] streams = mStreamDefs;
		return streams == null || streams.length <= 1;
	}

	/** Keeps the streams of the 809 reply: a count at 0, then that many SStreamDef. */
	private class StreamListener implements IRegisterIOTCListener {

		@Override
		public void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data) {
			// The payload must hold at least the 4-byte count. Shorter replies and other reply
			// types leave the known streams unchanged.
			if (ioType != IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP || data == null || data.length < 4) {
				return;
			}
			int size = AVIOCTRLDEFs.SStreamDef.getTotalSize();
			// Takes the smaller of the stated count and the number of entries that actually fit,
			// so a large count cannot read past the data. With S bytes per entry, 4 + 2S bytes and
			// a stated count of 5 give 2 streams.
			int count = Math.min(Packet.byteArrayToInt_Little(data, 0), (data.length - 4) / size);
			// A negative count gives an empty array instead of an exception; an empty array also
			// makes getDeviceType report an IP camera.
			AVIOCTRLDEFs.SStreamDef[] streams = new AVIOCTRLDEFs.SStreamDef[Math.max(count, 0)];
			for (int i = 0; i < streams.length; i++) {
				streams[i] = new AVIOCTRLDEFs.SStreamDef(data, 4 + i * size);
			}
			mStreamDefs = streams;
		}

		@Override
		public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		}

		@Override
		public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo,
				byte[] frameInfo, boolean isIFrame, int codecId) {
		}

		@Override
		public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum,
				int frameCount, int incompleteFrameCount) {
		}

		@Override
		public void receiveSessionInfo(Camera camera, int resultCode) {
		}

		@Override
		public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		}
	}
}

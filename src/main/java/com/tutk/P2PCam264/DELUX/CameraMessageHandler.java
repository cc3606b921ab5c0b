/*
 * Updates each device's connection status from camera messages and starts reconnect attempts. Each
 * message carries a device UUID under "requestDevice" and an optional byte payload under "data".
 * The handler looks up the DeviceInfo in MainActivity.DeviceList and the MyCamera in
 * MainActivity.CameraList by a case-insensitive UUID match, and msg.what chooses between a status
 * update and a payload parse. Disconnect and timeout start a CameraReconnectThread held in the
 * activity's single reconnectThread field, so only one reconnect runs at a time across all
 * devices. device.connect_count limits the attempts, and a successful connection ends the pending
 * thread.
 */
package com.tutk.P2PCam264.DELUX;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;

/**
 * This is an Android Handler, so handleMessage runs on the thread of the Looper the handler is
 * bound to, and it changes DeviceInfo fields from that thread.
 */
class CameraMessageHandler extends Handler {
    final MainActivity activity;

    CameraMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bd = msg.getData();
        // If the key is absent, requestDevUUID is null and equalsIgnoreCase(null) returns false,
        // so both lookups stay null and every branch below only touches what passes its null
        // checks.
        String requestDevUUID = bd.getString("requestDevice");
        byte[] data = bd.getByteArray("data");
        DeviceInfo device = null;
        // Only the first UUID match is used; later entries with the same UUID are never updated.
        for (int i = 0; i < MainActivity.DeviceList.size(); i++) {
            if (MainActivity.DeviceList.get(i).UUID.equalsIgnoreCase(requestDevUUID)) {
                device = MainActivity.DeviceList.get(i);
                break;
            }
        }
        MyCamera camera = null;
        for (int i = 0; i < MainActivity.CameraList.size(); i++) {
            if (MainActivity.CameraList.get(i).getUUID().equalsIgnoreCase(requestDevUUID)) {
                camera = MainActivity.CameraList.get(i);
                break;
            }
        }
        switch (msg.what) {
            case Camera.CONNECTION_STATE_CONNECTING:
                // A CONNECTING message that arrives after the session is already up is ignored, so
                // a late message cannot overwrite the "connected" status.
                if (camera != null && !camera.isSessionConnected() && device != null) {
                    device.Status = this.activity.getText(R.string.connstus_connecting).toString();
                    device.Online = false;
                    break;
                }
                break;
            case Camera.CONNECTION_STATE_CONNECTED:
                if (camera != null && camera.isSessionConnected()) {
                    if (device != null) {
                        device.Status = this.activity.getText(R.string.connstus_connected).toString();
                        device.Online = true;
                        // A completed connection cancels any pending reconnect thread and starts
                        // the count of attempts again.
                        if (this.activity.reconnectThread != null) {
                            // Setting stopped ends the thread's polling loop, and clearing the
                            // field lets a later disconnect or timeout start a new thread.
                            // connect_count is reset only when such a thread existed.
                            this.activity.reconnectThread.stopped = true;
                            this.activity.reconnectThread.interrupt();
                            this.activity.reconnectThread = null;
                            device.connect_count = 0;
                        }
                    }
                    // Each new connection asks the camera, with a first argument of 0, which
                    // streams it supports.
                    camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                    break;
                }
                break;
            case Camera.CONNECTION_STATE_DISCONNECTED:
                if (device != null) {
                    device.Status = this.activity.getText(R.string.connstus_disconnect).toString();
                    device.Online = false;
                    // Disconnects allow up to 3 attempts. For example, connect_count 2 starts a
                    // thread and becomes 3, so the next disconnect starts none. No thread starts
                    // while another device's thread is still held.
                    if (device.connect_count < 3 && this.activity.reconnectThread == null) {
                        // The reconnect thread waits until 5000 ms have passed since this
                        // timestamp.
                        this.activity.startTime = System.currentTimeMillis();
                        this.activity.reconnectThread = new CameraReconnectThread(this.activity, camera, device);
                        this.activity.reconnectThread.start();
                        device.connect_count++;
                    }
                }
                if (camera != null) {
                    // The camera is disconnected whether or not a reconnect was scheduled; the
                    // thread reconnects it later.
                    camera.disconnect();
                    break;
                }
                break;
            case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
                if (device != null) {
                    device.Status = this.activity.getText(R.string.connstus_unknown_device).toString();
                    device.Online = false;
                    break;
                }
                break;
            case Camera.CONNECTION_STATE_WRONG_PASSWORD:
                if (device != null) {
                    device.Status = this.activity.getText(R.string.connstus_wrong_password).toString();
                    device.Online = false;
                }
                if (camera != null) {
                    // new Handler() binds to this thread's Looper, so the disconnect runs on the
                    // same thread about 1000 ms later.
                    new Handler().postDelayed(new DisconnectCameraRunnable(this, camera), 1000L);
                    break;
                }
                break;
            case Camera.CONNECTION_STATE_TIMEOUT:
                if (device != null) {
                    device.Status = this.activity.getText(R.string.connection_timeout).toString();
                    device.Online = false;
                    // Timeouts share connect_count with disconnects but allow up to 5 attempts. At
                    // 5 or more, the camera is disconnected instead, and attempts stop until a
                    // connection resets the count.
                    if (device.connect_count < 5) {
                        if (this.activity.reconnectThread == null && camera != null) {
                            this.activity.startTime = System.currentTimeMillis();
                            this.activity.reconnectThread = new CameraReconnectThread(this.activity, camera, device);
                            this.activity.reconnectThread.start();
                            device.connect_count++;
                            Log.i("AAA", "Main: connect_count=" + device.connect_count);
                            break;
                        }
                    } else if (device.connect_count >= 5 && camera != null) {
                        camera.disconnect();
                        Log.i("AAA", "Main: disconnect " + device.connect_count);
                        break;
                    }
                }
                break;
            case Camera.CONNECTION_STATE_CONNECT_FAILED:
                if (device != null) {
                    device.Status = this.activity.getText(R.string.connstus_connection_failed).toString();
                    device.Online = false;
                    break;
                }
                break;
            case 809:
                // At least 4 bytes are required. The first four bytes are read as a little-endian
                // int; for example, 04 00 00 00 gives channel_count 4.
                if (device != null && camera != null && data != null && data.length >= 4) {
                    int len = data.length;
                    device.channel_count = Packet.byteArrayToInt_Little(data, 0);
                    break;
                }
                break;
            case CustomCommand.IOTYPE_USER_IPCAM_GET_CHANNEL_NAME_RESP:
                if (camera != null && data != null) {
                    // Only the channel list whose devUid equals the camera's UID is replaced; the
                    // break after the parse stops at the first match.
                    for (int i = 0; i < MainActivity.AllChannelArrayList.size(); i++) {
                        if (MainActivity.AllChannelArrayList.get(i).devUid.equals(camera.getUID())) {
                            ArrayList<ChannelName> ChannelNameList = MainActivity.AllChannelArrayList.get(i).mChannelNameList;
                            // The list is cleared first, so it holds only the channels of the
                            // latest response.
                            ChannelNameList.clear();
                            // Each entry is 28 bytes after a 4-byte header: channel byte, then a 24-byte name at offset 4.
                            int nCount = (data.length - 4) / 28;
                            for (int entry = 0; entry < nCount; entry++) {
                                byte channel = data[(entry * 28) + 4];
                                byte[] channelName = new byte[24];
                                System.arraycopy(data, (entry * 28) + 8, channelName, 0, 24);
                                // The default charset decodes the name, and trim removes the zero
                                // or space padding, since String.trim strips every char up to
                                // U+0020.
                                String name = new String(channelName).trim();
                                ChannelNameList.add(new ChannelName(channel, name));
                            }
                            break;
                        }
                    }
                    break;
                }
                break;
        }
        // This runs after every message type, so Mode follows the camera's current session mode.
        if (device != null && camera != null) {
            device.Mode = camera.getSessionMode();
        }
    }
}

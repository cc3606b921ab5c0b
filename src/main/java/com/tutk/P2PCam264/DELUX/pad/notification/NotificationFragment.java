/*
 * Shows the channels of one device with a switch for each, and sends that device's channel mask
 * when a switch changes. updateAdapter selects the device by UID, sets the selectedDevice and
 * selectedUid fields that ChannelAdapter reads, and chooses between the channel list and a status
 * message. sendNotificationSetting builds one byte per channel from the select flags and sends it
 * to the matching camera.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

public class NotificationFragment extends Fragment {

    private ChannelAdapter channelAdapter;

    private TextView nameText;
    private TextView statusText;
    private View lineView;
    private ListView channelListView;

    private Context context;

    /**
     * UID of the device whose channels are shown; each row's switch listener receives it.
     */
    String selectedUid;
    CameraAllChannel selectedDevice;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity is kept as the context for the adapter, which is built later in
        // onCreateView.
        context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        channelAdapter = new ChannelAdapter(this, context);

        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        statusText = (TextView) rootView.findViewById(R.id.tv_statu);
        lineView = rootView.findViewById(R.id.view_line);
        channelListView = (ListView) rootView.findViewById(R.id.listview_channel);
        channelListView.setAdapter(channelAdapter);

        // The first camera is selected by default so the panel is not blank on entry.
        if (MainActivity.CameraList.size() > 0) {
            updateAdapter(MainActivity.CameraList.get(0).mUID, MainActivity.CameraList.get(0).getName());
        }

        return rootView;
    }

    public void notifyDataSetChanged() {
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    public void updateAdapter(String id, String devicename) {
        // AllChannelArrayList and CameraList are read at the same index, so both must list devices
        // in the same order and CameraList must be at least as long.
        for (int i = 0; i < MainActivity.AllChannelArrayList.size(); i++) {
            CameraAllChannel c = MainActivity.AllChannelArrayList.get(i);
            MyCamera myCamera = MainActivity.CameraList.get(i);
            if (c.devUid.equals(id)) {
                selectedDevice = c;
                selectedUid = id;
                // A camera whose account is not admin gets a message instead of channels; an admin
                // camera with no channel names is shown as offline.
                if (!"admin".equals(myCamera.getAcc())) {
                    statusText.setText(getString(R.string.tips_no_admin));
                    statusText.setVisibility(View.VISIBLE);
                    channelListView.setVisibility(View.GONE);
                } else if (c.mChannelNameList.size() > 0) {
                    statusText.setVisibility(View.GONE);
                    channelListView.setVisibility(View.VISIBLE);
                } else {
                    statusText.setText(getString(R.string.tips_device_offline));
                    statusText.setVisibility(View.VISIBLE);
                    channelListView.setVisibility(View.GONE);
                }
                nameText.setText(devicename);
                channelAdapter.notifyDataSetChanged();
                // Stops at the first device with a matching UID; if none matches, the previous
                // selection and views stay as they were.
                break;
            }
        }
    }

    void sendNotificationSetting(String uid) {
        byte[] byBuffer = null;
        for (CameraAllChannel ca : MainActivity.AllChannelArrayList) {
            if (uid != null && uid.equalsIgnoreCase(ca.devUid)) {
                // One byte per channel, written at its channelIndex, so each index must be within
                // 0 to size minus one; channels 0, 1 and 2 with select true, false, true give the
                // bytes 1, 0, 1.
                byBuffer = new byte[ca.mChannelNameList.size()];
                for (ChannelName channel : ca.mChannelNameList) {
                    byBuffer[channel.channelIndex] = (byte)((channel.select)?1:0);
                }
                break;
            }
        }
        // UIDs are compared ignoring case; a null UID or no matching device leaves the buffer null
        // and nothing is sent.
        if (byBuffer != null) {
            for (MyCamera cam : MainActivity.CameraList) {
                if (uid != null && uid.equalsIgnoreCase(cam.getUID())) {
                    cam.sendIOCtrl(0, CustomCommand.IOTYPE_USER_IPCAM_SET_NOTIFICATION_REQ,
                            CustomCommand.SMsgAVIoctrlSetNotificationReq.parseContent(byBuffer));
                    break;
                }
            }
        }
    }
}

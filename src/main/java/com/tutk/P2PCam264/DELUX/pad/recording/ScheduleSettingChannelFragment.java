/*
 * Lists the channels of one device so the user can pick which channel's recording schedule to
 * edit. onCreateView reads the device UID from the arguments, finds the matching DeviceInfo and
 * MyCamera in MainActivity's shared lists, and fills list with that device's saved ChannelName
 * entries, or, when none are saved, with one generated entry per stream the camera reports.
 * ChannelAdapter draws list and ChannelItemClickListener opens ScheduleFragment for the tapped
 * row. The cancel button, and onResume when either lookup failed, finish with RESULT_CANCELED.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.wwm.nightowlx.pad.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSettingChannelFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from the "dev_uid" argument; onCreateView calls equalsIgnoreCase on it in every lookup
     * loop, so the arguments must supply it.
     */
    String devUid;
    public final int REQUEST_CODE_SCHEDULE = 10;
    private ListView listView;
    private ScheduleSettingChannelFragment.ChannelAdapter adapter;
    /**
     * Raw list of ChannelName entries shared with ChannelAdapter and ChannelItemClickListener,
     * which cast each element back to ChannelName.
     */
    public List list = new ArrayList();
    private String[] motionDetectionNames;
    Context context;
    /**
     * Written by ChannelItemClickListener on each tap before it reads the row's entry.
     */
    int selectedChannelIndex = 0;
    /**
     * camera and deviceInfo stay null when no entry matches devUid, and onResume then closes the
     * screen.
     */
    private MyCamera camera = null;
    private DeviceInfo deviceInfo = null;

    /**
     * The context feeds the adapter's LayoutInflater and is handed to each ScheduleFragment; the
     * no-argument constructor leaves it null.
     */
    public ScheduleSettingChannelFragment(Context context) {
        this.context = context;
    }

    public ScheduleSettingChannelFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_channel, container, false);

        TextView title = (TextView) view.findViewById(R.id.text_title);
        title.setText(getString(R.string.rm_time_schedule));

        Button cancelButton = (Button) view.findViewById(R.id.bar_left_btn);
        cancelButton.setText(getText(R.string.cancel));
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);

        motionDetectionNames = getResources().getStringArray(R.array.motion_detection);

        Bundle bundle = getArguments();
        if (bundle != null) {
            devUid = bundle.getString("dev_uid");
        }

        // Matching ignores case and stops at the first match.
        for (DeviceInfo d : MainActivity.DeviceList) {
            if (devUid.equalsIgnoreCase(d.UID)) {
                deviceInfo = d;
                break;
            }
        }

        for (MyCamera mc : MainActivity.CameraList) {
            if (devUid.equalsIgnoreCase(mc.getUID())) {
                camera = mc;
                break;
            }
        }

        // Cleared first so a recreated view does not append a second copy of the rows.
        list.clear();

        for (int i = 0; i < MainActivity.AllChannelArrayList.size(); i++) {
            if (MainActivity.AllChannelArrayList.get(i).devUid.equalsIgnoreCase(devUid)) {
                // Saved channel names take priority over the camera's stream list.
                if (MainActivity.AllChannelArrayList.get(i).getChannelNameList().size() > 0)
                    list.addAll(MainActivity.AllChannelArrayList.get(i).getChannelNameList());
                else {
                    // This branch relies on camera having been found above; each stream becomes a
                    // row with a one-based label, so stream channel 0 shows as "channel 1".
                    AVIOCTRLDEFs.SStreamDef[] streams = camera.getSupportedStream();
                    for (int k = 0; k < streams.length; k++) {
                        list.add(new ChannelName(streams[k].channel, "channel " + (streams[k].channel + 1)));
                    }

                }
                // Only the first channel group whose devUid matches is used.
                break;
            }

        }

        listView = (ListView) view.findViewById(R.id.list);
        adapter = new ScheduleSettingChannelFragment.ChannelAdapter(this, context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ChannelItemClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so this catches a UID that had no device or camera
        // entry.
        if (camera == null || deviceInfo == null) {
            Intent intent = new Intent();
            finish(Activity.RESULT_CANCELED, intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                Intent intent = new Intent();
                finish(Activity.RESULT_CANCELED, intent);

                break;
        }
    }

/**
 * Adapter over fragment.list; it holds no copy, so changes to the list show after the next redraw.
 */
public static class ChannelAdapter extends BaseAdapter
{

    final ScheduleSettingChannelFragment fragment;
    private LayoutInflater inflater;

    public int getCount()
    {
        return fragment.list.size();
    }

    public Object getItem(int position)
    {
        return fragment.list.get(position);
    }

    public long getItemId(int position)
    {
        // Rows have no stable id; every row reports -1.
        return -1L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // Rows are recycled: a new row view gets a ViewHolder stored as its tag, and a reused view
        // returns that holder.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_nickname, null);
            holder = new ViewHolder(this);
            holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
            holder.txtValue = (TextView)convertView.findViewById(R.id.txtValue);
            holder.btnNext = (ImageButton)convertView.findViewById(R.id.btnNext);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        if(holder != null)
        {
            
            holder.txtName.setText(((ChannelName)fragment.list.get(position)).channelName);
            holder.btnNext.setVisibility(View.VISIBLE);//schedule item : has arrow button
        }
        return convertView;
    }

    public ChannelAdapter(ScheduleSettingChannelFragment fragment, Context context)
    {
        super();
        this.fragment = fragment;

        inflater = LayoutInflater.from(context);
    }

/**
 * Holds a row's child views so recycled rows skip the findViewById lookups.
 */
public static class ViewHolder
{

    public ImageView btnNext;
    public TextView txtName;
    public TextView txtValue;
    final ChannelAdapter adapter;
    
    public ViewHolder(ChannelAdapter adapter)
    {


        super();
        this.adapter = adapter;

    }
}
}
}

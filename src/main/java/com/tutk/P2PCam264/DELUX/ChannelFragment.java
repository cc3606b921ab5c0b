/*
 * Shows one page of a camera grid in up to 16 tiles, each tile holding one camera channel, and
 * drives what the user does on those tiles. The constructor turns each given ChannelInfo into a
 * slot by subtracting the page offset from its MonitorIndex, then fills parallel per-slot arrays
 * with the matching camera and device from MainActivity's lists. onCreateView inflates a grid
 * layout for the slot count, onResume binds the tile views and starts each channel's video, and
 * onPause stops it again. Tile clicks are routed by view id to add-channel, live-view,
 * settings-dialog or delete-selection handlers. Camera IO-control data is forwarded as Messages to
 * a FragmentHandler.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.P2PCam264.DELUX.pad.playback.EventActivity;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.DeviceInfo;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import talvevik.PushListenerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the click listener for every tile button and as the IOTC listener of every slot camera,
 * so one instance receives all clicks and camera callbacks for its page.
 */
public class ChannelFragment extends Fragment implements View.OnClickListener, IRegisterIOTCListener {
    /**
     * Name of the private SharedPreferences file opened in onCreate; it is public so other classes
     * can open the same file.
     */
    public static final String SEARCH_DATA = "search_data";
    /**
     * Created and registered in every onCreateView and unregistered in onDestroyView; it gets a
     * reference back to this fragment so it can update the tiles.
     */
    private GcmBroadcastReceiver resultStateReceiver;
    private SharedPreferences _searchData;
    /**
     * Root of the inflated grid, null until onCreateView has run; clearEmptySlot, clearNewIcon and
     * the delete-mode methods look up tile views through it.
     */
    private View layout = null;
    private final int maxChannelSlots = 10;
    /**
     * Sizes every per-slot array and matches the 16 entries of each id table below; slots at or
     * past visibleChannelCount stay empty.
     */
    private final int channelSlotCount = 16;
    /**
     * Slots shown on this page: it picks the layout, bounds every per-slot loop and is the stride
     * between pages when converting MonitorIndex to a slot and back.
     */
    private int visibleChannelCount = 0;
    /**
     * Page number; its first slot holds MonitorIndex visibleChannelCount * groupIndex.
     */
    private int groupIndex = 0;
    /**
     * Slot last opened in live view, or -1 for none; set by openLiveView and reset by stopMonitor.
     */
    private int selectedIndex = -1;
    /**
     * External storage root, set in the constructor only when at least one channel is passed in;
     * snapshot folders are created under it.
     */
    private String storageDir = null;
    /**
     * Slot i of every per-slot array describes the same tile; only the first visibleChannelCount
     * entries are bound.
     */
    private TextView[] channelNameViews = new TextView[channelSlotCount];
    TextView[] gcmCountViews = new TextView[channelSlotCount];
    /**
     * Shared camera objects from MainActivity.CameraList, null for an empty slot or when no
     * camera's UID matched.
     */
    MyCamera[] cameras = new MyCamera[channelSlotCount];
    /**
     * Device entry matched by UID; bindMonitorViews, openLiveView and snapShotAllChannel read it
     * without a null check, so a filled slot needs a match.
     */
    DeviceInfo[] devices = new DeviceInfo[channelSlotCount];
    private Monitor[] monitors = new Monitor[channelSlotCount];
    /**
     * A null entry marks the slot as empty; most methods test this before acting.
     */
    ChannelInfo[] channels = new ChannelInfo[channelSlotCount];
    /**
     * AV channel number on the camera, copied from ChannelInfo.ChannelIndex.
     */
    int[] channelIndexes = new int[channelSlotCount];
    /**
     * One Boolean per visible slot, rebuilt by showDelelteLayout and flipped by
     * toggleDeleteSelection; the same list object is returned to the caller, so it sees later
     * toggles.
     */
    private ArrayList deleteSelections = new ArrayList();
    /**
     * One Boolean per visible slot; clearNewIcon(-1) rebuilds it as all false.
     */
    private ArrayList newIconFlags = new ArrayList();
    private boolean deleteMode = false;
    /**
     * Built in onCreateView; openLoading and closeLoading post runnables that show or hide it.
     */
    public CustomedProgressDialog loading = null;
    /**
     * Holds the most recent settings dialog; each call to showSettingDialog replaces it.
     */
    AlertDialog settingDialog = null;
    /**
     * Package-private flags for the dialog listener classes; mOpenMore is reset to false on every
     * resume and passed to live view.
     */
    boolean listening = false;
    private Handler mHandler;
    boolean speaking = false;
    boolean mOpenMore = false;
    /**
     * True from onPause until the next onResume.
     */
    private boolean mPause = false;
    /**
     * Views of the open settings dialog, reassigned each time it is shown so the listener classes
     * can update the speaker and listen rows.
     */
    RelativeLayout speakerLayout;
    TextView speakerText;
    ImageButton speakerButton;
    RelativeLayout listenLayout;
    TextView listenText;
    ImageButton listenButton;
    private RelativeLayout channelLayout;
    private RelativeLayout eventLayout;
    private RelativeLayout removeLayout;
    
    /**
     * Resource id tables indexed by slot; entry i of every table belongs to slot i, so their order
     * must match the layouts.
     */
    private static final int[] CHANNEL_NAME_IDS = {
        R.id.channel_name0, R.id.channel_name1, R.id.channel_name2,
        R.id.channel_name3, R.id.channel_name4, R.id.channel_name5,
        R.id.channel_name6, R.id.channel_name7, R.id.channel_name8,
        R.id.channel_name9, R.id.channel_name10, R.id.channel_name11,
        R.id.channel_name12, R.id.channel_name13, R.id.channel_name14,
        R.id.channel_name15
    };
    
    private static final int[] GCM_COUNT_IDS = {
        R.id.tv_gcm_count0, R.id.tv_gcm_count1, R.id.tv_gcm_count2,
        R.id.tv_gcm_count3, R.id.tv_gcm_count4, R.id.tv_gcm_count5,
        R.id.tv_gcm_count6, R.id.tv_gcm_count7, R.id.tv_gcm_count8,
        R.id.tv_gcm_count9, R.id.tv_gcm_count10, R.id.tv_gcm_count11,
        R.id.tv_gcm_count12, R.id.tv_gcm_count13, R.id.tv_gcm_count14,
        R.id.tv_gcm_count15
    };
    
    private static final int[] MONITOR_IDS = {
        R.id.mv_monitor_0, R.id.mv_monitor_1, R.id.mv_monitor_2,
        R.id.mv_monitor_3, R.id.mv_monitor_4, R.id.mv_monitor_5,
        R.id.mv_monitor_6, R.id.mv_monitor_7, R.id.mv_monitor_8,
        R.id.mv_monitor_9, R.id.mv_monitor_10, R.id.mv_monitor_11,
        R.id.mv_monitor_12, R.id.mv_monitor_13, R.id.mv_monitor_14,
        R.id.mv_monitor_15
    };
    
    /**
     * Numbered from 1, unlike the monitor, name and delete tables, but still indexed from 0: slot
     * 0 uses btn_monitor_place_1.
     */
    private static final int[] MONITOR_PLACE_IDS = {
        R.id.btn_monitor_place_1, R.id.btn_monitor_place_2, R.id.btn_monitor_place_3,
        R.id.btn_monitor_place_4, R.id.btn_monitor_place_5, R.id.btn_monitor_place_6,
        R.id.btn_monitor_place_7, R.id.btn_monitor_place_8, R.id.btn_monitor_place_9,
        R.id.btn_monitor_place_10, R.id.btn_monitor_place_11, R.id.btn_monitor_place_12,
        R.id.btn_monitor_place_13, R.id.btn_monitor_place_14, R.id.btn_monitor_place_15,
        R.id.btn_monitor_place_16
    };
    
    private static final int[] STATUS_BAR_IDS = {
        R.id.status_bar1, R.id.status_bar2, R.id.status_bar3,
        R.id.status_bar4, R.id.status_bar5, R.id.status_bar6,
        R.id.status_bar7, R.id.status_bar8, R.id.status_bar9,
        R.id.status_bar10, R.id.status_bar11, R.id.status_bar12,
        R.id.status_bar13, R.id.status_bar14, R.id.status_bar15,
        R.id.status_bar16
    };
    
    private static final int[] SETTING_BUTTON_IDS = {
        R.id.Settingbutton1, R.id.Settingbutton2, R.id.Settingbutton3,
        R.id.Settingbutton4, R.id.Settingbutton5, R.id.Settingbutton6,
        R.id.Settingbutton7, R.id.Settingbutton8, R.id.Settingbutton9,
        R.id.Settingbutton10, R.id.Settingbutton11, R.id.Settingbutton12,
        R.id.Settingbutton13, R.id.Settingbutton14, R.id.Settingbutton15,
        R.id.Settingbutton16
    };
    
    private static final int[] LAYOUT_DELETE_IDS = {
        R.id.layoutDelete_0, R.id.layoutDelete_1, R.id.layoutDelete_2,
        R.id.layoutDelete_3, R.id.layoutDelete_4, R.id.layoutDelete_5,
        R.id.layoutDelete_6, R.id.layoutDelete_7, R.id.layoutDelete_8,
        R.id.layoutDelete_9, R.id.layoutDelete_10, R.id.layoutDelete_11,
        R.id.layoutDelete_12, R.id.layoutDelete_13, R.id.layoutDelete_14,
        R.id.layoutDelete_15
    };
    
    private static final int[] DELETE_BUTTON_IDS = {
        R.id.btn_delete_0, R.id.btn_delete_1, R.id.btn_delete_2,
        R.id.btn_delete_3, R.id.btn_delete_4, R.id.btn_delete_5,
        R.id.btn_delete_6, R.id.btn_delete_7, R.id.btn_delete_8,
        R.id.btn_delete_9, R.id.btn_delete_10, R.id.btn_delete_11,
        R.id.btn_delete_12, R.id.btn_delete_13, R.id.btn_delete_14,
        R.id.btn_delete_15
    };
    
    private static final int[] NEW_IMAGE_IDS = {
        R.id.img_new_0, R.id.img_new_1, R.id.img_new_2,
        R.id.img_new_3, R.id.img_new_4, R.id.img_new_5,
        R.id.img_new_6, R.id.img_new_7, R.id.img_new_8,
        R.id.img_new_9, R.id.img_new_10, R.id.img_new_11,
        R.id.img_new_12, R.id.img_new_13, R.id.img_new_14,
        R.id.img_new_15
    };

    /**
     * Passes its arguments straight to the three-argument constructor.
     */
    public static ChannelFragment newInstance(ArrayList arrChannel, int intGroupIndex, int inGroupCount) {
        return new ChannelFragment(arrChannel, intGroupIndex, inGroupCount);
    }

    /**
     * Only creates the handler, so a fragment built this way has zero visible slots and an empty
     * page.
     */
    public ChannelFragment() {
        mHandler = new FragmentHandler(this);
    }

    /**
     * Each slot index is computed from MonitorIndex and the page offset. Its camera is registered
     * for callbacks and its channel 0 is started if not yet connected. The device entry,
     * ChannelInfo and channel number are stored under the same index.
     */
    public ChannelFragment(ArrayList arrChannel, int intGroupIndex, int inGroupCount) {
        mHandler = new FragmentHandler(this);
        groupIndex = intGroupIndex;
        visibleChannelCount = inGroupCount;
        for (Object channel : arrChannel) {
            ChannelInfo info = (ChannelInfo) channel;
            // slot position inside this page of monitors
            int idx = info.MonitorIndex - visibleChannelCount * groupIndex;
            // Every ChannelInfo passed in belongs to this page; one whose slot falls past the 16
            // slots (MonitorIndex 16 or 17 on the single 16-up page) is left out, as the other
            // views leave out channels past their last page. Example: with 4 slots per page and
            // groupIndex 3, MonitorIndex 13 lands in slot 1.
            if (idx >= channelSlotCount) continue;
            // The first camera whose UID matches, ignoring case, wins; if none match, cameras[idx]
            // stays null and the tile is treated as empty when bound.
            for (MyCamera camera : MainActivity.CameraList) {
                if (camera.getUID().equalsIgnoreCase(info.getUID())) {
                    cameras[idx] = camera;
                    // Registering here makes receiveIOCtrlData fire for this camera until
                    // onDestroy unregisters it.
                    cameras[idx].registerIOTCListener(this);
                    if (!cameras[idx].isChannelConnected(0)) {
                        cameras[idx].start(0, "admin", cameras[idx].getPassword());
                    }
                    break;
                }
            }

            // If no device matches, devices[idx] stays null while channels[idx] is still set
            // below.
            for (DeviceInfo dev : MainActivity.DeviceList) {
                if (dev.UID.equalsIgnoreCase(info.getUID())) {
                    devices[idx] = dev;
                    break;
                }
            }

            channels[idx] = info;
            channelIndexes[idx] = info.ChannelIndex;
            this.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its slot arrays and registered cameras, when the activity is
        // recreated, instead of rebuilding it through the no-argument constructor.
        setRetainInstance(true);
        _searchData = getActivity().getSharedPreferences(SEARCH_DATA, MainActivity.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loading = new CustomedProgressDialog(getActivity());
        layout = inflateMonitorLayout(visibleChannelCount, inflater, container);
        // Pushes for the page's devices show as counts on their tiles.
        resultStateReceiver = new GcmBroadcastReceiver();
        resultStateReceiver.fragment = this;
        // Listens for the push-count action; onDestroyView undoes this, so registration and
        // unregistration pair up with the view's lifetime.
        getActivity().registerReceiver(resultStateReceiver, new IntentFilter(PushListenerService.ACTION_GCM_COUNT));
        return layout;
    }

    @Override
    public void onResume() {
        // Video was stopped in onPause, so every resume rebinds the tiles and restarts each
        // channel's stream.
        super.onResume();
        Log.i("AAA", "onResume");
        mOpenMore = false;
        mPause = false;
        bindMonitorViews(layout);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPause = true;
        stopMonitor();
    }

    /** A removed page no longer takes its cameras' data. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each non-null entry was registered in the constructor.
        for (MyCamera camera : cameras) {
            if (camera != null) {
                camera.unregisterIOTCListener(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultStateReceiver != null) {
            Log.i("AAA", "onDestroyView: unreg resultStateReceiver");
            // Uses getActivity, so this assumes the fragment is still attached when its view is
            // destroyed.
            getActivity().unregisterReceiver(resultStateReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add buttons are numbered from 1, so btn_monitor_place_n opens the add flow for slot
            // n-1.
            case R.id.btn_monitor_place_1:
                addChannel(0);
                break;
            case R.id.btn_monitor_place_2:
                addChannel(1);
                break;
            case R.id.btn_monitor_place_3:
                addChannel(2);
                break;
            case R.id.btn_monitor_place_4:
                addChannel(3);
                break;
            case R.id.btn_monitor_place_5:
                addChannel(4);
                break;
            case R.id.btn_monitor_place_6:
                addChannel(5);
                break;
            case R.id.btn_monitor_place_7:
                addChannel(6);
                break;
            case R.id.btn_monitor_place_8:
                addChannel(7);
                break;
            case R.id.btn_monitor_place_9:
                addChannel(8);
                break;
            case R.id.btn_monitor_place_10:
                addChannel(9);
                break;
            case R.id.btn_monitor_place_11:
                addChannel(10);
                break;
            case R.id.btn_monitor_place_12:
                addChannel(11);
                break;
            case R.id.btn_monitor_place_13:
                addChannel(12);
                break;
            case R.id.btn_monitor_place_14:
                addChannel(13);
                break;
            case R.id.btn_monitor_place_15:
                addChannel(14);
                break;
            case R.id.btn_monitor_place_16:
                addChannel(15);
                break;
            // Tapping a live tile opens it full screen.
            case R.id.mv_monitor_0:
                openLiveView(0);
                break;
            case R.id.mv_monitor_1:
                openLiveView(1);
                break;
            case R.id.mv_monitor_2:
                openLiveView(2);
                break;
            case R.id.mv_monitor_3:
                openLiveView(3);
                break;
            case R.id.mv_monitor_4:
                openLiveView(4);
                break;
            case R.id.mv_monitor_5:
                openLiveView(5);
                break;
            case R.id.mv_monitor_6:
                openLiveView(6);
                break;
            case R.id.mv_monitor_7:
                openLiveView(7);
                break;
            case R.id.mv_monitor_8:
                openLiveView(8);
                break;
            case R.id.mv_monitor_9:
                openLiveView(9);
                break;
            case R.id.mv_monitor_10:
                openLiveView(10);
                break;
            case R.id.mv_monitor_11:
                openLiveView(11);
                break;
            case R.id.mv_monitor_12:
                openLiveView(12);
                break;
            case R.id.mv_monitor_13:
                openLiveView(13);
                break;
            case R.id.mv_monitor_14:
                openLiveView(14);
                break;
            case R.id.mv_monitor_15:
                openLiveView(15);
                break;
            // Settingbuttonn also maps to slot n-1.
            case R.id.Settingbutton1:
                showSettingDialog(0);
                break;
            case R.id.Settingbutton2:
                showSettingDialog(1);
                break;
            case R.id.Settingbutton3:
                showSettingDialog(2);
                break;
            case R.id.Settingbutton4:
                showSettingDialog(3);
                break;
            case R.id.Settingbutton5:
                showSettingDialog(4);
                break;
            case R.id.Settingbutton6:
                showSettingDialog(5);
                break;
            case R.id.Settingbutton7:
                showSettingDialog(6);
                break;
            case R.id.Settingbutton8:
                showSettingDialog(7);
                break;
            case R.id.Settingbutton9:
                showSettingDialog(8);
                break;
            case R.id.Settingbutton10:
                showSettingDialog(9);
                break;
            case R.id.Settingbutton11:
                showSettingDialog(10);
                break;
            case R.id.Settingbutton12:
                showSettingDialog(11);
                break;
            case R.id.Settingbutton13:
                showSettingDialog(12);
                break;
            case R.id.Settingbutton14:
                showSettingDialog(13);
                break;
            case R.id.Settingbutton15:
                showSettingDialog(14);
                break;
            case R.id.Settingbutton16:
                showSettingDialog(15);
                break;
            // Delete buttons only react after showDelelteLayout has filled deleteSelections.
            case R.id.btn_delete_0:
                toggleDeleteSelection(0);
                break;
            case R.id.btn_delete_1:
                toggleDeleteSelection(1);
                break;
            case R.id.btn_delete_2:
                toggleDeleteSelection(2);
                break;
            case R.id.btn_delete_3:
                toggleDeleteSelection(3);
                break;
            case R.id.btn_delete_4:
                toggleDeleteSelection(4);
                break;
            case R.id.btn_delete_5:
                toggleDeleteSelection(5);
                break;
            case R.id.btn_delete_6:
                toggleDeleteSelection(6);
                break;
            case R.id.btn_delete_7:
                toggleDeleteSelection(7);
                break;
            case R.id.btn_delete_8:
                toggleDeleteSelection(8);
                break;
            case R.id.btn_delete_9:
                toggleDeleteSelection(9);
                break;
            case R.id.btn_delete_10:
                toggleDeleteSelection(10);
                break;
            case R.id.btn_delete_11:
                toggleDeleteSelection(11);
                break;
            case R.id.btn_delete_12:
                toggleDeleteSelection(12);
                break;
            case R.id.btn_delete_13:
                toggleDeleteSelection(13);
                break;
            case R.id.btn_delete_14:
                toggleDeleteSelection(14);
                break;
            case R.id.btn_delete_15:
                toggleDeleteSelection(15);
                break;
        }
    }

    /**
     * For each visible slot it looks up the tile views, attaches a filled slot's Monitor to its
     * camera and starts the stream. An empty slot's views are hidden. It relies on layout ids
     * existing for every index below visibleChannelCount.
     */
    private void bindMonitorViews(View rootView) {
        for (int i = 0; i < visibleChannelCount; i++) {
            if (monitors[i] != null) {
                // A monitor left from the previous bind is detached before its reference is
                // replaced, so a camera is not left feeding an old view.
                monitors[i].deattachCamera();
            }

            monitors[i] = (Monitor) rootView.findViewById(MONITOR_IDS[i]);
            monitors[i].setOnClickListener(this);
            channelNameViews[i] = (TextView) rootView.findViewById(CHANNEL_NAME_IDS[i]);
            gcmCountViews[i] = (TextView) rootView.findViewById(GCM_COUNT_IDS[i]);
            // The push count starts hidden on every bind.
            gcmCountViews[i].setVisibility(View.INVISIBLE);
            
            ImageButton btnSetting = (ImageButton) rootView.findViewById(SETTING_BUTTON_IDS[i]);
            // Shown for now and hidden again below or in clearEmptySlot if the slot turns out
            // empty.
            btnSetting.setVisibility(View.VISIBLE);

            if (channels[i] != null && cameras[i] != null) {
                if (monitors[i] != null) {
                    channelNameViews[i].setVisibility(View.GONE);
                    int channelIndex = channelIndexes[i];
                    // Grid tiles get fixed position, no PTZ, and zoom up to 3x.
                    monitors[i].setPTZ(false);
                    monitors[i].setFixXY(true);
                    monitors[i].setMaxZoom(3.0f);
                    monitors[i].mEnableDither = cameras[i].mEnableDither;
                    // The monitor is attached before the stream starts, so the first frames have a
                    // view to reach.
                    monitors[i].attachCamera(cameras[i], channelIndex);
                    
                    if (!cameras[i].isChannelConnected(channelIndex)) {
                        Log.i("AAA", "marrCamera[i].isChannelConnected(nSelectedChannel)");
                        Log.i("AAA", "start channel " + channelIndex);
                        // Connects with the device's view account and password, unlike the
                        // constructor's channel-0 start; devices[i] must be non-null here.
                        cameras[i].start(channelIndex, devices[i].View_Account, devices[i].View_Password);
                    }
                    
                    cameras[i].dropThePFrame();
                    // Video starts for the slot's own channel, not channel 0.
                    cameras[i].startShow(channelIndex, true, true);
                    Log.i("AAA", "init nSelectedChannel = " + channelIndex);
                    monitors[i].setVisibility(View.VISIBLE);
                    btnSetting.setVisibility(View.VISIBLE);
                    btnSetting.setOnClickListener(this);
                }
            } else {
                channelNameViews[i].setVisibility(View.GONE);
                gcmCountViews[i].setVisibility(View.GONE);
                monitors[i].setVisibility(View.GONE);
                btnSetting.setVisibility(View.INVISIBLE);
            }

            ImageButton btnPlace = (ImageButton) rootView.findViewById(MONITOR_PLACE_IDS[i]);
            btnPlace.setOnClickListener(this);
            // Finishes the empty-slot look, showing the add icon and hiding the settings button
            // and the new badge; it does nothing for a filled slot.
            clearEmptySlot(i);
        }
    }

    /**
     * Acts only when the slot has no ChannelInfo. It searches the fragment's layout field rather
     * than a passed view, so onCreateView must have run first.
     */
    void clearEmptySlot(int position) {
        if (channels[position] == null) {
            if (monitors[position] != null) {
                monitors[position].setVisibility(View.GONE);
            }
            
            if (channelNameViews[position] != null) {
                channelNameViews[position].setVisibility(View.GONE);
            } else {
                // The name view is looked up on demand when this slot has not been bound yet.
                channelNameViews[position] = (TextView) layout.findViewById(CHANNEL_NAME_IDS[position]);
                channelNameViews[position].setVisibility(View.GONE);
            }

            ImageButton btnPlace = (ImageButton) layout.findViewById(MONITOR_PLACE_IDS[position]);
            if (btnPlace != null) {
                btnPlace.setImageResource(R.drawable.btn_add_device_ok_switch);
            }

            ImageButton btnSetting = (ImageButton) layout.findViewById(SETTING_BUTTON_IDS[position]);
            if (btnSetting != null) {
                btnSetting.setVisibility(View.GONE);
            }

            ImageView imgNew = (ImageView) layout.findViewById(NEW_IMAGE_IDS[position]);
            if (imgNew != null) {
                imgNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts 16, 9, 8, 6, 4 and 2 have their own layouts; any other count falls back to the 4-up
     * grid. Example: a count of 3 inflates multi_monitor_4, yet the loops still bind only slots 0
     * to 2.
     */
    private View inflateMonitorLayout(int channelCount, LayoutInflater inflater, ViewGroup container) {
        View view;

        switch (channelCount) {
            case 16:
                view = inflater.inflate(R.layout.multi_monitor_16, container, false);
                break;
            case 9:
                view = inflater.inflate(R.layout.multi_monitor_9, container, false);
                break;
            case 8:
                view = inflater.inflate(R.layout.multi_monitor_8, container, false);
                break;
            case 6:
                view = inflater.inflate(R.layout.multi_monitor_6, container, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.multi_monitor_4, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.multi_monitor_2, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.multi_monitor_4, container, false);
                break;
        }

        return view;
    }

    /**
     * Stops every filled visible slot and detaches its monitor. The slot last opened in live view
     * is stopped with stopShowWithoutIOCtrl and all others with stopShow.
     */
    public void stopMonitor() {
        for (int i = 0; i < visibleChannelCount; i++) {
            if (i == selectedIndex && channels[i] != null && cameras[i] != null) {
                boolean ret = cameras[i].stopShowWithoutIOCtrl(channelIndexes[i]);
                monitors[i].deattachCamera();
                
                // Only a true result sets this global flag; nothing here clears it.
                if (!MainActivity.mStartShowWithoutIOCtrl && ret) {
                    MainActivity.mStartShowWithoutIOCtrl = true;
                }
                
                Log.i("AAA", "onpause: stopWithout mnSelChannel=" + channelIndexes[i]);
            } else if (channels[i] != null && cameras[i] != null) {
                cameras[i].stopShow(channelIndexes[i]);
                monitors[i].deattachCamera();
                Log.i("AAA", "onpause: stop mnSelChannel=" + channelIndexes[i]);
            }
        }

        // Cleared so the next pause, without a new live view, stops all slots with plain stopShow.
        selectedIndex = -1;
    }

    /**
     * The index must be a bound slot, since monitors[index] is used without a null check.
     */
    public void stopOneChannel(int index) {
        if (cameras[index] != null && channels[index] != null) {
            cameras[index].stopShow(channelIndexes[index]);
            monitors[index].deattachCamera();
        }
    }

    /**
     * Saves a snapshot for each visible slot whose camera reports its channel connected, into a
     * folder per device UID and channel. A toast reports whether any snapshot was requested.
     */
    public void snapShotAllChannel() {
        boolean flag = false;

        for (int i = 0; i < visibleChannelCount; i++) {
            if (cameras[i] != null && cameras[i].isChannelConnected(channelIndexes[i])) {
                // Builds storageDir/UID; devices[i] must be set for a connected slot.
                java.io.File parentDir = new File(storageDir + "/" + devices[i].UID);
                
                if (!parentDir.exists()) {
                    try {
                        // mkdir creates one level only and a SecurityException is swallowed, so
                        // failures surface later when setSnapshot writes.
                        parentDir.mkdir();
                    } catch (SecurityException e) {
                    }
                }
                
                // Folders are named from 1: channel index 0 saves into CH1, index 3 into CH4.
                java.io.File snapDir = new File(parentDir.getAbsolutePath() + "/CH" + (channelIndexes[i] + 1));
                if (!snapDir.exists()) {
                    try {
                        snapDir.mkdir();
                    } catch (SecurityException e) {
                    }
                }
                
                // The file name comes from LiveViewActivity's timestamp helper, so grid and
                // live-view snapshots share one naming scheme.
                String snapPath = snapDir.getAbsoluteFile() + "/" + LiveViewActivity.getFileNameWithTime();
                Log.i("snap", "snapShotAllChannel setSnapshot:" + channelIndexes[i] + " file:" + snapPath);
                cameras[i].setSnapshot(getActivity(), channelIndexes[i], snapPath);
                flag = true;
            }
        }

        // True when at least one slot was connected; otherwise the toast asks the user to connect
        // first.
        if (flag) {
            Toast.makeText(getActivity(), getResources().getText(R.string.tips_snapshot_ok), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getResources().getText(R.string.tips_snapshot_before), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the per-tile menu, with event playback, channel, speaker, listen and remove rows.
     * Every row gets a listener bound to this fragment and the tapped slot.
     */
    private void showSettingDialog(int monitorIndex) {
        settingDialog = new AlertDialog.Builder(getActivity()).create();
        settingDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window content is set, so the custom layout replaces what
        // the AlertDialog builds on first show.
        settingDialog.show();
        Window window = settingDialog.getWindow();
        window.setContentView(R.layout.view_dialog_setting);
        // The dismiss listener is also given the slot, so it can act on the tile the dialog was
        // opened for.
        settingDialog.setOnDismissListener(new ChannelDismissListener(this, monitorIndex));

        eventLayout = (RelativeLayout) window.findViewById(R.id.eventLayout);
        eventLayout.setOnClickListener(new EventPlaybackClickListener(this, monitorIndex));

        channelLayout = (RelativeLayout) window.findViewById(R.id.channelLayout);
        channelLayout.setOnClickListener(new ChannelOptionClickListener(this, monitorIndex));

        speakerLayout = (RelativeLayout) window.findViewById(R.id.speakerLayout);
        speakerText = (TextView) window.findViewById(R.id.txt_speaker);
        speakerLayout.setOnClickListener(new MicToggleClickListener(this, monitorIndex));
        speakerButton = (ImageButton) window.findViewById(R.id.btn_speaker);
        speakerButton.setOnClickListener(new MicButtonToggleClickListener(this, monitorIndex));

        listenLayout = (RelativeLayout) window.findViewById(R.id.listenLayout);
        listenText = (TextView) window.findViewById(R.id.txt_listen);
        listenLayout.setOnClickListener(new ListenToggleClickListener(this, monitorIndex));
        listenButton = (ImageButton) window.findViewById(R.id.btn_listen);
        listenButton.setOnClickListener(new ListenButtonToggleClickListener(this, monitorIndex));

        removeLayout = (RelativeLayout) window.findViewById(R.id.removeLayout);
        removeLayout.setOnClickListener(new RemoveChannelClickListener(this, monitorIndex));
    }

    /**
     * -1 rebuilds newIconFlags with one false per visible slot and hides every badge. Any other
     * index clears only that slot, so the list must already hold that index.
     */
    public void clearNewIcon(int index) {
        if (index == -1) {
            newIconFlags.clear();
            
            for (int i = 0; i < visibleChannelCount; i++) {
                newIconFlags.add(false);
                if (layout != null) {
                    ((ImageView) layout.findViewById(NEW_IMAGE_IDS[i])).setVisibility(View.GONE);
                }
            }
        } else {
            newIconFlags.set(index, false);
            if (layout != null) {
                ((ImageView) layout.findViewById(NEW_IMAGE_IDS[index])).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the slot's stream using ChannelInfo.getChannelIndex, detaches the monitor and hides
     * the push count. The channels, cameras and devices entries stay in place, so the slot still
     * counts as filled here.
     */
    public void deleteOneMonitor(int index) {
        if (channels[index] != null && cameras[index] != null && channels[index] != null) {
            cameras[index].stopShow(channels[index].getChannelIndex());
            Log.i("AAA", "deleteOneMonitor: stopshow(" + channels[index].getChannelIndex() + ")");
            
            if (monitors[index] != null) {
                monitors[index].deattachCamera();
            }

            if (gcmCountViews[index] != null) {
                gcmCountViews[index].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the device's push count and records the slot in selectedIndex, so the pause that
     * follows stops that channel with stopShowWithoutIOCtrl. The device and channel details are
     * then passed to LiveViewActivity.
     */
    final void openLiveView(int index) {
        if (channels[index] != null) {
            devices[index].n_gcm_count = 0;
            selectedIndex = index;
            Bundle data = new Bundle();
            data.putString("dev_uid", devices[index].UID);
            data.putString("dev_uuid", devices[index].UUID);
            data.putString("dev_nickname", devices[index].NickName);
            data.putString("conn_status", devices[index].Status);
            data.putString("view_acc", devices[index].View_Account);
            data.putString("view_pwd", devices[index].View_Password);
            data.putInt("camera_channel", channelIndexes[index]);
            // The slot number within this page, not the page-wide MonitorIndex that addChannel
            // passes.
            data.putInt("MonitorIndex", index);
            data.putBoolean("mOpenMore", mOpenMore);
            Intent intent = new Intent();
            intent.putExtras(data);
            intent.setClass(getActivity(), LiveViewActivity.class);
            // Started through the activity, so the result arrives with
            // MainActivity.REQUEST_CODE_CAMERA_VIEW in the activity.
            getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_CAMERA_VIEW);
        }
    }

    /**
     * Resets the tile's count text and opens EventActivity searching this channel from the start
     * of today.
     */
    final void openEventPlayback(int index) {
        if (channels[index] != null) {
            // gcmCountViews[index] is set only by bindMonitorViews, so the page must have been
            // resumed first.
            gcmCountViews[index].setText("0");
            Bundle data = new Bundle();
            data.putString("dev_uid", devices[index].UID);
            data.putBoolean("is_search", true);
            data.putBoolean("to_event", true);
            data.putInt("camera_channel", channelIndexes[index]);
            Calendar cal = Calendar.getInstance();
            // milliseconds elapsed since midnight, so the search starts at the beginning of today
            long time = ((cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) * 60 + cal.get(Calendar.SECOND)) * 1000;
            // Example: at 14:30:15 the offset is ((14*60+30)*60+15)*1000 = 52,215,000 ms, giving
            // midnight plus only the current milliseconds; the largest offset, 86,399,000, fits in
            // an int.
            data.putLong("searchTime", cal.getTimeInMillis() - time);
            Intent intent = new Intent(getActivity(), EventActivity.class);
            intent.putExtras(data);
            getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_EVENT);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    /**
     * Acts only on an empty slot, asking SlideMenuActivity to choose a channel for it.
     */
    private void addChannel(int index) {
        if (channels[index] == null) {
            Log.i("AAA", "addChannel: index=" + (groupIndex * visibleChannelCount + index));
            Intent intent = new Intent();
            Bundle data = new Bundle();
            // Reverse of the constructor's mapping: on a 4-up page with groupIndex 2, slot 3 sends
            // MonitorIndex 2*4+3 = 11.
            data.putInt("MonitorIndex", groupIndex * visibleChannelCount + index);
            data.putInt("request_code", MainActivity.REQUEST_CODE_CHOOSE_CHANNEL);
            intent.putExtras(data);
            intent.setClass(getActivity(), SlideMenuActivity.class);
            // Unlike openLiveView, this is started through the fragment rather than the activity.
            startActivityForResult(intent, MainActivity.REQUEST_CODE_CHOOSE_CHANNEL);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    /**
     * Enters delete mode. It refills deleteSelections with one false per visible slot and shows
     * the overlay on every tile, with a delete button only on filled ones. It returns that same
     * list, which is empty when the view does not exist yet.
     */
    public ArrayList showDelelteLayout() {
        deleteSelections.clear();
        deleteMode = true;
        
        if (layout != null) {
            Log.i("AAA", "showDelelteLayout layout != null   " + visibleChannelCount);
            
            for (int i = 0; i < visibleChannelCount; i++) {
                if (channels[i] != null) {
                    RelativeLayout rl = (RelativeLayout) layout.findViewById(LAYOUT_DELETE_IDS[i]);
                    ImageButton btn = (ImageButton) layout.findViewById(DELETE_BUTTON_IDS[i]);
                    rl.setVisibility(View.VISIBLE);
                    rl.setOnClickListener(this);
                    btn.setVisibility(View.VISIBLE);
                    btn.setBackgroundResource(R.drawable.btn_delete);
                    btn.setOnClickListener(this);
                } else {
                    RelativeLayout rl = (RelativeLayout) layout.findViewById(LAYOUT_DELETE_IDS[i]);
                    ImageButton btn = (ImageButton) layout.findViewById(DELETE_BUTTON_IDS[i]);
                    rl.setVisibility(View.VISIBLE);
                    rl.setOnClickListener(this);
                    btn.setVisibility(View.GONE);
                }
                
                deleteSelections.add(false);
            }
        } else {
            try {
                // The exception is thrown only to log a stack trace; the caller still gets the
                // emptied list.
                throw new Exception("layout == null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return deleteSelections;
    }

    /**
     * Hides every overlay and resets the buttons to the unselected icon; deleteSelections keeps
     * its values until the next showDelelteLayout.
     */
    public void hideDelelteLayout() {
        deleteMode = false;
        
        if (layout != null) {
            for (int i = 0; i < visibleChannelCount; i++) {
                RelativeLayout rl = (RelativeLayout) layout.findViewById(LAYOUT_DELETE_IDS[i]);
                ImageButton btn = (ImageButton) layout.findViewById(DELETE_BUTTON_IDS[i]);
                rl.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                btn.setBackgroundResource(R.drawable.btn_delete);
            }
        }
    }

    /**
     * Flips the slot's flag and swaps between btn_delete and the highlighted btn_delete_h.
     * showDelelteLayout must run first, or get(index) fails on the empty list.
     */
    private void toggleDeleteSelection(int index) {
        ImageButton btn = (ImageButton) layout.findViewById(DELETE_BUTTON_IDS[index]);
        boolean isSelected = (Boolean) deleteSelections.get(index);
        
        if (isSelected) {
            btn.setBackgroundResource(R.drawable.btn_delete);
            deleteSelections.set(index, false);
        } else {
            btn.setBackgroundResource(R.drawable.btn_delete_h);
            deleteSelections.set(index, true);
        }
    }

    /**
     * True when any slot is marked; an empty list gives false.
     */
    public boolean checkDelete() {
        boolean hasSelection = false;
        
        for (int i = 0; i < deleteSelections.size(); i++) {
            if ((Boolean) deleteSelections.get(i)) {
                hasSelection = true;
                break;
            }
        }
        
        return hasSelection;
    }

    public void clearView() {
        if (getFragmentManager() != null) {
            // commitAllowingStateLoss lets removal go through even after the activity has saved
            // its state, at the cost of the change not being kept in that saved state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * This fragment ignores frame, session and channel callbacks; only IO-control data is handled.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {}

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {}

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {}

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {}

    /**
     * Packs the camera's UUID, the AV channel and the payload into a Bundle. It sends the Bundle
     * as a Message whose what is the IO-control type, so FragmentHandler does the handling instead
     * of this callback.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
        Bundle bundle = new Bundle();
        // The cast assumes only MyCamera instances are registered, which the constructor ensures.
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        bundle.putInt("sessionChannel", avChannel);
        bundle.putByteArray("data", data);
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfo, boolean isIframe, int frameRate) {}

    /**
     * Posted through the handler rather than run directly; does nothing if the handler is missing.
     */
    public void openLoading() {
        if (mHandler != null) {
            mHandler.post(new ChannelShowLoadingRunnable(this));
        }
    }

    /**
     * Mirrors openLoading, posting the runnable that hides the dialog.
     */
    public void closeLoading() {
        if (mHandler != null) {
            mHandler.post(new HideLoadingRunnable(this));
        }
    }
}

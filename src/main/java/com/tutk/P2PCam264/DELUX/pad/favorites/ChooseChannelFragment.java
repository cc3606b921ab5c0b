/*
 * Lets the user pick camera channels for a multi-pane view, then saves or forwards the selection.
 * onCreateView builds channelLists, one list of ChannelInfo per camera in MainActivity.CameraList
 * keyed by camera position, and hands the fragment to ChannelListAdapter; the select flag on each
 * ChannelInfo marks a picked channel. The Done button requires between 1 and 16 picks. It then
 * saves at once, asks whether to add a favorite, or opens ChooseViewFragment to choose a pane
 * count. Answers from other screens arrive in onFragmentResult, which builds the favorite JSON and
 * runs CreateFavoriteTask with the stored login email.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import talvevik.DatabaseManager;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.tutk.P2PCam264.object.CameraAllChannel;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.ChannelName;
import com.tutk.P2PCam264.object.MyCamera;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class ChooseChannelFragment extends BaseFragment
        implements View.OnClickListener
{
    /**
     * Set only by the one-argument constructor; the dialogs, the preferences, the database and the
     * favorite file all go through it.
     */
    Context context;
    ChannelListAdapter channelAdapter;
    /**foruse : request code of the multi device result.*/
    int multiDeviceRequestCode = 10;
    /**
     * foruse : receive device name and get index of single view.
     */
    private int singleDeviceRequestCode = 1;
    /**
     * foruse : choose channel list. [key:deviceIndex]
     */
    HashMap channelLists = new HashMap();
    /**
     * Saved to preferences as "fav" by saveFavorite; set to true once a view choice or a
     * multi-device result comes back.
     */
    boolean favorite = false;
    /**
     * foruse : 0 saves the selection directly, otherwise a view is chosen first.
     */
    private int fragmentType = 0;
    private ListView listView;
    /**
     * Starts as the "name" argument. In type 0 it is replaced by the NickName of the selected
     * camera. It is replaced again by the name returned from a later screen.
     */
    String deviceName;
    /**
     * Created in onCreateView and only shown or hidden by Runnables that openLoading and
     * closeLoading post to handler.
     */
    public CustomedProgressDialog loading = null;
    /**
     * Bound to the thread that builds the fragment, so the Runnables posted to it run there even
     * when openLoading or closeLoading is called from a background task.
     */
    public Handler handler = new Handler();
    /**
     * Filled by readFavoriteFile with the whole favorite file as UTF-8 text; it keeps its old
     * value when the file cannot be opened or read.
     */
    private String favoriteJson = null;
    public ChooseChannelFragment()
    {

    }
    public ChooseChannelFragment(Context context)
    {
        this.context = context;
    }
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_choosechannel, container, false);
        TextView title = (TextView) view.findViewById(R.id.bar_text);
        title.setText(getText(R.string.txt_choose_channel));
        title.setTextColor(getResources().getColor(R.color.black));

        Button leftBtn = (Button) view.findViewById(R.id.bar_left_btn);
        leftBtn.setText(getText(R.string.cancel));
        leftBtn.setTextColor(getResources().getColor(R.color.black));
        leftBtn.setVisibility(View.GONE);
        leftBtn.setOnClickListener(this);

        Button rightBtn = (Button) view.findViewById(R.id.bar_right_btn);
        rightBtn.setText(getText(R.string.txt_done));
        rightBtn.setTextColor(getResources().getColor(R.color.black));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        loading = new CustomedProgressDialog(context);

        // The channel lists are built before the adapter is created, so the adapter starts with
        // every camera's channels.
        buildChannelLists();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 when "type" is absent, and fragmentType also stays 0 without
            // arguments, so the direct-save path is the default.
            fragmentType = bundle.getInt("type");
            deviceName = bundle.getString("name");
        }

        listView = (ListView) view.findViewById(R.id.listView);
        channelAdapter = new ChannelListAdapter(this, context);
        listView.setAdapter(channelAdapter);

        return view;
    }

    private void buildChannelLists()
    {
        // Clearing first means a rebuild replaces the entries instead of adding a second copy of
        // each camera's channels.
        channelLists.clear();

        for (int i = 0; i < MainActivity.CameraList.size(); i++) {
            MyCamera currentCamera = (MyCamera) MainActivity.CameraList.get(i);
            List chls = new ArrayList();
            // A camera whose getDeviceType(0) is true, or any camera when AllChannelArrayList is
            // empty, gets one entry: channel 0, labelled txt_ipcam.
            if ((currentCamera.getDeviceType(0)) || (MainActivity.AllChannelArrayList.size() <= 0))
            {
                chls.add(new ChannelInfo(currentCamera.getUID(), currentCamera.getPassword(), currentCamera
                        .getName(), 0,
                        getString(R.string.txt_ipcam), 0, false));
            } else {
                // AllChannelArrayList is read at the same position i as CameraList, so the two
                // lists must stay in the same camera order.
                CameraAllChannel cameraAllChannel = (CameraAllChannel) MainActivity.AllChannelArrayList.get(i);
                ArrayList channelNameList = cameraAllChannel.mChannelNameList;
                if (channelNameList.size() > 0) {
                    // k counts entries within this camera's list, so the last argument runs 0, 1,
                    // 2 here, while the stream branch below passes the stream's channel number in
                    // that place.
                    int k = 0;
                    for (int j = 0; j < channelNameList.size(); j++)
                    {
                        chls.add(new ChannelInfo(currentCamera
                                .getUID(), currentCamera
                                .getPassword(), currentCamera
                                .getName(),
                                ((ChannelName) channelNameList.get(j)).channelIndex,
                                ((ChannelName) channelNameList.get(j)).channelName,
                                k, false));
                        k++;

                    }

                } else {
                    // With no stored names, each supported stream becomes an entry labelled one
                    // above its channel number, e.g. stream channel 2 is shown as "channel 3".
                    AVIOCTRLDEFs.SStreamDef[] streams = currentCamera.getSupportedStream();
                    for (int k = 0; k < streams.length; k++) {
                        chls.add(new ChannelInfo(currentCamera.getUID(), currentCamera.getPassword(), currentCamera.getName(),
                                streams[k].channel,
                                "channel " + (streams[k].channel + 1), streams[k].channel, false));
                    }

                }

            }

            // Keys are the Integer positions 0 to n-1, which every other loop relies on when it
            // calls channelLists.get(i) for i below size().
            channelLists.put(i, chls);
        }
    }

    public void onClick(View view)
    {
        switch (view.getId()) {
            default:
                break;
            case R.id.bar_left_btn:
                break;
            case R.id.bar_right_btn:

                // The break only leaves one camera's list, so the outer loop keeps going; the
                // result only says whether any channel is selected at all.
                boolean noSelected = true;
                for (int i = 0; i < channelLists.size(); i++) {
                    List chls = (List) channelLists.get(i);
                    Iterator iterator = chls.iterator();
                    while (iterator.hasNext()) {
                        ChannelInfo chl = (ChannelInfo) iterator.next();
                        if (chl.select) {
                            noSelected = false;
                            break;
                        }
                    }
                }

                if (noSelected) {
                    CustomedAlertDialog dialog = new CustomedAlertDialog(context, null, getString(R.string.tips_camera_channel), getString(R.string.ok));
                    dialog.show();
                    dialog.setOnDialogButtonClickListener(new ChooseChannelAlertListener(this));

                } else {
                    // Counts every selected channel across all cameras; for example, three on one
                    // camera and two on another gives 5.
                    int count = 0;
                    for (int i = 0; i < channelLists.size(); i++) {
                        List chls = (List) channelLists.get(i);
                        Iterator iterator = chls.iterator();
                        while (iterator.hasNext()) {
                            ChannelInfo chl = (ChannelInfo) iterator.next();
                            if (chl.select) {
                                count++;
                            }
                        }
                    }

                    // More than 16 is refused, and 16 is also the largest pane count
                    // ChooseViewFragment offers.
                    if (count > 16) {
                        CustomedAlertDialog dialog = new CustomedAlertDialog(context, null, getString(R.string.tips_camera_count), getString(R.string.ok));
                        dialog.show();
                        dialog.setOnDialogButtonClickListener(new ChooseChannelCountAlertListener(this));
                    } else if (fragmentType == 0) {
                        // count is reused to count cameras that have at least one pick. The inner
                        // break stops at a camera's first selected channel, and the outer loop
                        // stops once two cameras are found. Picks on cameras 0 and 2 give 2, while
                        // three picks on camera 1 give 1, with deviceName set to that camera's
                        // NickName.
                        count = 0;
                        for (int i = 0; i < channelLists.size(); i++) {
                            List chls = (List) channelLists.get(i);
                            Iterator iterator = chls.iterator();
                            while (iterator.hasNext()) {
                                ChannelInfo chl = (ChannelInfo) iterator.next();
                                if (chl.select) {
                                    deviceName = chl.NickName;
                                    count++;
                                    break;
                                }
                            }
                            if (count > 1) {
                                break;
                            }
                        }

                        // Channels from two or more cameras lead to the add-favorite prompt. A
                        // single camera is saved at once with view mode 0, then the fragment list
                        // is cleared and the fragment finishes with RESULT_CODE_CHOOSE.
                        if (count > 1) {
                            CustomedAlertDialog dialog = new CustomedAlertDialog(context, null, getString(R.string.txt_add_fav), getString(R.string.cancel), getString(R.string.ok));
                            dialog.show();
                            dialog.setOnDialogButtonClickListener(new ChooseChannelDialogListener(this));
                        } else {
                            saveFavorite(0);
                            SlideMenuActivity.mFragmentList.clear();
                            finish(MainActivity.RESULT_CODE_CHOOSE, new Intent());
                        }
                    } else {
                        // Any non-zero fragmentType opens ChooseViewFragment with type 1 and the
                        // current name; its answer comes back to onFragmentResult under
                        // singleDeviceRequestCode.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("name", deviceName);
                        startFragment(new ChooseViewFragment(context), bundle, singleDeviceRequestCode);
                    }
                }

                break;
        }
    }

    /**
     * @foruse : save the selected channels to the preferences, the database and MainActivity.mChannelList
     * @param favId : stored as "favId".
     */
    final void saveFavorite(int favId) {
        // "first", "name", "fav" and "favId" share the "channelinfo pref" file with the "index"
        // value that ChooseViewFragment writes.
        SharedPreferences mSharedPreferences = this.context.getSharedPreferences("channelinfo pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("first", false);
        editor.putString("name", deviceName);
        editor.putBoolean("fav", favorite);
        editor.putInt("favId", favId);
        editor.apply();

        // The channel table and MainActivity.mChannelList are emptied first so they hold only this
        // selection. i gives each selected channel a monitor slot in camera-then-list order: picks
        // at camera 0 channel 1 and camera 1 channel 0 get slots 0 and 1. Each slot is written to
        // the database row and to the ChannelInfo.
        DatabaseManager dbManager = new DatabaseManager(this.context);
        dbManager.deleteTableChannel();
        MainActivity.mChannelList.clear();
        int i = 0;
        for (int j = 0; j < channelLists.size(); j++)
        {
            List chls = (List) channelLists.get(j);
            Iterator iterator = chls.iterator();
            while (iterator.hasNext()) {
                ChannelInfo chl = (ChannelInfo) iterator.next();
                if (chl.select) {
                    dbManager.addChannel(chl.getUID(), chl.getChannelName(), chl.getChannelIndex(), i);
                    chl.setMonitorIndex(i);
                    MainActivity.mChannelList.add(chl);
                    i++;
                }
            }
        }
    }

    /**
     * Both branches mark the selection as a favorite and give CreateFavoriteTask the email, name,
     * view mode and JSON, in that order. The email is null when no login email was stored.
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent data)
    {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == multiDeviceRequestCode)
        {
            if (resultCode == getActivity().RESULT_OK)
            {
                deviceName = data.getExtras().getString("name", "");
                favorite = true;
                Log.i("AAA", "choose multi device");
                // A multi-device result always saves view mode 1, whatever the selection.
                String fJson = buildFavoriteJson(deviceName, 1);
                String email = this.context.getSharedPreferences("Login Email", Context.MODE_PRIVATE).getString("email", null);
                new CreateFavoriteTask(this).execute(new String[] { email, deviceName, Integer.toString(1), fJson });
            }

        }

        if (requestCode == singleDeviceRequestCode) {
            if (resultCode == getActivity().RESULT_OK) {
                Bundle bundle = data.getExtras();
                deviceName = bundle.getString("name", "");
                // Because type 1 was passed, ChooseViewFragment returns its argument bundle with
                // "index" set to the chosen pane count, e.g. 9, which becomes the view mode here.
                int viewMode = bundle.getInt("index");

                favorite = true;

                String fJson = buildFavoriteJson(deviceName, viewMode);
                String email = this.context.getSharedPreferences("Login Email", Context.MODE_PRIVATE).getString("email", null);
                new CreateFavoriteTask(this).execute(new String[] { email, deviceName, Integer.toString(viewMode), fJson });
            }

        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds {"favName":name,"viewMode":mode,"channelInfo":[...]} with one object per selected
     * channel, in the same camera-then-list order as saveFavorite, so each monitorIndex from 0
     * upward matches the slot saveFavorite assigns. The account is always "admin". On a
     * JSONException the trace is printed and whatever text was already built is returned.
     */
    private String buildFavoriteJson(String name, int viewMode)
    {
        int monitorIndex = 0;
        JSONStringer js = new JSONStringer();
        try {
            js.object().key("favName").value(name).key("viewMode").value(viewMode);
            js.key("channelInfo").array();
            for (int i = 0; i < channelLists.size(); i++) {
                List chls = (List) channelLists.get(i);
                Iterator iterator = chls.iterator();
                while (iterator.hasNext()) {
                    ChannelInfo chl = (ChannelInfo) iterator.next();
                    if (chl.select) {
                        js.object().key("uid").value(chl.getUID()).key("devName").value(chl.NickName)
                                .key("account").value("admin").key("password").value(chl.Password)
                                .key("channel").value(chl.getChannelIndex()).key("monitorIndex").value(monitorIndex)
                                .endObject();
                        monitorIndex++;
                    }
                }

            }

            js.endArray().endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js.toString();
    }

    public void readFavoriteFile() {
        // The whole file is gathered in 1024-byte pieces before decoding, so a multi-byte UTF-8
        // character split across two reads still decodes intact.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (FileInputStream in = this.context.openFileInput(FavoriteFragment.FAVORITE_NAME)) {
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            byte[] byteArray = output.toByteArray();
            this.favoriteJson = new String(byteArray, "UTF-8");
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveFavortieFile(String fJson)
    {
        // MODE_PRIVATE overwrites the file rather than appending to it.
        try (FileOutputStream out = this.context.openFileOutput(FavoriteFragment.FAVORITE_NAME, Context.MODE_PRIVATE)) {
            // Encoded as UTF-8, the same charset readFavoriteFile decodes with.
            out.write(fJson.getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openLoading()
    {
        // Posting rather than touching the dialog directly lets background tasks call these
        // methods, since the dialog must be changed on the handler's thread.
        if (handler != null)
            handler.post(new ChooseChannelShowLoading(this));
    }

    public void closeLoading()
    {
        if (handler != null)
            handler.post(new ChooseChannelHideLoading(this));
    }
}

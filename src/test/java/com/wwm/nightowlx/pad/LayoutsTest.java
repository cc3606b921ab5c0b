/*
 * Checks that every layout the app declares inflates, and that chosen layouts hold views with the
 * listed ids whose runtime class fits what the screens cast them to. Each R.layout field is
 * inflated against a throwaway FrameLayout parent without attaching, and the roots are kept by
 * field name. The cast table, plus rows generated for the grid pages, is then walked: each id is
 * resolved by name and its view checked with isInstance. All problems go into one list and fail a
 * single assertion, so one run reports every broken layout rather than stopping at the first.
 */
package com.wwm.nightowlx.pad;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout inflates, and the main screens carry the ids their code looks up, of the class it casts to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /** layout: ids then the class they are cast to, groups separated by ';' (a plain name is in android.widget or android.view). */
    static final String[] CASTS = {
        "activity_main: starView ImageView; txt_bar TextView; bar_snap bar_video btn_live btn_events btn_alerts btn_add"
            + " btn_add_dev bar_btn ImageButton; addLayout addDevLayout RelativeLayout; devLayout nonDevLayout barLayout"
            + " LinearLayout; channelviewpager android.support.v4.view.ViewPager; indicator com.viewpagerindicator.CirclePageIndicator",
        "slide_menu: btn_close btn_device btn_view btn_favor btn_account btn_about Button",
        "activity_slide_menu: txt_bar TextView; btn_live btn_events btn_alerts ImageButton; btn_device btn_view btn_favor"
            + " btn_account btn_about Button; null_layout title_layout id_fl_content View",
        "view_dialog_setting: eventLayout channelLayout speakerLayout listenLayout removeLayout RelativeLayout;"
            + " txt_speaker txt_listen TextView; btn_speaker btn_listen ImageButton",
        "live_view_pad: layout_talk barLayout contentLayout layoutToolBar softMonitorLayout hardMonitorLayout RelativeLayout;"
            + " text_title btn_dev tvRecording TextView; starView ImageView; bar_left_btn bar_right_btn Button; layoutRecording"
            + " LinearLayout; button_speaker button_recording button_snapshot button_playback button_more button_streaming"
            + " button_talk ImageButton; softMonitor hardMonitor com.tutk.IOTC.IMonitor",
        "live_view_more: channel_name_layout RelativeLayout; channel_name TextView; btn_rotate btn_inverse ImageButton;"
            + " seekBar_bright seekBar_contrast SeekBar",
        "activity_loginaccount: text_title TextView; bar_left_btn btn_signin btn_create btn_reset Button; edt_email edt_password EditText",
        "fragment_devicelist: bar_text TextView; bar_left_btn bar_right_btn btn_setup btn_scan Button; list_device ListView",
        "view_deviceitem: btn_dev txt_note txt_status TextView; imageView_status ImageView; btn_add Button; btn_next ImageButton",
        "activity_device_detail: bar_text txt_motion tv_record txt_uid TextView; bar_left_btn bar_right_btn Button; edt_name"
            + " EditText; btn_password btn_record btn_event btn_info ImageButton; removeLayout RelativeLayout",
        "qr_code_activity: btn_setup Button; viewfinder_view com.tutk.zxing.ViewfinderView; preview_view SurfaceView",
        "activity_event_motion_setting: wheelLayout LinearLayout; sensLayout settingLayout RelativeLayout; btn_sensitivity Button;"
            + " wheelSens kankan.wheel.widget.WheelView",
        "activity_event: btn_event btn_cam Button; barLayout LinearLayout; btn_live btn_events btn_alerts btn_download btn_share"
            + " btn_delete ImageButton; layout_edit layout_download RelativeLayout; layout_container container_left View",
        "fragment_calendar: layout_setting RelativeLayout; txt_calendar TextView; btn_dev btn_events btn_all id_calendr_search"
            + " Button; calendar_gridview com.tutk.P2PCam264.ui.mycalendar.CalendarGridView",
        "fragment_cameraroll: btn_dev btn_filter btn_select Button; btn_tile btn_list ImageButton; gridview_roll GridView",
        "playback_portrait: txtEventType txtEventTime TextView; btn_playpause ImageButton; progressBar ProgressBar;"
            + " layoutSoftMonitor layoutHardMonitor RelativeLayout",
        "activity_local_playback: videoView VideoView; sbVideo SeekBar; btn_playpause btnCenter back ImageButton; txt_current"
            + " txt_total TextView; button_bar title_bar RelativeLayout",
        "activity_schedule: bar_left_btn bar_right_btn btn_clear Button; text_title TextView; layout_clear RelativeLayout;"
            + " layout_container ViewGroup",
        "fragment_favorite: bar_text txt_title TextView; bar_left_btn bar_right_btn btn_create Button; list_fav ListView",
        "fragment_chooseview: bar_text TextView; bar_left_btn bar_right_btn Button; btn_2 btn_4 btn_6 btn_8 btn_9 btn_16 ImageButton",
        "activity_notification: btn_live btn_events ImageButton; layout_help RelativeLayout; listview_device ListView",
    };

    /**
     * Resolves a class name from the table. A name with a dot is taken as fully qualified;
     * otherwise android.widget is tried before android.view, so "ImageView" gives
     * android.widget.ImageView, while "View" and "ViewGroup" fall through to android.view. A name
     * found in neither package throws ClassNotFoundException out of the test, so the test fails
     * outright instead of recording a fault.
     */
    static Class<?> type(String name) throws ClassNotFoundException {
        if (name.contains(".")) return Class.forName(name);
        try {
            return Class.forName("android.widget." + name);
        } catch (ClassNotFoundException e) {
            return Class.forName("android.view." + name);
        }
    }

    @Test
    public void layoutsInflateWithTheLookedUpIdsAndTypes() throws Exception {
        // A set-up Activity supplies the themed context the inflater needs, and the resources used
        // to look up ids by name.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> faults = new ArrayList<>();
        Map<String, View> roots = new HashMap<>();
        // getFields lists every public layout id in R.layout, so a layout added later is covered
        // without editing the test.
        for (Field f : R.layout.class.getFields()) {
            try {
                // The throwaway parent with attachToRoot false lets the root's layout params
                // resolve while the root is returned unattached. An inflation failure surfaces as
                // a RuntimeException (InflateException is one) and is recorded, so the loop goes
                // on.
                roots.put(f.getName(), inflater.inflate(f.getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                faults.add(f.getName() + " does not inflate: " + e);
            }
        }
        // Copied into an ArrayList because List.of is immutable and the grid rows are appended
        // below.
        List<String> casts = new ArrayList<>(List.of(CASTS));
        // Each grid layout multi_monitor_n is checked for n tiles.
        for (int n : new int[] {2, 4, 6, 8, 9, 16}) { // the grid pages (ChannelFragment)
            StringBuilder slots = new StringBuilder("multi_monitor_" + n + ":");
            for (int i = 0; i < n; i++) {
                // Tile i uses i for its Monitor, name, count, new-image and delete ids, but i + 1
                // for Settingbutton and btn_monitor_place. For n = 2, i = 1 yields mv_monitor_1,
                // btn_delete_1 and Settingbutton2.
                slots.append(String.format(" mv_monitor_%d com.tutk.IOTC.Monitor; channel_name%d tv_gcm_count%d TextView;"
                        + " Settingbutton%d btn_monitor_place_%d btn_delete_%d ImageButton; img_new_%d ImageView;"
                        + " layoutDelete_%d RelativeLayout;", i, i, i, i + 1, i + 1, i, i, i));
            }
            casts.add(slots.toString());
        }
        for (String row : casts) {
            // The layout name is everything before the first colon; the ';' groups follow it.
            String layout = row.substring(0, row.indexOf(':'));
            View root = roots.get(layout);
            if (root == null) continue; // reported above
            // The more-panel must have a LinearLayout root, checked apart from the table because
            // it concerns the root itself rather than an id inside it.
            if (layout.equals("live_view_more") && !(root instanceof LinearLayout)) faults.add(layout + " root is not a LinearLayout");
            for (String group : row.substring(row.indexOf(':') + 1).split(";")) {
                // In a group the last word is the class and the rest are ids, so "txt_speaker
                // txt_listen TextView" checks two ids against TextView. A group with fewer than
                // two words, like the empty piece after the trailing ';' of a generated grid row,
                // is skipped.
                String[] words = group.trim().split(" ");
                if (words.length < 2) continue;
                Class<?> cls = type(words[words.length - 1]);
                for (int i = 0; i < words.length - 1; i++) {
                    View v = root.findViewById(activity.getResources().getIdentifier(words[i], "id", activity.getPackageName()));
                    // isInstance accepts subclasses and is false for null. An unfound view is
                    // therefore reported as missing rather than throwing, and a view of the wrong
                    // class is reported with its actual class name.
                    if (!cls.isInstance(v)) faults.add(layout + "/" + words[i] + " is " + (v == null ? "missing" : v.getClass().getName()) + ", not " + cls.getSimpleName());
                }
            }
        }
        // The faults, one per line, form the failure message; an empty list passes.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }
}

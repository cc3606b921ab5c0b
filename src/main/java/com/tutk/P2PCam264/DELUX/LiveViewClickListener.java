/*
 * Handles every live-view button through one listener that branches on the clicked view's id. Each
 * branch reads or changes LiveViewActivity state (inverted, recording, talking, moreShowing,
 * zoomLevel, popupWindow) and sends commands through the activity's camera. Recording, snapshot
 * and speaker only start after LiveViewActivity.getPermission returns true. The streaming button
 * builds a popup whose HD and SD listeners send the stream choice and close it.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.P2PCam264.DELUX.pad.playback.EventActivity;
import com.wwm.nightowlx.pad.R;

class LiveViewClickListener implements View.OnClickListener {
    final LiveViewActivity activity;

    LiveViewClickListener(LiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_inverse:
                // inverted toggles between 0 and 1, and the switch image follows the new value.
                if (this.activity.inverted == 0) {
                    this.activity.inverted = 1;
                    this.activity.verBt.setBackgroundResource(R.drawable.btn_swich_big_on);
                } else {
                    this.activity.inverted = 0;
                    this.activity.verBt.setBackgroundResource(R.drawable.btn_swich_big_off);
                }
                // The new value is sent after the toggle, cast to a byte, with IO control type 880
                // and the current channel.
                this.activity.camera.sendIOCtrl(0, 880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(this.activity.channel, (byte) this.activity.inverted));
                return;
            case R.id.btn_rotate:
                // GONE removes the toolbar from layout, not just hides it.
                this.activity.toolBarLayout.setVisibility(View.GONE);
                return;
            case R.id.button_more:
                this.activity.LiveviewMoreDialog.show();
                return;
            case R.id.button_playback:
                // Playback opens only when device info and a camera exist; otherwise the tap does
                // nothing.
                if (this.activity.mDevInfo != null && this.activity.camera != null) {
                    Bundle data = new Bundle();
                    // EventActivity receives the device UID, channel, monitor index, the source
                    // "live" and a search flag set to true.
                    data.putString("dev_uid", this.activity.uid);
                    data.putInt("camera_channel", this.activity.channel);
                    data.putInt("MonitorIndex", this.activity.monitorIndex);
                    data.putString("from", "live");
                    data.putBoolean("is_search", true);
                    Intent intent = new Intent(this.activity, EventActivity.class);
                    intent.putExtras(data);
                    // The result returns to the activity under MainActivity.REQUEST_CODE_EVENT.
                    this.activity.startActivityForResult(intent, MainActivity.REQUEST_CODE_EVENT);
                    this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    return;
                }
                return;
            case R.id.button_recording:
                // A tap while recording stops it. Listening, speaking and recording on the camera
                // are stopped, the timer thread is ended if one exists, the flag is cleared, the
                // message is hidden after 1000 ms, and the recorded file is added to the media
                // store.
                if (this.activity.recording) {
                    this.activity.showMessage(this.activity.getString(R.string.stop_recording));
                    this.activity.setButtonsEnabled(R.id.button_recording, true);
                    this.activity.recordingLayout.setVisibility(View.GONE);
                    this.activity.camera.stopListening(this.activity.channel);
                    this.activity.camera.stopSpeaking(this.activity.channel);
                    this.activity.camera.stopRecording();
                    if (this.activity.recorder != null) {
                        this.activity.recorder.stopTimer();
                    }
                    this.activity.recording = false;
                    this.activity.hideMessage(1000L);
                    // recordingPath must still name the file just recorded, so it is passed only
                    // after recording has stopped.
                    this.activity.insertVideoToMediaStore(this.activity.recordingPath);
                    return;
                } else if (LiveViewActivity.getPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE", LiveViewActivity.REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_RESULT)) {
                    this.activity.startRecording();
                    return;
                } else {
                    return;
                }
            case R.id.button_snapshot:
                // A snapshot is taken only when getPermission returns true; otherwise the tap does
                // nothing.
                if (LiveViewActivity.getPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE", LiveViewActivity.REQUEST_PERMISSION_CAMERA_RESULT)) {
                    this.activity.takeSnapshot();
                    return;
                }
                return;
            case R.id.button_speaker:
                Log.i("AAA", "button_speaker");
                // If talking is on, the tap turns off listening and hides the talk layout.
                // Otherwise audio listening starts, but only after getPermission returns true for
                // RECORD_AUDIO.
                if (this.activity.talking) {
                    this.activity.listening = false;
                    this.activity.camera.stopListening(this.activity.channel);
                    this.activity.speakerButton.setBackgroundResource(R.drawable.bg_btn_speaker);
                    this.activity.hideTalkLayout();
                    this.activity.setButtonsEnabled(R.id.button_speaker, true);
                    return;
                } else if (LiveViewActivity.getPermission(this.activity, "android.permission.RECORD_AUDIO", LiveViewActivity.REQUEST_PERMISSION_MICROPHONE_RESULT)) {
                    this.activity.startListeningAudio();
                    return;
                } else {
                    return;
                }
            case R.id.button_streaming:
                // moreShowing makes the button a toggle: a second tap closes the open popup
                // instead of building another.
                if (this.activity.moreShowing) {
                    this.activity.dismissMorePopup();
                    return;
                }
                this.activity.moreShowing = true;
                // The streaming button is disabled while the popup is open.
                this.activity.setButtonsEnabled(R.id.button_streaming, false);
                View popupView = this.activity.layInflater.inflate(R.layout.view_streaming_popuwindow, null);
                RelativeLayout relativeLayout_hd = (RelativeLayout) popupView.findViewById(R.id.layout_hd_streaming);
                TextView hd_text = (TextView) popupView.findViewById(R.id.text_hd);
                RelativeLayout relativeLayout_sd = (RelativeLayout) popupView.findViewById(R.id.layout_sd_streaming);
                TextView sd_text = (TextView) popupView.findViewById(R.id.text_sd);
                // The current stream is highlighted from zoomLevel: 0 highlights HD, and any other
                // value highlights SD.
                if (this.activity.zoomLevel == 0) {
                    hd_text.setTextColor(this.activity.getResources().getColor(R.color.color_txt_stream));
                    sd_text.setTextColor(this.activity.getResources().getColor(R.color.color_txt_black));
                } else {
                    hd_text.setTextColor(this.activity.getResources().getColor(R.color.color_txt_black));
                    sd_text.setTextColor(this.activity.getResources().getColor(R.color.color_txt_stream));
                }
                // Both listeners get both text views, so either choice can swap the highlight.
                relativeLayout_hd.setOnClickListener(new HdStreamClickListener(this, hd_text, sd_text));
                relativeLayout_sd.setOnClickListener(new SdStreamClickListener(this, hd_text, sd_text));
                ImageView imageView_bottom = (ImageView) popupView.findViewById(R.id.imageView_bottom);
                ImageView imageView_right = (ImageView) popupView.findViewById(R.id.imageView_right);
                imageView_bottom.setVisibility(View.VISIBLE);
                imageView_right.setVisibility(View.GONE);
                // WRAP_CONTENT is replaced by the fixed dimension sizes set just below.
                this.activity.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // The popup takes no focus and gets no outside touches. In the shown code it
                // closes through dismissMorePopup, called from this button or from an HD or SD
                // choice.
                this.activity.popupWindow.setOutsideTouchable(false);
                this.activity.popupWindow.setFocusable(false);
                int stream_popwindow_width = this.activity.mRes.getDimensionPixelSize(R.dimen.bubble_qvga_w);
                int stream_popwindow_height = this.activity.mRes.getDimensionPixelSize(R.dimen.bubble_qvga_h);
                // The fixed dimension sizes replace the WRAP_CONTENT given at construction.
                this.activity.popupWindow.setWidth(stream_popwindow_width);
                this.activity.popupWindow.setHeight(stream_popwindow_height);
                // xoff is half of margin_left, and yoff is 1.5 times the row height, truncated.
                // For example, 30 px and 40 px give 15 and 60.
                int stream_popwindow_xoff = this.activity.mRes.getDimensionPixelSize(R.dimen.margin_left) / 2;
                int stream_popwindow_yoff = (int) (this.activity.mRes.getDimensionPixelSize(R.dimen.bubble_dev_scroll_row_3) * 1.5);
                this.activity.mRes.getDisplayMetrics();
                // The negative offsets move the popup left and up from its default place below the
                // button, by 15 and 60 px in the example above.
                this.activity.popupWindow.showAsDropDown(v, -stream_popwindow_xoff, -stream_popwindow_yoff);
                return;
            // Ids not listed above are ignored.
            default:
                return;
        }
    }
}

/*
 * Handles the camera's schedule responses for ScheduleFragment. A get response closes the loading
 * indicator and, only when the payload is exactly 72 bytes, unpacks 21 bytes of normal schedule
 * and 21 bytes of motion schedule into the fragment's slot arrays through byteToBit, then
 * refreshes the grid. A set response closes loading, shows a success toast and finishes the
 * screen. Every other message type is ignored.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tutk.customized.command.CustomCommand;
import com.wwm.nightowlx.pad.R;

class ScheduleMessageHandler extends Handler
{

    final ScheduleFragment fragment;

    ScheduleMessageHandler(ScheduleFragment fragment)
    {
    	
    		super();
        this.fragment = fragment;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        byte data[] = message.getData().getByteArray("data");
        Intent intent;
        int resultCode;
        byte firstByte;
        int i;
        int j;
        int k;
        int l;
        switch(message.what)
        {
        default:
        
            break;

        case CustomCommand.IOTYPE_USER_IPCAM_GET_VSAAS_SCHEDULER_RESP: 
            fragment.closeLoading();
            firstByte = data[0];
            // A payload of any other length leaves both arrays untouched and the grid is not
            // refreshed.
            if(data.length == 72)
            {
                // each day uses 3 of 4 bytes; the seventh day is stored first
                k = -1;
                // Worked trace: for i = 3, k becomes 4, so data[12] goes to slot offset 24; for i
                // = 18, k is 24 and data[24 + 4 - 24] = data[4] goes to offset 144, so slots 144
                // to 167 come from bytes 4 to 6 and bytes 7, 11, 15 and so on are never read.
                for(i = 0; i < 21; i++)
                {
                    if(i % 3 == 0)
                        k++;
                    if(i < 18)
                        fragment.byteToBit(data[k + 8], i * 8, ScheduleFragment.RecordMode.NormalMode);
                    else
                        fragment.byteToBit(data[k + 4 - 24], i * 8, ScheduleFragment.RecordMode.NormalMode);
                    k++;
                }

                l = -1;
                // Same walk for motion, shifted by 32 bytes: six days from bytes 40 to 63 and
                // slots 144 to 167 from bytes 36 to 38.
                for(j = 0; j < 21; j++)
                {
                    if(j % 3 == 0)
                        l++;
                    if(j < 18)
                        fragment.byteToBit(data[l + 40], j * 8, ScheduleFragment.RecordMode.MotionMode);
                    else
                        fragment.byteToBit(data[l + 36 - 24], j * 8, ScheduleFragment.RecordMode.MotionMode);
                    l++;
                }

                // Without a view fragment the decoded values stay in the arrays and are shown at
                // the next refresh.
                if(fragment.viewFragment != null)
                {
                    fragment.viewFragment.refreshView();
                    return;
                }
            }
            break;

        case CustomCommand.IOTYPE_USER_IPCAM_SET_VSAAS_SCHEDULER_RESP: 
            fragment.closeLoading();
            // The screen then closes with RESULT_CANCELED.
            Toast.makeText(fragment.context, fragment.getString(R.string.txt_streaming_success), Toast.LENGTH_SHORT).show();
            resultCode = Activity.RESULT_CANCELED;
            intent = new Intent();
            fragment.finish(resultCode, intent);
  
           
            break;
        }
    }
}

/*
 * Supplies the motion settings wheel with its entries, drawn in black text in the
 * wheel_view_adapter layout. The entries are read live from the fragment's ignoreOptions array.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wwm.nightowlx.pad.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

class EventMotionWheelAdapter extends AbstractWheelTextAdapter {
   final EventMotionSettingFragment fragment;


   protected EventMotionWheelAdapter(final EventMotionSettingFragment fragment, Context context) {
      super(context, R.layout.wheel_view_adapter, R.id.txt_wheel_item);
      this.fragment = fragment;
      this.setTextColor(context.getResources().getColor(R.color.black));
   }

   public View getItem(int index, View convertView, ViewGroup parent) {
      return super.getItem(index, convertView, parent);
   }

   /**
    * The count and the texts both come from the same array at call time. The array must therefore
    * not be null, and every index passed to getItemText must be below its length.
    */
   public int getItemsCount() {
      return this.fragment.ignoreOptions.length;
   }

   protected CharSequence getItemText(int index) {
      return this.fragment.ignoreOptions[index];
   }
}

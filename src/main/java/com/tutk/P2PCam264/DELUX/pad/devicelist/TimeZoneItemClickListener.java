/*
 * Records the tapped row as the selected time zone index, then tells the list adapter its data
 * changed. The rows are then redrawn against the new index.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.view.View;
import android.widget.AdapterView;

class TimeZoneItemClickListener implements AdapterView.OnItemClickListener {
   final TimeZoneFragment fragment;


   TimeZoneItemClickListener(final TimeZoneFragment fragment) {
      this.fragment = fragment;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.fragment.selectedIndex = position;
      this.fragment.adapter.notifyDataSetChanged();
   }
}

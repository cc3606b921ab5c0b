/*
 * Closes the channel selection dialog when it is showing and resets every channelSelections entry
 * to false, so no channel stays picked for the next search.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.view.View;

class ClearSelectionClickListener implements android.view.View.OnClickListener {
	final CameraEventFragment fragment;

	ClearSelectionClickListener( CameraEventFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		if (fragment.selectionDialog != null && fragment.selectionDialog.isShowing())
		{
			fragment.selectionDialog.dismiss();
			for (int i = 0; i < fragment.channelSelections.size(); i++)
				fragment.channelSelections.set(i, Boolean.valueOf(false));

		}
	}
}

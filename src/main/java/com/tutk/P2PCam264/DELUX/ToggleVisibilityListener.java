package com.tutk.P2PCam264.DELUX;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener
{
	final LiveViewActivity activity;

	ToggleVisibilityListener(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) 
	{
		// pendingFlag true means the toolbar is hidden and this click shows it. The flag flips on
		// every click.
		if (activity.pendingFlag)
		{
			activity.toolBarLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.toolBarLayout.setVisibility(View.GONE);
		}
		
		activity.pendingFlag = !activity.pendingFlag;
	}
}

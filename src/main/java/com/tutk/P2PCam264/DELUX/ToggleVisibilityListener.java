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
		// A hidden toolbar is shown by this click, a shown one hidden. The flag flips on every
		// click.
		if (activity.toolBarHidden)
		{
			activity.toolBarLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.toolBarLayout.setVisibility(View.GONE);
		}
		
		activity.toolBarHidden = !activity.toolBarHidden;
	}
}

/*
 * Shows a pager of seven user-guide images, each set as the background of a plain ImageView built
 * in onCreate. The adapter and the page-change listener are both given this activity. The next and
 * back buttons both just finish the activity, and the system back key does nothing. A caller can
 * hide the back button by passing allowBack as false.
 */
package com.tutk.P2PCam264.DELUX;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tutk.P2PCam264.receiver.BaseActivity;
import com.wwm.nightowlx.pad.R;

public class GuideActivity extends BaseActivity implements View.OnClickListener 
{
	private ViewPager viewPager;
	ImageButton nextButton;
	private ImageButton backButton;
	private int[] guideImages = new int[] { R.drawable.user_guide01, R.drawable.user_guide02, R.drawable.user_guide03, 
			R.drawable.user_guide04, R.drawable.user_guide05, R.drawable.user_guide06, R.drawable.user_guide07};
	/**
	 * This array is sized from guideImages, so adding a drawable to that array adds a page view.
	 */
	ImageView[] guideViews = new ImageView[guideImages.length];

	boolean allowBack = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		for (int i = 0; i < guideViews.length; i++) 
		{
			guideViews[i] = new ImageView(this);
			guideViews[i].setBackgroundResource(guideImages[i]);
		}
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		nextButton.setVisibility(View.INVISIBLE);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// If extras are present but have no allowBack key, getBoolean returns false and the
			// back button is hidden. The default of true is kept only when there are no extras.
			allowBack = bundle.getBoolean("allowBack");
			
			if(!allowBack) {
				backButton.setVisibility(View.INVISIBLE);
			}
		}
		

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(pageChangeListener);
    }
	
	@Override
    public void onBackPressed() 
    {
		// The system back key is ignored on the guide screen.
    }
    
	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.btn_next:
				finish();
				break;
			case R.id.btn_back:
				finish();
				break;
		}
	}
}

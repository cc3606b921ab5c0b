/*
 * Pages through GuideActivity's prebuilt guideViews images. Each page object is the ImageView
 * itself, added to the container when instantiated and removed when destroyed, so isViewFromObject
 * can compare by identity.
 */
package com.tutk.P2PCam264.DELUX;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class GuidePagerAdapter extends PagerAdapter {
   final GuideActivity activity;


   GuidePagerAdapter(GuideActivity activity) {
      super();
      this.activity = activity;
   }

   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
   }

   public int getCount() {
      return this.activity.guideViews.length;
   }

   public Object instantiateItem(ViewGroup container, int position) {
      ImageView view = this.activity.guideViews[position];
      container.addView(view);
      return view;
   }

   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }
}

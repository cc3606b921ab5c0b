/*
 * Shows the guide's next button only when the last entry of guideViews is selected and allowBack
 * is false. Any other page, or any page while allowBack is true, hides it with INVISIBLE, so the
 * layout keeps its space.
 */
package com.tutk.P2PCam264.DELUX;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
   final GuideActivity activity;


   GuidePageChangeListener(GuideActivity activity) {
      this.activity = activity;
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      if(position == this.activity.guideViews.length - 1 && !this.activity.allowBack) {
         this.activity.nextButton.setVisibility(View.VISIBLE);
      } else {
         this.activity.nextButton.setVisibility(View.INVISIBLE);
      }

   }
}

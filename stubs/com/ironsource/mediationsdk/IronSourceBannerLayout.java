// Stand-in for the IronSource (LevelPlay) ads SDK (not rebuilt here): see IronSource.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
  private final ISBannerSize size;
  private LevelPlayBannerListener listener;

  IronSourceBannerLayout(Activity activity, ISBannerSize size) {
    super(activity);
    this.size = size;
  }

  public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
    this.listener = listener;
  }

  /** Fills the banner with a plain placeholder: one solid block with the word "Ad". */
  void load() {
    TextView ad = new TextView(getContext());
    ad.setText("Ad");
    ad.setGravity(Gravity.CENTER);
    ad.setTextColor(Color.BLACK);
    ad.setBackgroundColor(Color.YELLOW);
    removeAllViews();
    addView(ad, LayoutParams.MATCH_PARENT, (int) (size.heightDp * getResources().getDisplayMetrics().density));
    if (listener != null) {
      listener.onAdLoaded(new AdInfo());
    }
  }

  void destroy() {
    if (getParent() != null) {
      ((ViewGroup) getParent()).removeView(this);
    }
  }
}

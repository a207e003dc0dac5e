// Stand-in for the IronSource (LevelPlay) ads SDK (the ad service is not rebuilt here).
// Init completes; a load makes one ad ready; a show of a ready ad runs opened, rewarded or
// shown, closed, and uses it up; a show with none ready reports show failed. A banner shows
// a plain placeholder. Pause and resume are logged under the tag "IronSource".
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
  private static LevelPlayRewardedVideoListener rewardedListener;
  private static LevelPlayInterstitialListener interstitialListener;
  private static boolean rewardedAvailable;
  private static boolean interstitialReady;

  /**
   * Completes at once on the caller's thread and ignores the app key, whereas the real SDK
   * initializes in the background.
   */
  public static void init(Activity activity, String appKey, InitializationListener listener) {
    if (listener != null) {
      listener.onInitializationComplete();
    }
  }

  public static void onPause(Activity activity) {
    Log.i("IronSource", "onPause");
  }

  public static void onResume(Activity activity) {
    Log.i("IronSource", "onResume");
  }

  public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
    rewardedListener = listener;
  }

  public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
    interstitialListener = listener;
  }

  public static void loadRewardedVideo() {
    rewardedAvailable = true;
    if (rewardedListener != null) {
      rewardedListener.onAdAvailable(new AdInfo());
    }
  }

  /**
   * The whole show runs synchronously before this returns, and availability is spent even when no
   * listener is set; the real SDK opens a full-screen ad and calls back later.
   */
  public static void showRewardedVideo() {
    boolean available = rewardedAvailable;
    rewardedAvailable = false;
    if (rewardedListener == null) {
      return;
    }
    AdInfo info = new AdInfo();
    if (!available) {
      rewardedListener.onAdShowFailed(new IronSourceError(), info);
      return;
    }
    rewardedListener.onAdOpened(info);
    rewardedListener.onAdRewarded(new Placement(), info);
    rewardedListener.onAdClosed(info);
  }

  public static void loadInterstitial() {
    interstitialReady = true;
    if (interstitialListener != null) {
      interstitialListener.onAdReady(new AdInfo());
    }
  }

  public static void showInterstitial() {
    boolean ready = interstitialReady;
    interstitialReady = false;
    if (interstitialListener == null) {
      return;
    }
    AdInfo info = new AdInfo();
    if (!ready) {
      interstitialListener.onAdShowFailed(new IronSourceError(), info);
      return;
    }
    interstitialListener.onAdOpened(info);
    interstitialListener.onAdShowSucceeded(info);
    interstitialListener.onAdClosed(info);
  }

  public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
    return new IronSourceBannerLayout(activity, size);
  }

  public static void loadBanner(IronSourceBannerLayout banner) {
    banner.load();
  }

  public static void destroyBanner(IronSourceBannerLayout banner) {
    banner.destroy();
  }
}

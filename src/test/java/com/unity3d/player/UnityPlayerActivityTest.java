/*
 * Runs the activity under Robolectric with the billing, ads and engine classes from the stubs
 * folder, and checks what it did by reading the log. Engine calls and UnitySendMessage lines are
 * logged under UnityPlayer.TAG, and ad pause and resume lines under "IronSource". Most tests call
 * start(), then the method under test, then idle(), because callbacks posted to the main looper
 * reach the log only once the looper is drained.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.android.billingclient.api.BillingClient;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
  /** A game's activity, as Unity's exported projects extend it, adding to the command line. */
  public static class Game extends UnityPlayerActivity {
    /**
     * The activity is expected to pass the intent's "unity" extra through this method and store
     * the result back in the intent; the first test checks that "-force-gles" becomes "-force-gles
     * -batch".
     */
    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
      return cmdLine + " -batch";
    }
  }

  /**
   * JUnit makes a new instance for each test method, so these two fields never carry over between
   * tests; start() or the test itself sets them.
   */
  private ActivityController<? extends UnityPlayerActivity> controller;
  private UnityPlayerActivity activity;

  private void start() {
    // setup() runs create, start, postCreate, resume and visible in that order, so the activity is
    // fully resumed before idle() runs what those steps posted.
    controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    activity = controller.get();
    idle();
  }

  /**
   * Runs every task now due on the main looper; without it, callbacks the activity posts would not
   * yet be in the log when a test asserts.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Every message logged under the tag, in order. */
  private static List<String> logs(String tag) {
    // Keeps only the message text, dropping priority and throwable, so expected lists can be
    // compared as plain strings.
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
  }

  /** What the game heard through UnitySendMessage("Purchaser", ...), in order. */
  private static List<String> sent() {
    // UnitySendMessage logs "object method arg", so removing the prefix leaves "method arg"; for
    // example "Purchaser BuyFail tm_1000_coins" gives "BuyFail tm_1000_coins". An empty argument
    // leaves a trailing space, as in "LoadInterADCb ".
    return logs(UnityPlayer.TAG).stream().filter(line -> line.startsWith("Purchaser "))
        .map(line -> line.substring("Purchaser ".length())).collect(Collectors.toList());
  }

  private List<IronSourceBannerLayout> banners() {
    // Only direct children of the content frame are counted, so a banner nested inside another
    // container would not be found.
    ViewGroup content = activity.findViewById(android.R.id.content);
    return IntStream.range(0, content.getChildCount()).mapToObj(content::getChildAt)
        .filter(view -> view instanceof IronSourceBannerLayout)
        .map(view -> (IronSourceBannerLayout) view).collect(Collectors.toList());
  }

  @Test
  public void startOpensFullScreenEngineViewAndPassesCommandLine() {
    Intent intent = new Intent().putExtra("unity", "-force-gles");
    // Only create() runs, with no start or resume, so the checks see the window and the views
    // exactly as onCreate leaves them.
    controller = Robolectric.buildActivity(Game.class, intent).create();
    activity = controller.get();
    Window window = activity.getWindow();
    assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
    assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    FrameLayout content = activity.findViewById(android.R.id.content);
    assertSame(activity.mUnityPlayer, content.getChildAt(0));
    assertTrue(activity.mUnityPlayer.isFocused());
    assertEquals("-force-gles -batch", activity.getIntent().getStringExtra("unity"));
  }

  @Test
  public void lifecycleReachesEngineAndIronSource() {
    start();
    controller.newIntent(new Intent("next"));
    controller.configurationChange(new Configuration());
    controller.windowFocusChanged(false);
    activity.onLowMemory();
    // The list below expects exactly two "lowMemory" lines, one from onLowMemory and one from
    // RUNNING_CRITICAL, so RUNNING_LOW must not reach the engine.
    activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
    activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
    controller.pause().stop().destroy();
    List<String> engine = logs(UnityPlayer.TAG);
    // The engine log is expected to start with two "resume" lines before the newIntent line and to
    // hold "pause" twice before "destroy". If the activity changes how often it makes these calls,
    // the indices below shift.
    assertEquals(List.of("resume", "resume"), engine.subList(0, 2));
    assertTrue(engine.get(2).startsWith("newIntent Intent { act=next"));
    assertTrue(engine.get(3).startsWith("configurationChanged"));
    assertEquals(List.of("windowFocusChanged false", "lowMemory", "lowMemory", "pause", "pause", "destroy"),
        engine.subList(4, engine.size()));
    // IronSource hears each of resume and pause only once, even though the engine log shows two of
    // each.
    assertEquals(List.of("onResume", "onPause"), logs("IronSource"));
    assertEquals("next", activity.getIntent().getAction());

    // Called after destroy; the activity is expected to respond by moving its task to the back.
    activity.onUnityPlayerUnloaded();
    assertTrue(shadowOf(activity).isTaskMovedToBack());
  }

  @Test
  public void keyTouchAndMotionEventsAreInjected() {
    start();
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
    // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab", so all three
    // key actions are covered.
    activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0);
    // A hover only arrives through dispatchGenericMotionEvent, and a mouse source makes it a
    // pointer event rather than a touch.
    hover.setSource(InputDevice.SOURCE_MOUSE);
    activity.dispatchGenericMotionEvent(hover);
    // Each event's toString begins like "KeyEvent { action=ACTION_DOWN, ...", so the regex reduces
    // "injectEvent KeyEvent { action=ACTION_DOWN, ..." to "KeyEvent ACTION_DOWN".
    List<String> injected = logs(UnityPlayer.TAG).stream().filter(line -> line.startsWith("injectEvent "))
        .map(line -> line.replaceAll("injectEvent (\\w+) \\{ action=(\\w+).*", "$1 $2")).collect(Collectors.toList());
    assertEquals(List.of("KeyEvent ACTION_DOWN", "KeyEvent ACTION_UP", "KeyEvent ACTION_MULTIPLE",
        "MotionEvent ACTION_DOWN", "MotionEvent ACTION_HOVER_MOVE"), injected);
  }

  @Test
  public void queryAllSendsTheNineProducts() throws Exception {
    start();
    activity.BuyProduct("queryAll");
    idle();
    activity.BuyProduct("queryAll"); // again, once connected: the same list, once over
    idle();
    List<String> sent = sent();
    // Two calls give two messages. Each holds the full list of nine from BillingClient.CATALOG in
    // insertion order, first tm_starter_bundle and last tm_special_bundle.
    assertEquals(2, sent.size());
    for (String message : sent) {
      assertTrue(message.startsWith("AllProduct "));
      JSONArray products = new JSONArray(message.substring("AllProduct ".length()));
      assertEquals(9, products.length());
      assertEquals("tm_starter_bundle", products.getJSONObject(0).getString("productKey"));
      assertEquals("tm_special_bundle", products.getJSONObject(8).getString("productKey"));
      for (int i = 0; i < 9; i++) {
        assertTrue(products.getJSONObject(i).getString("productPrice").startsWith("$"));
      }
    }
  }

  @Test
  public void buyFailsUnpaidAndSucceedsPaid() throws Exception {
    start();
    activity.BuyProduct("tm_1000_coins");
    idle();
    assertEquals(List.of("BuyFail tm_1000_coins"), sent());

    // BillingClient's private static paid switch makes launchBillingFlow answer PURCHASED. It is
    // static, so the finally block resets it and later tests still see unpaid purchases.
    Field paid = BillingClient.class.getDeclaredField("paid");
    paid.setAccessible(true);
    paid.setBoolean(null, true);
    try {
      activity.BuyProduct("tm_5000_coins");
      idle();
    } finally {
      paid.setBoolean(null, false);
    }
    // sent() reads the whole log of this test, so the second check still includes the first
    // failure.
    assertEquals(List.of("BuyFail tm_1000_coins", "BuySuccess tm_5000_coins"), sent());
  }

  @Test
  public void unlistedOrEmptyProductSendsNothing() {
    start();
    // Neither an empty id nor one missing from the catalog is expected to send anything, not even
    // BuyFail.
    activity.BuyProduct("");
    idle();
    activity.BuyProduct("nosuch");
    idle();
    assertEquals(List.of(), sent());
  }

  @Test
  public void initIronSourceShowsBannerAtBottomAndPreloadsAds() {
    start();
    activity.initIronSource();
    idle();
    List<IronSourceBannerLayout> banners = banners();
    assertEquals(1, banners.size());
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banners.get(0).getLayoutParams();
    // Masking out the horizontal bits lets the banner also carry a horizontal gravity; for example
    // BOTTOM|CENTER_HORIZONTAL still passes.
    assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
    // The first child is the TextView that IronSourceBannerLayout.load() adds, so this shows that
    // loadBanner ran.
    assertEquals("Ad", ((TextView) banners.get(0).getChildAt(0)).getText().toString());
    // Init is expected to load one rewarded ad and one interstitial, and each load is announced
    // with an empty argument.
    assertEquals(List.of("RewardADLoadFinish ", "LoadInterADCb "), sent());
  }

  @Test
  public void requestBannerPutsOneNewBannerInPlace() {
    start();
    activity.initIronSource();
    IronSourceBannerLayout first = banners().get(0);
    activity.RequestBanner();
    idle();
    assertEquals(1, banners().size());
    // assertNotSame shows that the old banner was replaced, not reloaded. A child count of one
    // shows the new banner holds a single placeholder.
    assertNotSame(first, banners().get(0));
    assertEquals(1, banners().get(0).getChildCount());
  }

  @Test
  public void rewardedAdRewardsThenFailsWithNoneLoaded() {
    start();
    activity.initIronSource();
    activity.ShowRewardedAd();
    activity.ShowRewardedAd();
    idle();
    // The first show uses the ad loaded at init and sends 0. The second finds none ready, because
    // showRewardedVideo spends availability, and sends 2. The expected list therefore implies that
    // no reload follows a reward.
    assertEquals(List.of("RewardADLoadFinish ", "LoadInterADCb ", "ShowRewardedAdCb 0", "ShowRewardedAdCb 2"), sent());
  }

  @Test
  public void closingInterstitialNotifiesAndLoadsNext() {
    start();
    activity.initIronSource();
    activity.ShowInterAD();
    idle();
    // Closing the interstitial is expected to send CloseInterstitialAd and then start a new load,
    // which gives the second LoadInterADCb.
    assertEquals(List.of("RewardADLoadFinish ", "LoadInterADCb ", "CloseInterstitialAd ", "LoadInterADCb "), sent());
  }

  @Test
  public void addTestDeviceLogsTheId() {
    start();
    activity.addTestDevice("abc");
    // Only checks that the id appears somewhere in a line under "wsnbb", not the rest of the text.
    assertTrue(logs("wsnbb").stream().anyMatch(line -> line.contains("abc")));
  }
}

/*
 * Hosts the Unity player view and connects it to Google Play Billing and the IronSource ad SDK.
 * Unity calls the public methods (BuyProduct, initIronSource, RequestBanner, ShowRewardedAd,
 * ShowInterAD and the preload methods), and results go back through notifyUnity as messages to the
 * Unity object "Purchaser". The purchase path starts in onCreate, which posts the creation of the
 * purchase listener and BillingClient. BuyProduct then stores gameProductId and runs
 * startPurchase, which connects if needed, queries product details and launches the billing flow.
 * The shared update listener consumes finished purchases and reports BuySuccess or BuyFail for
 * whatever gameProductId holds at that moment. Ad setup happens in the IronSource init callback,
 * and every Activity lifecycle and input callback is forwarded to UnityPlayer.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
  implements IUnityPlayerLifecycleEvents
{
  /**
   * Created in onCreate. Some lifecycle methods check it for null, but others (onDestroy,
   * onLowMemory, key and touch handlers) assume onCreate has already run.
   */
  protected UnityPlayer mUnityPlayer;

  /**
   * The no-argument constructor binds this handler to the looper of the thread that constructs the
   * activity, so posted runnables run on that thread.
   */
  private Handler mHandler = new Handler();
  /**
   * Stays null until the runnable posted by registerPurchaseListener has run. startGoogleConn,
   * queryProduct and handlePurchase all dereference it, so it must be built before Unity calls
   * BuyProduct.
   */
  private BillingClient billingClient = null;
  private Vibrator vibrator;
  /**
   * Must be assigned before initBillingClient hands it to the builder, which is why both happen in
   * the same runnable in that order.
   */
  PurchasesUpdatedListener purchasesUpdatedListener;
  private String curPurchaseKey;
  /**
   * Holds the product being bought, or the QUERY_ALL value, which means "fetch the price list"
   * rather than "buy". Purchase callbacks report this field and not the product IDs inside the
   * Purchase.
   */
  String gameProductId = "queryAll";
  /**
   * Set only by a successful onBillingSetupFinished and cleared on disconnect. While it is false,
   * startPurchase opens a connection instead of querying.
   */
  private boolean isGoogleInAppPayConnect = false;
  private String QUERY_ALL = "queryAll";

  /**
   * Replaced with a fresh array on each successful full query, so repeated queries do not pile up
   * entries.
   */
  private  JSONArray jsonArray = new JSONArray();


  /**
   * The banner view currently added to the layout. addBannerListener destroys it and replaces it.
   */
  private IronSourceBannerLayout banner;
  private final String appKey = "YOUR_IRONSOURCE_APP_KEY";


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {

    // Window features must be requested before any content is set, so this runs before
    // setContentView further down.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.onCreate(savedInstanceState);

    vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

    log("onCreate");

    // Only posts work, so the billing client is built after onCreate returns, on the handler's
    // thread.
    registerPurchaseListener();

    // The extra is rewritten before UnityPlayer is constructed. With the base hook below, the
    // value is unchanged.
    String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", cmdLine);

     // Passing the activity as the second argument routes onUnityPlayerUnloaded and
     // onUnityPlayerQuitted back to this class.
     mUnityPlayer = new UnityPlayer(this, this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();

  }

  /**
   * Builds the single listener that handles every purchase result and then creates the
   * BillingClient with it. Both steps run in one block so that the listener exists when
   * initBillingClient reads it.
   */
  private  void registerPurchaseListener(){
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        // When the handler's thread is the UI thread, runOnUiThread runs the block at once instead
        // of queueing it again.
        runOnUiThread(() -> {
          purchasesUpdatedListener =
                  new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult , List<Purchase> purchases) {

                      int responseCode = billingResult.getResponseCode();
                      log(" purchase code  "+responseCode);
                      // On OK each returned purchase goes to handlePurchase. A null list does
                      // nothing and sends nothing to Unity.
                      if(responseCode == BillingClient.BillingResponseCode.OK){
                        if (purchases != null) {
                          for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                          }
                        }
                      }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
                        log("BuyFail  USER_CANCELED");
                        notifyUnity("BuyFail",gameProductId);
                      }else{
                        // Handle any other error codes.
                        log("BuyFail  GGG  ");
                        notifyUnity("BuyFail",gameProductId);
                      }
                    }
                  };

          initBillingClient();
        });
      }
    });
  }

  /**
   * The builder requires enablePendingPurchases. Every purchase update from this client is
   * delivered to purchasesUpdatedListener.
   */
  final void initBillingClient(){
    billingClient =
            BillingClient.newBuilder(this)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
  }
  /**
   * Acts only on the PURCHASED state, so pending purchases are left alone. Consuming the token
   * lets the same in-app product be bought again. BuySuccess is sent only after the consume
   * returns OK, and a failed consume sends nothing.
   */
  final void handlePurchase(Purchase purchase){

    if (purchase .getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
      ConsumeParams consumeParams =
              ConsumeParams.newBuilder()
                      .setPurchaseToken(purchase .getPurchaseToken())
                      .build();

      ConsumeResponseListener listener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Reports the current gameProductId. If BuyProduct was called again before this
            // callback, it names the newer product.
            notifyUnity("BuySuccess",gameProductId);
          }
        }
      };

      billingClient.consumeAsync(consumeParams, listener);
    }
  }

  /******************** googleInpp pay **************************/
  private  void startPurchase(){
    // Picks the full price query or a single-product purchase from gameProductId. When
    // disconnected, that same choice is made later in onBillingSetupFinished.
    if (isGoogleInAppPayConnect) {
      if(QUERY_ALL.equals(gameProductId)){
        queryAllProduct();
      }else{
        queryProduct();
      }
    } else {
      startGoogleConn();
    }
  }
  /**
   * On a successful setup this marks billing as connected and runs the query that gameProductId
   * asks for. A non-OK setup result sends nothing to Unity and leaves the flag false.
   */
  private void startGoogleConn(){
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
          // The BillingClient is ready.

          // 判断 谷歌是否连接
          isGoogleInAppPayConnect = true;
          log(" onBillingSetupFinished ");

          // An empty product ID connects but starts no query.
          if(!TextUtils.isEmpty(gameProductId)){
            if(gameProductId.equals(QUERY_ALL)){
              queryAllProduct();
            }else{
              queryProduct();
            }
          }


        }
      }
      @Override
      public void onBillingServiceDisconnected() {
        // Reconnect right away.
        isGoogleInAppPayConnect = false;
        // Reconnects at once with a new listener. Each disconnect triggers another attempt, with
        // no delay or limit.
        startGoogleConn();
      }
    });
  }
  /**
   * Looks up one INAPP product by gameProductId and launches the billing flow for the first match.
   * A non-OK response or an empty list ends here without telling Unity.
   */
  private void queryProduct(){

    billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

    QueryProductDetailsParams queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                    .setProductList(
                            ImmutableList.of(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(gameProductId)
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build()
                            )
                    )
                    .build();


    // The reply may arrive on a billing thread, so inAppPurchase posts the launch back through the
    // handler.
    billingClient.queryProductDetailsAsync( queryProductDetailsParams,
            new ProductDetailsResponseListener() {
              @Override
              public void onProductDetailsResponse(BillingResult billingResult,
                                                   List<ProductDetails> productDetailsList) {

                int responseCode = billingResult.getResponseCode();

                if(responseCode == BillingClient.BillingResponseCode.OK){
                  if(productDetailsList != null && productDetailsList.size() > 0){
                    ProductDetails productDetails = productDetailsList.get(0);
                    inAppPurchase(productDetails);
                  }
                }
              }
            }
    );

  }
  /**
   * Queries a fixed list of nine INAPP product IDs and sends Unity a JSON array of productKey and
   * productPrice pairs. For example, two matches give
   * [{"productKey":"tm_piggy_bank","productPrice":…},{…}]. The price is the formatted one-time
   * offer price.
   */
  private void queryAllProduct(){

    QueryProductDetailsParams queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                    .setProductList(
                            ImmutableList.of(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_starter_bundle")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),

                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_piggy_bank")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),

                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_1000_coins")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),


                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_5000_coins")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),

                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_master_bundle")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),

                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_mega_bundle")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),

                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_remove_ads")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),

                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_2000_coins")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),

                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("tm_special_bundle")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build()

                            )
                    )
                    .build();


    billingClient.queryProductDetailsAsync( queryProductDetailsParams,
            new ProductDetailsResponseListener() {
              @Override
              public void onProductDetailsResponse(BillingResult billingResult,
                                                   List<ProductDetails> productDetailsList) {

                int responseCode = billingResult.getResponseCode();

                // Non-OK responses send nothing, so Unity gets no AllProduct message in that case.
                if(responseCode == BillingClient.BillingResponseCode.OK){

                  log(" productDetailsList size ： "+productDetailsList.size());

                  if(productDetailsList != null && productDetailsList.size() > 0){

                    jsonArray = new JSONArray();
                    for (int i =0,len= productDetailsList.size() ; i< len ; i++){
                      try {
                        ProductDetails productDetails = productDetailsList.get(i);

                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("productKey",productDetails.getProductId());
                        jsonObject.put("productPrice",oneTimePurchaseOfferDetails.getFormattedPrice());
                        jsonArray.put(jsonObject);

                      } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSONException abandons the whole reply, and Unity receives no partial
                        // list.
                        return;
                      }


                    }

                    notifyUnity("AllProduct",jsonArray.toString());
                  }
                }
              }
            }
    );

  }

  /**
   * Every billing and ad result passes through here to the Unity object "Purchaser", with the
   * method name as the message and a single string argument.
   */
  final void notifyUnity(String method,String arg1){
    UnityPlayer.UnitySendMessage("Purchaser", method, arg1);
  }

  /**
   * Starts the Play purchase screen for product details returned by queryProductDetailsAsync. The
   * launch is posted and then run on the UI thread because launchBillingFlow needs the activity.
   */
  private void inAppPurchase(ProductDetails productDetails ) {
    mHandler.post(() -> {

      runOnUiThread(() -> {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                // For One-time product, "setOfferToken" method shouldn't be called.
                                .build()
                );




        // Inside these lambdas, this still refers to the activity, which is what launchBillingFlow
        // receives as its host.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(this, billingFlowParams);

      });
    });

  }
  /******************** end google inap **************************/

  /**
   * reward
   */
  private void addRewardVedioListener() {
    // Results reach Unity as ShowRewardedAdCb with "0" when the reward is earned, "1" when no ad
    // is available and "2" when showing fails. Opens, clicks and closes are only logged.
    log("addRewardVedioListener");
    IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
      //可获取广告的 Id 信息，包括 instanceName、AdId、自定义参数等信息
      @Override
      public void onAdAvailable(AdInfo adInfo) {
        log("reward onAdAvailable ");
        // Sent with an empty argument whenever the SDK reports a rewarded ad as loaded.
        notifyUnity("RewardADLoadFinish","");
      }

      //广告不可用
      @Override
      public void onAdUnavailable() {
        log("reward onAdUnavailable ");
        notifyUnity("ShowRewardedAdCb","1");
      }

      //视频广告窗口开启
      @Override
      public void onAdOpened(AdInfo adInfo) {
        log("reward onAdOpened ");
      }

      //视频广告展示失败
      @Override
      public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        log("reward onAdShowFailed ");
        notifyUnity("ShowRewardedAdCb","2");
      }

      //点击事件回调
      @Override
      public void onAdClicked(Placement placement, AdInfo adInfo) {
        log("reward onAdClicked ");
      }

      //用户观看视频完毕，发放奖励
      @Override
      public void onAdRewarded(Placement placement, AdInfo adInfo) {
        log("reward onAdRewarded ");
        notifyUnity("ShowRewardedAdCb","0");
      }

      //视频广告窗口关闭
      @Override
      public void onAdClosed(AdInfo adInfo) {
        log("reward onAdClosed ");
      }
    });



  }
  /**
   * inters
   */
  private void addInterListener() {
    // Sends LoadInterADCb when an interstitial is ready. Load and show failures are only logged,
    // so Unity is not told about them.
    log("addInterListener");
    IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
      @Override
      public void onAdReady(AdInfo adInfo) {
        log("inter onAdReady ");
        notifyUnity("LoadInterADCb","");
      }

      @Override
      public void onAdLoadFailed(IronSourceError ironSourceError) {
        log("inter onAdLoadFailed ");
      }

      @Override
      public void onAdOpened(AdInfo adInfo) {
        log("inter onAdOpened ");
      }

      @Override
      public void onAdClosed(AdInfo adInfo) {
        log("inter onAdClosed ");
        notifyUnity("CloseInterstitialAd","");
        // Starts loading the next interstitial as soon as one closes, so another is normally ready
        // for the next ShowInterAD.
        PreLoadInterAD();
      }

      @Override
      public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        log("inter onAdShowFailed ");
      }

      @Override
      public void onAdShowSucceeded(AdInfo adInfo) {
        log("inter onAdShowSucceeded ");
      }

      @Override
      public void onAdClicked(AdInfo adInfo) {
        log("inter onAdClicked ");
      }
    });
  }

  /**
   * banner
   */
  private void addBannerListener() {
    // Destroys any existing banner first, so only one banner is managed at a time. Each call adds
    // a new view anchored to the bottom of the content area.
    if(banner != null){
      destroyBanner();
      banner = null;
    }
    log("addBannerListener");

    banner = IronSource.createBanner(this, ISBannerSize.BANNER);
    addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    banner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
      @Override
      public void onAdLoaded(AdInfo adInfo) {
        log("banner onAdLoaded");
      }

      @Override
      public void onAdLoadFailed(IronSourceError ironSourceError) {
        log("banner onAdLoadFailed");
      }

      @Override
      public void onAdClicked(AdInfo adInfo) {
        log("banner onAdClicked");
      }

      @Override
      public void onAdScreenPresented(AdInfo adInfo) {
        log("banner onAdScreenPresented");
      }

      @Override
      public void onAdScreenDismissed(AdInfo adInfo) {
        log("banner onAdScreenDismissed");
      }

      @Override
      public void onAdLeftApplication(AdInfo adInfo) {
        log("banner onAdLeftApplication");
      }
    });

    // Loading starts right after the view and listener are in place. Every banner event is only
    // logged.
    loadBanner();
  }


  private void  loadBanner(){
    log("loadBanner");
    IronSource.loadBanner(banner);
  }

  private void  destroyBanner(){
    log("destroyBanner");
    IronSource.destroyBanner(banner);
  }

  public void initIronSource(){
    log(" initIronSource ");

    // Banner creation, listener registration and preloading all wait for init to complete. Before
    // that, ad events have no listeners.
    IronSource.init(this, this.appKey, new InitializationListener() {
      @Override
      public void onInitializationComplete() {
        log("onInitializationComplete");
        addBannerListener();
        addRewardVedioListener();
        addInterListener();
        PreLoadRewardAD();
        PreLoadInterAD();
      }
    });




  }
  /**
   * Rebuilds and reloads the banner only if one already exists, which happens after IronSource
   * init completes. Before that it does nothing.
   */
  public void RequestBanner(){
    log(" RequestBanner ");
    if(banner != null){
      addBannerListener();
    }
  }

  /**
   * The outcome reaches Unity only through the rewarded listener as ShowRewardedAdCb.
   */
  public void ShowRewardedAd(){
    log("showRewardVedio");
    IronSource.showRewardedVideo();
  }

  public void PreLoadRewardAD(){
    log("PreLoadRewardAD");
    IronSource.loadRewardedVideo();
  }
  /**
   * Closing the ad sends CloseInterstitialAd and triggers the next preload through the
   * interstitial listener.
   */
  public void ShowInterAD(){
    IronSource.showInterstitial();
  }
  public void PreLoadInterAD(){
    log("loadInterAd");
    IronSource.loadInterstitial();
  }

  final void log(String msg){
    Log.d("wsnbb",msg);
  }

  /**
   * Posts to the UI thread, so it can be called from any thread, such as billing or Unity
   * callbacks.
   */
  private void Toast(final String msg){
    runOnUiThread(() -> {
      Toast.makeText(UnityPlayerActivity.this,msg,Toast.LENGTH_LONG).show();
    });
  }

  //------------- call from unity  ----
  public void BuyProduct(String key){
      // Passing the QUERY_ALL value fetches the price list, and any other string is treated as a
      // product ID to buy. The field is shared, so a second call before the first finishes changes
      // what later callbacks report.
      gameProductId = key;
      startPurchase();
  }


  public void addTestDevice(String deviceId){
    // Only logs the ID. No SDK is configured with it.
    log("addTestDevice"+deviceId);

  }





  //------------- end-----------------

  @Override
  public void onUnityPlayerUnloaded()
  {
    // Sends the task to the background instead of finishing the activity when Unity unloads.
    moveTaskToBack(true);
  }

  @Override
  public void onUnityPlayerQuitted()
  {
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    // Updates the stored intent so later getIntent calls see the new one, then passes it to Unity.
    setIntent(intent);
    mUnityPlayer.newIntent(intent);
  }

  @Override
  protected void onDestroy()
  {
    // The player is torn down before the Activity's own teardown.
    mUnityPlayer.destroy();
    super.onDestroy();
  }

  @Override
  protected void onStop()
  {
    super.onStop();

    // Guarded because this callback may arrive when the player was never created.
    if (mUnityPlayer != null)
      mUnityPlayer.pause();
  }

  @Override
  protected void onStart()
  {
    super.onStart();

    if (mUnityPlayer != null)
      mUnityPlayer.resume();
  }

  @Override
  protected void onPause()
  {
    super.onPause();

    if (mUnityPlayer != null)
      mUnityPlayer.pause();

    // IronSource is paused and resumed in step with the Activity, mirroring the Unity player calls
    // around it.
    IronSource.onPause(this);

  }

  @Override
  protected void onResume()
  {
    super.onResume();

    if (mUnityPlayer != null)
      mUnityPlayer.resume();

    IronSource.onResume(this);

  }

  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
    mUnityPlayer.lowMemory();
  }

  @Override
  public void onTrimMemory(int level)
  {
    super.onTrimMemory(level);
    // Only the critical running level is forwarded as low memory. Other trim levels are ignored.
    if (level == TRIM_MEMORY_RUNNING_CRITICAL)
      mUnityPlayer.lowMemory();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    mUnityPlayer.windowFocusChanged(hasFocus);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // ACTION_MULTIPLE events go straight to Unity. All others take the normal dispatch path, which
    // ends in onKeyDown or onKeyUp below.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return mUnityPlayer.injectEvent(event);

    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  /**
   * Hook for changing the Unity command line before the player starts. This base version returns
   * the argument unchanged, including null.
   */
  protected String updateUnityCommandLineArguments(String cmdLine) {
    return cmdLine;
  }
}

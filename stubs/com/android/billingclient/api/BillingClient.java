// Stand-in for Google Play Billing (the store is not rebuilt here). A store that connects,
// answers the details of the products in its small catalog, and answers every purchase
// unpaid (USER_CANCELED). Only code among the tests may switch it to paid (the field
// "paid"): a purchase then comes back PURCHASED with a token that consumeAsync accepts once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
  public interface BillingResponseCode {
    int OK = 0;
    int USER_CANCELED = 1;
    int ITEM_NOT_OWNED = 8;
  }

  public interface FeatureType {
    String SUBSCRIPTIONS = "subscriptions";
  }

  public interface ProductType {
    String INAPP = "inapp";
  }

  static final Map<String, String> CATALOG = new LinkedHashMap<>();

  static {
    CATALOG.put("tm_starter_bundle", "$0.99");
    CATALOG.put("tm_piggy_bank", "$2.99");
    CATALOG.put("tm_1000_coins", "$0.99");
    CATALOG.put("tm_2000_coins", "$1.99");
    CATALOG.put("tm_5000_coins", "$4.99");
    CATALOG.put("tm_master_bundle", "$9.99");
    CATALOG.put("tm_mega_bundle", "$19.99");
    CATALOG.put("tm_remove_ads", "$2.99");
    CATALOG.put("tm_special_bundle", "$4.99");
  }

  private static boolean paid;
  private final PurchasesUpdatedListener listener;
  private final Set<String> tokens = new HashSet<>();

  private BillingClient(PurchasesUpdatedListener listener) {
    this.listener = listener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  /**
   * Calls the listener at once on the caller's thread with OK; the real client connects to Play
   * asynchronously.
   */
  public void startConnection(BillingClientStateListener stateListener) {
    stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
  }

  public BillingResult isFeatureSupported(String feature) {
    return new BillingResult(BillingResponseCode.OK);
  }

  public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
    List<ProductDetails> found = new ArrayList<>();
    for (QueryProductDetailsParams.Product product : params.products) {
      if (CATALOG.containsKey(product.productId)) {
        found.add(new ProductDetails(product.productId, CATALOG.get(product.productId)));
      }
    }
    detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
  }

  /**
   * The listener gets its result before this returns and no purchase screen is shown; in the real
   * library the result arrives later.
   */
  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    if (!paid) {
      listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
    } else {
      String token = UUID.randomUUID().toString();
      tokens.add(token);
      listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), List.of(new Purchase(token)));
    }
    return new BillingResult(BillingResponseCode.OK);
  }

  public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
    int code = tokens.remove(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
    consumeListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
  }

  public static class Builder {
    private PurchasesUpdatedListener listener;

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder enablePendingPurchases() {
      return this;
    }

    /**
     * Builds even with no listener set, where the real builder throws.
     */
    public BillingClient build() {
      return new BillingClient(listener);
    }
  }
}

// Stand-in for Google Play Billing (not rebuilt here): see BillingClient.
package com.android.billingclient.api;

public class Purchase {
  public interface PurchaseState {
    int PURCHASED = 1;
  }

  private final String purchaseToken;

  Purchase(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

  /**
   * Always PURCHASED here; real purchases can be PENDING.
   */
  public int getPurchaseState() {
    return PurchaseState.PURCHASED;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }
}

// Stand-in for the IronSource (LevelPlay) ads SDK (not rebuilt here): see IronSource.
package com.ironsource.mediationsdk;

public class ISBannerSize {
  public static final ISBannerSize BANNER = new ISBannerSize(50);

  final int heightDp;

  private ISBannerSize(int heightDp) {
    this.heightDp = heightDp;
  }
}

// Stand-in for the IronSource (LevelPlay) ads SDK (not rebuilt here): see IronSource.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
  void onInitializationComplete();
}

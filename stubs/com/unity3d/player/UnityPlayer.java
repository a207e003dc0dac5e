// Stand-in for the Unity engine (not rebuilt here): a plain full-screen view in place of the
// engine's surface. Each call the activity makes on it, and each UnitySendMessage, is logged
// under one tag, so the game side can read them.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
  public static final String TAG = "Unity";

  /**
   * The events argument is ignored, so onUnityPlayerUnloaded and onUnityPlayerQuitted are never
   * called from here, unlike the engine, which reports unload and quit through it.
   */
  public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
    super(context);
    setBackgroundColor(Color.DKGRAY);
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  public static void UnitySendMessage(String object, String method, String arg) {
    Log.i(TAG, object + " " + method + " " + arg);
  }

  public void newIntent(Intent intent) { Log.i(TAG, "newIntent " + intent); }

  public void destroy() { Log.i(TAG, "destroy"); }

  public void pause() { Log.i(TAG, "pause"); }

  public void resume() { Log.i(TAG, "resume"); }

  public void lowMemory() { Log.i(TAG, "lowMemory"); }

  public void configurationChanged(Configuration config) { Log.i(TAG, "configurationChanged " + config); }

  public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

  public boolean injectEvent(InputEvent event) {
    Log.i(TAG, "injectEvent " + event);
    return true;
  }
}

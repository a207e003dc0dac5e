/*
 * Work that the activity posts to the main looper runs only when the looper is idled, so the
 * looper is drained after setup and again after every call; each call's log lines then appear
 * before the next call starts.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host. Prints every log line, starts the activity, makes the calls that
 * -Dcalls lists ("Name arg arg;Name ..."), as the game's scripts would, then pauses, stops
 * and destroys it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  @Test
  public void run() throws Exception {
    ShadowLog.stream = System.out;
    ActivityController<UnityPlayerActivity> controller =
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();
    for (String call : System.getProperty("calls", "").split(";")) {
      String[] words = call.trim().split(" +");
      // An empty property, ";;" or a trailing ";" all give an entry whose first word is empty, and
      // such entries are skipped instead of being looked up.
      if (words[0].isEmpty()) {
        continue;
      }
      Class<?>[] types = new Class<?>[words.length - 1];
      Arrays.fill(types, String.class);
      // Only a method whose parameters are all String matches, one per remaining word; for example
      // "BuyProduct tm_1000_coins" finds BuyProduct(String). A name with no such overload makes
      // getMethod throw, which fails the run.
      Method method = UnityPlayerActivity.class.getMethod(words[0], types);
      method.invoke(controller.get(), (Object[]) Arrays.copyOfRange(words, 1, words.length));
      shadowOf(Looper.getMainLooper()).idle();
    }
    controller.pause().stop().destroy();
  }
}

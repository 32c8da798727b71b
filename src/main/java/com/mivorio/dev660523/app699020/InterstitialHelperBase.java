/*
 * Runs a caller's action around an interstitial ad. A subclass reports the ad state and whether an
 * ad is loaded. showInterstitial stores the action and runs it at once, or leaves it for
 * onActivityPaused or onActivityStopped, depending on that state. Each of these paths then calls
 * AdManager.onInterstitialDone. The static fields hold audio state filled in by
 * AudioServiceReceiver.
 */
package com.mivorio.dev660523.app699020;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
  static AudioItem pendingAudioItem;
  static boolean awaitingAudioItem;
  static AudioServiceReceiver audioReceiver;
  static Context appContext;
  boolean enabled = true;
  private Runnable pendingAction;
  
  /**
   * The action is cleared after it runs, so it runs at most once, and later triggers find nothing
   * to do.
   */
  private void runPendingAction()
  {
    if (this.pendingAction != null)
    {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }
  
  protected abstract int getAdState();
  
  protected abstract boolean canShowOn(Activity activity);
  
  public final boolean showInterstitial(Runnable action)
  {
    this.pendingAction = action;
    // With IMMEDIATE and no loaded ad, both blocks run. The second finds no action left, but
    // onInterstitialDone is called again.
    if (getAdState() == InterstitialState.IMMEDIATE)
    {
      runPendingAction();
      AdManager.onInterstitialDone();
    }
    boolean loaded = isLoaded();
    // Without a loaded ad the pending action runs right away
    if ((!loaded) || (getAdState() == InterstitialState.AFTER_SHOW))
    {
      runPendingAction();
      AdManager.onInterstitialDone();
    }
    // True means an ad is loaded. Unless the state was IMMEDIATE or AFTER_SHOW, the action is then
    // still waiting for pause or stop.
    return loaded;
  }
  
  protected void onActivityReady(Activity activity) {}
  
  protected abstract boolean isReady();
  
  protected abstract boolean isLoaded();
  
  protected final void onActivityPaused()
  {
    // An ON_STOP action waits for onActivityStopped.
    if (getAdState() == InterstitialState.ON_PAUSE) {
      runPendingAction();
    }
    // Called whatever the state is, even when no action ran.
    AdManager.onInterstitialDone();
  }
  
  protected final void onActivityStopped()
  {
    if (getAdState() == InterstitialState.ON_STOP) {
      runPendingAction();
    }
    AdManager.onInterstitialDone();
  }
  
  public static class AudioServiceReceiver
    extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Acts only on a Paused state. While awaitingAudioItem is set, it stores the broadcast's
      // parcelable and clears the flag, so only the first Paused broadcast is kept. valueOf throws
      // if the extra holds no matching state name.
      if ((intent != null) && ("".equals(intent.getAction())))
      {
        String state = intent.getStringExtra("");
        switch (AudioConstants.PlaybackState.valueOf(state))
        {
        case Paused: 
          if (InterstitialHelperBase.awaitingAudioItem)
          {
            InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
            InterstitialHelperBase.awaitingAudioItem = false;
          }
          break;
        default: 
          break;
        }
      }
    }
  }
}

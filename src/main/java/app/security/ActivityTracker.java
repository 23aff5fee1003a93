/*
 * Keeps a weak reference to the activity that was most recently created, started or resumed, so
 * other code can reach a live activity without holding it in memory. register installs lifecycle
 * callbacks that write this reference. getTopActivity reads it and drops it once the activity has
 * been collected, is finishing or is destroyed. One shared tracker comes from getInstance.
 */
package app.security;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Activity生命周期追踪管理器 管理Activity弱引用
 **/

public class ActivityTracker {

  /**
   * Lazily built by getInstance with double-checked locking; volatile lets threads that skip the
   * lock see a fully constructed instance.
   */
  public volatile static ActivityTracker INSTANCE;
  /**
   * Raw weak reference to the current activity; null until an activity is seen, and again after
   * getTopActivity or onActivityDestroyed clears it.
   */
  public WeakReference activityRef;

  /**
   * Each call replaces the previous reference, so the last lifecycle event wins.
   */
  public static void setActivity(ActivityTracker tracker, Activity activity) {
    tracker.activityRef = new WeakReference(activity);
  }

  public static ActivityTracker getInstance() {
    if (INSTANCE == null) {
      synchronized (ActivityTracker.class) {
        if (INSTANCE == null) {
          INSTANCE = new ActivityTracker();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * A collected, finishing or destroyed activity clears the field, so later calls return null at
   * once instead of checking the dead activity again.
   */
  public Activity getTopActivity() {
    if (activityRef != null) {
      Activity activity = (Activity) activityRef.get();
      if (activity != null && !activity.isFinishing() && !activity
          .isDestroyed()) {
        return activity;
      } else {
        activityRef = null;
      }
    }
    return null;
  }

  /**
   * A null application is ignored; each further call registers another set of callbacks on the
   * same tracker.
   */
  public void register(Application application) {
    if (application == null) return;
    application.registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(Activity activity,
              Bundle savedInstanceState) {
            setActivity(ActivityTracker.this, activity);
          }

          @Override
          public void onActivityStarted(Activity activity) {
            setActivity(ActivityTracker.this, activity);
          }

          @Override
          public void onActivityResumed(Activity activity) {
            setActivity(ActivityTracker.this, activity);
          }

          @Override
          public void onActivityPaused(Activity activity) {

          }

          @Override
          public void onActivityStopped(Activity activity) {

          }

          @Override
          public void onActivitySaveInstanceState(Activity activity,
              Bundle outState) {

          }

          @Override
          public void onActivityDestroyed(Activity activity) {
            // Clears only when the destroyed activity is the one held, so destroying an older
            // activity after a newer one resumed keeps the newer reference.
            if (activityRef != null) {
              Activity savedActivity = (Activity) activityRef.get();
              if (savedActivity == activity) {
                activityRef = null;
              }
            }
          }
        });
  }
}

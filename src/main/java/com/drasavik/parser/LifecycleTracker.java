/*
 * Turns the platform's activity lifecycle callbacks into calls on ActivityListener subclasses. The
 * constructor keeps the Application behind the given context and creates a CallbackRegistry only
 * when the SDK level allows it. register then builds one platform callback per listener, which
 * passes each event to the matching listener method. unregister detaches every callback registered
 * so far.
 */
package com.drasavik.parser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Forwards activity lifecycle callbacks to listeners; only available on API 14 and above.
 */

public class LifecycleTracker {
  private final Application application;
  private CallbackRegistry registry;

  public LifecycleTracker(Context context) {
    // Throws ClassCastException if the application context is not an Application; a null
    // application context stays null and later makes register return false.
    application = (Application) context.getApplicationContext();
    // Below this level registry stays null, so register always returns false and unregister does
    // nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      registry = new CallbackRegistry(application);
    }
  }

  public boolean register(ActivityListener listener) {
    return registry != null && registry.register(listener);
  }

  public void unregister() {
    if (registry != null) {
      registry.unregisterAll();
    }
  }

  /**
   * Every method is an empty default, so a subclass overrides only the events it needs.
   */
  public abstract static class ActivityListener {
    public void started(Activity activity) {}

    public void created(Activity activity, Bundle savedInstanceState) {}

    public void resumed(Activity activity) {}

    public void saveState(Activity activity, Bundle outState) {}

    public void paused(Activity activity) {}

    public void stopped(Activity activity) {}

    public void destroyed(Activity activity) {}
  }

  private static class CallbackRegistry {
    private final Application application;
    /**
     * Holds one wrapper per register call: registering the same listener twice adds two callbacks,
     * and each event then reaches that listener twice.
     */
    private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();

    CallbackRegistry(Application application) {
      this.application = application;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void unregisterAll() {
      for (Application.ActivityLifecycleCallbacks callback : callbacks) {
        application.unregisterActivityLifecycleCallbacks(callback);
      }
      // Clearing after detaching lets a later call start empty instead of unregistering the same
      // callbacks again.
      callbacks.clear();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean register(final ActivityListener listener) {
      if (application != null) {
        Application.ActivityLifecycleCallbacks callback =
            new Application.ActivityLifecycleCallbacks() {
              @Override
              public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                listener.created(activity, savedInstanceState);
              }

              @Override
              public void onActivityStarted(Activity activity) {
                listener.started(activity);
              }

              @Override
              public void onActivityResumed(Activity activity) {
                listener.resumed(activity);
              }

              @Override
              public void onActivityPaused(Activity activity) {
                listener.paused(activity);
              }

              @Override
              public void onActivityStopped(Activity activity) {
                listener.stopped(activity);
              }

              @Override
              public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                listener.saveState(activity, outState);
              }

              @Override
              public void onActivityDestroyed(Activity activity) {
                listener.destroyed(activity);
              }
            };

        application.registerActivityLifecycleCallbacks(callback);
        callbacks.add(callback);

        return true;
      }

      return false;
    }
  }
}

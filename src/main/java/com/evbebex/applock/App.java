/*
 * Holds the process-wide Application: onCreate stores this instance in a static field and builds
 * the Dagger component, so getInstance() and getComponent() return null until onCreate has run.
 * All preferences live in one private file, "applock".
 */
package com.evbebex.applock;

import android.app.Application;
import android.content.SharedPreferences;

import com.evbebex.applock.di.AppComponent;
import com.evbebex.applock.di.DaggerAppComponent;

/**
 * The application: builds the Dagger component and keeps the app's preferences.
 */
public class App extends Application {
  private static final String KEY_PRIVACY_POLICY_SHOWN = "privacy_policy_shown";

  private static App instance;

  private AppComponent component;

  public static App getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    component = DaggerAppComponent.factory().create(this);
  }

  public AppComponent getComponent() {
    return component;
  }

  public SharedPreferences getPreferences() {
    return getSharedPreferences("applock", MODE_PRIVATE);
  }

  public boolean isPrivacyPolicyShown() {
    // Defaults to false, so on a fresh install GuideActivity shows the privacy policy dialog.
    return getPreferences().getBoolean(KEY_PRIVACY_POLICY_SHOWN, false);
  }

  public void setPrivacyPolicyShown(boolean shown) {
    getPreferences().edit().putBoolean(KEY_PRIVACY_POLICY_SHOWN, shown).apply();
  }
}

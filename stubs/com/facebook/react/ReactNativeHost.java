// Stand-in for React Native's ReactNativeHost (react-android needs Android-only native
// libraries): it builds its instance manager from getPackages().
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager reactInstanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (reactInstanceManager == null) {
      reactInstanceManager = new ReactInstanceManager(application, getPackages());
    }
    return reactInstanceManager;
  }

  public abstract boolean getUseDeveloperSupport();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  protected abstract List<ReactPackage> getPackages();
}

package com.fenvomex.movil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.example.qiepeipei.react_native_clear_cache.ClearCachePackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.fenvomex.movil.call.notification.AppLifecycleTracker;
import com.fenvomex.movil.call.notification.IncomingCallPackage;
import com.fenvomex.movil.httpClient.HttpClient;
import com.fenvomex.movil.phone.call.PhoneCallPackage;
import com.fenvomex.movil.storage.StoragePackage;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.zxcpoiu.incallmanager.InCallManagerPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends NavigationApplication {
  private static ReactContext reactContext;
  public static final String CHANNEL_ID = "call_notification_channel";
  public static boolean isAppInForeground = false;
  public static boolean isAppStopped = false;

  public static ReactContext getReactContext() {
    return reactContext;
  }

  private final ReactNativeHost mReactNativeHost = new NavigationReactNativeHost(this) {

    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    protected List<ReactPackage> getPackages() {
      @SuppressWarnings("UnnecessaryLocalVariable")
      List<ReactPackage> packages = new PackageList(this).getPackages();
      // Packages that cannot be autolinked are added manually here.
      packages.add(new PhoneCallPackage());
      packages.add(new IncomingCallPackage());
      packages.add(new StoragePackage());

      return packages;
    }

  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  protected List<ReactPackage> getPackages() {
    return Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new ClearCachePackage(),
      new InCallManagerPackage(),
      new IncomingCallPackage()
    );
  }
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize Flipper before anything else
        initializeFlipper(this, getReactNativeHost().getReactInstanceManager());

        // The React context is created later, so it is kept once it is initialized.
        getReactNativeHost().getReactInstanceManager().addReactInstanceEventListener(context -> reactContext = context);
        HttpClient.INSTANCE.init(this);
        // Register a custom lifecycle tracker for activity events
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
    }

  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    if (receiver == null) {
      return super.registerReceiver(null, filter, RECEIVER_EXPORTED);
    }
    // Apps targeting SDK 34+ on Android 13+ must name a flag; every receiver is registered as not
    // exported, so only this app and the system can send to it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        && getApplicationInfo().targetSdkVersion >= 34) {
      return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }
    return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);

  }

  /**
   * Intentionally a no-op.
   *
   * @param context
   * @param reactInstanceManager
   */
  private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
  }
}

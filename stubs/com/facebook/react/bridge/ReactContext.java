// Stand-in for React Native's ReactContext (react-android needs Android-only native libraries):
// it holds the native modules by name once JS runs, passes host resume to its
// LifecycleEventListeners, and keeps what the device event emitter sends, in order, for the JS
// side to read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  /** Each event that JS received: its name and its data. */
  public final List<Map.Entry<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();
  private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
  private Map<String, NativeModule> nativeModules;

  public ReactContext(Context base) {
    super(base);
  }

  /** Marks JS as running, with these modules. */
  public void initializeWithInstance(Map<String, NativeModule> modules) {
    nativeModules = modules;
  }

  public boolean hasActiveCatalystInstance() {
    return nativeModules != null;
  }

  public NativeModule getNativeModule(String name) {
    return nativeModules.get(name);
  }

  public Collection<NativeModule> getNativeModules() {
    return new ArrayList<>(nativeModules.values());
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        (eventName, data) -> emittedEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));
    return jsInterface.cast(emitter);
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    lifecycleEventListeners.add(listener);
  }

  public void onHostResume(Activity activity) {
    for (LifecycleEventListener listener : lifecycleEventListeners) {
      listener.onHostResume();
    }
  }
}

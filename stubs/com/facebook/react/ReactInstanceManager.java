// Stand-in for React Native's ReactInstanceManager (react-android needs Android-only native
// libraries and a JS engine): creating the React context makes every package's native modules,
// reachable by name, marks JS as running and tells the listeners; no JS bundle is loaded.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final Context context;
  private final List<ReactPackage> packages;
  private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
  private ReactContext currentReactContext;

  public ReactInstanceManager(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = packages;
  }

  /** Creates the context on the calling thread. */
  public void createReactContextInBackground() {
    ReactApplicationContext reactContext = new ReactApplicationContext(context);
    Map<String, NativeModule> modules = new LinkedHashMap<>();
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        modules.put(module.getName(), module);
      }
    }
    reactContext.initializeWithInstance(modules);
    currentReactContext = reactContext;
    for (ReactInstanceEventListener listener : listeners) {
      listener.onReactContextInitialized(reactContext);
    }
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.add(listener);
  }

  public boolean hasStartedCreatingInitialContext() {
    return currentReactContext != null;
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  public void onHostResume(Activity activity) {
    if (currentReactContext != null) {
      currentReactContext.onHostResume(activity);
    }
  }
}

// Stand-in for React Native's generated PackageList: the autolinked libraries' packages, which
// offer no modules here.
package com.facebook.react;

import com.example.qiepeipei.react_native_clear_cache.ClearCachePackage;
import com.facebook.react.shell.MainReactPackage;
import com.zxcpoiu.incallmanager.InCallManagerPackage;

import java.util.ArrayList;
import java.util.Arrays;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
        new MainReactPackage(), new ClearCachePackage(), new InCallManagerPackage()));
  }
}

// Stand-in for react-native-navigation's NavigationActivity: the activity that holds the JS
// screens; it has the host create the React context, and passes host resume on in onResume.
package com.reactnativenavigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;

public class NavigationActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!getReactInstanceManager().hasStartedCreatingInitialContext()) {
      getReactInstanceManager().createReactContextInBackground();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactInstanceManager().onHostResume(this);
  }

  private ReactInstanceManager getReactInstanceManager() {
    return ((NavigationApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
  }
}

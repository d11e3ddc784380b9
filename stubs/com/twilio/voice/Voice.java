// Stand-in for Twilio Voice's Voice (the SDK needs its Android-only native library and Twilio's
// servers): registration answers through its listeners at once, refusing an empty access token,
// and connect starts a Call.
package com.twilio.voice;

import android.content.Context;

public class Voice {
  static final int ACCESS_TOKEN_INVALID = 20101;

  public enum RegistrationChannel { FCM, GCM }

  public static void register(String accessToken, RegistrationChannel channel, String fcmToken,
      RegistrationListener listener) {
    if (accessToken.isEmpty()) {
      listener.onError(new RegistrationException(ACCESS_TOKEN_INVALID, "Invalid Access Token"), accessToken, fcmToken);
    } else {
      listener.onRegistered(accessToken, fcmToken);
    }
  }

  public static void unregister(String accessToken, RegistrationChannel channel, String fcmToken,
      UnregistrationListener listener) {
    if (accessToken.isEmpty()) {
      listener.onError(new RegistrationException(ACCESS_TOKEN_INVALID, "Invalid Access Token"), accessToken, fcmToken);
    } else {
      listener.onUnregistered(accessToken, fcmToken);
    }
  }

  public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
    Call call = new Call(listener);
    call.connect(options.getAccessToken());
    return call;
  }
}

// Stand-in for Twilio Voice's Call: with a fresh sid it rings, then connects, or fails to connect
// on an empty access token; disconnect ends it and reports onDisconnected; mute keeps its flag.
package com.twilio.voice;

import java.util.UUID;

public class Call {
  public enum State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

  public interface Listener {
    void onConnectFailure(Call call, CallException callException);

    void onRinging(Call call);

    void onConnected(Call call);

    void onReconnecting(Call call, CallException callException);

    void onReconnected(Call call);

    void onDisconnected(Call call, CallException callException);
  }

  private final String sid = "CA" + UUID.randomUUID().toString().replace("-", "");
  private final Listener listener;
  private State state = State.CONNECTING;
  private boolean muted;

  Call(Listener listener) {
    this.listener = listener;
  }

  void connect(String accessToken) {
    if (accessToken.isEmpty()) {
      state = State.DISCONNECTED;
      listener.onConnectFailure(this, new CallException(Voice.ACCESS_TOKEN_INVALID, "Invalid Access Token"));
      return;
    }
    state = State.RINGING;
    listener.onRinging(this);
    state = State.CONNECTED;
    listener.onConnected(this);
  }

  public String getSid() {
    return sid;
  }

  public State getState() {
    return state;
  }

  public void mute(boolean mute) {
    muted = mute;
  }

  public boolean isMuted() {
    return muted;
  }

  public void disconnect() {
    if (state != State.DISCONNECTED) {
      state = State.DISCONNECTED;
      listener.onDisconnected(this, null);
    }
  }
}

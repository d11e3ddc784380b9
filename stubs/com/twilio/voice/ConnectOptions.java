// Stand-in for Twilio Voice's ConnectOptions: the access token and params of an outgoing call.
package com.twilio.voice;

import java.util.Map;

/**
 * Holds an outgoing call's access token and params, both set through its Builder.
 */
public class ConnectOptions {
  private final String accessToken;
  private final Map<String, String> params;

  private ConnectOptions(Builder builder) {
    accessToken = builder.accessToken;
    params = builder.params;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public static class Builder {
    private final String accessToken;
    private Map<String, String> params;

    public Builder(String accessToken) {
      this.accessToken = accessToken;
    }

    public Builder params(Map<String, String> params) {
      this.params = params;
      return this;
    }

    public ConnectOptions build() {
      return new ConnectOptions(this);
    }
  }
}

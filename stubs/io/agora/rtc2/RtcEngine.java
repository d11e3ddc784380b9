// Stand-in for Agora RTC's RtcEngine (the SDK needs its Android-only native engine and Agora's
// servers): it keeps the channel that it joined with its options, the mute and speaker state, and
// leaves. Each call answers 0, Agora's success code.
package io.agora.rtc2;

public class RtcEngine {
  private String channelId;
  private String token;
  private ChannelMediaOptions options;
  private boolean localAudioMuted;
  private boolean speakerphoneEnabled;

  public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
    this.token = token;
    this.channelId = channelId;
    this.options = options;
    return 0;
  }

  public int leaveChannel() {
    channelId = null;
    token = null;
    options = null;
    return 0;
  }

  public int muteLocalAudioStream(boolean muted) {
    localAudioMuted = muted;
    return 0;
  }

  public int setEnableSpeakerphone(boolean enabled) {
    speakerphoneEnabled = enabled;
    return 0;
  }

  public boolean isSpeakerphoneEnabled() {
    return speakerphoneEnabled;
  }

  public boolean isLocalAudioMuted() {
    return localAudioMuted;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getToken() {
    return token;
  }

  public ChannelMediaOptions getOptions() {
    return options;
  }
}

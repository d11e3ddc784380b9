// Stand-in for Agora RTC's ChannelMediaOptions: how a channel is joined.
package io.agora.rtc2;

public class ChannelMediaOptions {
  public Integer clientRoleType;
  public Integer channelProfile;
}

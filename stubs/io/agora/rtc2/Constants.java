// Stand-in for Agora RTC's Constants: the channel profile and client role values.
package io.agora.rtc2;

public class Constants {
  public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
  public static final int CLIENT_ROLE_BROADCASTER = 1;
}

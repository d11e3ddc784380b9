// Stand-in for Twilio Voice's CallException: why a call failed or ended.
package com.twilio.voice;

public class CallException extends VoiceException {
  public CallException(int errorCode, String message) {
    super(errorCode, message);
  }
}

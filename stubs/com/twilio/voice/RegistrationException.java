// Stand-in for Twilio Voice's RegistrationException: why a registration was refused.
package com.twilio.voice;

public class RegistrationException extends VoiceException {
  public RegistrationException(int errorCode, String message) {
    super(errorCode, message);
  }
}

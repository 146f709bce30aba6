package com.amazon.alexa;

import com.amazon.alexa.api.AudioProfile;

/**
 * The user's speech is being captured into the attachment with this identifier: send it in a
 * Recognize event with the given microphone profile.
 */
public final class RecognizeRequest {
  private final AttachmentIdentifier attachment;
  private final AudioProfile profile;

  private RecognizeRequest(AttachmentIdentifier attachment, AudioProfile profile) {
    this.attachment = attachment;
    this.profile = profile;
  }

  /**
   * Speech from the device's own microphone, which the voice service ends with StopCapture
   * (NEAR_FIELD).
   */
  public static RecognizeRequest create(AttachmentIdentifier attachment) {
    return new RecognizeRequest(attachment, AudioProfile.NEAR_FIELD);
  }

  public static RecognizeRequest createWithProfile(AttachmentIdentifier attachment, AudioProfile profile) {
    return new RecognizeRequest(attachment, profile);
  }

  public AttachmentIdentifier getAttachment() {
    return attachment;
  }

  public AudioProfile getProfile() {
    return profile;
  }

  @Override
  public String toString() {
    return "RecognizeRequest{attachment=" + attachment + ", profile=" + profile + "}";
  }
}

/*
 * Value base for UserSpeechVolumeChangedEvent that holds one float volume, with equality, hashing
 * and text built from it.
 */
package com.amazon.alexa;

abstract class AutoValue_UserSpeechVolumeChangedEvent extends UserSpeechVolumeChangedEvent {
  private final float scaledVolume;

  AutoValue_UserSpeechVolumeChangedEvent(float scaledVolume) {
    this.scaledVolume = scaledVolume;
  }

  @Override
  public float scaledVolume() {
    return scaledVolume;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof UserSpeechVolumeChangedEvent) {
      UserSpeechVolumeChangedEvent that = (UserSpeechVolumeChangedEvent) object;
      // Comparing bit patterns makes NaN equal to NaN and keeps 0.0f and -0.0f unequal, which
      // matches the bits hashed in hashCode below.
      return (Float.floatToIntBits(this.scaledVolume) == Float.floatToIntBits(that.scaledVolume()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= Float.floatToIntBits(this.scaledVolume);
    return h;
  }

  @Override
  public String toString() {
    return "AlexaUserSpeechVolumeChangedEvent{"
         + "scaledVolume=" + scaledVolume
        + "}";
  }
}

/*
 * Identifier that holds one non-null string and builds its equality, hashing and text from that
 * string alone.
 */
package com.amazon.alexa;

final class AttachmentIdentifier extends Identifier {
private final String value;

  AttachmentIdentifier(
      String value) {
    if (value == null) {
      throw new NullPointerException("Null value");
    }
    this.value = value;
  }

  @Override
  public String value() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Identifier with an equal value() counts as equal, so a different Identifier subclass
    // holding the same string compares equal to this one.
    if (o instanceof Identifier) {
      Identifier that = (Identifier) o;
      return (this.value.equals(that.value()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.value.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AttachmentIdentifier{"
         + "value=" + value
        + "}";
  }
}

/*
 * Immutable value holding a required code and an optional description, with equality, hashing and
 * a text form over both fields.
 */
package com.amazon.alexa;

abstract class ExceptionPayloadValue extends ExceptionPayload {
  private final String code;
  private final String description;

  ExceptionPayloadValue(String code, String description) {
    if (code == null) {
      throw new NullPointerException("Null code");
    }
    this.code = code;
    // description is optional and stored even when null.
    this.description = description;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any ExceptionPayload via its getters. The code is compared directly because it is
    // never null, and a null description matches only null.
    if (o instanceof ExceptionPayload) {
      ExceptionPayload that = (ExceptionPayload) o;
      return (this.code.equals(that.getCode()))
           && ((this.description == null) ? (that.getDescription() == null) : this.description.equals(that.getDescription()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= code.hashCode();
    h *= 1000003;
    // A null description contributes 0, so two payloads with the same code and no description hash
    // alike.
    h ^= (description == null) ? 0 : description.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ExceptionPayload{"
        + "code=" + code + ", "
        + "description=" + description
        + "}";
  }

}

/*
 * Immutable base for the exception-encountered payload, holding a required error and an optional
 * unparsed directive string, with value equality, hashing and a text form. Its nested builder
 * collects the two fields through setters. build() checks that an error was set before creating an
 * ExceptionEncounteredPayload, so invalid payloads fail there and not later.
 */
package com.amazon.alexa;

abstract class ExceptionEncounteredPayloadValue extends ExceptionEncounteredPayloadBase {
  private final ExceptionEncounteredPayloadBase.Error error;
  private final String unparsedDirective;

  ExceptionEncounteredPayloadValue(Error error, String unparsedDirective) {
    if (error == null) {
      throw new NullPointerException("Null error");
    }
    this.error = error;
    // unparsedDirective may be null. equals and hashCode treat that case explicitly.
    this.unparsedDirective = unparsedDirective;
  }

  @Override
  public Error getError() {
    return error;
  }

  @Override
  public String getUnparsedDirective() {
    return unparsedDirective;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares with any ExceptionEncounteredPayloadBase through its getters. A null directive is
    // equal only to another null directive.
    if (o instanceof ExceptionEncounteredPayloadBase) {
      ExceptionEncounteredPayloadBase that = (ExceptionEncounteredPayloadBase) o;
      return (this.error.equals(that.getError()))
           && ((this.unparsedDirective == null) ? (that.getUnparsedDirective() == null) : this.unparsedDirective.equals(that.getUnparsedDirective()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= error.hashCode();
    h *= 1000003;
    // A null directive contributes 0 to the hash, matching the null-equals-null rule in equals.
    h ^= (unparsedDirective == null) ? 0 : unparsedDirective.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ExceptionEncounteredPayload{"
        + "error=" + error + ", "
        + "unparsedDirective=" + unparsedDirective
        + "}";
  }

  /**
   * Mutable and unsynchronized. It may be reused, and each build() creates a new payload from the
   * current field values.
   */
  static final class ExceptionEncounteredPayloadBuilder extends ExceptionEncounteredPayloadBase.Builder {
    private ExceptionEncounteredPayloadBase.Error error;
    private String unparsedDirective;

    @Override
    public ExceptionEncounteredPayloadBase.Builder setError(Error error) {
      // Null is rejected here at once, so build() reports a missing error only when setError was
      // never called.
      if (error == null) {
        throw new NullPointerException("Null error");
      }
      this.error = error;
      return this;
    }

    @Override
    public ExceptionEncounteredPayloadBase.Builder setUnparsedDirective(String unparsedDirective) {
      this.unparsedDirective = unparsedDirective;
      return this;
    }

    @Override
    public ExceptionEncounteredPayloadBase build() {
      // Missing names are appended with a leading space, giving the message "Missing required
      // properties: error".
      String missing = "";
      if (this.error == null) {
        missing += " error";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new ExceptionEncounteredPayload(
          this.error,
          this.unparsedDirective);
    }
  }

}

package com.rentenia.dash.sdk.status;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Status code of an operation.
 */
public enum OperationStatus {
  /**
   * Unknown error occurred.
   */
  UNKNOWN,

  /**
   * Network error occurred.
   */
  NETWORK_ERROR,

  /**
   * App id was not found.
   */
  APP_ID_NOT_FOUND,

  /**
   * Request was not authorized.
   */
  UNAUTHORIZED,

  /**
   * Operation successful.
   */
  SUCCESS;

  public static final Companion Companion = new Companion(null);

  OperationStatus() {}

  /**
   * The value is the declaration position, UNKNOWN 0 through SUCCESS 4. Reordering or inserting
   * constants changes every value returned.
   */
  public final int toInt() {
    return ordinal();
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}

/*
 * Immutable value wrapping one required endpoint Uri, with equality, hashing and a text form
 * derived from that single field.
 */
package com.amazon.alexa;

import android.net.Uri;

abstract class SetEndpointPayloadValue extends SetEndpointPayload {
  private final Uri endpoint;

  SetEndpointPayloadValue(Uri endpoint) {
    if (endpoint == null) {
      throw new NullPointerException("Null endpoint");
    }
    this.endpoint = endpoint;
  }

  @Override
  public Uri getEndpoint() {
    return endpoint;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SetEndpointPayload with an equal endpoint counts as equal, whatever its concrete class.
    if (o instanceof SetEndpointPayload) {
      SetEndpointPayload that = (SetEndpointPayload) o;
      return (this.endpoint.equals(that.getEndpoint()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // With one field, the hash is 1000003 XOR the endpoint's hash.
    h ^= endpoint.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SetEndpointPayload{"
        + "endpoint=" + endpoint
        + "}";
  }

}

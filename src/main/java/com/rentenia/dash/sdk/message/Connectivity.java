/*
 * Immutable value holding one connection status. It is exported to a Bundle as the status ordinal
 * under key status, and equality and hashing depend on that status alone.
 */
package com.rentenia.dash.sdk.message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

public final class Connectivity {

  private final ConnectionStatus status;

  public Connectivity(ConnectionStatus connectionstatus) {
    // A null status is rejected here, so toBundle never meets a null.
    Intrinsics.checkParameterIsNotNull(connectionstatus, "status");
    status = connectionstatus;
  }

  public enum ConnectionStatus {
    SUCCESS, CONNECTION_LOST, NO_DEVICE;

    public static final ConnectionStatusCompanion Companion = new ConnectionStatusCompanion(null);

    /**
     * Ordinal encoding: SUCCESS is 0, CONNECTION_LOST 1 and NO_DEVICE 2, so the int follows
     * declaration order.
     */
    public final int toInt() {return ordinal();}

    private ConnectionStatus() {}

    public static final class ConnectionStatusCompanion {

      private ConnectionStatusCompanion() {}

      public ConnectionStatusCompanion(DefaultConstructorMarker marker) {
        this();
      }

    }

  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt("status", status.toInt());
    return bundle;
  }

  static {
    Companion = new ConnectivityCompanion(null);
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      // Any object that is not a Connectivity, null included, is unequal.
      if (!(obj instanceof Connectivity)) {
        return false;
      }
      Connectivity connectivity = (Connectivity) obj;
      if (!Intrinsics.areEqual(status, connectivity.status)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    ConnectionStatus connectionstatus = status;
    // Enum hashCode is identity-based, so this value can differ between runs and is not part of
    // the Bundle form.
    return connectionstatus == null ? 0 : connectionstatus.hashCode();
  }

  public String toString() {
    return (new StringBuilder("Connectivity(status="))
        .append(status)
        .append(")")
        .toString();
  }

  public static final ConnectivityCompanion Companion;

  public static final class ConnectivityCompanion {

    private ConnectivityCompanion() {}

    public ConnectivityCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

}

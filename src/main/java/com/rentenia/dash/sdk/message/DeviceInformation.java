/*
 * Immutable description of a device: its name, firmware version, model and edition, all required
 * to be non-null. toBundle writes the two strings and the two enum ids under fixed keys, and the
 * nested companions map an id back to its constant. Equality, hashing and the text form cover all
 * four fields.
 */
package com.rentenia.dash.sdk.message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

public final class DeviceInformation {

  private final String deviceName;
  private final String firmwareVersion;
  private final DeviceModel model;
  private final DeviceEdition edition;

  /**
   * Parameters s and s1 are checked under the names name and fwVersion, which are the names a null
   * argument is reported under.
   */
  public DeviceInformation(String s, String s1, DeviceModel devicemodel, DeviceEdition deviceedition) {
    Intrinsics.checkParameterIsNotNull(s, "name");
    Intrinsics.checkParameterIsNotNull(s1, "fwVersion");
    Intrinsics.checkParameterIsNotNull(devicemodel, "model");
    Intrinsics.checkParameterIsNotNull(deviceedition, "edition");
    deviceName = s;
    firmwareVersion = s1;
    model = devicemodel;
    edition = deviceedition;
  }

  public enum DeviceModel {
    NORMAL(0),
    RAMBO(1);

    public static final DeviceModelCompanion Companion = new DeviceModelCompanion(null);
    /**
     * Explicit id written by toBundle; NORMAL is 0 and RAMBO is 1, the same as their positions.
     */
    private final int id;

    private DeviceModel(int i) {
      id = i;
    }

    public final int getId() {
      return id;
    }

    public static final class DeviceModelCompanion {

      public final DeviceModel fromId(int i) {
        // Looks up by position in values(), not by id, so it relies on each id equalling its
        // constant's position. fromId(1) gives RAMBO, while fromId(2) or a negative id throws
        // ArrayIndexOutOfBoundsException.
        return DeviceModel.values()[i];
      }

      private DeviceModelCompanion() {}

      public DeviceModelCompanion(DefaultConstructorMarker marker) {
        this();
      }

    }

  }

  public enum DeviceEdition {
    BLACK(0),
    WHITE(1),
    STARKEY(2);

    public static final DeviceEditionCompanion Companion = new DeviceEditionCompanion(null);
    private final int id;

    private DeviceEdition(int i) {
      id = i;
    }

    public final int getId() {
      return id;
    }

    public static final class DeviceEditionCompanion {

      public final DeviceEdition fromId(int i) {
        // Same positional lookup: fromId(2) gives STARKEY, and anything outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return DeviceEdition.values()[i];
      }

      private DeviceEditionCompanion() {}

      public DeviceEditionCompanion(DefaultConstructorMarker marker) {
        this();
      }

    }

  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("device_name", deviceName);
    bundle.putString("fw_version", firmwareVersion);
    // Model and edition are stored by id, not by name, so a reader maps them back with the
    // companions' fromId.
    bundle.putInt("device_model", model.getId());
    bundle.putInt("device_edition", edition.getId());
    return bundle;
  }

  static {
    Companion = new DeviceInformationCompanion(null);
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof DeviceInformation) {
        DeviceInformation deviceinformation = (DeviceInformation) obj;
        // Strings are compared by content through areEqual, which also counts two nulls as equal.
        if (Intrinsics.areEqual((Object) deviceName, (Object) deviceinformation.deviceName)) {
          if (Intrinsics.areEqual((Object) firmwareVersion, (Object) deviceinformation.firmwareVersion)) {
            if (Intrinsics.areEqual(model, deviceinformation.model)) {
              if (Intrinsics.areEqual(edition, deviceinformation.edition)) {
                return true;
              }
            }
          }
        }
      }
      return false;
    }
    return true;
  }

  public int hashCode() {
    String s = deviceName;
    int i = 0;
    int j;
    if (s != null) {
      j = s.hashCode();
    } else {
      j = 0;
    }
    j *= 31;
    s = firmwareVersion;
    int k;
    if (s != null) {
      k = s.hashCode();
    } else {
      k = 0;
    }
    // Accumulates with factor 31, giving ((h(name) * 31 + h(fwVersion)) * 31 + h(model)) * 31 +
    // h(edition), where 0 stands in for a null field.
    k = (k + j) * 31;
    DeviceModel devicemodel = model;
    if (devicemodel != null) {
      j = devicemodel.hashCode();
    } else {
      j = 0;
    }
    j = (j + k) * 31;
    DeviceEdition deviceedition = edition;
    if (deviceedition != null) {
      i = deviceedition.hashCode();
    }
    return j + i;
  }

  public String toString() {
    return (new StringBuilder("DeviceInformation(name="))
        .append(deviceName)
        .append(", fwVersion=")
        .append(firmwareVersion)
        .append(", model=")
        .append(model)
        .append(", edition=")
        .append(edition)
        .append(")")
        .toString();
  }

  public static final DeviceInformationCompanion Companion;

  public static final class DeviceInformationCompanion {

    private DeviceInformationCompanion() {}

    public DeviceInformationCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

}

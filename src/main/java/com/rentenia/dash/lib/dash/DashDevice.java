/*
 * Holds what is known about a discovered DASH device (address, name, edition, model and advertised
 * firmware version) and lets it travel in a Parcel. The address is the identity: equals and
 * hashCode look at nothing else, and toRemoteDevice uses it to get the adapter's BluetoothDevice
 * back. Only the name can change after construction.
 */
package com.rentenia.dash.lib.dash;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentenia.dash.lib.util.ObjectHelper;

/**
 * Encapsulates information about a discovered DASH device and provides an address the lib uses to
 * identify the device.
 */
public class DashDevice implements Parcelable {

  /**
   * Creator that knows how to recreate a device from a parcel.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public DashDevice createFromParcel(Parcel in) {
      return new DashDevice(in);
    }

    public DashDevice[] newArray(int size) {
      return new DashDevice[size];
    }
  };

  /**
   * Identity key for equality and hashing; fixed once set.
   */
  private final String address;
  private String name;
  /**
   * Edition and model stay 0 when a constructor does not supply them.
   */
  private int edition = 0;
  private int model = 0;
  private String advertisedFwVersion;

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing one side without the
   * other misreads every later field.
   */
  public DashDevice(Parcel parcel) {
    address = parcel.readString();
    name = parcel.readString();
    edition = parcel.readInt();
    model = parcel.readInt();
    // A flag byte of 1 means a firmware version string follows; any other value leaves the version
    // null.
    if (parcel.readByte() == 1) {
      advertisedFwVersion = parcel.readString();
    }
  }

  public DashDevice(String address, String name, int edition) {
    this.address = address;
    this.name = name;
    this.edition = edition;
  }

  public DashDevice(String address, String name, int edition,
                    int model, String advertisedFwVersion) {
    this(address, name, edition);
    this.model = model;
    this.advertisedFwVersion = advertisedFwVersion;
  }

  public String getAddress() {
    return address;
  }

  public String getName() {
    return name;
  }

  /**
   * Gives an empty string instead of null, for places that must show text.
   */
  public String getDisplayName() {
    return name != null ? name : "";
  }

  public int getEdition() {
    return edition;
  }

  public int getModel() {
    return model;
  }

  public String getAdvertisedFwVersion() {
    return advertisedFwVersion;
  }

  public void setName(String name) {
    this.name = name;
  }

  public static DashDevice create(BluetoothDevice device, String name, int edition) {
    return new DashDevice(device.getAddress(), name, edition);
  }

  public static DashDevice createWithDetails(BluetoothDevice device,
                                             String name,
                                             int edition,
                                             int model,
                                             String fwVersion) {

    return new DashDevice(device.getAddress(), name, edition, model, fwVersion);
  }

  public static BluetoothDevice toRemoteDevice(DashDevice device, BluetoothAdapter bluetoothAdapter) {
    return bluetoothAdapter.getRemoteDevice(device.getAddress());
  }

  @Override
  public boolean equals(Object o) {
    // Two devices with the same address but different names or editions are equal; a device with a
    // null address equals only itself.
    return o instanceof DashDevice && (this == o || address != null && address.equals(((DashDevice) o).address));
  }

  @Override
  public int hashCode() {
    // Hashes the class together with the address only, matching equals, which also compares only
    // the address.
    return ObjectHelper.hashOf(DashDevice.class, address);
  }

  @Override
  public String toString() {
    return "DashDevice{address='" + address + "', name='" + name + "', edition=" + edition
        + ", advertisedFwVersion='" + advertisedFwVersion + "', model=" + model + "}";
  }

  public void writeToParcel(Parcel out, int flags) {
    out.writeString(address);
    out.writeString(name);
    out.writeInt(edition);
    out.writeInt(model);
    // A null version is written as a lone 0 byte, since the reader checks this flag before reading
    // a string.
    if (advertisedFwVersion != null) {
      out.writeByte((byte) 1);
      out.writeString(advertisedFwVersion);
    } else {
      out.writeByte((byte) 0);
    }
  }

  public int describeContents() {
    return 0;
  }
}

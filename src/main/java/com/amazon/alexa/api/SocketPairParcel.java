/*
 * Holds the two ends of a socket pair as ParcelFileDescriptors, so they can be sent through a
 * Parcel and closed together. The public constructor creates a fresh reliable socket pair. The
 * Creator rebuilds an instance on the receiving side by reading two descriptors in the order
 * writeToParcel wrote them.
 */
package com.amazon.alexa.api;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;

public class SocketPairParcel implements Parcelable, AutoCloseable {
  private static final String TAG = "b";
  public static final Parcelable.Creator<SocketPairParcel> CREATOR;

  static {
    // Reads must follow writeToParcel's order; swapping them would exchange the two ends on the
    // receiving side.
    CREATOR = new Parcelable.Creator<SocketPairParcel>() {
      @Override
      public SocketPairParcel createFromParcel(Parcel source) {
        ParcelFileDescriptor readDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(source);
        ParcelFileDescriptor writeDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(source);
        return new SocketPairParcel(readDescriptor, writeDescriptor);
      }

      @Override
      public SocketPairParcel[] newArray(int size) {
        return new SocketPairParcel[size];
      }
    };
  }

  protected final ParcelFileDescriptor readDescriptor;
  protected final ParcelFileDescriptor writeDescriptor;

  public SocketPairParcel() throws IOException {
    // createReliableSocketPair returns two connected descriptors; index 0 becomes readDescriptor
    // and index 1 becomes writeDescriptor.
    ParcelFileDescriptor[] socketPair = ParcelFileDescriptor.createReliableSocketPair();
    this.readDescriptor = socketPair[0];
    this.writeDescriptor = socketPair[1];
  }

  protected SocketPairParcel(ParcelFileDescriptor readDescriptor, ParcelFileDescriptor writeDescriptor) {
    this.readDescriptor = readDescriptor;
    this.writeDescriptor = writeDescriptor;
  }

  @Override
  public int describeContents() {
    // 1 is Parcelable.CONTENTS_FILE_DESCRIPTOR, which marks that the parcel carries file
    // descriptors.
    return 1;
  }

  @Override
  public void close() {
    // Each end is closed in its own try, so a failure on the first still lets the second close;
    // errors are logged rather than thrown.
    try {
      this.readDescriptor.close();
    } catch (IOException e) {
      Log.e(TAG, "Could not close read descriptor.", e);
    }
    try {
      this.writeDescriptor.close();
    } catch (IOException e) {
      Log.e(TAG, "Could not close write descriptor.", e);
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The read end is written first, and createFromParcel depends on this order.
    this.readDescriptor.writeToParcel(dest, flags);
    this.writeDescriptor.writeToParcel(dest, flags);
  }
}

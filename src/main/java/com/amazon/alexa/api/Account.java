package com.amazon.alexa.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies a client of the Alexa service. It is the first argument of every binder call and the
 * key under which the service keeps that client's listeners, so two accounts are equal when their
 * names are.
 */
public final class Account implements Parcelable {
  private final String name;

  public Account(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Account)) {
      return false;
    }
    Account other = (Account) o;
    return name != null ? name.equals(other.name) : other.name == null;
  }

  @Override
  public int hashCode() {
    return name != null ? name.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "Account(name=" + name + ")";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
  }

  public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
    @Override
    public Account createFromParcel(Parcel source) {
      return new Account(source.readString());
    }

    @Override
    public Account[] newArray(int size) {
      return new Account[size];
    }
  };
}

/*
 * Payload carrying a name string that is never null, created only through its builder.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class Name extends AbstractPayload implements Typed {

  public final String name;

  private Name(NameBuilder nameBuilder) {
    super(DataExchangeType.NAME);
    this.name = nameBuilder.name;

    // Rejecting null here lets equals and hashCode call methods on name without null checks; a
    // builder whose setName was never called fails at build.
    if (name == null) {
      throw new IllegalArgumentException("Name must not be null!");
    }
  }

  public static class NameBuilder {

    private String name;

    public NameBuilder() {

    }

    public NameBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public Name build() {
      return new Name(this);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Name name1 = (Name) o;

    // Compares the strings by content, so two separately built names with the same text are equal.
    return name.equals(name1.name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public DataExchangeType getType() {
    return this.type;
  }
}

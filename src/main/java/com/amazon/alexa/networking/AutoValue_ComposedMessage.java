/*
 * Immutable value holding the context states, event and directive of a ComposedMessage, with
 * value-based equals, hashCode and toString. A nested Builder collects the parts and build passes
 * them to the private constructor. Every field may be null, and equals and hashCode treat null as
 * a distinct value.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.componentstate.ComponentState;
import com.amazon.alexa.messages.AvsMessage;

import java.util.Collection;

final class AutoValue_ComposedMessage extends ComposedMessage {
  
  private final Collection<ComponentState> context;
  
  private final AvsMessage event;
  
  private final AvsMessage directive;

  private AutoValue_ComposedMessage(
      Collection<ComponentState> context,
      AvsMessage event,
      AvsMessage directive) {
    this.context = context;
    this.event = event;
    this.directive = directive;
  }

  @Override
  Collection<ComponentState> getContext() {
    return context;
  }

  @Override
  AvsMessage getEvent() {
    return event;
  }

  @Override
  AvsMessage getDirective() {
    return directive;
  }

  @Override
  public String toString() {
    return "ComposedMessage{"
        + "context=" + context + ", "
        + "event=" + event + ", "
        + "directive=" + directive
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality is checked against any ComposedMessage, read through its getters, so an instance of
    // another subclass with equal parts counts as equal.
    if (o instanceof ComposedMessage) {
      ComposedMessage that = (ComposedMessage) o;
      // Each part is equal when both are null or when equals on this side returns true; all three
      // must match.
      return ((this.context == null) ? (that.getContext() == null) : this.context.equals(that.getContext()))
           && ((this.event == null) ? (that.getEvent() == null) : this.event.equals(that.getEvent()))
           && ((this.directive == null) ? (that.getDirective() == null) : this.directive.equals(that.getDirective()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next part's hash, so field order
    // matters; a null part adds 0, and int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= (context == null) ? 0 : this.context.hashCode();
    h *= 1000003;
    h ^= (event == null) ? 0 : this.event.hashCode();
    h *= 1000003;
    h ^= (directive == null) ? 0 : this.directive.hashCode();
    return h;
  }

  /**
   * Collects values through chained setters; build reads whatever the fields hold at that moment,
   * so parts that were never set stay null.
   */
  static final class Builder extends ComposedMessage.Builder {
    private Collection<ComponentState> context;
    private AvsMessage event;
    private AvsMessage directive;
    Builder() {
    }
    @Override
    ComposedMessage.Builder setEvent(AvsMessage event) {
      this.event = event;
      return this;
    }
    @Override
    ComposedMessage.Builder setContext(Collection<ComponentState> context) {
      this.context = context;
      return this;
    }
    @Override
    ComposedMessage build() {
      return new AutoValue_ComposedMessage(
          this.context,
          this.event,
          this.directive);
    }
  }

}

package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;

/**
 * Interface which helps to map namespace message names to their corresponding
 * java classes. We use this when deserializing messages to correctly parse
 * the payload.
 */
public interface PayloadClassResolver {

  /**
   * Method which maps the namespace message name to the corresponding java class
   * used to parse the payload.
   *
   * @param messageName Unique name of a namespace message type.
   * @return The class which corresponds to the passed message name.
   */
  Class<? extends MessagePayload> getPayloadClass(MessageName messageName);
}

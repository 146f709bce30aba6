/*
 * Turns an incoming message JSON tree into an AvsMessage. The header is read first through the
 * Gson context, and its namespace picks a PayloadClassResolver from the map given at construction.
 * That resolver then maps the header name to the class used to read the payload.
 */
package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.EmptyPayload;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.messages.Namespace;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

public class MessageAdapter
    implements JsonDeserializer<AvsMessage> {
  private Map<Namespace, PayloadClassResolver> typeMappers;

  public MessageAdapter(Map<Namespace, PayloadClassResolver> typeMappers) {
    this.typeMappers = typeMappers;
  }

  public AvsMessage parseMessage(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
    JsonObject messageObject = jsonElement.getAsJsonObject();
    JsonObject messageBodyObject;
    // A message may arrive wrapped in a "directive" object or bare; both shapes are then read the
    // same way.
    if (messageObject.has("directive")) {
      messageBodyObject = messageObject.getAsJsonObject("directive");
    } else {
      messageBodyObject = messageObject;
    }
    MessageHeader header = (MessageHeader) jsonDeserializationContext.deserialize(
        messageBodyObject.getAsJsonObject("header"), com.amazon.alexa.messages.MessageHeader.class);
    JsonObject payloadObject = messageBodyObject.getAsJsonObject("payload");
    Namespace namespace = header.getNamespace();
    // The lookup uses the Namespace as map key, so it depends on that type's equals and hashCode.
    PayloadClassResolver typeHelper = typeMappers.get(namespace);

    if (typeHelper == null) {
      throw new JsonParseException("Unable to retrieve type mapper for namespace: " + namespace.getValue());
    }
    // EmptyPayload is not deserialized; instead the raw payload JSON text, taken from toString, is
    // kept. Other classes go through the context's registered adapters.
    Class<? extends MessagePayload> payloadClass = typeHelper.getPayloadClass(header.getName());
    return AvsMessage.create(header, EmptyPayload.class.equals(
        payloadClass) ? EmptyPayload.create(payloadObject.toString()):
        (MessagePayload) jsonDeserializationContext.deserialize(payloadObject, payloadClass));
  }

  @Override
  public AvsMessage deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
    return parseMessage(jsonElement, type, jsonDeserializationContext);
  }
}

package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.messages.DialogRequestId;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageId;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.Namespace;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json type adapter for parsing and formatting <code>MessageHeader</code> objects.
 */
public class MessageHeaderAdapter extends TypeAdapter<MessageHeader> {

    /**
     * Default constructor.
     */
    public MessageHeaderAdapter() {
    }

    /**
     * Method which deserializes json data into a <code>MessageHeader</code> object.
     *
     * @param in Json string reader.
     * @return The MessageHeader the json object represents.
     * @throws IOException any io failures.
     */
    public MessageHeader readHeader(JsonReader in) throws IOException {
        // A key absent from the JSON is never set on the builder.
        final MessageHeader.Builder builder = MessageHeader.builder();

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Key order does not matter and unknown keys are skipped. Every known key must hold a
            // string, because a JSON null makes nextString throw IllegalStateException.
            switch (name) {
                case "namespace":
                    builder.setNamespace(Namespace.create(in.nextString()));
                    break;
                case "name":
                    builder.setName(MessageName.create(in.nextString()));
                    break;
                case "messageId":
                    builder.setMessageId(MessageId.create(in.nextString()));
                    break;
                case "dialogRequestId":
                    // dialogRequestId is optional and is set only when the key is present.
                    builder.setDialogRequestId(DialogRequestId.create(in.nextString()));
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();

        return builder.build();
    }

    /**
     * Serialize a <code>MessageHeader</code>.
     *
     * @param out    Json writer object.
     * @param header MessageHeader to be serialized.
     * @throws IOException any IO errors.
     */
    public void writeHeader(JsonWriter out, MessageHeader header) throws IOException {
        out.beginObject();
        // namespace, name and messageId are always written, in that order.
        out.name("namespace").value(header.getNamespace().getValue());
        out.name("name").value(header.getName().getValue());
        out.name("messageId").value(header.getMessageId().getValue());
        // dialogRequestId is written only when present, matching readHeader, which accepts headers
        // without it.
        if (header.hasDialogRequestId()) {
            out.name("dialogRequestId").value(header.getDialogRequestId().getValue());
        }
        out.endObject();
    }

    @Override
    public MessageHeader read(JsonReader jsonReader) throws IOException {
        return readHeader(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, MessageHeader messageHeader) throws IOException {
        writeHeader(jsonWriter, messageHeader);
    }
}

package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.componentstate.ComponentId;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json type adapter for formatting <code>ComponentId</code> objects.
 */
public class ComponentIdAdapter extends TypeAdapter<ComponentId> {

    /**
     * Default constructor
     */
    public ComponentIdAdapter() {
    }

    /**
     * Will always throw unsupported operation exception. Can not deserialize
     * a component id, only serialize.
     *
     * @param in Json string reader.
     * @throws UnsupportedOperationException when utilizing this reading method.
     */
    public ComponentId readComponentId(JsonReader in) {
        // Reading always throws, so this adapter works only on outgoing data.
        throw new UnsupportedOperationException();
    }

    /**
     * Serialize a <code>ComponentId</code> as its namespace and name.
     *
     * @param out         Json writer object.
     * @param componentId Component id object.
     * @throws IOException any IO errors.
     */
    public void writeComponentId(JsonWriter out, ComponentId componentId) throws IOException {
        // Written as an object with "namespace" then "name", each as its plain string value.
        out.beginObject();
        out.name("namespace").value(componentId.getNamespace().getValue());
        out.name("name").value(componentId.getName().getValue());
        out.endObject();
    }

    @Override
    public ComponentId read(JsonReader jsonReader) {
        return readComponentId(jsonReader);
    }

    /**
     * Despite its name, messageName is the ComponentId being written.
     */
    @Override
    public void write(JsonWriter jsonWriter, ComponentId messageName) throws IOException {
        writeComponentId(jsonWriter, messageName);
    }
}

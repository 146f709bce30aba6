/*
 * Concrete exception-encountered payload, with a Gson TypeAdapter that writes it as a JSON object
 * with "error" and "unparsedDirective" members and reads such objects back. Reading starts from
 * the adapter's default fields, which are always null here. It fills the values member by member
 * in any order, skips unknown names and JSON nulls, and then calls the constructor. A payload
 * without a usable error therefore fails in the constructor, not in the loop.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class ExceptionEncounteredPayload extends ExceptionEncounteredPayloadValue {

  ExceptionEncounteredPayload(Error error, String unparsedDirective) {
    super(error, unparsedDirective);
  }

  public static final class ExceptionEncounteredPayloadTypeAdapter
      extends TypeAdapter<ExceptionEncounteredPayloadBase> {
    /**
     * Delegate adapters are looked up once from the Gson instance and reused for every read and
     * write.
     */
    private final TypeAdapter<ExceptionEncounteredPayloadBase.Error> errorAdapter;
    private final TypeAdapter<String> unparsedDirectiveAdapter;
    /**
     * Starting values for each read. They are never assigned after construction, so absent members
     * reach the constructor as null.
     */
    private ExceptionEncounteredPayloadBase.Error error = null;
    private String unparsedDirective = null;

    public ExceptionEncounteredPayloadTypeAdapter(Gson gson) {
      this.errorAdapter = gson.getAdapter(ExceptionEncounteredPayloadBase.Error.class);
      this.unparsedDirectiveAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter out, ExceptionEncounteredPayloadBase value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("error");
      errorAdapter.write(out, value.getError());
      out.name("unparsedDirective");
      // A null unparsedDirective is handed to the String adapter, which writes a JSON null for it.
      unparsedDirectiveAdapter.write(out, value.getUnparsedDirective());
      out.endObject();
    }

    @Override
    public ExceptionEncounteredPayloadBase read(JsonReader in) throws IOException {
      JsonToken token = in.peek();
      if (token == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      ExceptionEncounteredPayloadBase.Error errorVar = this.error;
      String unparsedDirectiveVar = this.unparsedDirective;
      while (in.hasNext()) {
        String name = in.nextName();
        // A JSON null for any member is consumed and leaves the variable unchanged, so
        // {"error":null} behaves the same as a missing error.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        // If a name appears twice, the later value overwrites the earlier one.
        switch (name) {
          case "error": {
            errorVar = this.errorAdapter.read(in);
            continue;
          }
          case "unparsedDirective": {
            unparsedDirectiveVar = this.unparsedDirectiveAdapter.read(in);
            continue;
          }
          default: {
            // Unknown members are skipped whole, including nested objects or arrays, so extra
            // fields don't break parsing.
            in.skipValue();
            continue;
          }
        }
      }
      in.endObject();
      // When no non-null "error" was read, the null check in the superclass constructor throws
      // NullPointerException, not a Gson parse error.
      return new ExceptionEncounteredPayload(errorVar, unparsedDirectiveVar);
    }
  }
}

package com.amazon.alexa.networking.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Custom adapter for serializing Date objects to ISO formatted strings.
 */
public class DateAdapter extends TypeAdapter<Date> {
    public Date readDate(JsonReader reader) throws IOException {
        // A new formatter is made per call because SimpleDateFormat keeps mutable state. Locale.US
        // keeps the digits ASCII. Offsets are read in XXX form, such as +01:00 or Z, or in Z form, such as +0100.
        final String s = reader.nextString();
        final DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        try {
            final Date iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(s, new ParsePosition(0));
            return iso != null ? iso : f.parse(s);
        } catch (ParseException e) {
            throw new IOException(e);
        }
    }

    public void writeDate(JsonWriter writer, Date value) throws IOException {
        // Writing uses XXX, so offsets come out with a colon, such as +01:00, or as Z for UTC.
        // readDate accepts this form as well.
        final DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        String dateString = f.format(value);
        writer.value(dateString);
    }

    @Override
    public Date read(JsonReader jsonReader) throws IOException {
        return readDate(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, Date date) throws IOException {
        writeDate(jsonWriter, date);
    }
}

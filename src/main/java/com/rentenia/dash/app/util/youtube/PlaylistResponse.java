/*
 * Parses a YouTube Data API playlistItems response into a list of PlaylistItem values. parse goes
 * through a Gson instance whose one registered adapter, PlaylistAdapter, reads the whole payload
 * as a JSON tree. It then copies the title, position, video id, publish time and medium thumbnail
 * URL out of each entry of "items", in payload order. Serialising back to JSON is not supported.
 * PlaylistItem sorts by playlist position and can turn its publish time into a Date using one
 * shared UTC formatter.
 */
package com.rentenia.dash.app.util.youtube;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PlaylistResponse {
    /**
     * Filled only by the adapter while parsing, in the order the entries appear in the payload.
     */
    public final List<PlaylistItem> items = new ArrayList<>();
    private static final Gson GSON;

    /**
     * A JSON literal null gives null, because the adapter is wrapped with nullSafe.
     */
    public static PlaylistResponse parse(String json){
        return GSON.fromJson(json, PlaylistResponse.class);
    }

    private PlaylistResponse() {
    }

    private void addItem(PlaylistItem i){
        items.add(i);
    }

    static {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PlaylistResponse.class, new PlaylistAdapter().nullSafe());

        GSON = gsonBuilder.create();
    }


    private static class PlaylistAdapter extends TypeAdapter<PlaylistResponse>
    {
        @Override
        public void write(JsonWriter out, PlaylistResponse value) {
            writePlaylist(out, value);
        }

        public void writePlaylist(JsonWriter out, PlaylistResponse value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public PlaylistResponse read(JsonReader in) throws IOException {
            return readPlaylist(in);
        }

        public PlaylistResponse readPlaylist(JsonReader in) throws IOException {

            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            final PlaylistResponse playlist = new PlaylistResponse();

            // Reads the rest of the stream as a generic tree. JsonElement uses Gson's built-in
            // adapter, so this does not re-enter PlaylistAdapter.
            final JsonElement root = GSON.fromJson(in, JsonElement.class);
            // The payload must be an object with an "items" array, otherwise the chained getters
            // throw.
            final JsonArray items = root.getAsJsonObject().get("items").getAsJsonArray();
            final int nItems = items.size();

            for (int i = 0; i < nItems; i++) {

                final JsonObject input = items.get(i).getAsJsonObject();
                final JsonObject snippetInput = input.getAsJsonObject("snippet");
                // Every entry needs snippet.thumbnails.medium.url, snippet.resourceId.videoId,
                // title, position and publishedAt. A missing one makes the matching getter fail
                // and aborts the whole parse.
                final JsonObject thumbnailInput = snippetInput.get("thumbnails").getAsJsonObject().get("medium").getAsJsonObject();
                final JsonObject resourceIdInput = snippetInput.get("resourceId").getAsJsonObject();

                PlaylistItem item = new PlaylistItem(
                        snippetInput.get("title").getAsString(),
                        snippetInput.get("position").getAsInt(),
                        resourceIdInput.get("videoId").getAsString(),
                        snippetInput.get("publishedAt").getAsString(),
                        thumbnailInput.get("url").getAsString()
                );
                playlist.addItem(item);
            }

            return playlist;
        }
    }

    public static class PlaylistItem implements Comparable {
        public final String title;
        public final int position;
        public final String videoId;
        public final String publishedAt;
        public final String thumbnailUrl;
        private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        static {
            // The pattern treats the trailing Z as a literal, so the UTC zone set here is what
            // makes publish times read as UTC rather than device time. Values without the
            // three-digit millisecond part fail to parse.
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        /**
         * Orders by parsed publish time. If either time cannot be parsed, the pair is logged and
         * counted as equal.
         */
        private static final Comparator<PlaylistItem> DATE_COMPARATOR = (lhs, rhs) -> {
            try {
                return DATE_FORMAT.parse(lhs.publishedAt).compareTo(DATE_FORMAT.parse(rhs.publishedAt));
            } catch (ParseException ex) {
                timber.log.Timber.e("no date comparison possible between %s and %s", lhs.publishedAt, rhs.publishedAt);
                return 0;
            }
        };

        @Override
        public int compareTo(Object another) {
            // Natural order is playlist position, ascending.
            return comparePosition((PlaylistItem) another);
        }

        PlaylistItem(String title, int position, String videoId, String publishedAt, String thumbnailUrl) {
            this.title = title;
            this.position = position;
            this.videoId = videoId;
            this.publishedAt = publishedAt;
            this.thumbnailUrl = thumbnailUrl;
        }

        /**
         * Gives null instead of throwing when publishedAt does not fit the formatter's pattern.
         */
        public Date getPublishDate() {
            try {
                return DATE_FORMAT.parse(this.publishedAt);
            } catch (ParseException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return "Item{" +
                    "title='" + title + '\'' +
                    ", position=" + position +
                    ", videoId='" + videoId + '\'' +
                    ", publishDate='" + publishedAt + '\'' +
                    ", thumbnailUrl='" + thumbnailUrl + '\'' +
                    '}';
        }

        public int comparePosition(PlaylistItem another) {
            if (another == null) return 0;
            // Positions 3 and 1 give 2, so the first item sorts after the second. A null argument
            // counts as equal.
            return this.position - another.position;
        }
    }
}

/*
 * Issues a blocking GET through the injected OkHttpClient and returns the first http or https URL
 * found in the response body. resolve runs fetch, then extractUrl rejects anything but a 200
 * before parseUrl picks the URL out of the text. Errors it detects itself are ResolveException, an
 * IOException subtype.
 */
package com.amazon.alexa;

import android.net.Uri;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Singleton
public class UrlResolver {
  private static final String TAG = "y";
  /**
   * Matches from "http:" or "https:" to the end of that line, since "." stops at line terminators;
   * for "go http:abc def\nmore" the match is "http:abc def", spaces included.
   */
  private static final Pattern URL_PATTERN = Pattern.compile("https?:.*");
  private final OkHttpClient client;

  @Inject
  UrlResolver(OkHttpClient client) {
    this.client = client;
  }

  static Uri extractUrl(Response response) throws IOException {
    // isSuccessful accepts any 2xx, so the extra check turns a 204 into an error; the response is
    // closed here because its body is never read on this path.
    if (!response.isSuccessful() || response.code() != 200) {
      response.close();
      throw new ResolveException("Received a non-200 response: " + response.code());
    }
    String body = response.body().string();
    return parseUrl(body);
  }

  static Uri parseUrl(String body) throws ResolveException {
    try {
      if (body == null || body.isEmpty()) {
        throw new ResolveException("Response was empty");
      }
      Matcher matcher = URL_PATTERN.matcher(body);
      if (matcher.find()) {
        // Only the first match is kept, and any text before it is dropped.
        body = body.substring(matcher.start(), matcher.end());
        return Uri.parse(body);
      }
      throw new ResolveException("Response did not contain URLs");
    } catch (IOException e) {
      throw new ResolveException(e);
    }
  }

  static Response fetch(OkHttpClient client, Uri url) throws IOException {
    return client.newCall(new Request.Builder().url(url.toString()).get().build()).execute();
  }

  public Uri resolve(Uri url) throws IOException {
    Response response = fetch(client, url);
    return extractUrl(response);
  }

  static class ResolveException extends IOException {
    ResolveException(String message) {
      super(message);
    }

    ResolveException(Exception e) {
      super(e);
    }
  }
}

/*
 * Text helpers for Android TextViews. Two MarkupFormatter passes turn *words* into italic and
 * **words** into bold StyleSpans and drop the asterisks. getBoldTexts and applyBoldSpans later
 * read those bold StyleSpans back from a view's text to collect or restyle them. Other helpers
 * make links or chosen substrings clickable, cache fonts loaded from resources, measure text
 * width, and render byte counts and intents as readable text.
 */
package com.rentenia.dash.lib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.rentenia.ble.UnsignedLong;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public final class TextSpans {
    // Holds at most three fonts keyed by resource id and evicts the least recently used; a load
    // that throws caches nothing, so that id is tried again on the next call.
    private static final LruCache<Integer, Typeface> typefaceCache = new LruCache<>(3);

    // Group 1 is the start of input or one separator, group 2 is one or more asterisk-free words
    // joined by single whitespace, and group 3 is a separator or the end; "a *b c* d" matches " *b
    // c* " with groups " ", "b c" and " ".
    private static Pattern italicPattern = Pattern.compile("(^|[\\s.,;!?\"'])\\*([^\\s*]+(?:[\\s][^\\s*]+)*)\\*($|[\\s.,;!?\"'])");
    // Same shape with double asterisks; "**x**" never matches the italic pattern, because an
    // opening asterisk needs the start or a separator before it and a non-asterisk after it.
    private static Pattern boldPattern = Pattern.compile("(^|[\\s.,;!?\"'])\\*\\*([^\\s*]+(?:[\\s][^\\s*]+)*)\\*\\*($|[\\s.,;!?\"'])");

    private static SpanFormatter italicFormatter = new MarkupFormatter(italicPattern, () -> new StyleSpan(Typeface.ITALIC));
    private static SpanFormatter boldFormatter = new MarkupFormatter(boldPattern, () -> new StyleSpan(Typeface.BOLD));

    // Italic runs first on the raw text, then bold runs on that result.
    public static SpanFormatter markdownFormatter = sequence -> boldFormatter.format(italicFormatter.format(sequence));

    // Returns null when loading throws, after logging the error with the resource id.
    public static Typeface loadTypeface(Context context, int typefaceId) {
        Typeface typeface = typefaceCache.get(typefaceId);
        if (typeface == null) {
            try {
                typeface = ResourcesCompat.getFont(context, typefaceId);
                typefaceCache.put(typefaceId, typeface);
            } catch (Exception e) {
                Timber.e(e, "Failed to create typeface from resourceId: %d : %s", typefaceId, e.getMessage());
            }
        }

        return typeface;
    }

    // Builds a fresh Paint on each call and returns the advance width in pixels for the given font
    // and size; a null typeface gives the default font.
    public static float measureTextWidth(String string, final Typeface typeface, final float sizeInPixels) {
        Paint paint = new Paint(Paint.SUBPIXEL_TEXT_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(sizeInPixels);
        return paint.measureText(string);
    }

    public static float measureTextInView(final String string, final TextView textView) {
        final Typeface typeface = textView.getTypeface();
        final float textSize = textView.getTextSize();

        return measureTextWidth(string, typeface, textSize);
    }

    public static CharSequence formatNullableSize(final UnsignedLong size) {
        return size == null ? "n.a." : formatSize(size.longValue());
    }

    // Steps in decimal powers of 1000 and prints two decimals in the default locale: 1_500_000
    // gives "1.50 MB" and 999 gives "999.00 Bytes".
    public static CharSequence formatSize(final long byteCount) {
        float count = byteCount;
        String unit = " Bytes";
        if (count >= 1_000_000_000) {
            count /= 1_000_000_000;
            unit = " GB";
        } else if (count >= 1_000_000) {
            count /= 1_000_000;
            unit = " MB";
        } else if (count >= 1_000) {
            count /= 1_000;
            unit = " KB";
        }

        return String.format("%.2f%s", count, unit);
    }

    // Lists the action, the data and each extra's key with its value's string form, one item per
    // line; the builder itself is returned as the CharSequence.
    public static CharSequence describeIntent(Intent intent) {
        if (intent == null) {
            return "Intent is null";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Intent:\n");
        builder.append(String.format("  action=%s\n", intent.getAction()));
        builder.append(String.format("  data=%s\n", intent.getData()));

        Bundle extras = intent.getExtras();
        if ((extras != null) && !extras.isEmpty()) {
            builder.append("Extras:\n");
            Set<String> extraNames = extras.keySet();
            for (String extraName : extraNames) {
                builder.append(String.format("  Extra: key=%s, type=%s\n", extraName, extras.get(extraName)));
            }
        } else {
            builder.append("No extras");
        }

        return builder;
    }

    public static boolean isNullOrEmpty(String text) {
        return (text == null) || text.isEmpty();
    }

    // Converts to a String first, so any CharSequence of length zero counts as empty.
    public static boolean isNullOrEmpty(CharSequence text) {
        return (text == null) || text.toString().isEmpty();
    }

    // Linkify adds a URLSpan for each web, email or map address it finds and reports whether it
    // found any; LinkMovementMethod is set only in that case, so that taps reach the spans.
    public static void linkify(TextView textView, CharSequence text, UrlClickHandler urlClickHandler) {
        SpannableString spannable = SpannableString.valueOf(text);
        boolean linkifyEnabled = Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        if (linkifyEnabled) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        int length = spannable.length();
        URLSpan[] urlSpans = spannable.getSpans(0, length, URLSpan.class);
        // Each URLSpan is swapped for a UrlClickSpan over the same range with the same flags, so
        // the handler sees every link click first.
        for (URLSpan span : urlSpans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            spannable.setSpan(new UrlClickSpan(span, urlClickHandler), start, end, flags);
        }

        textView.setText(spannable);
    }

    // Returns, in span order, the text under each StyleSpan whose style is exactly BOLD;
    // BOLD_ITALIC spans are left out, and text without spans gives an empty list.
    public static List<String> getBoldTexts(TextView textView) {
        SpannableString spannable = SpannableString.valueOf(textView.getText());
        StyleSpan[] spans = spannable.getSpans(0, spannable.length(), StyleSpan.class);

        List<String> boldTextList = new ArrayList<>();
        for (StyleSpan span : spans) {
            if (span.getStyle() == Typeface.BOLD) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                boldTextList.add(spannable.toString().substring(start, end));
            }
        }

        return boldTextList;
    }

    // linkText must occur in the view's text: only its first occurrence becomes clickable, and
    // when it is absent indexOf gives -1, a start that setSpan rejects.
    public static void makeLinkClickable(final TextView textView, final String linkText, final Uri uri, final Context context) {
        String text = textView.getText().toString();
        SpannableString ss = SpannableString.valueOf(textView.getText());

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Skipping the super call also skips ClickableSpan's link colour, so the linked
                // text keeps the view's normal paint, without an underline.
                ds.setUnderlineText(false);
            }
        };

        int startIndexOfLink = text.indexOf(linkText);
        int endIndexOfLink = linkText.length() + startIndexOfLink;
        ss.setSpan(clickableSpan,
                   startIndexOfLink,
                   endIndexOfLink,
                   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Each exactly-BOLD span is removed and replaced by a TypefaceSpan when boldTypeface is given
    // and by a colour span when colorResId is non-zero; when neither is given, the bold styling is
    // simply removed.
    public static void applyBoldSpans(TextView textView, Typeface boldTypeface, int colorResId) {
        SpannableString spannable = SpannableString.valueOf(textView.getText());
        StyleSpan[] spans = spannable.getSpans(0, spannable.length(), StyleSpan.class);

        boolean applyColor = colorResId != 0;
        // A colorResId of 0 means that no colour is applied.
        int color = applyColor ? textView.getResources().getColor(colorResId) : 0;

        for (StyleSpan span : spans) {
            if (span.getStyle() == Typeface.BOLD) {
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);
                int flags = spannable.getSpanFlags(span);
                spannable.removeSpan(span);

                if (boldTypeface != null) {
                    spannable.setSpan(new TypefaceSpan(boldTypeface), spanStart, spanEnd, flags);
                }

                if (applyColor) {
                    spannable.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, flags);
                }
            }
        }

        textView.setText(spannable);
    }

    // clickableText must occur in the view's text, as in makeLinkClickable, and only its first
    // occurrence becomes clickable.
    public static void applyClickAction(TextView textView, String clickableText, ClickAction clickAction) {
        SpannableString spannableString = SpannableString.valueOf(textView.getText());
        int startIndexOfLink = indexOfText(textView, clickableText);
        spannableString.setSpan(createClickableSpan(clickAction), startIndexOfLink, startIndexOfLink + clickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static ClickableSpan createClickableSpan(ClickAction clickAction) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickAction.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
    }

    // Index of the first occurrence, or -1 if the text is absent.
    private static int indexOfText(TextView textView, String text) {
        return textView.getText().toString().indexOf(text);
    }

    public interface SpanFormatter {
        CharSequence format(CharSequence source);
    }

    private interface StyleSpanSupplier {
        StyleSpan create();
    }

    // Rebuilds the text without the markup asterisks, keeping separators and plain text, and puts
    // one new span over each marked-up run.
    private static class MarkupFormatter implements SpanFormatter {
        private final Pattern pattern;
        private final StyleSpanSupplier spanFactory;

        private MarkupFormatter(Pattern pattern, StyleSpanSupplier spanFactory) {
            this.spanFactory = spanFactory;
            this.pattern = pattern;
        }

        @Override
        public CharSequence format(CharSequence cs) {
            Matcher matcher = pattern.matcher(cs);
            boolean matchFound = matcher.find();
            // When nothing matches, the input object itself is returned with its spans.
            if (!matchFound) {
                return cs;
            }
            SpannableStringBuilder result = new SpannableStringBuilder();
            int appendFrom = 0;
            while (matchFound) {
                // start of the whole markup
                int absoluteStart = matcher.start(0);
                // Copies the plain text between the previous match and this one.
                if (absoluteStart != appendFrom) {
                    result.append(cs, appendFrom, absoluteStart);
                }

                // separator preceding markup
                if (!matcher.group(1).isEmpty()) {
                    result.append(cs, matcher.start(1), matcher.end(1));
                }

                // markup content
                int midStart = matcher.start(2);
                int midEnd = matcher.end(2);

                // Example "say *hi* now": appending "say", then " ", then "hi" gives length 6, so
                // the span covers 4 to 6.
                int innerLength = midEnd - midStart;
                result.append(cs, midStart, midEnd);
                int styledLength = result.length();
                result.setSpan(spanFactory.create(), styledLength - innerLength, styledLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // separator trailing markup
                if (!matcher.group(3).isEmpty()) {
                    result.append(cs, matcher.start(3), matcher.end(3));
                }

                // end of the whole markup
                appendFrom = matcher.end(0);

                // The next search starts after this match, including its trailing separator.
                matchFound = matcher.find();

                // remainder of CharSequence if no further matches
                if (!matchFound && (appendFrom < cs.length())) {
                    result.append(cs, appendFrom, cs.length());
                }
            }
            return result;
        }
    }

    public interface ClickAction {
        void onClick();
    }

    public interface UrlClickHandler {
        /**
         * @param url the click-able URL
         *
         * @return true the click was handled here; false the click should be handled in
         * the URL's own click handler
         */
        boolean handleUrlClick(String url);
    }

    // Gives the UrlClickHandler the first chance at a click; when it returns false, the original
    // URLSpan handles the click and opens the URL.
    private static class UrlClickSpan extends ClickableSpan {
        private URLSpan urlSpan;
        private final UrlClickHandler handler;

        public UrlClickSpan(URLSpan urlSpan, UrlClickHandler handler) {
            this.handler = handler;
            this.urlSpan = urlSpan;
        }

        @Override
        public void onClick(View widget) {
            boolean handled = handler.handleUrlClick(urlSpan.getURL());
            if (!handled) {
                urlSpan.onClick(widget);
            }
        }
    }

    // Sets the font both when drawing and when measuring, so layout widths match the glyphs drawn.
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            applyTypeface(textPaint, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            applyTypeface(textPaint, typeface);
        }

        private static void applyTypeface(Paint paint, Typeface typeface) {
            paint.setTypeface(typeface);
        }
    }
}

/*
 * Acts as the trim step of the presenter's debounced validation stream, applied after the 750 ms
 * wait and before the pattern check, with the same logic as TrimEmailOnChange.
 */
package com.rentenia.dash.app.modules.wizard.email;

import rx.functions.Func1;

/**
 * Trims leading and trailing characters up to U+0020 from the debounced email input.
 */
final class TrimEmailOnDebounce<T, R> implements Func1<T, R> {
    public static final TrimEmailOnDebounce INSTANCE = new TrimEmailOnDebounce();

    @Override
    public Object call(Object obj) {
        return trim((CharSequence) obj);
    }

    /**
     * For input made only of whitespace, such as three spaces, i runs past length before any start
     * is found, so subSequence(3, 3) yields an empty string, which then goes on to the pattern
     * check.
     */
    public final String trim(CharSequence str) {
        CharSequence text = str.toString();
        int length = text.length() - 1;
        int i = 0;
        boolean startFound = false;
        while (i <= length) {
            boolean isWhitespace = text.charAt(!startFound ? i : length) <= ' ';
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true;
                } else {
                    i++;
                }
            } else if (!isWhitespace) {
                break;
            } else {
                length--;
            }
        }
        return text.subSequence(i, length + 1).toString();
    }
}

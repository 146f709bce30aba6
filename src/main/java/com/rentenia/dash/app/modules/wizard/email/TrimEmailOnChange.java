/*
 * Acts as the trim step between the blank check and the pattern check in the presenter's immediate
 * validation stream, turning each CharSequence into a String.
 */
package com.rentenia.dash.app.modules.wizard.email;

import rx.functions.Func1;

/**
 * Trims leading and trailing characters up to U+0020 from the email input without debouncing.
 */
final class TrimEmailOnChange<T, R> implements Func1<T, R> {
    public static final TrimEmailOnChange INSTANCE = new TrimEmailOnChange();

    @Override
    public Object call(Object obj) {
        return trim((CharSequence) obj);
    }

    public final String trim(CharSequence input) {
        CharSequence text = input.toString();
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

/*
 * Sends an (action, state) pair to exactly one of the patterns given at construction and returns
 * what that pattern's apply yields for the context.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import java.util.ArrayList;
import java.util.List;

public class PatternMatcher<T, V, R, S> {

    private final Pattern<T, V, R, S>[] patterns;

    @SafeVarargs
    public PatternMatcher(Pattern<T, V, R, S>... patterns) {
        // The varargs array is stored as given, so patterns are tested in the caller's order.
        this.patterns = patterns;
    }

    public R dispatch(T t, V v, S s) {
        List<Pattern<T, V, R, S>> matches = findMatches(t, v);
        checkMatches(matches, t, v);
        // Every pattern is tested, so no match and several matches both throw
        // IllegalArgumentException before apply runs. Example: with three patterns where the
        // second and third match, the call throws.
        return matches.get(0).apply(s);
    }

    private void checkMatches(List<Pattern<T, V, R, S>> matches, T t, V v) {
        requireAtLeastOne(matches, t, v);
        requireUnique(matches, t, v);
    }

    private void requireAtLeastOne(List<Pattern<T, V, R, S>> matches, T t, V v) {
        if (matches.size() == 0) {
            throw new IllegalArgumentException(String.format("cannot match inputs (%s, %s)", t, v));
        }
    }

    private void requireUnique(List<Pattern<T, V, R, S>> matches, T t, V v) {
        if (matches.size() > 1) {
            throw new IllegalArgumentException(String.format("unambiguous pattern (%s, %s)", t, v));
        }
    }

    private List<Pattern<T, V, R, S>> findMatches(T t, V v) {
        List<Pattern<T, V, R, S>> matches = new ArrayList<>();
        for (Pattern<T, V, R, S> action : patterns) {
            if (action.matches(t, v)) {
                matches.add(action);
            }
        }
        return matches;
    }
}

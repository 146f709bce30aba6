/*
 * Keeps values in per-account sets and finds or removes a value by searching each set. Removing a
 * last value also drops its account entry, so no empty set is kept. Iteration walks a fresh union
 * of all sets taken under the lock.
 */
package com.amazon.alexa;

import com.amazon.alexa.api.Account;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Groups values into sets keyed by account.
 */
public class KeyedSetMap<T> implements Iterable<T> {
    private Map<Account, Set<T>> valueSets = new HashMap();

    /**
     * Assumes the value is in the key's set, as removeAndGetKey ensures; a one-element set is
     * removed with its key.
     */
    private void removeValue(Account key, T value) {
        Set<T> keys = getSetForKey(key);
        if (keys.size() == 1) {
            this.valueSets.remove(key);
        } else {
            keys.remove(value);
        }
    }

    /**
     * If the value sits under several accounts, which one is returned depends on HashMap order;
     * null when none holds it.
     */
    public synchronized Account findKey(T target) {
        for (Map.Entry<Account, Set<T>> entry : this.valueSets.entrySet()) {
            if (entry.getValue().contains(target)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Builds a new set, so a value stored under two accounts appears once.
     */
    Set<T> allValues() {
        Set<T> values = new HashSet<>();
        for (Set<T> set : this.valueSets.values()) {
            values.addAll(set);
        }
        return values;
    }

    public synchronized Set<T> removeKey(Account key) {
        return this.valueSets.remove(key);
    }

    /**
     * Adding a duplicate value under the same account changes nothing.
     */
    public synchronized void add(Account key, T value) {
        if (!this.valueSets.containsKey(key)) {
            this.valueSets.put(key, new HashSet());
        }
        this.valueSets.get(key).add(value);
    }

    /**
     * Removes the value from the first matching account only. With A→{x} and B→{x,y}, one call may
     * drop entry A and leave x under B.
     */
    public synchronized Account removeAndGetKey(T value) {
        Account key;
        Iterator<Map.Entry<Account, Set<T>>> it = this.valueSets.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                key = null;
                break;
            }
            Map.Entry<Account, Set<T>> entry = it.next();
            if (entry.getValue().contains(value)) {
                key = entry.getKey();
                break;
            }
        }
        if (key != null) {
            removeValue(key, value);
            return key;
        }
        return null;
    }

    Set<T> getSetForKey(Account key) {
        return this.valueSets.get(key);
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return allValues().iterator();
    }
}

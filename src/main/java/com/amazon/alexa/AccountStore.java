package com.amazon.alexa;

import com.amazon.alexa.api.Account;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The clients (accounts) of the Alexa service that have listeners registered, with the classes of
 * those listeners. A client is known from its first registered listener class until its last one is
 * deregistered or the client is removed.
 */
public class AccountStore {
    private final Map<Account, Set<Class<?>>> listenerClasses = new HashMap<>();

    public synchronized void registerListenerClass(Account account, Class<?> listenerClass) {
        Set<Class<?>> classes = listenerClasses.get(account);
        if (classes == null) {
            classes = new HashSet<>();
            listenerClasses.put(account, classes);
        }
        classes.add(listenerClass);
    }

    public synchronized void deregisterListenerClass(Account account, Class<?> listenerClass) {
        Set<Class<?>> classes = listenerClasses.get(account);
        if (classes != null) {
            classes.remove(listenerClass);
            if (classes.isEmpty()) {
                listenerClasses.remove(account);
            }
        }
    }

    public synchronized void removeClient(Account account) {
        listenerClasses.remove(account);
    }

    /**
     * A copy, so callers may keep or change it.
     */
    public synchronized Set<Account> getAccounts() {
        return new HashSet<>(listenerClasses.keySet());
    }
}

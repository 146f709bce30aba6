package com.amazon.alexa;

import com.amazon.alexa.messages.DialogRequestId;
import com.amazon.alexa.messages.MessageId;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Class that keeps track of which messages are associated with each key.
 */
public class DirectiveTracker {

    private LinkedHashMap<DialogRequestId, Set<MessageId>> messagesByKey;
    private LinkedList<DialogRequestId> keyOrder;

    DirectiveTracker() {
        messagesByKey = new LinkedHashMap<>();
        keyOrder = new LinkedList<>();
    }

    /**
     * Removes the given message from whichever DialogRequestId holds it.
     *
     * @param message The message to look up.
     * @return The DialogRequestId that held the message, or null if no key held it.
     */
    public DialogRequestId findKeyForMessage(MessageId message) {
        // Side effect: the message is removed from the first key, in insertion order, that holds
        // it. A second lookup for the same message therefore returns null.
        for (Map.Entry<DialogRequestId, Set<MessageId>> keyEntry : messagesByKey.entrySet()) {
            if (keyEntry.getValue().remove(message)) {
                return keyEntry.getKey();
            }
        }

        return null;
    }

    public Set<MessageId> getCurrentMessages() {
        // Throws NoSuchElementException when no key is tracked, so check isEmpty first.
        // getFirstKey and getLastKey behave the same way.
        return messagesByKey.get(keyOrder.getFirst());
    }

    public void addMessage(DialogRequestId key, MessageId message) {
        // Messages for a key that was not added through addKey are dropped without error.
        if (messagesByKey.containsKey(key)) {
            messagesByKey.get(key).add(message);
        }
    }

    public boolean isKeyEmpty(DialogRequestId directive) {
        // False for an unknown key, not only for a key that still holds messages.
        return messagesByKey.containsKey(directive)
                && messagesByKey.get(directive).isEmpty();
    }

    public DialogRequestId getLastKey() {
        return keyOrder.getLast();
    }

    public void removeKey(DialogRequestId directive) {
        keyOrder.remove(directive);
        messagesByKey.remove(directive);
    }

    public DialogRequestId getFirstKey() {
        return keyOrder.getFirst();
    }

    public void addKey(DialogRequestId key) {
        keyOrder.add(key);
        messagesByKey.put(key, new HashSet<>());
    }

    public boolean isEmpty() {
        return keyOrder.isEmpty();
    }
}

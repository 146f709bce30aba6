/*
 * Two fixed handlers for message types that take no part in data exchange. Both ignore listeners
 * and reset, refuse incoming messages and return an empty data bundle. They differ only in the
 * enabled flag they report.
 */
package com.rentenia.dash.lib.ipc.handlers;

import android.os.Bundle;

import com.rentenia.dash.sdk.ipc.MessageService;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;

/**
 * As soon as there is a client attached this handler provide passive messages (messages from the app gets dropped
 * and were not forwarded to the app).
 */
public abstract class PassiveStateHandler extends MessageService.MessageServiceStub {
    /**
     * The private constructor limits subclasses to the two nested ones, each kept as a single
     * INSTANCE.
     */
    private PassiveStateHandler() {}

    @Override
    public boolean sendMessage(final Bundle data) {
        return false;
    }

    @Override
    public Bundle getData() {
        return new Bundle();
    }

    /**
     * Reports the type as neither enabled nor busy.
     */
    public static final class InactiveStateHandler extends PassiveStateHandler {
        public static final InactiveStateHandler INSTANCE = new InactiveStateHandler();

        private InactiveStateHandler() {}

        @Override
        public void registerListener(final MessageTypeChangeListener listener) {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public void reset() {
        }
    }

    /**
     * Reports the type as enabled but not busy, yet sends nothing to the listener it is given.
     */
    public static final class ActiveStateHandler extends PassiveStateHandler {
        public static final ActiveStateHandler INSTANCE = new ActiveStateHandler();

        private ActiveStateHandler() {}

        @Override
        public void registerListener(final MessageTypeChangeListener listener) {

        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public void reset() {

        }
    }
}

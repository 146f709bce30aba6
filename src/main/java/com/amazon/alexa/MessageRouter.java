package com.amazon.alexa;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.Subscribe;

import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageId;
import com.amazon.alexa.messages.Namespace;

/**
 * Central class that routes AvsMessages to their respective subsystems' handlers.
 *
 * Registers the handler for a namespace and dispatches each AvsMessage to the corresponding
 * namespace's handler.
 *
 */
@Singleton
public class MessageRouter {

    private static final String TAG = "bk";
    // Maps a namespace to its respective handler
    private final Map<Namespace, MessageListener> handlersByNamespace;
    // Maps a handler to the namespaces associated with the handler
    private final Map<MessageListener, Set<Namespace>> namespacesByHandler;
    // Maps a handler to its executor
    private final Map<MessageListener, ExecutorService> executorsByHandler;
    // Handles AvsMessages whose namespace does not have a registered handler
    private final UnsupportedMessageHandler defaultHandler;

    /**
     * Constructs the MessageRouter object.
     */
    @Inject
    MessageRouter(EventChannel messageBus) {
        messageBus.register(this);

        handlersByNamespace = new HashMap<>();
        namespacesByHandler = new HashMap<>();
        executorsByHandler = new HashMap<>();

        defaultHandler = new UnsupportedMessageHandler();
        // The fallback handler gets an executor like any registered one, so every dispatch path
        // finds an executor.
        executorsByHandler.put(defaultHandler, createExecutor(defaultHandler));
    }

    /**
     * Finds the handler that is registered with a namespace specified by the AvsMessage,
     * and returns the handler.
     *
     * @param message whose handler is looked up.
     * @return the handler that the AvsMessage is being routed to
     */
    private MessageListener findHandler(AvsMessage message) {
        Namespace namespace = message.getHeader().getNamespace();

        // Unregistered namespaces fall back to defaultHandler instead of returning null.
        if (handlersByNamespace.containsKey(namespace)) {
            return handlersByNamespace.get(message.getHeader().getNamespace());
        } else {
            return defaultHandler;
        }
    }

    /**
     * One executor per handler, named after the handler class. A handler registered for several
     * namespaces shares one executor.
     */
    private ExecutorService createExecutor(final MessageListener handler) {
        return ThreadPools.newSingleThreadCached("proc-" + handler.getClass().getSimpleName());
    }

    /**
     * Registers a namespace and its handler.
     *
     * @param namespace for the messages that are supported by the handler
     * @param handler for the messages that are registered with it
     */
    public synchronized void registerHandler(Namespace namespace, MessageListener handler) {
        // A namespace may be registered only once, even again for the same handler. There is no
        // unregister.
        if (handlersByNamespace.containsKey(namespace)) {
            throw new IllegalStateException("Namespace has already been registered for.");
        }
        handlersByNamespace.put(namespace, handler);
        if (!executorsByHandler.containsKey(handler)) {
            executorsByHandler.put(handler, createExecutor(handler));
        }

        Set<Namespace> namespaces = namespacesByHandler.get(handler);
        if (namespaces == null) {
            namespaces = new HashSet<>();
            namespacesByHandler.put(handler, namespaces);
        }
        namespaces.add(namespace);
    }

    /**
     * Tells the handler associated with the message's namespace that the message was cancelled.
     *
     * @param event specifies the AvsMessage to be routed to its corresponding namespace's handler
     */
    @Subscribe
    public synchronized void onCancelMessageEvent(final DirectiveCancelled event) {
        // All entry points are synchronized because the maps are plain HashMaps shared with
        // registerHandler. The handler work itself runs on the executor, not on the caller's
        // thread.
        MessageListener handler = findHandler(event.getMessage());

        // A cancelled directive reaches the handler as messageFailed.
        executorsByHandler.get(handler).submit(
                new CancelTask(handler, event.getMessage().getMessageIdentifier()));
    }

    /**
     * Routes an AvsMessage and its listener to the handler associated with the namespace.
     *
     * @param event specifies the AvsMessage and its listener
     */
    @Subscribe
    public synchronized void onPreprocessMessageEvent(final DirectiveStarted event) {
        MessageListener handler = findHandler(event.getMessage());

        // A started directive reaches the handler as messageReceived, together with its listener.
        executorsByHandler.get(handler).submit(
                new PreprocessTask(handler, event.getMessage(), event.getListener()));
    }

    @Subscribe
    public synchronized void onProcessMessageEvent(final DirectiveRunning event) {
        MessageListener handler = findHandler(event.getMessage());

        // A running directive reaches the handler as messageSucceeded. Only the message id is
        // passed on.
        executorsByHandler.get(handler).submit(
                new ProcessTask(handler, event.getMessage().getMessageIdentifier()));
    }

    /**
     * Processes cancelled directives.
     */
    private static class CancelTask implements Runnable {
        private final MessageListener handler;
        private final MessageId messageIdentifier;

        public CancelTask(MessageListener handler, MessageId messageIdentifier) {
            this.handler = handler;
            this.messageIdentifier = messageIdentifier;
        }

        @Override
        public void run() {
            handler.messageFailed(messageIdentifier);
        }
    }

    /**
     * Processes recently started directives.
     */
    private static class PreprocessTask implements Runnable {
        private final MessageListener handler;
        private final AvsMessage message;
        /**
         * Holds the DirectiveListener passed with the message.
         */
        private final DirectiveListener payload;

        public PreprocessTask(MessageListener handler, AvsMessage message, DirectiveListener payload) {
            this.handler = handler;
            this.message = message;
            this.payload = payload;
        }

        @Override
        public void run() {
            handler.messageReceived(message, payload);

        }
    }

    private static class ProcessTask implements Runnable {
        private final MessageListener handler;
        private final MessageId messageIdentifier;

        public ProcessTask(MessageListener handler, MessageId messageIdentifier) {
            this.handler = handler;
            this.messageIdentifier = messageIdentifier;
        }

        @Override
        public void run() {
            handler.messageSucceeded(messageIdentifier);
        }
    }
}

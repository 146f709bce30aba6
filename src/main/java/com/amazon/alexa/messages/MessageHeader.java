/*
 * Immutable header of a directive or event, built only through its Builder. The builder collects
 * the namespace, the name and the optional ids, then build() passes itself to the private
 * constructor, which checks the required fields and fills in defaults. The dialog request id stays
 * null for a message outside a dialog turn, and hasDialogRequestId and toString test for that.
 */
package com.amazon.alexa.messages;

/**
 * The header of a directive or event: namespace, name, message id and, for a dialog turn, its request id.
 */
public final class MessageHeader {
    private final Namespace namespace;
    private final MessageName name;
    private final MessageId messageId;
    private final DialogRequestId dialogRequestId;

    private MessageHeader(Builder builder) {
        // Namespace and name are the only required fields. A builder missing either one fails at
        // build() with IllegalStateException, not at the setter call that left it null.
        if (builder.namespace == null || builder.name == null) {
            throw new IllegalStateException("A message header needs a namespace and a name");
        }
        this.namespace = builder.namespace;
        this.name = builder.name;
        // An unset message id becomes a fresh random UUID when the header is built, so two headers
        // built from one builder with no id get different ids.
        this.messageId = builder.messageId != null ? builder.messageId : MessageId.create();
        this.dialogRequestId = builder.dialogRequestId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Namespace getNamespace() {
        return namespace;
    }

    public MessageName getName() {
        return name;
    }

    public MessageId getMessageId() {
        return messageId;
    }

    /**
     * Messages outside a dialog turn have no dialog request id, and getDialogRequestId then
     * returns null, so callers check here first.
     */
    public boolean hasDialogRequestId() {
        return dialogRequestId != null;
    }

    public DialogRequestId getDialogRequestId() {
        return dialogRequestId;
    }

    @Override
    public String toString() {
        // Example: namespace SpeechRecognizer, name Recognize, id m1 and dialog id d1 give
        // "SpeechRecognizer.Recognize m1 dialog d1". Without a dialog id the suffix is left off.
        return namespace + "." + name + " " + messageId + (dialogRequestId != null ? " dialog " + dialogRequestId : "");
    }

    /** Builds a header; a message id left unset is a new random one. */
    public static final class Builder {
        private Namespace namespace;
        private MessageName name;
        private MessageId messageId;
        private DialogRequestId dialogRequestId;

        public Builder setNamespace(Namespace namespace) {
            this.namespace = namespace;
            return this;
        }

        /**
         * Unprefixed aliases such as this one only delegate to the set methods, so either style
         * sets the same field.
         */
        public Builder namespace(Namespace namespace) {
            return setNamespace(namespace);
        }

        public Builder setName(MessageName name) {
            this.name = name;
            return this;
        }

        public Builder name(MessageName name) {
            return setName(name);
        }

        public Builder setMessageId(MessageId messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder messageId(MessageId messageId) {
            return setMessageId(messageId);
        }

        /** The message of a dialog turn: its id is the turn's request id, which it also carries as such. */
        public Builder messageId(DialogRequestId dialogRequestId) {
            // Example: dialog id "d1" sets both the message id and the dialog request id to "d1".
            // A later messageId(MessageId) call replaces only the message id and keeps the dialog
            // id.
            this.messageId = MessageId.create(dialogRequestId.getValue());
            return setDialogRequestId(dialogRequestId);
        }

        public Builder setDialogRequestId(DialogRequestId dialogRequestId) {
            this.dialogRequestId = dialogRequestId;
            return this;
        }

        public MessageHeader build() {
            return new MessageHeader(this);
        }
    }
}

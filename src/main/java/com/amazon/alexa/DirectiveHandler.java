package com.amazon.alexa;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;

/**
 * How a directive the DirectiveSink hands to its handler bears on the dialog it belongs to.
 */
final class DirectiveHandler {

    private DirectiveHandler() {
    }

    enum DialogStatus {
        /** ExpectSpeech: opens the next turn of the dialog instead of answering this one. */
        OPENS_DIALOG,
        /** Any other directive: a response within the dialog. */
        IN_DIALOG;

        static DialogStatus of(AvsMessage directive) {
            return AvsApiConstants.SpeechRecognizer.Directives.ExpectSpeech.NAME.equals(directive.getHeader().getName())
                    ? OPENS_DIALOG : IN_DIALOG;
        }

        boolean opensDialog() {
            return this == OPENS_DIALOG;
        }
    }
}

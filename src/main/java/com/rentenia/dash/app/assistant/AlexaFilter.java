/*
 * Maps an assistant configuration to true only when it is non-null and its enabled assistant is
 * ALEXA; a null configuration yields false instead of an exception.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.message.ExternalAssistantConfiguration;

import rx.functions.Func1;

final class AlexaFilter<T, R> implements Func1<T, R> {
    public static final AlexaFilter INSTANCE = new AlexaFilter();

    @SuppressWarnings("unchecked")
    @Override
    public R call(Object configuration) {
        return (R) (Boolean) isAlexa((ExternalAssistantConfiguration) configuration);
    }

    public final boolean isAlexa(ExternalAssistantConfiguration configuration) {
        return configuration != null
                && configuration.getEnabledAssistant() == ExternalAssistantConfiguration.AssistantType.ALEXA;
    }
}

/*
 * Builds the Gson instance used to parse the feature document. It registers custom deserializers
 * for the three touch UI enum types. Every other type, including the serialized-name enums in this
 * package, goes through Gson's default handling. The single INSTANCE is the zero-argument function
 * handed to the lazy holder in FeatureDocumentGsonProvider, so invoke normally runs once.
 */
package com.rentenia.dash.app.state.features.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.rentenia.dash.app.state.features.model.touchUI.TouchUIActionTypeDeserializer;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIContext;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIContextTypeDeserializer;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIGesture;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIGestureTypeDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

final class FeatureDocumentGsonFactory extends Lambda<Gson> implements Function0<Gson> {
    public static final FeatureDocumentGsonFactory INSTANCE = new FeatureDocumentGsonFactory();

    @Override
    public final Gson invoke() {
        return new GsonBuilder()
                .registerTypeAdapter((Type) TouchUIGesture.ActionType.class, new TouchUIActionTypeDeserializer())
                .registerTypeAdapter((Type) TouchUIGesture.GestureType.class, new TouchUIGestureTypeDeserializer())
                .registerTypeAdapter((Type) TouchUIContext.TouchUIContextType.class, new TouchUIContextTypeDeserializer())
                .create();
    }

    FeatureDocumentGsonFactory() {
        // Passes an arity of 0, matching the no-argument invoke.
        super(0);
    }
}

/*
 * Hands out one shared Gson for feature documents, created lazily. The first call to
 * getFeatureDocumentGson runs FeatureDocumentGsonFactory, and later calls return the same object.
 * Kotlin's default lazy mode synchronises that first creation across threads.
 */
package com.rentenia.dash.app.state.features.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.google.gson.Gson;

public final class FeatureDocumentGsonProvider {
    /**
     * Untyped Lazy, so getValue needs the cast back to Gson.
     */
    private static final Lazy featureDocumentGsonDelegate = LazyKt.lazy((Function0) FeatureDocumentGsonFactory.INSTANCE);

    public static final class Companion {
        public final Gson getFeatureDocumentGson() {
            Lazy lazy = FeatureDocumentGsonProvider.featureDocumentGsonDelegate;
            KProperty property = delegatedProperties[0];
            return (Gson) lazy.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void featureDocumentGson$annotations() {
        }

        static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "featureDocumentGson", "getFeatureDocumentGson()Lcom/google/gson/Gson;"))};

    }

    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point for Java callers; delegates to the Companion singleton.
     */
    public static final Gson getFeatureDocumentGson() {
        return Companion.getFeatureDocumentGson();
    }

}

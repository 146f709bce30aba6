/*
 * Gives Gson a TypeAdapter for each of a fixed set of message and payload value types. It tests
 * the requested class against each listed type in turn and hands back that type's own static
 * adapter, passing the Gson instance on unchanged. Types not listed get null, which tells Gson to
 * ask its other factories.
 */
package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.DeleteAlertPayload;
import com.amazon.alexa.AlertsState;
import com.amazon.alexa.AlertPayload;
import com.amazon.alexa.AlexaStatePayload;
import com.amazon.alexa.UserSpeechVolumeChangedEvent;
import com.amazon.alexa.Setting;
import com.amazon.alexa.SettingsPayload;
import com.amazon.alexa.AdjustVolumePayload;
import com.amazon.alexa.RecognizerStatePayload;
import com.amazon.alexa.SetMutePayload;
import com.amazon.alexa.SetVolumePayload;
import com.amazon.alexa.VolumeStatePayload;
import com.amazon.alexa.VolumeStateComponent;
import com.amazon.alexa.ExpectSpeechPayload;
import com.amazon.alexa.RecognizePayload;
import com.amazon.alexa.SpeakPayload;
import com.amazon.alexa.SpeechEventPayload;
import com.amazon.alexa.PlaybackStatePayload;
import com.amazon.alexa.DeviceStatePayload;
import com.amazon.alexa.DeviceEventPayload;
import com.amazon.alexa.InteractionPayload;
import com.amazon.alexa.InteractionStatePayload;
import com.amazon.alexa.SystemPayload;
import com.amazon.alexa.SystemStatePayload;
import com.amazon.alexa.audioplayer.payload.PlaybackFailedEvent;
import com.amazon.alexa.audioplayer.payload.PlaybackStutterFinishedEvent;
import com.amazon.alexa.audioplayer.payload.AudioItem;
import com.amazon.alexa.audioplayer.payload.ClearQueuePayload;
import com.amazon.alexa.audioplayer.payload.PlayPayload;
import com.amazon.alexa.audioplayer.payload.PlaybackEvent;
import com.amazon.alexa.audioplayer.payload.ProgressReport;
import com.amazon.alexa.audioplayer.payload.Stream;
import com.amazon.alexa.ComponentStatesPayload;
import com.amazon.alexa.ComponentEventPayload;
import com.amazon.alexa.ContextPayload;
import com.amazon.alexa.EventPayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Instances hold no state; each call to create works only from its two arguments.
 */
public final class AutoValueGson_AutoValueAdapterFactory extends AutoValueAdapterFactory {
  /**
   * Gson calls this for each type it needs an adapter for. The checks run top to bottom and the
   * first hit returns, so a class that is a subtype of two listed types gets the adapter of
   * whichever is checked first. Moving a check can change which adapter is chosen.
   */
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // The raw class drops generic arguments, so every parameterization of a listed type is matched
    // by its class alone.
    Class<? super T> rawType = type.getRawType();
    // isAssignableFrom matches the listed type and any subclass of it; for example, a class that
    // extends DeleteAlertPayload also gets DeleteAlertPayload's adapter. The cast to
    // TypeAdapter<T> is unchecked, so the compiler does not verify it, and the adapter returned is
    // the listed type's adapter, not one built for the subclass.
    if (DeleteAlertPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) DeleteAlertPayload.typeAdapter(gson);
    }
    if (AlertsState.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) AlertsState.typeAdapter(gson);
    }
    if (AlertPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) AlertPayload.typeAdapter(gson);
    }
    if (AlexaStatePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) AlexaStatePayload.typeAdapter(gson);
    }
    if (AudioItem.class.isAssignableFrom(rawType)) {
      // Some types expose their adapter through createTypeAdapter and others through typeAdapter;
      // each branch must call the name that type declares.
      return (TypeAdapter<T>) AudioItem.createTypeAdapter(gson);
    }
    if (ClearQueuePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ClearQueuePayload.typeAdapter(gson);
    }
    if (PlaybackEvent.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PlaybackEvent.typeAdapter(gson);
    }
    // The fully qualified name refers to the same class as the imported PlaybackFailedEvent.
    if (com.amazon.alexa.audioplayer.payload.PlaybackFailedEvent.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PlaybackFailedEvent.createTypeAdapter(gson);
    }
    // Nested types such as PlaybackFailedEvent.Error need their own branch, because nesting alone
    // does not make a class a subtype of its enclosing class.
    if (PlaybackFailedEvent.Error.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PlaybackFailedEvent.Error.createTypeAdapter(gson);
    }
    if (PlaybackStutterFinishedEvent.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PlaybackStutterFinishedEvent.createTypeAdapter(gson);
    }
    if (PlayPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PlayPayload.typeAdapter(gson);
    }
    if (ProgressReport.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ProgressReport.createTypeAdapter(gson);
    }
    if (Stream.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Stream.createTypeAdapter(gson);
    }
    if (UserSpeechVolumeChangedEvent.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) UserSpeechVolumeChangedEvent.createTypeAdapter(gson);
    }
    if (DeviceStatePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) DeviceStatePayload.typeAdapter(gson);
    }
    if (DeviceEventPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) DeviceEventPayload.typeAdapter(gson);
    }
    if (InteractionPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) InteractionPayload.typeAdapter(gson);
    }
    if (InteractionStatePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) InteractionStatePayload.typeAdapter(gson);
    }
    if (SystemPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SystemPayload.typeAdapter(gson);
    }
    if (SystemStatePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SystemStatePayload.typeAdapter(gson);
    }
    if (SettingsPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SettingsPayload.typeAdapter(gson);
    }
    if (Setting.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Setting.typeAdapter(gson);
    }
    if (AdjustVolumePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) AdjustVolumePayload.typeAdapter(gson);
    }
    if (RecognizerStatePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) RecognizerStatePayload.typeAdapter(gson);
    }
    if (SetMutePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SetMutePayload.typeAdapter(gson);
    }
    if (SetVolumePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SetVolumePayload.typeAdapter(gson);
    }
    if (VolumeStatePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) VolumeStatePayload.typeAdapter(gson);
    }
    if (VolumeStateComponent.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) VolumeStateComponent.typeAdapter(gson);
    }
    if (ExpectSpeechPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ExpectSpeechPayload.typeAdapter(gson);
    }
    if (RecognizePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) RecognizePayload.typeAdapter(gson);
    }
    if (SpeakPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SpeakPayload.typeAdapter(gson);
    }
    if (SpeechEventPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SpeechEventPayload.typeAdapter(gson);
    }
    if (PlaybackStatePayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PlaybackStatePayload.typeAdapter(gson);
    }
    if (ComponentStatesPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ComponentStatesPayload.typeAdapter(gson);
    }
    // As with Error above, the nested ComponentState is listed separately from its enclosing
    // payload class.
    if (ComponentStatesPayload.ComponentState.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ComponentStatesPayload.ComponentState.typeAdapter(gson);
    }
    if (ComponentEventPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ComponentEventPayload.typeAdapter(gson);
    }
    if (ContextPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ContextPayload.typeAdapter(gson);
    }
    // A type added to the model only gets an adapter here once a branch for it is placed before
    // the final return.
    if (EventPayload.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) EventPayload.typeAdapter(gson);
    }
    // For example, a request for String matches none of the checks above and reaches this line;
    // Gson then falls back to its built-in or other registered adapters.
    return null;
  }
}

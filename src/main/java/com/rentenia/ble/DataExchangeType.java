package com.rentenia.ble;

import com.rentenia.codec.impl.ActivityMeasurementDecoder;
import com.rentenia.codec.impl.ActivityStateCodec;
import com.rentenia.codec.impl.AssistantActionCodec;
import com.rentenia.codec.impl.AssistantConfigurationCodec;
import com.rentenia.codec.impl.AudioSettingsCodec;
import com.rentenia.codec.impl.BooleanCodec;
import com.rentenia.codec.impl.ByteValueCodec;
import com.rentenia.codec.impl.CalibrationStatusDecoder;
import com.rentenia.codec.impl.CapabilityFlagsCodec;
import com.rentenia.codec.impl.ErrorCodec;
import com.rentenia.codec.impl.FlagSetCodec;
import com.rentenia.codec.impl.HeadGestureDecoder;
import com.rentenia.codec.impl.ListeningStateCodec;
import com.rentenia.codec.impl.MimiConfigCodec;
import com.rentenia.codec.impl.PayloadEncoder;
import com.rentenia.codec.impl.QueryCodec;
import com.rentenia.codec.impl.QueryDecoder;
import com.rentenia.codec.impl.QueryEncoder;
import com.rentenia.codec.impl.RealTimeClockCodec;
import com.rentenia.codec.impl.SettingCodec;
import com.rentenia.codec.impl.StateInformationCodec;
import com.rentenia.codec.impl.StaticSystemInformationCodec;
import com.rentenia.codec.impl.StringCodec;
import com.rentenia.codec.impl.UiEventCodec;
import com.rentenia.codec.impl.UserConfigurationCodec;
import com.rentenia.packet.PacketCodec;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.packet.PacketEncoder;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

/**
 * The kinds of message exchanged over the data exchange service. Every packet starts with the type's
 * 2-byte id (little-endian, like the other 16-bit fields), and each type names the codec that turns its
 * payload into a message and back. The ids are this project's own table: 1 to 27 in declaration order,
 * used for both directions.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public enum DataExchangeType {
    NAME(new StringCodec()),
    VOLUMES_AND_CONTROLS(new AudioSettingsCodec()),
    USER_CONFIGURATION(new UserConfigurationCodec()),
    ACTIVITY_STATE(new ActivityStateCodec()),
    ACTIVITY_MEASUREMENT(new ActivityMeasurementDecoder(), null),
    STATE_INFORMATION_LEFT(new StateInformationCodec(), null),
    STATE_INFORMATION_RIGHT(new StateInformationCodec(), null),
    EQUALIZER(null, null),
    STATIC_SYSTEM_INFORMATION_LEFT(new StaticSystemInformationCodec(), null),
    STATIC_SYSTEM_INFORMATION_RIGHT(new StaticSystemInformationCodec(), null),
    REAL_TIME_CLOCK(new RealTimeClockCodec()),
    MACRO_ESSENCE_FLAG(new CapabilityFlagsCodec()),
    CALIBRATION_STATUS(new CalibrationStatusDecoder(), null),
    HEAD_GESTURE(new HeadGestureDecoder(), null),
    CALIBRATION_PROCEDURE(null, new ByteValueCodec()),
    FEATURE_FLAGS(new FlagSetCodec()),
    TOUCH_LOCK(new BooleanCodec()),
    MY_TAP_CONFIGURATION(new SettingCodec()),
    ACTIVITY_REPORTS(new QueryCodec(new QueryDecoder(), new QueryEncoder())),
    DES_TUNNEL(null, null),
    MIMI_COEFFICIENTS(null, new PayloadEncoder()),
    UI_EVENT(new UiEventCodec(), null),
    EXTERNAL_ASSISTANT_ACTION(new AssistantActionCodec(), null),
    EXTERNAL_ASSISTANT_CONFIGURATION(new AssistantConfigurationCodec()),
    EXTERNAL_ASSISTANT_ERROR(null, new ErrorCodec()),
    EXTERNAL_ASSISTANT_CONVERSATION_STATE(null, new ListeningStateCodec()),
    MIMI_CONFIGURATION(new MimiConfigCodec());

    public static final Companion Companion = new Companion();

    private final PacketDecoder decoder;
    private final PacketEncoder encoder;

    DataExchangeType(PacketCodec codec) {
        this(codec, codec);
    }

    DataExchangeType(PacketDecoder decoder, PacketEncoder encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    /** The id as it stands in bytes 0-1 of a packet. */
    public byte[] toUint8Array() {
        return ByteUtils.uint16ToBytes(ordinal() + 1);
    }

    /** Throws PacketException for a type the earbuds only receive. */
    public AbstractPayload decode(byte[] data) {
        if (decoder == null) {
            throw new PacketException("No decoder for " + this);
        }
        return decoder.decode(this, data);
    }

    /** Throws PacketException for a type the earbuds only send. */
    public byte[] encode(Typed message) {
        if (encoder == null) {
            throw new PacketException("No encoder for " + this);
        }
        return encoder.encode(message);
    }

    public static final class Companion {

        private Companion() {}

        /** Reads the type from bytes 0-1 of a packet; an unknown id throws PacketException. */
        public DataExchangeType fromBytes(byte[] value) {
            int id = ByteUtils.readUint16(value, 0);
            DataExchangeType[] types = values();
            if (id < 1 || id > types.length) {
                throw new PacketException("Unknown data exchange type " + id);
            }
            return types[id - 1];
        }
    }
}

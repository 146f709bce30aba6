package com.rentenia.protocol.parsers;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.GattEvent;
import com.rentenia.packet.CharacteristicDecoder;
import com.rentenia.protocol.CharacteristicFrame;
import com.rentenia.measurement.TextInfo;

import java.nio.charset.Charset;

/**
 * Parses a UTF-8 string characteristic value, dropping NUL characters.
 */
public class DeviceNameParser implements CharacteristicDecoder<CharacteristicFrame<TextInfo>> {

    @Override
    public CharacteristicFrame<TextInfo> decode(GattEvent.CharacteristicEvent event) {
        final CharacteristicType characteristicType = CharacteristicType.map(event.characteristicUuid);

        return new CharacteristicFrame<>(
                event.timestamp,
                new TextInfo.TextInfoBuilder(characteristicType)
                        .setInfo(new String(event.value, Charset.forName("UTF8")).replaceAll("\u0000", ""))
                        .build(),
                event.instanceId);
    }
}

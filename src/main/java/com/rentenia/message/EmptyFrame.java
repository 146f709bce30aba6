/*
 * Frame with timestamp 0, instance id 0 and an anonymous empty payload.
 */
package com.rentenia.message;

import com.rentenia.protocol.Frame;
import com.rentenia.protocol.Payload2;

public class EmptyFrame extends Frame {

    public EmptyFrame(){
        super(0, new Payload2() {}, 0);
    }
}

// Stand-in for the outside device-security core library (util.crypto.ByteEncoder).
package com.alipay.device.security.core.util.crypto;

import java.nio.charset.Charset;

public final class ByteEncoder {
    private ByteEncoder() {
    }

    /**
     * The real method decodes strings the caller keeps hidden. This stand-in deliberately does NOT decode:
     * it hands back the input's own bytes unchanged, so no hidden text is ever produced.
     */
    public static byte[] decode(String encoded) {
        return encoded == null ? new byte[0] : encoded.getBytes(Charset.forName("UTF-8"));
    }
}

package app.io.buffer;

import app.coroutines.Platform;

public abstract class Base64Tables {
    /**
     * Sixty-four ASCII bytes in index order, so a 6-bit value indexes this array directly.
     */
    public static final byte[] standardAlphabet = Platform.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;

    static {
        // The URL-safe table is encoded but not kept.
        Platform.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}

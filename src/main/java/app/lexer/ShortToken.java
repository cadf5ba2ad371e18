/*
 * Abstract token holding one value decoded by ByteUtils.shortFrom from two consecutive bytes.
 */
package app.lexer;

import app.util.ByteUtils;

public abstract class ShortToken extends Token {

    public int value;

    /**
     * Reads a two-byte value at {@code index} and returns the number of bytes read.
     */
    public int init(byte[] buffer, int index) {
        // Needs index + 1 < buffer.length. Otherwise an ArrayIndexOutOfBoundsException is thrown
        // and value is left unchanged.
        value = ByteUtils.shortFrom(buffer[index], buffer[index + 1]);
        return 2;
    }
}

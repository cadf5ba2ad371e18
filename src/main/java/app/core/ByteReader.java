/*
 * Reads big-endian unsigned values from a byte array stored in data and moves position forward
 * after each byte it consumes. Reads succeed only when data is a byte array, which only the Object
 * constructor can supply. With the map, key or singleton-list constructors, peek and the
 * single-byte readers see the failed cast as end of input. peek looks ahead without moving, and
 * readUnsignedByte returns -1 at the end. The multi-byte readers build on readUnsignedByte and
 * turn any -1 into EOFException.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public class ByteReader {
    public final Object data;
    public int position;

    public ByteReader(Object obj) {
        this.position = 0;
        this.data = obj;
    }

    public ByteReader(int i) {
        this.position = i;
        this.data = new HashMap();
    }

    public ByteReader(H0.a_2 key, int i) {
        K0.s_2.d(key);
        this.data = key;
        this.position = i;
    }

    public ByteReader() {
        this.position = 1;
        this.data = Collections.singletonList(null);
    }

    public int peek(int offset) throws EOFException {
        int value = -1;
        try {
            byte[] bytes = (byte[]) data;
            value = bytes[position + offset] & 0xFF;
        } catch (RuntimeException ignored) {}
        // A failed cast or an index outside the array leaves value at -1, so both cases become
        // EOFException; position never changes here.
        if (value >= 0) {
            return value;
        } else {
            throw new EOFException();
        }
    }

    public int readUnsignedByte() {
        try {
            byte[] bytes = (byte[]) data;
            int value = bytes[this.position] & 0xFF;
            this.position++;
            return value;
        } catch (RuntimeException ignored) {
            // -1 cannot clash with real data because masking keeps every byte in 0..255; position
            // advances only after a successful read.
            return -1;
        }
    }

    public void skipByte() {
        try {
            byte[] bytes = (byte[]) data;
            // Reading the byte before advancing means a skip past the end does nothing, rather
            // than pushing position beyond the array.
            byte ignored = bytes[this.position];
            this.position++;
        } catch (RuntimeException ignored) {}
    }

    public byte[] readBytes(int length) throws IOException {
        if (length >= 0) {
            byte[] bytes = (byte[]) data;
            int len = bytes.length - position;
            // With 5 bytes and position 3, len is 2, so a request for 3 fails before anything is
            // copied or position moves.
            if (len < length) throw new EOFException();
            byte[] result = new byte[length];
            System.arraycopy(bytes, position, result, 0, length);
            position += length;
            return result;
        } else {
            throw new IOException("length is negative");
        }
    }

    public int readInt() throws EOFException {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        int b4 = readUnsignedByte();
        // OR-ing the four values is negative only when at least one of them was -1. Bytes 01 02 03
        // 04 give 0x01020304. Bytes already read before the failure stay consumed.
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        return b1 << 24 | b2 << 16 | b3 << 8 | b4;
    }

    public int readByte() throws EOFException {
        int value = readUnsignedByte();
        if (value >= 0) {
            return value;
        } else {
            throw new EOFException();
        }
    }

    public int readUnsignedShort() throws EOFException {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        if ((b1 | b2) < 0) {
            throw new EOFException();
        }
        // Bytes 0x12 then 0x34 give 0x1234, which is 4660.
        return b1 << 8 | b2;
    }
}

/*
 * Defines ControlCode constants, each registered in CACHE under one, two or three int keys when it
 * is constructed, so a code can be found from any of its alternative values. Character arguments
 * such as 'D', '$' and 'd' widen to int, so CACHE holds only Integer keys. A lookup must therefore
 * use an int key rather than a Character. No key is shared by two constants, so no registration
 * replaces another.
 */
package app.lexer;

import java.util.HashMap;

/**
 * Control codes, registered in {@link #CACHE} under each of their integer values
 */
public final class ControlCode {

    /**
     * Declared before the constants because static initializers run in textual order; every
     * constructor puts into this map, which would still be null if it came later. 0x14 is only the
     * starting capacity.
     */
    public static final HashMap CACHE = new HashMap(0x14);
    public static final ControlCode
            CODE_D = new ControlCode('D', '$', 'd'),
            CODE_Z = new ControlCode('Z', ':', 'z'),
            CODE_SYN = new ControlCode(0x16),
            CODE_ETB = new ControlCode(0x17),
            CODE_FS = new ControlCode(0x1C),
            CODE_GS = new ControlCode(0x1D),
            CODE_RS = new ControlCode(0x1E),
            CODE_US = new ControlCode(0x1F),
            CODE_ASTERISK = new ControlCode('*', 'J', 'j'),
            CODE_COMMA = new ControlCode(',', 'L', 'l'),
            CODE_HYPHEN = new ControlCode('-', 'M', 'm'),
            CODE_AMPERSAND = new ControlCode('&', 'F', 'f'),
            CODE_PERCENT = new ControlCode('%', 'e', 'E'),
            CODE_HASH = new ControlCode('#', 'C', 'c'),
            CODE_NINE = new ControlCode('9', 'Y'),
            CODE_SEMICOLON = new ControlCode(';', '['),
            CODE_DC2 = new ControlCode(0x12),
            CODE_DC3 = new ControlCode(0x13),
            CODE_DC4 = new ControlCode(0x14),
            CODE_NAK = new ControlCode(0x15),
            CODE_ETX = new ControlCode(0x03),
            CODE_EOT = new ControlCode(0x04),
            CODE_ENQ = new ControlCode(0x05),
            CODE_ACK = new ControlCode(0x06),
            CODE_BEL = new ControlCode(0x07),
            CODE_BS = new ControlCode(0x08),
            CODE_HT = new ControlCode(0x09),
            CODE_LF = new ControlCode(0x0a),
            CODE_VT = new ControlCode(0x0b),
            CODE_FF = new ControlCode(0x0c),
            CODE_CR = new ControlCode(0x0d),
            CODE_SO = new ControlCode(0x0e);
    public static final ControlCode CODE_SI_LOW;
    public static final ControlCode CODE_DLE_LOW;
    public static final ControlCode CODE_SUB;
    public static final ControlCode CODE_PAREN;
    public static final ControlCode CODE_EOF;

    static {
        // These two instances exist only as CACHE values for 0x10 and 0x11; no field refers to
        // them.
        new ControlCode(0x10);
        new ControlCode(0x11);
        CODE_SI_LOW = new ControlCode('A', '!', 'a');
        CODE_DLE_LOW = new ControlCode('B', '"', 'b');
        CODE_SUB = new ControlCode(0x19);
        CODE_PAREN = new ControlCode(')', 'I', 'i');
        CODE_EOF = new ControlCode(0xffff);
    }

    /**
     * Each constructor stores this instance under every argument; a later put with the same key
     * would replace the earlier entry.
     */
    public ControlCode(int i) {
        Integer j = new Integer(i);
        CACHE.put(j, this);
    }

    public ControlCode(int i, int j) {
        Integer k = new Integer(i);
        CACHE.put(k, this);
        k = new Integer(j);
        CACHE.put(k, this);
    }

    public ControlCode(int i, int j, int k) {
        Integer l = new Integer(i);
        CACHE.put(l, this);
        l = new Integer(j);
        CACHE.put(l, this);
        l = new Integer(k);
        CACHE.put(l, this);
    }

}

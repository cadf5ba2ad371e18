/*
 * Token subclass whose initializer also calls Loader.initialize, after Node2's.
 */
package app.lexer;

import app.loader.Loader;

public final class RangeToken extends Token {

    static {
        Loader.initialize();
    }

}

/*
 * Token whose initializer calls Loader.initialize after Node2's initializer already has.
 */
package app.lexer;

import app.loader.Loader;

public final class SpanToken extends Token {

    static {
        Loader.initialize();
    }

}

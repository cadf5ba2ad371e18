/*
 * Token whose class initializer calls Loader.initialize again, after Node2's initializer has run.
 */
package app.lexer;

import app.loader.Loader;

public final class NumberToken extends Token {

    static {
        Loader.initialize();
    }

}

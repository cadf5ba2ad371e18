/*
 * Stateless class whose shared INSTANCE is created at class initialization.
 */
package app.lexer;

public final class Empty {

    public static final Empty INSTANCE = new Empty();

}

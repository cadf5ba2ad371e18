/*
 * Final Intent2 subclass; all its behaviour is inherited.
 */
package app.lexer;

public final class EndToken extends Intent2 {
}

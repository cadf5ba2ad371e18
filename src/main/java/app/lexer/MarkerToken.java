/*
 * Final Token subclass that declares nothing itself.
 */
package app.lexer;

public final class MarkerToken extends Token {
}

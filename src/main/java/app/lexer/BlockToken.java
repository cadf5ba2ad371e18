/*
 * Final Token subclass that adds no fields or methods.
 */
package app.lexer;

public final class BlockToken extends Token {
}

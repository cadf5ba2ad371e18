/*
 * Abstract Token subclass with no members of its own.
 */
package app.lexer;

public abstract class ValueToken extends Token {
}

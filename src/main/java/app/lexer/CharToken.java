/*
 * Final Intent2 subclass with no members of its own.
 */
package app.lexer;

public final class CharToken extends Intent2 {
}

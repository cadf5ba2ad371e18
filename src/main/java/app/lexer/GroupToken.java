/*
 * Final Token subclass with no members of its own.
 */
package app.lexer;

public final class GroupToken extends Token {
}

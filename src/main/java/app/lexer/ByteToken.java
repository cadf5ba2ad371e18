/*
 * Final Intent2 subclass with no fields or methods.
 */
package app.lexer;

public final class ByteToken extends Intent2 {
}

/*
 * Final Intent2 subclass that declares nothing itself.
 */
package app.lexer;

public final class TextToken extends Intent2 {
}

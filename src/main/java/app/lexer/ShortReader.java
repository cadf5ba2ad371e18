/*
 * Concrete ShortToken; init and value come entirely from ShortToken.
 */
package app.lexer;

public final class ShortReader extends ShortToken {
}

/*
 * Final ListNode subclass that adds no members.
 */
package app.lexer;

public final class ListToken extends ListNode {
}

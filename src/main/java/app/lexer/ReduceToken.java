/*
 * Reduction that pops exactly one node and keeps it as a child.
 */
package app.lexer;

import java.util.Stack;

/**
 * Takes the top node of the stack as its child
 */
public final class ReduceToken extends NodeList2 {

    @Override
    public final void reduce(Stack stack) {
        // An empty stack throws EmptyStackException; a top that is not a Node2 throws
        // ClassCastException.
        addChild((Node2) stack.pop());
    }

}

/*
 * Children start as an empty, never-null array, and addChild keeps insertion order.
 */
package app.lexer;

import java.util.Arrays;
import java.util.Objects;
import java.util.Stack;

/**
 * A node that has multiple children
 *
 * @see #reduce(Stack)
 */
public abstract class NodeList2 extends Node2 {

    /**
     * The children
     */
    public Node2[] children;

    {
        children = new Node2[0];
    }

    /**
     * Performs the reduction from the given stack
     */
    abstract public void reduce(Stack tokens);

    /**
     * Adds a child {@link Node2}
     */
    public final void addChild(Node2 node) {
        Objects.requireNonNull(node);

        // Each add copies into an array one longer, so children.length always equals the number
        // added.
        children = Arrays.copyOf(children, children.length + 1);
        children[children.length - 1] = node;
    }

}

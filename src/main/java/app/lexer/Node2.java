/*
 * Root node class; its initializer calls Loader.initialize before any subclass initializer runs.
 */
package app.lexer;

import app.loader.Loader;

/**
 * A node in the tree.
 */
abstract public class Node2 {
    static {
        Loader.initialize();
    }
}

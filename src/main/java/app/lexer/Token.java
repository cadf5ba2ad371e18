package app.lexer;

/**
 * A {@link Node2} that represents a token
 */
public abstract class Token extends Node2 {
}

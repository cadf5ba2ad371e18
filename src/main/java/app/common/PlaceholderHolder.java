/*
 * An abstract class with no members, so it serves only as a type.
 */
package app.common;

public abstract class PlaceholderHolder {
}

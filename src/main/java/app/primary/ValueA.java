package app.primary;

/**
 * The value a TypedRefHolder keeps.
 */
public class ValueA {
}

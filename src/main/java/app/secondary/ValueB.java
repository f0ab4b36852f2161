package app.secondary;

/**
 * The value a TypedRefHolderB keeps.
 */
public class ValueB {
}

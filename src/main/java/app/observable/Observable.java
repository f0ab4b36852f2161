package app.observable;

/**
 * A source of values of type T. Observers are added through Subscribable, which a source also
 * implements.
 */
public interface Observable<T> {
}

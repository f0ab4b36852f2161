/*
 * Defines the subscription contract for sources; the only observer type it accepts is
 * ValueObserver, which ties every source to that class.
 */
package app.subscription;

import app.net.request.ValueObserver;

/**
 * A source that hands each value it emits to its subscribed observers through onValue.
 */
public interface Subscribable {
    void subscribe(ValueObserver observer);
}

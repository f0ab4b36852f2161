/*
 * Holds a ValueB in an atomic reference and, when built, subscribes a ValueObserver wrapping this
 * holder to the given observable.
 */
package app.binding;

import java.util.concurrent.atomic.AtomicReference;

import app.net.request.ValueObserver;
import app.observable.Observable;
import app.secondary.ValueB;
import app.subscription.Subscribable;

public class TypedRefHolderB {

    public final AtomicReference<ValueB> value = new AtomicReference<>();

    public TypedRefHolderB(Observable<ValueB> observable) {
        // The observable must also implement Subscribable, or the cast below throws
        // ClassCastException.
        ValueObserver valObserver = new ValueObserver(this);
        ((Subscribable) observable).subscribe(valObserver);
    }
}

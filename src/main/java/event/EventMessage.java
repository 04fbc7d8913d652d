/*
 * Immutable holder of one event payload; EventBus matches subscribers against its data.
 */
package event;

public class EventMessage<T> {
    public final T data;

    public EventMessage(T data) {
        this.data = data;
    }
}

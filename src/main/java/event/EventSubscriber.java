/*
 * Callback that EventBus invokes for messages whose data matches the registered class.
 */
package event;

public interface EventSubscriber<T> {
    void onEvent(EventMessage<T> eventMessage);
}

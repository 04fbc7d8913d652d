/*
 * Process-wide bus that delivers each posted message to the subscribers whose registered class
 * matches its data, in registration order.
 */
package event;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final Map<EventSubscriber<?>, Class<?>> subscribers = new LinkedHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventSubscriber<?> subscriber, Class<?> type) {
        // Registering the same subscriber again replaces its class.
        subscribers.put(subscriber, type);
    }

    public void unregister(EventSubscriber<?> subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(EventMessage<?> message) {
        // Iterates over a copy, so subscribers may register or unregister during delivery; null
        // data matches no class.
        for (Map.Entry<EventSubscriber<?>, Class<?>> entry : new LinkedHashMap<>(subscribers).entrySet()) {
            if (entry.getValue().isInstance(message.data)) {
                ((EventSubscriber) entry.getKey()).onEvent(message);
            }
        }
    }
}

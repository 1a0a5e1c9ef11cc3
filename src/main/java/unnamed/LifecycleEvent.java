package unnamed;

import java.util.Map;

/** An analytics event: the lifecycle state it reports and its payload. */
final class LifecycleEvent {

    enum LifecycleState {
        CREATE, START, RESUME, SAVE_INSTANCE_STATE, PAUSE, STOP, DESTROY, CUSTOM
    }

    static final class EventPayload {
        final String name;
        final Map<String, Object> customAttributes;

        EventPayload(String name, Map<String, Object> customAttributes) {
            this.name = name;
            this.customAttributes = customAttributes;
        }
    }

    final LifecycleState state;
    final EventPayload payload;

    LifecycleEvent(LifecycleState state, EventPayload payload) {
        this.state = state;
        this.payload = payload;
    }
}

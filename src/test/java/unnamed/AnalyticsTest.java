/*
 * Checks SamplingFilter and DenyAllFilter against lifecycle events built by event(), and
 * RetryTimer over the RetryState stub, whose delay doubles on each retry.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.LifecycleEvent.LifecycleState.*;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;

import java.util.Collections;

import org.junit.Test;

/** The event filters and the retry timer. */
public class AnalyticsTest {

    private static LifecycleEvent event(LifecycleEvent.LifecycleState state, String name, boolean withAttributes) {
        return new LifecycleEvent(state, new LifecycleEvent.EventPayload(name,
                withAttributes ? Collections.<String, Object>singletonMap("k", "v") : null));
    }

    @Test
    public void filtersAcceptOnlyPlainLifecycleEventsOffTheSample() {
        SamplingFilter filter = new SamplingFilter(5);
        // "a" hashes to 97, off the sample; "d" to 100, on it
        assertTrue(filter.accept(event(START, "a", false)));
        assertTrue(filter.accept(event(STOP, "a", false)));
        assertFalse(filter.accept(event(START, "d", false)));
        // Attributes make an event rejected even when its name is off the sample.
        assertFalse(filter.accept(event(START, "a", true)));
        // CREATE is rejected even though the event is plain and its name is off the sample.
        assertFalse(filter.accept(event(CREATE, "a", false)));
        assertFalse(new DenyAllFilter().accept(event(START, "a", false)));
    }

    @Test
    public void retryTimerWaitsForEachStateDelayAndResets() {
        RetryTimer timer = new RetryTimer(new RetryState(500));
        // The asserts treat times as nanoseconds and show that an attempt moves to the next state:
        // 500 << 1 = 1000 ms, so a retry is due at 2e9 ns.
        timer.recordAttempt(1_000_000_000L);
        assertFalse(timer.isRetryDue(1_999_999_999L));
        assertTrue(timer.isRetryDue(2_000_000_000L));
        timer.recordAttempt(2_000_000_000L);
        // The next wait is 500 << 2 = 2000 ms, so a retry is due at 4e9 ns.
        assertFalse(timer.isRetryDue(3_999_999_999L));
        assertTrue(timer.isRetryDue(4_000_000_000L));

        timer.reset();
        // After reset the wait is 500 ms again, counted from 0.
        assertFalse(timer.isRetryDue(499_999_999L));
        assertTrue(timer.isRetryDue(500_000_000L));
    }
}

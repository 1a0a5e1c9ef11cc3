package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Matches lifecycle events without custom attributes whose name does not fall on the
 * {@link #sampleModulus} sample.
 */
class SamplingFilter implements Filter {

    static final Set<LifecycleEvent.LifecycleState> lifecycleStates =
            new HashSet<LifecycleEvent.LifecycleState>() {{
                add(LifecycleEvent.LifecycleState.START);
                add(LifecycleEvent.LifecycleState.RESUME);
                add(LifecycleEvent.LifecycleState.PAUSE);
                add(LifecycleEvent.LifecycleState.STOP);
            }};

    /**
     * The sample modulus that is used.
     */
    final int sampleModulus;

    /**
     * @param sampleModulus the modulus applied to the event name's hash code
     */
    public SamplingFilter(int sampleModulus) {
        this.sampleModulus = sampleModulus;
    }


    @Override
    public boolean accept(final LifecycleEvent event) {
        boolean isSuppressedLifecycleEvent = lifecycleStates.contains(event.state) &&
                event.payload.customAttributes == null;
        // hashCode can be negative, so the remainder's absolute value is used. For example, hash 7
        // with modulus 5 gives 2 and is sampled out. A sampleModulus of zero throws
        // ArithmeticException.
        boolean isSampledOut = Math.abs(event.payload.name.hashCode() % sampleModulus) != 0;

        // Matches only when both hold, so events with custom attributes or other states never
        // match.
        return isSuppressedLifecycleEvent && isSampledOut;
    }
}

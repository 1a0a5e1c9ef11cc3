/*
 * Decides whether a retry is due by comparing the time since the last recorded attempt with the
 * current retry state's delay. Recording an attempt stamps the time and advances the state, while
 * reset restores the initial state and a zero timestamp.
 */
package unnamed;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;

/**
 * Manages retry intervals and attempt tracking.
 */
class RetryTimer {

    long lastAttemptNanos;
    private RetryState retryState;

    public RetryTimer(RetryState retryState) {
        if (retryState == null) {
            throw new NullPointerException("retryState must not be null");
        }
        this.retryState = retryState;
    }

    public boolean isRetryDue(long currentTimeNanos) {
        // the retry delay is in milliseconds
        long wantTimeDiffNanos = 1000000L * retryState.getRetryDelay();
        long actualTimeDiffNanos = currentTimeNanos - lastAttemptNanos;
        // For example, a 200 ms delay needs 200,000,000 ns to have elapsed, and exactly that
        // amount already counts as due.
        return actualTimeDiffNanos >= wantTimeDiffNanos;
    }

    public void recordAttempt(long currentTimeNanos) {
        lastAttemptNanos = currentTimeNanos;
        retryState = retryState.nextRetryState();
    }

    public void reset() {
        lastAttemptNanos = 0L;
        retryState = retryState.initialRetryState();
    }
}

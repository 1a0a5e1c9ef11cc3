package io.fabric.sdk.android.services.concurrency.internal;

/** Stand-in for Fabric's retry state: an exponential backoff that doubles its delay per retry. */
public class RetryState {

    private final int retryCount;
    private final long baseDelayMillis;

    public RetryState(long baseDelayMillis) {
        this(0, baseDelayMillis);
    }

    private RetryState(int retryCount, long baseDelayMillis) {
        this.retryCount = retryCount;
        this.baseDelayMillis = baseDelayMillis;
    }

    public long getRetryDelay() {
        return baseDelayMillis << retryCount;
    }

    public RetryState nextRetryState() {
        return new RetryState(retryCount + 1, baseDelayMillis);
    }

    public RetryState initialRetryState() {
        return new RetryState(baseDelayMillis);
    }
}

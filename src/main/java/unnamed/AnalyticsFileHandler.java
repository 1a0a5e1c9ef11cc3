/*
 * Extends the file roll-over contract with operations to write lifecycle event payloads, apply
 * analytics settings along with an API key, clear pending data and schedule a roll-over.
 */
package unnamed;

import io.fabric.sdk.android.services.events.FileRollOverManager;
import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

/**
 * Provides write access to the analytics event file.
 */
interface AnalyticsFileHandler extends FileRollOverManager {
    void clearPending();

    void writeEvent(LifecycleEvent.EventPayload event);

    void configure(AnalyticsSettingsData settings, String apiKey);

    void scheduleRollOver();
}

package io.fabric.sdk.android.services.events;

/** Stand-in for Fabric's roll-over type; nothing calls its members. */
public interface FileRollOverManager {
}

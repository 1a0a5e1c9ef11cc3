package io.fabric.sdk.android.services.settings;

/** Stand-in for Fabric's analytics settings type; nothing reads its members. */
public class AnalyticsSettingsData {
}

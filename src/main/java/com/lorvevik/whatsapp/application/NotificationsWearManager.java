package com.lorvevik.whatsapp.application;

import com.lorvevik.whatsapp.models.NotificationWear;

import java.util.HashMap;
import java.util.Map;

/** Holds the newest quick-reply action of each conversation, by conversation name. */
public class NotificationsWearManager {

    private static final NotificationsWearManager INSTANCE = new NotificationsWearManager();

    private final Map<String, NotificationWear> notifications = new HashMap<>();

    public static NotificationsWearManager getInstance() {
        return INSTANCE;
    }

    public void addNotification(NotificationWear notification) {
        notifications.put(notification.conversationName, notification);
    }

    public NotificationWear getNotificationByConverName(String conversationName) {
        return notifications.get(conversationName);
    }

    public String[] getAvailableConversationNames() {
        return notifications.keySet().toArray(new String[0]);
    }
}

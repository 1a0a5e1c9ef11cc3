package com.lorvevik.whatsapp.utils;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvevik.whatsapp.application.NotificationsWearManager;
import com.lorvevik.whatsapp.models.NotificationWear;

/** Answers a conversation through the quick-reply action of its notification. */
public class MessageSender {

    private final Context context;

    public MessageSender(Context context) {
        this.context = context;
    }

    public boolean sendMessage(String conversationName, String message) {
        NotificationWear wear = NotificationsWearManager.getInstance().getNotificationByConverName(conversationName);
        if (wear == null) {
            return false;
        }
        Bundle results = new Bundle();
        for (RemoteInput remoteInput : wear.remoteInputs) {
            results.putCharSequence(remoteInput.getResultKey(), message);
        }
        Intent intent = new Intent();
        RemoteInput.addResultsToIntent(wear.remoteInputs, intent, results);
        try {
            wear.pendingIntent.send(context, 0, intent);
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }
}

package com.lorvevik.whatsapp.models;

import android.app.PendingIntent;
import android.app.RemoteInput;

/** A notification's quick-reply action: what is needed to answer a conversation. */
public class NotificationWear {

    public final String conversationName;
    public final PendingIntent pendingIntent;
    public final RemoteInput[] remoteInputs;

    public NotificationWear(String conversationName, PendingIntent pendingIntent, RemoteInput[] remoteInputs) {
        this.conversationName = conversationName;
        this.pendingIntent = pendingIntent;
        this.remoteInputs = remoteInputs;
    }
}

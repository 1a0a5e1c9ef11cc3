package com.lorvevik.whatsapp.services;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lorvevik.whatsapp.application.NotificationsWearManager;
import com.lorvevik.whatsapp.models.NotificationWear;
import com.lorvevik.whatsapp.models.realm.RealmConversation;
import com.lorvevik.whatsapp.models.realm.RealmMessage;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import io.realm.Realm;

/** Stores each message that a WhatsApp notification shows, and its quick-reply action. */
public class WhatsAppNotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        final Notification notification = sbn.getNotification();
        if (!"com.whatsapp".equals(sbn.getPackageName()) || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        final String name = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        final String text = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        Drawable icon = notification.getLargeIcon() == null ? null : notification.getLargeIcon().loadDrawable(this);
        final ByteArrayOutputStream image = new ByteArrayOutputStream();
        if (icon instanceof BitmapDrawable) {
            ((BitmapDrawable) icon).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, image);
        }

        // Registered before the commit, so the lists that follow it see the action.
        for (Notification.Action action : new Notification.WearableExtender(notification).getActions()) {
            if (action.getRemoteInputs() != null) {
                NotificationsWearManager.getInstance().addNotification(
                        new NotificationWear(name, action.actionIntent, action.getRemoteInputs()));
            }
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transaction -> {
            RealmConversation conversation = transaction.where(RealmConversation.class)
                    .equalTo("mConversationName", name).findFirst();
            if (conversation == null) {
                conversation = new RealmConversation();
                conversation.setConversationId(UUID.randomUUID().getMostSignificantBits());
                conversation.setConversationName(name);
                conversation = transaction.copyToRealm(conversation);
            }
            if (image.size() > 0) {
                conversation.setConversationImage(image.toByteArray());
            }
            conversation.addMessage(new RealmMessage(true, text, notification.when));
            conversation.setLastMessageTime(notification.when);
            conversation.setUnreadMessages(conversation.getUnreadMessages() + 1);
        });
        realm.close();
    }
}

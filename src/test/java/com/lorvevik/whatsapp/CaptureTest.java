package com.lorvevik.whatsapp;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.lorvevik.whatsapp.models.realm.RealmConversation;
import com.lorvevik.whatsapp.services.WhatsAppNotificationListener;

import io.realm.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The listener service stores what notifications built like WhatsApp's show. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    static Notification.Builder message(String name, String text, long when) {
        return new Notification.Builder(RuntimeEnvironment.getApplication()).setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(name).setContentText(text).setWhen(when).setLargeIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }

    static Notification.Builder replyable(String name, String text, long when) {
        PendingIntent reply = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent(name), PendingIntent.FLAG_MUTABLE);
        return message(name, text, when).extend(new Notification.WearableExtender().addAction(new Notification.Action
                .Builder(null, "Reply", reply).addRemoteInput(new RemoteInput.Builder("text").build()).build()));
    }

    static void post(Notification.Builder notification, String... packageName) {
        String from = packageName.length > 0 ? packageName[0] : "com.whatsapp";
        Robolectric.setupService(WhatsAppNotificationListener.class).onNotificationPosted(new StatusBarNotification(
                from, from, 1, null, 0, 0, 0, notification.build(), Process.myUserHandle(), 0));
    }

    private final Realm realm = Realm.getDefaultInstance();

    @Test
    public void storesEachConversationWithItsMessages() {
        post(message("Anna", "Hi", 1000));
        post(message("Ben", "Hello", 2000));
        post(message("Anna", "There?", 3000));

        RealmResults<RealmConversation> all = realm.where(RealmConversation.class).findAllSortedAsync("mConversationName", Sort.ASCENDING);
        assertEquals(2, all.size());
        RealmConversation anna = all.get(0);
        assertEquals("Anna", anna.getConversationName());
        assertEquals("There?", anna.getMessages().get(1).getText());
        assertTrue(anna.getMessages().get(1).isReceived());
        assertEquals(2, anna.getUnreadMessages());
        assertEquals(3000, anna.getLastMessageTime());
        assertNotNull(anna.getConversationImage());
        assertNotEquals(anna.getConversationId(), all.get(1).getConversationId());
    }

    @Test
    public void ignoresGroupSummariesAndOtherApps() {
        post(message("Group", "2 new messages", 1000).setGroup("g").setGroupSummary(true));
        post(message("Eve", "Hi", 1000), "com.other.app");
        assertNull(realm.where(RealmConversation.class).findFirst());
    }
}

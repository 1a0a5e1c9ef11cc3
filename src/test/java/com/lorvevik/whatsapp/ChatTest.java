package com.lorvevik.whatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvevik.whatsapp.activities.*;
import com.lorvevik.whatsapp.models.realm.*;

import io.realm.Realm;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** The chat screen and its menu, behind the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    // reply actions stay for the process: the refused reply uses another name
    private String name = "  Alexandra Konstantinopoulou ";
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private RealmConversation conversation() {
        return Realm.getDefaultInstance().where(RealmConversation.class).equalTo("mConversationName", name).findFirst();
    }

    private ChatActivity chat;

    private void open(Notification.Builder notification) {
        CaptureTest.post(notification);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("intent_extra_conver_name", name);
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private void open() {
        open(CaptureTest.message(name, "Hi", 1000));
    }

    private ListAdapter messages() {
        return ((ListView) chat.findViewById(R.id.lvChat)).getAdapter();
    }

    private EditText send(String text) {
        EditText field = (EditText) chat.findViewById(R.id.etMessage);
        field.setText(text);
        chat.findViewById(R.id.btSend).performClick();
        return field;
    }

    private String menu(int item) {
        shadowOf(chat).clickMenuItem(item);
        return ShadowToast.getTextOfLatestToast();
    }

    private String grantAfter(int item) {
        menu(item);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        chat.onRequestPermissionsResult(shadowOf(chat).getLastRequestedPermission().requestCode, STORAGE, new int[]{0});
        return ShadowToast.getTextOfLatestToast();
    }

    private static String file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file.getAbsolutePath();
    }

    @Test
    public void showsTheMessagesUnderTheCutNameAndMarksThemRead() {
        CaptureTest.post(CaptureTest.message(name, "Hi", 1000));
        Realm.getDefaultInstance().executeTransactionAsync(r -> conversation().addMessage(new RealmMessage(false, "Yes", 2000)));
        open(CaptureTest.message(name, "There?", 3000));
        assertEquals("Alexandra Konstant", chat.getSupportActionBar().getTitle());
        assertEquals(0, conversation().getUnreadMessages());
        assertEquals(View.GONE, messages().getView(1, null, null).findViewById(R.id.messageImage).getVisibility());
        assertEquals(View.VISIBLE, messages().getView(2, null, null).findViewById(R.id.messageImage).getVisibility());
    }

    @Test
    public void replyGoesOutThroughTheNotificationAction() {
        open(CaptureTest.replyable(name, "Hi", 1000));
        assertEquals("", send("Hello back").getText().toString());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("Hello back", RemoteInput.getResultsFromIntent(sent.get(sent.size() - 1)).getCharSequence("text").toString());
        RealmMessage stored = conversation().getMessages().get(1);
        assertEquals("Hello back", stored.getText());
        assertFalse(stored.isReceived());
        assertNotEquals(1000, conversation().getLastMessageTime());
        assertEquals(2, messages().getCount());
    }

    @Test
    public void replyWithoutActionOrTextIsRefused() {
        name = "Dan";
        open();
        send("   ");
        assertEquals(chat.getString(R.string.write_something_first), ShadowToast.getTextOfLatestToast());
        send("Hello");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.dialog_title_send_not_possible), dialog.getTitleView().getText().toString());
        assertEquals(1, conversation().getMessages().size());
    }

    @Test
    public void emptyChatDeletesTheMessagesButKeepsTheConversation() {
        open();
        menu(R.id.menu_item__chat__empty_chat);
        assertEquals(0, conversation().getLastMessageTime());
        assertEquals(0, messages().getCount());
    }

    @Test
    public void emojiButtonPutsTheChosenEmojiIntoTheField() {
        open();
        EditText field = (EditText) chat.findViewById(R.id.etMessage);
        field.append("Hi ");
        chat.findViewById(R.id.imageview__chat_activity__emoji_btn).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertEquals("Hi \uD83D\uDE00", field.getText().toString());
    }

    @Test
    public void voiceNotesAreListedAndPlayed() throws IOException {
        open();
        assertEquals(chat.getString(R.string.whatsapp_voice_folder_not_available), grantAfter(R.id.menu_item__chat__audios));

        DataSource note = DataSource.toDataSource(file("WhatsApp Voice Notes/202350/PTT-1.opus"));
        ShadowMediaPlayer.addMediaInfo(note, new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        menu(R.id.menu_item__chat__audios);
        Activity voiceNotes = Robolectric.buildActivity(VoiceNotesActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((ViewGroup) voiceNotes.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(note, player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    @Test
    public void galleryAsksForStorageThenShowsTheImagesFolderFiles() throws IOException {
        open();
        shadowOf(chat.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        menu(R.id.menu_item__chat__gallery);
        assertNull(shadowOf(chat).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(STORAGE, shadowOf(chat).getLastRequestedPermission().requestedPermissions);

        shadowOf(chat.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        chat.onRequestPermissionsResult(shadowOf(chat).getLastRequestedPermission().requestCode, STORAGE, new int[]{-1});
        assertEquals(chat.getString(R.string.permission_dialog_external_storage_access), ShadowToast.getTextOfLatestToast());
        assertEquals(chat.getString(R.string.whatsapp_images_folder_not_available), grantAfter(R.id.menu_item__chat__gallery));

        Set<Object> images = new HashSet<>(Arrays.asList(file("WhatsApp Images/1.jpg"), file("WhatsApp Images/2.jpg")));
        file("WhatsApp Images/Sent/3.jpg");
        menu(R.id.menu_item__chat__gallery);
        ListView gallery = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        Set<Object> shown = new HashSet<>();
        for (int i = 1; i < gallery.getCount(); i++) { // after the title
            shown.add(gallery.getItemAtPosition(i));
        }
        assertEquals(images, shown);
    }
}

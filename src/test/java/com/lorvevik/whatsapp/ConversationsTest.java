/*
 * Tests the main screen's two conversation lists under Robolectric: each test posts messages
 * through CaptureTest, then reads the rows back through the list helpers. list() must run before
 * any row is read. It idles the main looper so pending updates reach the adapter, then measures
 * and lays out the RecyclerView so its rows exist as children. names(), longPress() and the tap
 * tests all go through it. Each test gets a fresh MainActivity, built after the notifications map
 * has been cleared.
 */
package com.lorvevik.whatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.afollestad.materialdialogs.*;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lorvevik.whatsapp.activities.*;
import com.lorvevik.whatsapp.application.NotificationsWearManager;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The two lists of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    private static final int ALL = R.id.allConversations;
    private static final int QUICK = R.id.quickReplyConversations;

    { // after a restart no chat can be answered
        ReflectionHelpers.<Map<?, ?>>getField(NotificationsWearManager.getInstance(), "notifications").clear();
    }

    /**
     * Built after the block above, because instance initializers and field initializers run in
     * source order, so the activity starts with no answerable chats.
     */
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    private RecyclerView list(int containerId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(containerId).findViewById(R.id.conversationsRecyclerView);
        // In a headless test a RecyclerView has no child rows until it is measured and laid out.
        list.measure(0, 0);
        // 1000 by 2000 px is tall enough for the two or three rows these tests post.
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private List<String> names(int containerId) {
        RecyclerView list = list(containerId);
        List<String> names = new ArrayList<>();
        // Only laid-out children are counted, so a row below the 2000 px height would be missing
        // from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.conversationName)).getText().toString());
        }
        return names;
    }

    private TextView emptyView(int containerId) {
        return (TextView) main.findViewById(containerId).findViewById(R.id.emptyView);
    }

    /**
     * Long-presses the first row, clicks the given button of the dialog that opens, and returns
     * that dialog's title, so a test can check which confirmation was asked.
     */
    private String longPress(int containerId, DialogAction choice) {
        list(containerId).getChildAt(0).performLongClick();
        // The cast holds only if the long-press opened a MaterialDialog; anything else fails here
        // with a ClassCastException.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(choice).performClick();
        return dialog.getTitleView().getText().toString();
    }

    @Test
    public void chatsListShowsNewestFirstAndFollowsNewMessages() {
        assertEquals(main.getString(R.string.empty_chats_list), emptyView(ALL).getText().toString());
        CaptureTest.post(CaptureTest.message("Anna", "Hi", 1000));
        CaptureTest.post(CaptureTest.message("Ben", "Hi", 2000));
        // Ben's message at 2000 is newer than Anna's at 1000, so Ben comes first.
        assertEquals(Arrays.asList("Ben", "Anna"), names(ALL));

        CaptureTest.post(CaptureTest.message("Anna", "Again", 3000));
        // Anna's new message at 3000 moves her above Ben.
        assertEquals(Arrays.asList("Anna", "Ben"), names(ALL));
    }

    @Test
    public void quickReplyListShowsOnlyAnswerableConversationsByName() {
        assertEquals(main.getString(R.string.empty_contacts_list), emptyView(QUICK).getText().toString());
        CaptureTest.post(CaptureTest.replyable("Zoe", "Hi", 1000));
        CaptureTest.post(CaptureTest.message("Yann", "Hi", 2000));
        // Yann's plain message leaves him out of this list; only Zoe's replyable one counts.
        assertEquals(Arrays.asList("Zoe"), names(QUICK));

        CaptureTest.post(CaptureTest.replyable("Yann", "Again", 3000));
        // Once Yann has a replyable message he appears, and Y sorts before Z.
        assertEquals(Arrays.asList("Yann", "Zoe"), names(QUICK));
    }

    @Test
    public void tappingARowOpensItsChat() {
        CaptureTest.post(CaptureTest.message("Anna", "Hi", 1000));
        list(ALL).getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the conversation name under this extra key.
        assertEquals("Anna", chat.getStringExtra("intent_extra_conver_name"));
    }

    @Test
    public void longPressDeletesOnlyAfterConfirming() {
        CaptureTest.post(CaptureTest.replyable("Xena", "Hi", 1000));
        // Choosing NEGATIVE keeps the conversation, and the title shows that this list asks about
        // deleting a conversation.
        assertEquals(main.getString(R.string.dialog_title_delete_conversation), longPress(QUICK, DialogAction.NEGATIVE));
        assertEquals(Arrays.asList("Xena"), names(ALL));

        // Confirming from the all-chats list asks about deleting the chat and then empties both
        // lists.
        assertEquals(main.getString(R.string.dialog_title_delete_chat), longPress(ALL, DialogAction.POSITIVE));
        assertEquals(Collections.emptyList(), names(ALL));
        assertEquals(Collections.emptyList(), names(QUICK));
    }

    @Test
    public void avatarTapShowsTheConversationImage() throws InterruptedException {
        CaptureTest.post(CaptureTest.message("Anna", "Hi", 1000));
        list(ALL).getChildAt(0).findViewById(R.id.conversationAvatar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) dialog.findViewById(R.id.profileImage);
        // Up to 100 rounds of 50 ms, about five seconds, before the assert below runs.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) { // Glide decodes off the main thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(image.getDrawable() instanceof GlideDrawable); // not the fallback avatar
    }
}

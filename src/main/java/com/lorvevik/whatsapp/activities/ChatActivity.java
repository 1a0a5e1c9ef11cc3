package com.lorvevik.whatsapp.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorvevik.whatsapp.R;
import com.lorvevik.whatsapp.adapters.ChatAdapter;
import com.lorvevik.whatsapp.application.NotificationsWearManager;
import com.lorvevik.whatsapp.models.NotificationWear;
import com.lorvevik.whatsapp.models.realm.RealmConversation;
import com.lorvevik.whatsapp.models.realm.RealmMessage;
import com.lorvevik.whatsapp.utils.MessageSender;
import com.lorvevik.whatsapp.utils.WhatsAppFileUtils;
import com.mzelzoghbi.zgallery.ZGallery;
import com.mzelzoghbi.zgallery.entities.ZColor;
import com.plusedroid.ads.AdManager;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import timber.log.Timber;

import unnamed.ChatActivityPermissionsDispatcher;

/**
 * PermissionsDispatcher generates ChatActivityPermissionsDispatcher from these annotations, so the
 * annotated methods below must stay non-private.
 */
@RuntimePermissions
public class ChatActivity extends AppCompatActivity implements ChatContract.View {

    private FloatingActionButton sendButton;
    private ImageView emojiButton;
    private EmojiconEditText messageInput;
    private EmojIconActions emojiActions;
    private Realm realm;
    private RealmConversation currentConversation;
    private String conversationName;
    private NotificationsWearManager notificationsWearManager;
    private FirebaseRemoteConfig remoteConfig;
    private AdManager adManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__chat);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        remoteConfig = FirebaseRemoteConfig.getInstance();

        if (savedInstanceState == null) {
            Timber.d("SavedInstance is null");
        } else {
            Timber.d("SavedInstance is not null");
        }

        // Ads are built here because onPause, onResume and onDestroy and the send button all
        // dereference adManager.
        initAds();

        // The extra must name a stored conversation: setupToolbar trims the name and loadMessages
        // reads the result, so a null name or no match throws.
        conversationName = getIntent().getStringExtra("intent_extra_conver_name");
        realm = Realm.getDefaultInstance();
        currentConversation = realm.where(RealmConversation.class)
                .equalTo("mConversationName", conversationName).findFirst();
        notificationsWearManager = NotificationsWearManager.getInstance();

        messageInput = (EmojiconEditText) findViewById(R.id.etMessage);
        sendButton = (FloatingActionButton) findViewById(R.id.btSend);
        emojiButton = (ImageView) findViewById(R.id.imageview__chat_activity__emoji_btn);


        // Colours are passed as ARGB hex strings, e.g. 0xFF3F51B5 becomes "#ff3f51b5", eight
        // digits with the alpha included.
        emojiActions = new EmojIconActions(this, findViewById(android.R.id.content), messageInput, emojiButton,
                "#FFFFFF", "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorPrimary)),
                "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorPrimary)));
        emojiActions.setIconsIds(R.drawable.ic_keyboard_36dp, R.drawable.ic_insert_emoticon);
        emojiActions.ShowEmojIcon();

        setupToolbar();
        loadMessages();
        setupSendButton();
        // Opening the chat counts as reading it; onPause repeats this so messages that arrive
        // while it is open are cleared too.
        resetUnreadMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("Chat Activity onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("Chat Activity onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.destroyAds();
        realm.close();
        Timber.d("Chat Activity onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.pauseAds();
        // Clears unread messages that arrived while the chat was visible.
        resetUnreadMessages();
        Timber.d("Chat Activity onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resumeAds();
        Timber.d("Chat Activity onResume");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which runs the @NeedsPermission method
        // only after a grant.
        ChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_item__chat__audios: {
                openWhatsAppVoiceNotesAction();
                break;
            }
            case R.id.menu_item__chat__gallery: {
                openWhatsAppGalleryAction();
                break;
            }
            case R.id.menu_item__chat__empty_chat: {
                clearChat();
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    public void openWhatsAppGalleryAction() {
        // Requests storage permission first if needed; showWhatsAppImages runs only once it is
        // granted.
        ChatActivityPermissionsDispatcher.showWhatsAppImagesWithCheck(this);
    }

    @Override
    public void openWhatsAppVoiceNotesAction() {
        ChatActivityPermissionsDispatcher.openVoiceNotesActivityWithCheck(this);
    }

    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Titles are capped at 18 characters after trimming: a 25-character name shows its
            // first 18, a shorter one shows in full.
            String title = conversationName.trim();
            int endIndex = 18;
            if (title.length() < endIndex) {
                endIndex = title.length();
            }
            title = title.substring(0, endIndex);
            actionBar.setTitle(title);
        }
    }

    private void loadMessages() {
        ListView lv = (ListView) findViewById(R.id.lvChat);
        // This is the managed list of the live conversation, so it reflects messages that the
        // async transactions commit.
        RealmList<RealmMessage> messages = currentConversation.getMessages();

        Timber.d("Is managed? %b", messages.isManaged());

        ChatAdapter adapter = new ChatAdapter(this, this, messages);
        adapter.setConversationProfileImage(currentConversation.getConversationImage());

        lv.setAdapter(adapter);
    }

    private void setupSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is only sent when no interstitial was shown for this click
                boolean displayingAd = adManager.displayInterstitial((float) remoteConfig.getDouble
                        ("ads_tertiary_action_points"));
                if (!displayingAd) {
                    sendMessage();
                }
            }
        });
    }

    private void initAds() {
        AdManager.AdManagerBuilder builder = new AdManager.AdManagerBuilder(this);
        builder.enableNativeOnView(R.id.nativeContainer, R.string.NATIVE_SMALL_CHAT);
        builder.enableInterstitialsWithUnitId(R.string.INTERSTITIAL_UNIT_ID);
        adManager = builder.build();
        adManager.initializeAds();
    }

    private void sendMessage() {
        final String message = messageInput.getText().toString().trim();
        // Whitespace-only input counts as empty and only shows a toast.
        if (!TextUtils.isEmpty(message)) {
            NotificationWear wearNotification = notificationsWearManager.getNotificationByConverName(conversationName);
            MessageSender messageSender = new MessageSender(this);
            // Sending needs a stored wear notification for this conversation; without one the
            // sender is never called and the dialog is shown.
            if (wearNotification != null && messageSender.sendMessage(conversationName, message)) {
                // The conversation is looked up again by name because managed objects from this
                // thread cannot be used on the transaction's background thread.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmConversation conversation = realm.where(RealmConversation.class)
                                .equalTo("mConversationName", conversationName).findFirst();
                        if (conversation != null) {
                            long messageTime = System.currentTimeMillis();
                            // The message and the conversation's last message time share one
                            // timestamp.
                            conversation.addMessage(new RealmMessage(false, message, messageTime));
                            conversation.setLastMessageTime(messageTime);
                        }
                    }
                });
                // The input is cleared as soon as sending succeeds, before the transaction has
                // committed.
                messageInput.setText("");
            } else {
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .iconRes(R.mipmap.ic_launcher)
                        .positiveText(R.string.dialog_positive)
                        .title(R.string.dialog_title_send_not_possible)
                        .content(R.string.dialog_content_send_not_possible)
                        .build();
                dialog.show();
                Timber.d("It is not possible to send the message");
            }
        } else {
            Toast.makeText(this, R.string.write_something_first, Toast.LENGTH_SHORT).show();
        }
    }

    private void resetUnreadMessages() {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmConversation conversation = realm.where(RealmConversation.class)
                        .equalTo("mConversationName", conversationName).findFirst();
                if (conversation != null) {
                    conversation.setUnreadMessages(0);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Timber.d("Reset unread messages.");
            }
        });
    }

    private void clearChat() {
        // The id is read here because currentConversation cannot be touched inside the background
        // transaction.
        final long conversationId = currentConversation.getConversationId();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmConversation conversation = realm.where(RealmConversation.class)
                        .equalTo("mConversationId", conversationId).findFirst();
                // This deletes the message objects from Realm, not just the links; the
                // conversation itself remains.
                conversation.getMessages().deleteAllFromRealm();
                conversation.setUnreadMessages(0);
                conversation.setLastMessageTime(0);
            }
        });
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void showWhatsAppImages() {
        ArrayList<String> justImagePaths = new ArrayList<>(0);
        if (WhatsAppFileUtils.isWhatsAppImagesFolderAvailable()) {
            File imagesFolder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images/");
            // Relies on the availability check above, since listFiles returns null when the folder
            // cannot be listed.
            File[] listFiles = imagesFolder.listFiles();
            for (File file : listFiles) {
                // Only files directly in the folder are shown; subfolders are skipped.
                if (!file.isDirectory()) {
                    justImagePaths.add(file.getAbsolutePath());
                }
            }
            // Reverses the order that listFiles returned, which File does not guarantee to be
            // sorted.
            Collections.reverse(justImagePaths);
            ZGallery.with(this, justImagePaths).
                    setToolbarTitleColor(ZColor.WHITE).
                    setGalleryBackgroundColor(ZColor.BLACK).
                    setToolbarColorResId(R.color.colorPrimary).
                    setTitle(getString(R.string.gallery_title)).
                    show();
        } else {
            Toast.makeText(this, getString(R.string.whatsapp_images_folder_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void openVoiceNotesActivity() {
        if (WhatsAppFileUtils.isWhatsAppVoiceNotesFolderAvailable()) {
            Intent intent = new Intent(this, VoiceNotesActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.whatsapp_voice_folder_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accept re-issues the permission request; Decline drops it and the action does not run.
     */
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void showStorageRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.read_external_permission)
                .setMessage(R.string.permission_dialog_external_storage_access)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.accept, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.decline, (dialog, which) -> request.cancel())
                .show();
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void onStoragePermissionDenied() {
        // After "never ask again" the action is abandoned and only this toast is shown.
        Toast.makeText(this, R.string.permission_dialog_external_storage_access, Toast.LENGTH_SHORT).show();
    }
}

package com.lorvevik.whatsapp.models.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

/** A WhatsApp conversation, named by its notifications' title. */
public class RealmConversation extends RealmObject {

    private long mConversationId;
    private String mConversationName;
    private byte[] mConversationImage;
    private RealmList<RealmMessage> mMessages = new RealmList<>();
    private long mLastMessageTime;
    private int mUnreadMessages;

    public long getConversationId() {
        return mConversationId;
    }

    public void setConversationId(long conversationId) {
        mConversationId = conversationId;
    }

    public String getConversationName() {
        return mConversationName;
    }

    public void setConversationName(String conversationName) {
        mConversationName = conversationName;
    }

    public byte[] getConversationImage() {
        return mConversationImage;
    }

    public void setConversationImage(byte[] conversationImage) {
        mConversationImage = conversationImage;
    }

    public RealmList<RealmMessage> getMessages() {
        return mMessages;
    }

    public void addMessage(RealmMessage message) {
        mMessages.add(message);
    }

    public long getLastMessageTime() {
        return mLastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        mLastMessageTime = lastMessageTime;
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        mUnreadMessages = unreadMessages;
    }
}

package com.lorvevik.whatsapp.models.realm;

import io.realm.RealmObject;

/** One message of a conversation, received or sent. */
public class RealmMessage extends RealmObject {

    private boolean mReceived;
    private String mText;
    private long mTime;

    public RealmMessage(boolean received, String text, long time) {
        mReceived = received;
        mText = text;
        mTime = time;
    }

    public boolean isReceived() {
        return mReceived;
    }

    public String getText() {
        return mText;
    }
}

package com.lorvevik.whatsapp.activities;

/** What the conversations adapter asks of its screen. */
public interface ConversationsContract {

    interface View {
        void deleteConversation(String convName);

        void showImageDialog(byte[] imageByteArray);

        void openChatDetail(String conversationName);
    }
}

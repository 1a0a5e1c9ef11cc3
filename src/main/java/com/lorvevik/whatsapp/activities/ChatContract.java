package com.lorvevik.whatsapp.activities;

/** What the chat adapter asks of its screen. */
public interface ChatContract {

    interface View {
        void openWhatsAppGalleryAction();

        void openWhatsAppVoiceNotesAction();
    }
}

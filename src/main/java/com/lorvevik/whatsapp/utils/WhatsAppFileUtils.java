package com.lorvevik.whatsapp.utils;

import android.os.Environment;

import java.io.File;

/** WhatsApp's media folders on external storage. */
public final class WhatsAppFileUtils {

    public static boolean isWhatsAppImagesFolderAvailable() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images/").isDirectory();
    }

    public static boolean isWhatsAppVoiceNotesFolderAvailable() {
        return getVoiceNotesFolder().isDirectory();
    }

    public static File getVoiceNotesFolder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Voice Notes/");
    }
}

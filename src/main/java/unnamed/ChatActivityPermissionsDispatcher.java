package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.lorvevik.whatsapp.activities.ChatActivity;

import permissions.dispatcher.PermissionRequest;

/** Runs ChatActivity's storage actions once READ_EXTERNAL_STORAGE is granted, asking for it first. */
public final class ChatActivityPermissionsDispatcher {

    private static final int REQUEST_SHOWWHATSAPPIMAGES = 0;
    private static final int REQUEST_OPENVOICENOTESACTIVITY = 1;
    private static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static void showWhatsAppImagesWithCheck(ChatActivity target) {
        withCheck(target, REQUEST_SHOWWHATSAPPIMAGES);
    }

    public static void openVoiceNotesActivityWithCheck(ChatActivity target) {
        withCheck(target, REQUEST_OPENVOICENOTESACTIVITY);
    }

    public static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
        if (requestCode > REQUEST_OPENVOICENOTESACTIVITY) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            run(target, requestCode);
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
            target.onStoragePermissionDenied();
        }
    }

    private static void withCheck(final ChatActivity target, final int requestCode) {
        if (ActivityCompat.checkSelfPermission(target, PERMISSION_STORAGE[0]) == PackageManager.PERMISSION_GRANTED) {
            run(target, requestCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
            target.showStorageRationale(new PermissionRequest() {
                @Override
                public void proceed() {
                    ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, requestCode);
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, requestCode);
        }
    }

    private static void run(ChatActivity target, int requestCode) {
        if (requestCode == REQUEST_SHOWWHATSAPPIMAGES) {
            target.showWhatsAppImages();
        } else {
            target.openVoiceNotesActivity();
        }
    }
}

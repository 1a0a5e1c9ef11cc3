package com.lorvevik.whatsapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.whatsapp.R;
import com.lorvevik.whatsapp.activities.ChatContract;
import com.lorvevik.whatsapp.models.realm.RealmMessage;

import io.realm.RealmList;

/** A row per message; a tap on a photo or voice message opens the gallery or the voice notes. */
public class ChatAdapter extends ArrayAdapter<RealmMessage> {

    private static final String PHOTO = "\uD83D\uDCF7";
    private static final String VOICE = "\uD83C\uDFA4";

    private final ChatContract.View view;
    private Bitmap conversationImage;

    public ChatAdapter(Context context, ChatContract.View view, RealmList<RealmMessage> messages) {
        super(context, 0, messages);
        this.view = view;
        messages.addChangeListener(element -> notifyDataSetChanged());
    }

    public void setConversationProfileImage(byte[] image) {
        conversationImage = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item__message, parent, false));
        ImageView image = (ImageView) row.findViewById(R.id.messageImage);
        TextView text = (TextView) row.findViewById(R.id.messageText);
        final RealmMessage message = getItem(position);

        row.setGravity(message.isReceived() ? Gravity.START : Gravity.END);
        image.setVisibility(message.isReceived() ? View.VISIBLE : View.GONE);
        if (conversationImage != null) {
            image.setImageBitmap(conversationImage);
        }
        text.setText(message.getText());
        text.setBackgroundColor(ContextCompat.getColor(getContext(),
                message.isReceived() ? R.color.messageReceived : R.color.messageSent));
        row.setOnClickListener(v -> {
            if (message.getText().startsWith(PHOTO)) {
                view.openWhatsAppGalleryAction();
            } else if (message.getText().startsWith(VOICE)) {
                view.openWhatsAppVoiceNotesAction();
            }
        });
        return row;
    }
}

package com.lorvevik.whatsapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvevik.whatsapp.R;
import com.lorvevik.whatsapp.activities.ConversationsContract;
import com.lorvevik.whatsapp.models.realm.RealmConversation;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/** A row per conversation; with autoUpdate the rows follow the results' changes. */
public class RecyclerConversationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ConversationsContract.View view;
    private final boolean autoUpdate;
    private final RealmChangeListener<RealmResults<RealmConversation>> listener = element -> dataChanged();
    private RealmResults<RealmConversation> data;
    private View emptyView;

    public RecyclerConversationsAdapter(ConversationsContract.View view, RealmResults<RealmConversation> data,
                                        boolean autoUpdate) {
        this.view = view;
        this.autoUpdate = autoUpdate;
        this.data = data;
        if (autoUpdate) {
            data.addChangeListener(listener);
        }
    }

    public RealmResults<RealmConversation> getData() {
        return data;
    }

    public void updateData(RealmResults<RealmConversation> data) {
        if (autoUpdate) {
            this.data.removeChangeListener(listener);
            data.addChangeListener(listener);
        }
        this.data = data;
        dataChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        dataChanged();
    }

    private void dataChanged() {
        notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item__conversation, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        RealmConversation conversation = data.get(position);
        final String name = conversation.getConversationName();
        final byte[] image = conversation.getConversationImage();
        ImageView avatar = (ImageView) row.findViewById(R.id.conversationAvatar);
        TextView unread = (TextView) row.findViewById(R.id.conversationUnread);

        Glide.with(row.getContext()).load(image).error(R.drawable.avatar_contact).into(avatar);
        ((TextView) row.findViewById(R.id.conversationName)).setText(name);
        ((TextView) row.findViewById(R.id.conversationTime)).setText(
                DateFormat.getTimeFormat(row.getContext()).format(conversation.getLastMessageTime()));
        unread.setText(String.valueOf(conversation.getUnreadMessages()));
        unread.setVisibility(conversation.getUnreadMessages() > 0 ? View.VISIBLE : View.GONE);

        row.setOnClickListener(v -> view.openChatDetail(name));
        row.setOnLongClickListener(v -> {
            view.deleteConversation(name);
            return true;
        });
        avatar.setOnClickListener(v -> view.showImageDialog(image));
    }
}

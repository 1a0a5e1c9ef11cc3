package com.lorvevik.whatsapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorvevik.whatsapp.R;
import com.lorvevik.whatsapp.fragments.ConversationsFragment;
import com.lorvevik.whatsapp.fragments.ConversationsFragment.ConversationsFilter;

/** Main screen: the chats list above the quick-reply list. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.allConversations, ConversationsFragment.newInstance(ConversationsFilter.ALL))
                    .add(R.id.quickReplyConversations,
                            ConversationsFragment.newInstance(ConversationsFilter.JUST_QUICK_REPLY_AVAILABLE))
                    .commit();
        }
    }
}

/*
 * Lists stored Realm conversations in a RecyclerView. In ALL mode every conversation is shown,
 * newest first; in the other mode only names reported as available by the wear notification
 * manager are shown, sorted by name. The filter comes from the arguments set by newInstance and is
 * read in onCreate. The Realm instance and adapter are created in onStart, and the Realm is closed
 * in onStop, so both are rebuilt each time the fragment starts. In the filtered mode, a change
 * listener attached in onResume and removed in onPause re-runs the name query. The adapter
 * receives this fragment, whose contract methods delete a conversation, show its image or open its
 * chat.
 */
package com.lorvevik.whatsapp.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorvevik.whatsapp.R;
import com.lorvevik.whatsapp.activities.ChatActivity;
import com.lorvevik.whatsapp.activities.ConversationsContract;
import com.lorvevik.whatsapp.adapters.RecyclerConversationsAdapter;
import com.lorvevik.whatsapp.application.NotificationsWearManager;
import com.lorvevik.whatsapp.models.realm.RealmConversation;
import com.lorvevik.whatsapp.utils.DividerItemDecoration;
import com.plusedroid.ads.AdManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import timber.log.Timber;

public class ConversationsFragment extends Fragment implements ConversationsContract.View {

    /**
     * Obtained in onCreate; openChatDetail reads the ad threshold from it.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Built in onActivityCreated, then resumed, paused and destroyed along with the fragment's
     * lifecycle.
     */
    private AdManager adManager;

    /**
     * Descriptive type to show different content in this fragment. ALL shows all the stored information
     * from Whatsapp. On the other hand JUST_QUICK_REPLY_AVAILABLE shows just those conversations
     * whose notification has incoming direct reply
     */
    public enum ConversationsFilter {
        ALL, JUST_QUICK_REPLY_AVAILABLE
    }

    private RecyclerView recyclerView;
    private TextView emptyView;

    private RecyclerConversationsAdapter adapter;

    // Model
    private Realm realm;
    /**
     * Unsorted async query over every conversation, recreated in each onStart. Both adapter
     * queries are derived from it, and the quick-reply listener watches it.
     */
    private RealmResults<RealmConversation> conversations;

    /**
     * Set only for JUST_QUICK_REPLY_AVAILABLE and null for ALL, so every use of it is guarded by a
     * filter check.
     */
    private RealmChangeListener<RealmResults<RealmConversation>> conversationsListener;

    /**
     * Filter to apply to the conversations coming from the notifications
     */
    private ConversationsFilter filter = ConversationsFilter.ALL;

    /**
     * Kept in a field so onPause can dismiss it if it is still showing.
     */
    private AlertDialog imageDialog;

    public ConversationsFragment() {
    }

    /**
     * Callers must use this factory. A fragment made with the bare constructor has no arguments,
     * so getArguments() in onCreate returns null and the lookup throws.
     */
    public static ConversationsFragment newInstance(ConversationsFilter filter) {
        ConversationsFragment myFragment = new ConversationsFragment();

        Bundle args = new Bundle();
        args.putSerializable("key_argument_filter", filter);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment__conversations, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.conversationsRecyclerView);
        emptyView = (TextView) root.findViewById(R.id.emptyView);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Timber.d("Setting adapter");
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }


    /**
     * Asks for confirmation, and on the positive button deletes the first conversation whose name
     * equals convName. If no conversation has that name, nothing is deleted. The dialog title,
     * content and log texts depend on the filter: ALL speaks of chats, the other mode of
     * conversations.
     */
    @Override
    public void deleteConversation(final String convName) {
        MaterialDialog.Builder md = new MaterialDialog.Builder(getActivity())
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)
                .icon(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_launcher))
                .autoDismiss(true);

        md.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // executeTransactionAsync runs the body on a background thread with its own Realm.
                // That is why the query uses the realm parameter rather than the fragment's field.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmConversation rc = realm.where(RealmConversation.class).equalTo("mConversationName", convName).findFirst();
                        if (rc != null) rc.deleteFromRealm();
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        Timber.d((filter == ConversationsFilter.ALL) ? "Success deleting messages" : "Success deleting conversation");
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        Timber.d((filter == ConversationsFilter.ALL) ? "Failure deleting messages: %s" : "Failure deleting conversation: %s", error.getMessage());
                    }
                });
            }
        });
        if (filter == ConversationsFilter.ALL) {
            md.title(R.string.dialog_title_delete_chat);
            md.content(R.string.dialog_content_delete_chat);
        } else {
            md.title(R.string.dialog_title_delete_conversation);
            md.content(R.string.dialog_content_delete_conversation);
        }

        md.build().show();
    }

    /**
     * Builds a one-off dialog with a transparent window and a light 0.2 dim. It shows a circular
     * image loaded from the bytes; if Glide cannot load them, the contact avatar drawable is shown
     * instead.
     */
    @Override
    public void showImageDialog(byte[] imageByteArray) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        LinearLayout layout = (LinearLayout) li.inflate(R.layout.dialog__image, null);

        imageDialog = new AlertDialog.Builder(getActivity()).
                setView(layout).create();
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.getWindow().setDimAmount(0.2f);

        CircleImageView profileImageView = (CircleImageView) layout.findViewById(R.id.profileImage);

        Glide.with(this).load(imageByteArray).error(R.drawable.avatar_contact).into(profileImageView);
        imageDialog.show();
    }

    /**
     * Opens ChatActivity, with the conversation name as an extra, only when displayInterstitial
     * returns false; when it returns true, no chat is opened here. SINGLE_TOP keeps a second
     * ChatActivity from being stacked on top of one already there.
     */
    @Override
    public void openChatDetail(String conversationName) {
        // The remote config double is narrowed to float for this call.
        if (!adManager.displayInterstitial((float) remoteConfig.getDouble("ads_primary_action_points"))) {
            Intent openConversationDetail = new Intent(getActivity(), ChatActivity.class);
            openConversationDetail.putExtra("intent_extra_conver_name", conversationName);
            openConversationDetail.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openConversationDetail);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAds();
    }

    /**
     * Runs from onActivityCreated, so the ad manager exists before onResume first calls resumeAds.
     */
    private void initAds() {
        AdManager.AdManagerBuilder adManagerBuilder = new AdManager.AdManagerBuilder(getActivity());
        adManagerBuilder.enableInterstitialsWithUnitId(R.string.INTERSTITIAL_UNIT_ID);
        adManager = adManagerBuilder.build();
        adManager.initializeAds();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // If the bundle lacks the key, filter becomes null and onStart fails at filter.name().
        filter = (ConversationsFilter) getArguments().get("key_argument_filter");
        if (filter == ConversationsFilter.JUST_QUICK_REPLY_AVAILABLE) {
            // Created once per fragment. It rebuilds the filtered query on every change, because
            // the manager's list of available names may differ from when the adapter was built.
            conversationsListener = new RealmChangeListener<RealmResults<RealmConversation>>() {
                @Override
                public void onChange(RealmResults<RealmConversation> element) {
                    updateConversations(element);
                }

                public void updateConversations(RealmResults<RealmConversation> element) {
                    // Skips the update before onStart has built an adapter. It also skips it once
                    // the adapter's results are no longer valid, as happens after realm.close() in
                    // onStop.
                    if (adapter != null && adapter.getData() != null && adapter.getData().isValid()) {
                        Timber.d("Realm listener called! - Updating adapter data");
                        // The name list is read again on each change, so names added to or dropped
                        // from the manager's list appear in or leave the view.
                        adapter.updateData(RealmQuery
                                .createQueryFromResult(conversations)
                                .in("mConversationName", availableConversationNames())
                                .findAllSortedAsync("mConversationName", Sort.ASCENDING));
                    }
                }
            };
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart - ConversationFragment; Filter -> %s", filter.name());
        // A new Realm instance on each start, matched by close() in onStop; every query below
        // belongs to it.
        realm = Realm.getDefaultInstance();
        // findAllAsync returns at once with results that fill in later. The derived sorted queries
        // are likewise async, so the adapter starts out empty.
        conversations = realm.where(RealmConversation.class).findAllAsync();
        switch (filter) {
            case ALL:
                // ALL mode: the newest conversation by mLastMessageTime comes first.
                adapter = new RecyclerConversationsAdapter(
                        this,
                        RealmQuery
                                .createQueryFromResult(conversations).findAllSortedAsync("mLastMessageTime", Sort.DESCENDING), true);
                emptyView.setText(R.string.empty_chats_list);
                adapter.setEmptyView(emptyView);
                Timber.d("Adapter --> Created for filter -ALL-");
                break;

            case JUST_QUICK_REPLY_AVAILABLE:
                // Filtered mode: only currently available names, in ascending name order.
                adapter = new RecyclerConversationsAdapter(
                        this,
                        RealmQuery
                                .createQueryFromResult(conversations)
                                .in("mConversationName", availableConversationNames())
                                .findAllSortedAsync("mConversationName", Sort.ASCENDING), false);

                emptyView.setText(R.string.empty_contacts_list);
                adapter.setEmptyView(emptyView);
                Timber.d("Adapter --> Created for filter -JUST_QUICK-");
                break;
        }
        recyclerView.setAdapter(adapter);
    }

    /** in() rejects an empty array; a null name matches no conversation. */
    private static String[] availableConversationNames() {
        String[] names = NotificationsWearManager.getInstance().getAvailableConversationNames();
        // For example, three available names pass through unchanged, while no names yield the
        // single-element array {null}, which keeps in() valid and produces empty results.
        return names.length > 0 ? names : new String[]{null};
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are resumed here and paused in onPause, so they follow the fragment's resumed state.
        adManager.resumeAds();
        Timber.d("onResume - ConversationFragment; Filter -> %s", filter.name());
        if (filter == ConversationsFilter.JUST_QUICK_REPLY_AVAILABLE) {
            // onStart has already replaced conversations by the time this runs, so the listener
            // always watches the current Realm's results.
            conversations.addChangeListener(conversationsListener);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        adManager.pauseAds();
        Timber.d("onPause - ConversationFragment; Filter -> %s", filter.name());
        // A dialog still showing when the fragment pauses is dismissed here.
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
        }

        if (filter == ConversationsFilter.JUST_QUICK_REPLY_AVAILABLE) {
            // Removed here, before onStop closes the Realm, mirroring the attach in onResume.
            conversations.removeChangeListener(conversationsListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("onStop - ConversationFragment; Filter -> %s", filter.name());
        // Closing the Realm invalidates conversations and the adapter's results; the isValid guard
        // in the listener relies on this.
        realm.close();
    }

    @Override
    public void onDestroy() {
        // Releases the ad manager built in onActivityCreated before the fragment itself is
        // destroyed.
        adManager.destroyAds();
        super.onDestroy();
    }
}

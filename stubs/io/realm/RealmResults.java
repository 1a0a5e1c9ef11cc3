package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's live results: refreshed after each commit until their Realm closes. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    final RealmQuery<E> query;
    private List<E> rows;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        rows = query.find();
        query.realm.ownResults.add(this);
        Realm.liveResults.add(this);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isValid() {
        return Realm.liveResults.contains(this);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    void refresh() {
        rows = query.find();
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}

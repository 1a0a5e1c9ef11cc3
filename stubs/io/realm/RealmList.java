package io.realm;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's list field; its listeners are called after each commit. */
public class RealmList<E> extends ArrayList<E> {

    boolean managed;
    private final List<RealmChangeListener<RealmList<E>>> listeners = new ArrayList<>();

    public boolean isManaged() {
        return managed;
    }

    public void deleteAllFromRealm() {
        for (Object element : this) {
            Realm.objects(element.getClass()).remove(element);
        }
        clear();
    }

    /**
     * Accepts listeners on unmanaged lists too; Realm throws for those.
     */
    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        if (listeners.isEmpty()) {
            Realm.observedLists.add(this);
        }
        listeners.add(listener);
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmList<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}

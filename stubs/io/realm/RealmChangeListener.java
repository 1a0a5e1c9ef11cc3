package io.realm;

/** Stand-in for Realm's listener, called after each commit. */
public interface RealmChangeListener<T> {
    void onChange(T element);
}

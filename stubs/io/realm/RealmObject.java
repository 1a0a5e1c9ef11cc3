package io.realm;

/** Stand-in for Realm's base class of stored objects. */
public abstract class RealmObject {

    public void deleteFromRealm() {
        // Never throws when the object is unmanaged, unlike Realm.
        Realm.objects(getClass()).remove(this);
    }
}

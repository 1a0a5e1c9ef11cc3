package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Realm: an in-memory store whose transactions run at once, then notify. */
public class Realm {

    static Map<Class<?>, List<RealmObject>> store;
    static List<RealmResults<?>> liveResults;
    static List<RealmList<?>> observedLists;

    final List<RealmResults<?>> ownResults = new ArrayList<>();

    /** Starts an empty store, as a new process does. */
    public static void init(Context context) {
        // Wipes every stored object on each call, whereas Realm's init only sets up the library
        // and keeps data on disk.
        store = new HashMap<>();
        liveResults = new ArrayList<>();
        observedLists = new ArrayList<>();
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        objects(object.getClass()).add(object);
        for (Field field : object.getClass().getDeclaredFields()) {
            Object value = value(object, field.getName());
            if (value instanceof RealmList) {
                ((RealmList<?>) value).managed = true;
            }
        }
        // Returns the argument itself, whereas Realm returns a managed copy.
        return object;
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            // Runs on the calling thread before returning, whereas Realm runs async transactions
            // on a background thread and calls back later.
            transaction.execute(this);
        } catch (RuntimeException e) {
            if (onError == null) {
                throw e;
            }
            onError.onError(e);
            return;
        }
        for (RealmResults<?> results : new ArrayList<>(liveResults)) {
            results.refresh();
        }
        for (RealmList<?> list : new ArrayList<>(observedLists)) {
            list.notifyListeners();
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    public void close() {
        liveResults.removeAll(ownResults);
    }

    static List<RealmObject> objects(Class<?> clazz) {
        if (!store.containsKey(clazz)) {
            store.put(clazz, new ArrayList<>());
        }
        return store.get(clazz);
    }

    static Object value(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}

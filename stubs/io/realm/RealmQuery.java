package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** Stand-in for Realm's query: conditions on fields named as in the model class. */
public class RealmQuery<E extends RealmObject> {

    final Realm realm;
    private final Class<E> clazz;
    private Predicate<Object> condition = object -> true;
    private Comparator<Object> order = (first, second) -> 0;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public static <E extends RealmObject> RealmQuery<E> createQueryFromResult(RealmResults<E> results) {
        RealmQuery<E> query = new RealmQuery<>(results.query.realm, results.query.clazz);
        query.condition = results.query.condition;
        return query;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        // An unknown field name fails only when rows are filtered, not at this call as in Realm.
        condition = condition.and(object -> Objects.equals(Realm.value(object, fieldName), value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values.length == 0) {
            throw new IllegalArgumentException("No values");
        }
        condition = condition.and(object -> Arrays.asList(values).contains(Realm.value(object, fieldName)));
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAllAsync() {
        // Rows are loaded before returning, whereas Realm's async results start empty and fill in
        // on a later looper pass.
        return new RealmResults<>(this);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sort) {
        order = Comparator.comparing(object -> (Comparable<Object>) Realm.value(object, fieldName));
        if (sort == Sort.DESCENDING) {
            order = order.reversed();
        }
        return new RealmResults<>(this);
    }

    List<E> find() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.objects(clazz)) {
            if (condition.test(object)) {
                found.add(clazz.cast(object));
            }
        }
        found.sort(order);
        return found;
    }
}

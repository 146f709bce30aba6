package d.j;

import d.m;

/**
 * State and unsubscribe come from d.d.d.a_2; this class only adds the null check on add.
 */
public final class c_2 implements m {

    final d.d.d.a_2 a;

    public c_2() {
        a = new d.d.d.a_2();
    }

    @Override
    public boolean isUnsubscribed() {
        return a.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        a.unsubscribe();
    }

    /**
     * adds a new subscription to the underlying list.
     *
     * @param s the subscription to add
     * @throws IllegalArgumentException if the subscription is null.
     */
    public void a(final m s) {
        if (s == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        a.a(s);
    }
}

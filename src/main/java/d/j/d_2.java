/*
 * Factory for subscriptions: a fresh empty one, one wrapping an action, or one shared instance
 * that always reports unsubscribed and does nothing.
 */
package d.j;

import d.m;

public final class d_2 {

    private static final a_2 a = new a_2();

    public static m a() {
        return d.j.a_2.a();
    }

    public static m b() {
        return a;
    }

    public static m a(d.c.a_2 unsubscribe) {
        return d.j.a_2.a(unsubscribe);
    }

    static final class a_2 implements m {
        @Override
        public boolean isUnsubscribed()
        {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }

}

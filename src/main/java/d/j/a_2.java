/*
 * Holds an optional action that runs at most once, on the first unsubscribe. The AtomicReference
 * holds the action, or the shared empty marker b once unsubscribed. getAndSet to b lets only one
 * racing caller receive the action. A null action still marks the subscription unsubscribed.
 */
package d.j;

import d.m;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 implements m {

    final AtomicReference<d.c.a_2> a;

    static final d.c.a_2 b = new d.c.a_2() {
        @Override
        public void call() {
        }
    };

    public a_2() {
        a = new AtomicReference<d.c.a_2>();
    }
    private a_2(d.c.a_2 action) {
        this.a = new AtomicReference<d.c.a_2>(action);
    }
    public static a_2 a() {
        return new a_2();
    }
    public static a_2 a(d.c.a_2 action) {
        return new a_2(action);
    }

    @Override
    public boolean isUnsubscribed() {
        return (a.get() == b);
    }

    @Override
    public void unsubscribe() {
        d.c.a_2 action = a.get();
        if (action != b) {
            action = a.getAndSet(b);
            if (action != null && action != b) {
                action.call();
            }
        }
    }
}

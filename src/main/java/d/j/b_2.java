package d.j;

import d.m;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class b_2 implements m {
    /**
     * the consolidated set of subscriptions.
     */
    private Set<m> a;

    /**
     * a flag indicating if this subscription has been unsubscribed.
     */
    private volatile boolean b;

    public b_2() {
    }

    public b_2(final m... subscriptions) {
        this.a = new HashSet<m>(Arrays.asList(subscriptions));
    }

    @Override
    public boolean isUnsubscribed() {
        return b;
    }

    /**
     * adds a new subscription, or unsubscribes it at once if this composite is already unsubscribed.
     *
     * @param s the subscription to add
     */
    public void a(final m s) {
        // A subscription that is already unsubscribed is dropped and never stored.
        if (s.isUnsubscribed()) {
            return;
        }
        // The volatile flag skips the lock once unsubscribed, and the check inside the lock stops
        // an add that races with unsubscribe from landing in a set already handed off.
        if (!b) {
            synchronized (this) {
                if (!b) {
                    if (a == null) {
                        // The set is created lazily and is null again after a() or unsubscribe()
                        // take it.
                        a = new HashSet<m>(4);
                    }
                    a.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        s.unsubscribe();
    }

    /**
     * adds the given subscriptions that are still subscribed, or unsubscribes them all if this composite
     * is already unsubscribed.
     */
    public void a(final m... ssA) {
        if (!b) {
            synchronized (this) {
                if (!b) {
                    if (a == null) {
                        a = new HashSet<m>(ssA.length);
                    }
                    for (m s : ssA) {
                        if (!s.isUnsubscribed()) {
                            a.add(s);
                        }
                    }
                    return;
                }
            }
        }
        // Unlike the single add, subscriptions that are already unsubscribed get unsubscribe
        // called again here.
        for (m s : ssA) {
            // Call after leaving the synchronized block so we're not
            // holding a lock while executing this.
            s.unsubscribe();
        }
    }

    /**
     * Remove a subscription
     *
     * @param s the subscription to remove
     */
    public void b(final m s) {
        if (!b) {
            boolean unsubscribe = false;
            synchronized (this) {
                // Once unsubscribed, or with no set yet, s is left untouched.
                if (b || a == null) {
                    return;
                }
                // Only a subscription actually removed is unsubscribed, so removing one not held
                // does nothing.
                unsubscribe = a.remove(s);
            }
            if (unsubscribe) {
                // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
                s.unsubscribe();
            }
        }
    }

    /**
     * unsubscribes and removes all subscriptions without marking this composite as unsubscribed,
     * so it can still take new ones.
     */
    public void a() {
        if (!b) {
            Set<m> toUnsubscribe = null;
            synchronized (this) {
                if (b || a == null) {
                    return;
                }
                // Taking the set out under the lock lets the unsubscribe calls run without it, and
                // later adds start a fresh set.
                toUnsubscribe = a;
                a = null;
            }
            a(toUnsubscribe);
        }
    }

    /**
     * Unsubscribes any subscriptions that are currently part of this composite and removes
     * them, so that the composite is empty and in an unoperative state.
     */
    @Override
    public void unsubscribe() {
        if (!b) {
            Set<m> toUnsubscribe = null;
            synchronized (this) {
                if (b) {
                    return;
                }
                // The flag is set inside the lock, so no add can slip into the set after it is
                // taken.
                b = true;
                toUnsubscribe = a;
                a = null;
            }
            a(toUnsubscribe);
        }
    }

    /**
     * Every subscription is unsubscribed even if some throw; the errors are gathered and es stays
     * null when none throw.
     */
    private static void a(Collection<m> ssCol) {
        if (ssCol == null) {
            return;
        }
        List<Throwable> es = null;
        for (m s : ssCol) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        d.b.b_2.a(es);
    }
}

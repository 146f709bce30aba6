package e.a;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The static methods forward to d, which passes each call on to every planted tree.
 */
public final class a_2 {
    /** Log a verbose message with optional format args. */
    public static void a(String message, Object... args) {
        d.a(message, args);
    }

    /** Log a debug message with optional format args. */
    public static void b(String message, Object... args) {
        d.b(message, args);
    }

    /** Log an info message with optional format args. */
    public static void c(String message, Object... args) {
        d.c(message, args);
    }

    /** Log a warning message with optional format args. */
    public static void d(String message, Object... args) {
        d.d(message, args);
    }

    /** Log a warning exception and a message with optional format args. */
    public static void a(Throwable t, String message, Object... args) {
        d.a(t, message, args);
    }

    /** Log an error message with optional format args. */
    public static void e(String message, Object... args) {
        d.e(message, args);
    }

    /** Log an error exception and a message with optional format args. */
    public static void b(Throwable t, String message, Object... args) {
        d.b(t, message, args);
    }

    /** Add a new logging tree. */
    public static void a(a_3 tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        // Planting d would make it iterate the trees and call itself without end.
        if (tree == d) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        // The list changes only under its lock, and a fresh array is then published through the
        // volatile field, so dispatch reads a snapshot without locking.
        synchronized (c) {
            c.add(tree);
            a = c.toArray(new a_3[c.size()]);
        }
    }

    /**
     * Shared empty array, so logging before any tree is planted does nothing.
     */
    private static final a_3[] b = new a_3[0];
    static volatile a_3[] a = b;
    private static final List<a_3> c = new ArrayList<>();

    public static abstract class a_3 {
        final ThreadLocal<String> a = new ThreadLocal<>();

        /**
         * A tag set on this thread serves one message only, because reading it clears it.
         */
        String a() {
            String tag = a.get();
            if (tag != null) {
                a.remove();
            }
            return tag;
        }

        /** Log a verbose message with optional format args. */
        public void a(String message, Object... args) {
            // Priorities run from 2 for verbose up to 6 for error; both warning variants use 5.
            a(2, null, message, args);
        }

        /** Log a debug message with optional format args. */
        public void b(String message, Object... args) {
            a(3, null, message, args);
        }

        /** Log an info message with optional format args. */
        public void c(String message, Object... args) {
            a(4, null, message, args);
        }

        public void d(String message, Object... args) {
            a(5, null, message, args);
        }

        /** Log a warning message with optional format args. */
        public void a(Throwable t, String message, Object... args) {
            a(5, t, message, args);
        }

        /** Log an error message with optional format args. */
        public void e(String message, Object... args) {
            a(6, null, message, args);
        }

        /** Log an error exception and a message with optional format args. */
        public void b(Throwable t, String message, Object... args) {
            a(6, t, message, args);
        }

        @Deprecated
        protected boolean a(int priority) {
            return true;
        }

        protected boolean a(String tag, int priority) {
            return a(priority);
        }

        private void a(int priority, Throwable t, String message, Object... args) {
            // Consume the tag even when the message is not loggable.
            String tag = a();

            // The filter runs before formatting, so a dropped message is never formatted.
            if (!a(tag, priority)) {
                return;
            }

            String messageString = message;
            // An empty message counts as absent: with a throwable only its trace is logged, and
            // without one nothing is.
            if (messageString != null && messageString.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = a(t);
            } else {
                // Formatting happens only with args, so a message holding a literal % and no args
                // passes through unchanged.
                if (args.length > 0) {
                    message = f(message, args);
                }
                if (t != null) {
                    // The trace follows the message on a new line.
                    message += "\n" + a(t);
                }
            }

            a(priority, tag, message, t);
        }

        /**
         * Overridable so a tree can format differently.
         */
        protected String f(String message, Object[] args) {
            return String.format(message, args);
        }

        private String a(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            com.google.a.a.a.a.a.a_2.a(t, pw);
            pw.flush();
            return sw.toString();
        }

        /** Write a log message to its destination. */
        protected abstract void a(int priority, String tag, String message, Throwable t);
    }

    /**
     * Each override loops over the array read once at the start of the call, so trees planted
     * mid-call are not reached.
     */
    private static final a_3 d = new a_3() {
        @Override public void a(String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.a(message, args);
            }
        }
        @Override public void b(String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.b(message, args);
            }
        }
        @Override public void c(String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.c(message, args);
            }
        }
        @Override public void d(String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.d(message, args);
            }
        }
        @Override public void a(Throwable t, String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.a(t, message, args);
            }
        }
        @Override public void e(String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.e(message, args);
            }
        }
        @Override public void b(Throwable t, String message, Object... args) {
            for (a_3 tree : a_2.a) {
                tree.b(t, message, args);
            }
        }
        // Never reached while every public log method is overridden above.
        @Override protected void a(int priority, String tag, String message, Throwable t) {
            throw new AssertionError("Missing override for log method.");
        }
    };
}

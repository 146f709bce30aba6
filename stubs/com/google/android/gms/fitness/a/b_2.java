/*
 * Stand-in for Google Fit's SessionInsertRequest under its shrunk name `b_2` (Builder `a_2`:
 * a(Session), a(DataSet) add, a() build): a finished session and the data recorded in it.
 * a() on the request = its session.
 */
package com.google.android.gms.fitness.a;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class b_2 {

    public static final class a_2 {
        private f session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public a_2() {
        }

        public a_2 a(f session) {
            this.session = session;
            return this;
        }

        public a_2 a(DataSet dataSet) {
            dataSets.add(dataSet);
            return this;
        }

        public b_2 a() {
            if (session == null) throw new IllegalStateException("An insert request needs a session");
            if (session.a()) throw new IllegalStateException("Only a session that has ended can be inserted");
            return new b_2(session, dataSets);
        }
    }

    private final f session;
    private final List<DataSet> dataSets;

    private b_2(f session, List<DataSet> dataSets) {
        this.session = session;
        this.dataSets = Collections.unmodifiableList(new ArrayList<>(dataSets));
    }

    public f a() {
        return session;
    }

    /** The data sets stored with the session. */
    public List<DataSet> dataSets() {
        return dataSets;
    }
}

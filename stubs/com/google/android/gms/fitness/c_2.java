/*
 * Stand-in for Google Fit's Fitness entry point under its shrunk name `c_2`: the API tokens a client is
 * built with (f sessions, h history, l config) and the APIs themselves (g_3 SessionsApi, i HistoryApi,
 * m_2 ConfigApi). The APIs keep what they are given in a store of the app (one per application
 * context): sessions started, stopped and inserted, with the app package of the client that stored
 * them, and the data points written; reads answer from it. A call on a client that is not connected
 * with the API gets a failed Status; otherwise results carry a success Status. Results arrive on the
 * main thread (see PendingResult).
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class c_2 {
    public static final Api f = new Api("Fitness.SESSIONS_API");
    public static final Api h = new Api("Fitness.HISTORY_API");
    public static final Api l = new Api("Fitness.CONFIG_API");
    public static final SessionsApi g_3 = new SessionsApi();
    public static final HistoryApi i = new HistoryApi();
    public static final ConfigApi m_2 = new ConfigApi();

    private static final Status SUCCESS = new Status(0, null);
    /** The client is not connected, or not with the API called. */
    private static final Status NOT_CONNECTED = new Status(17, null);
    /** The request cannot be carried out as given. */
    private static final Status REJECTED = new Status(13, null);

    private c_2() {
    }

    /** Sessions: a(client, request) read, a(client, session) start, a(client, id) stop, a(client, insert) insert. */
    public static final class SessionsApi {
        private SessionsApi() {
        }

        public PendingResult<SessionReadResult> a(com.google.android.gms.common.api.f client,
                                                  com.google.android.gms.fitness.a.c_2 request) {
            if (!client.a(f)) return new PendingResult<>(new SessionReadResult(NOT_CONNECTED, Collections.emptyList()));
            String caller = client.context().getPackageName();
            List<com.google.android.gms.fitness.data.f> found = new ArrayList<>();
            Store store = Store.of(client.context());
            synchronized (store) {
                for (com.google.android.gms.fitness.data.f session : store.sessions) {
                    boolean overlaps = session.startMillis() <= request.endMillis()
                            && (session.a() || session.endMillis() >= request.startMillis());
                    if (overlaps && (request.allApps() || caller.equals(session.f()))) found.add(session);
                }
            }
            found.sort(Comparator.comparingLong(com.google.android.gms.fitness.data.f::startMillis));
            return new PendingResult<>(new SessionReadResult(SUCCESS, found));
        }

        public PendingResult<Status> a(com.google.android.gms.common.api.f client, com.google.android.gms.fitness.data.f session) {
            if (!client.a(f)) return new PendingResult<>(NOT_CONNECTED);
            if (!session.a()) return new PendingResult<>(REJECTED); // only an open session can be started
            Store store = Store.of(client.context());
            synchronized (store) {
                if (store.find(session.c()) != null) return new PendingResult<>(REJECTED);
                store.sessions.add(session.stored(client.context().getPackageName(), 0));
            }
            return new PendingResult<>(SUCCESS);
        }

        public PendingResult<SessionStopResult> a(com.google.android.gms.common.api.f client, String identifier) {
            if (!client.a(f)) return new PendingResult<>(new SessionStopResult(NOT_CONNECTED));
            String caller = client.context().getPackageName();
            Store store = Store.of(client.context());
            synchronized (store) {
                com.google.android.gms.fitness.data.f session = store.find(identifier);
                if (session != null && session.a() && caller.equals(session.f())) {
                    long end = Math.max(System.currentTimeMillis(), session.startMillis());
                    store.sessions.set(store.sessions.indexOf(session), session.stored(caller, end));
                }
            }
            return new PendingResult<>(new SessionStopResult(SUCCESS));
        }

        public PendingResult<Status> a(com.google.android.gms.common.api.f client, com.google.android.gms.fitness.a.b_2 request) {
            if (!client.a(f)) return new PendingResult<>(NOT_CONNECTED);
            com.google.android.gms.fitness.data.f session = request.a();
            for (DataSet set : request.dataSets()) {
                for (DataPoint point : set.d()) {
                    boolean inside = point.startMillis() >= session.startMillis() && point.endMillis() <= session.endMillis();
                    if (!point.complete() || !inside) return new PendingResult<>(REJECTED);
                }
            }
            Store store = Store.of(client.context());
            synchronized (store) {
                if (store.find(session.c()) != null) return new PendingResult<>(REJECTED);
                store.sessions.add(session.stored(client.context().getPackageName(), session.endMillis()));
                for (DataSet set : request.dataSets()) store.add(set);
            }
            return new PendingResult<>(SUCCESS);
        }
    }

    /** History: a(client, dataSet) insert, a(client, request) read. */
    public static final class HistoryApi {
        private HistoryApi() {
        }

        public PendingResult<Status> a(com.google.android.gms.common.api.f client, DataSet dataSet) {
            if (!client.a(h)) return new PendingResult<>(NOT_CONNECTED);
            for (DataPoint point : dataSet.d()) {
                if (!point.complete()) return new PendingResult<>(REJECTED);
            }
            Store store = Store.of(client.context());
            synchronized (store) {
                store.add(dataSet);
            }
            return new PendingResult<>(SUCCESS);
        }

        public PendingResult<DataReadResult> a(com.google.android.gms.common.api.f client,
                                               com.google.android.gms.fitness.a.a_2 request) {
            Map<DataType, DataSet> sets = new HashMap<>();
            if (!client.a(h)) return new PendingResult<>(new DataReadResult(NOT_CONNECTED, sets));
            Store store = Store.of(client.context());
            for (DataType type : request.types()) {
                List<DataPoint> found = new ArrayList<>();
                synchronized (store) {
                    for (DataPoint point : store.points.getOrDefault(type, Collections.emptyList())) {
                        if (point.endMillis() >= request.startMillis() && point.endMillis() <= request.endMillis()) found.add(point);
                    }
                }
                found.sort(Comparator.comparingLong(DataPoint::endMillis));
                if (request.limit() > 0 && found.size() > request.limit()) {
                    found = found.subList(found.size() - request.limit(), found.size()); // the latest ones
                }
                DataSet set = DataSet.a(new a_2.a_3().a(1).a(type).a());
                for (DataPoint point : found) set.a(point);
                sets.put(type, set);
            }
            return new PendingResult<>(new DataReadResult(SUCCESS, sets));
        }
    }

    /**
     * Config: a(client) disables Google Fit for the app. The stand-in has no grants or recordings to
     * withdraw, so it only confirms; stored data stays, as with Google Fit.
     */
    public static final class ConfigApi {
        private ConfigApi() {
        }

        public PendingResult<Status> a(com.google.android.gms.common.api.f client) {
            return new PendingResult<>(client.a(l) ? SUCCESS : NOT_CONNECTED);
        }
    }

    /** Sessions read: a() the status, b() the sessions. */
    public static final class SessionReadResult {
        private final Status status;
        private final List<com.google.android.gms.fitness.data.f> sessions;

        SessionReadResult(Status status, List<com.google.android.gms.fitness.data.f> sessions) {
            this.status = status;
            this.sessions = Collections.unmodifiableList(sessions);
        }

        public Status a() {
            return status;
        }

        public List<com.google.android.gms.fitness.data.f> b() {
            return sessions;
        }
    }

    /** A session stopped: a() the status. */
    public static final class SessionStopResult {
        private final Status status;

        SessionStopResult(Status status) {
            this.status = status;
        }

        public Status a() {
            return status;
        }
    }

    /** Data read: a(type) the points of that type in the range (empty when none or not asked for). */
    public static final class DataReadResult {
        private final Status status;
        private final Map<DataType, DataSet> sets;

        DataReadResult(Status status, Map<DataType, DataSet> sets) {
            this.status = status;
            this.sets = sets;
        }

        public DataSet a(DataType type) {
            DataSet set = sets.get(type);
            return set != null ? set : DataSet.a(new a_2.a_3().a(1).a(type).a());
        }

        @Override
        public String toString() {
            return "DataReadResult{" + status + " " + sets.values() + "}";
        }
    }

    /** What Google Fit holds for one app (keyed by its application context, so each run starts empty). */
    private static final class Store {
        private static final Map<Context, Store> STORES = new WeakHashMap<>();

        final List<com.google.android.gms.fitness.data.f> sessions = new ArrayList<>();
        final Map<DataType, List<DataPoint>> points = new HashMap<>();

        static synchronized Store of(Context context) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return STORES.computeIfAbsent(app, key -> new Store());
        }

        com.google.android.gms.fitness.data.f find(String identifier) {
            for (com.google.android.gms.fitness.data.f session : sessions) {
                if (session.c().equals(identifier)) return session;
            }
            return null;
        }

        void add(DataSet set) {
            points.computeIfAbsent(set.c().a(), key -> new ArrayList<>()).addAll(set.d());
        }
    }
}

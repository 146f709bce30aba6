/*
 * Persists alerts in the alertsTable SQLite table through AlertsDbHelper. Each row holds a token,
 * its type name and its scheduled time as UTC text. addAlert writes the time with the same pattern
 * that getAlerts uses to parse it back, so the two patterns must stay identical. Every method is
 * synchronized on the storage object.
 */
package com.amazon.alexa.alerts;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlertsStorage {
    private static final String TAG = "q";
    /**
     * Sets the queried columns, but getAlerts still reads each column by name rather than by
     * position.
     */
    private static final String[] columns = {"token", "type", "scheduledTime"};
    private final AlertsDbHelper dbHelper;

    @Inject
    AlertsStorage(AlertsDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private Cursor openAlertsCursor() {
        return this.dbHelper.getReadableDatabase().query("alertsTable", columns, null, null, null, null, null);
    }

    synchronized Set<Alarm> getAlerts() {
        Set<Alarm> alerts;
        alerts = new HashSet<>();
        try (Cursor cursor = openAlertsCursor()) {
            while (cursor.moveToNext()) {
                String tokenVal = cursor.getString(cursor.getColumnIndex("token"));
                // The stored type text must be a valid AlertType name, because valueOf throws on
                // anything else.
                AlertType type = AlertType.valueOf(cursor.getString(cursor.getColumnIndex("type")));
                String timeAsString = cursor.getString(cursor.getColumnIndex("scheduledTime"));
                // A new formatter is made per row because SimpleDateFormat is not thread-safe; in
                // UTC the Z field writes the offset as +0000.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    alerts.add(Alarm.builder().setToken(AlertToken.of(tokenVal)).setType(type).setScheduledTime(formatter.parse(timeAsString)).build());
                } catch (ParseException e) {
                    Log.e(TAG, "Error occurred while parsing the Date");
                }
            }
        }
        return alerts;
    }

    synchronized void addAlert(Alarm alert) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("token", alert.getToken().getValue());
        values.put("type", alert.getType().toString());
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        values.put("scheduledTime", formatter.format(alert.getScheduledTime()));
        db.insert("alertsTable", null, values);
    }

    synchronized void removeAlert(AlertToken token) {
        // Deletes every row with that token; a token with no rows deletes nothing.
        this.dbHelper.getWritableDatabase().delete("alertsTable", "token = ? ", new String[]{token.getValue()});
    }

    public synchronized void close() {
        this.dbHelper.close();
    }
}

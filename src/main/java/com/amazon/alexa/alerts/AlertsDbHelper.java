package com.amazon.alexa.alerts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind AlertsStorage: one table, alertsTable, a row per alert with its token, its
 * type name and its scheduled time as text.
 */
public class AlertsDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "alerts.db";
    private static final int DATABASE_VERSION = 1;

    public AlertsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE alertsTable (token TEXT NOT NULL, type TEXT NOT NULL, scheduledTime TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS alertsTable");
        onCreate(db);
    }
}

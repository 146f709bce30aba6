/*
 * Opens the activity history SQLite database through ORMLite and hands out one shared helper. A
 * new database gets the running, swimming and cycling tables built directly by onCreate. An older
 * one is brought to version 7 by onUpgrade, which chains the upgradeTo steps in version order.
 * getDao2 turns a numeric activity code into the matching DAO, each built lazily on first use and
 * cached in a field.
 */
package com.rentenia.dash.lib.data.essencehistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.data.essencehistory.records.Cycling;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.dash.lib.data.essencehistory.records.Swimming;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import timber.log.Timber;

import java.sql.SQLException;

class EssenceHistoryDbHelper extends OrmLiteSqliteOpenHelper implements RecordDaoProvider {
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    public static EssenceHistoryDbHelper instance = null;

    /**
     * Synchronized so two concurrent first calls cannot each build a helper; the helper is given
     * the application context, not the caller's context.
     */
    static synchronized EssenceHistoryDbHelper getInstance(Context context) {

        if (instance == null) {
            instance = new EssenceHistoryDbHelper(context.getApplicationContext());
        }

        return instance;
    }

    private Dao<Running, Long> runningDao = null;
    private Dao<Swimming, Long> swimmingDao = null;
    private Dao<Cycling, Long> cyclingDao = null;

    /**
     * Version 7 is the schema this code builds; opening a database at a lower version runs
     * onUpgrade.
     */
    public EssenceHistoryDbHelper(Context context) {
        super(context, "Essence History Db", null, 7);
    }

    /**
     * Runs only when the database does not exist yet. One try block covers all three tables, so if
     * one fails, the tables after it are skipped and only a log entry remains.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Running.class);
            TableUtils.createTable(connectionSource, Swimming.class);
            TableUtils.createTable(connectionSource, Cycling.class);
        } catch (SQLException e) {
            Timber.e(e, "Error creating table");
        }
    }

    /**
     * Applies the migration steps in order; each block runs only when oldVersion equals the
     * version the previous block reached. Example: upgrading from 3 to 7 skips the first two
     * blocks, then runs upgradeToV4, V5, V6 and V7 in that order. A step that throws SQLException
     * is logged and ends the method, so no later step runs on a schema that missed an earlier one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        int nextVersion;

        // after each successful step nextVersion holds the version just reached
        nextVersion = oldVersion + 1;
        if (oldVersion == 1 && nextVersion <= newVersion) {
            try {
                upgradeToV2(database);
                nextVersion = 2;
                oldVersion = 2;
            } catch (SQLException e) {
                Timber.e(e, "Failed to upgrade the database model from version %d to version %d", oldVersion, 2);
                return;
            }
        }

        if (oldVersion == 2 && nextVersion <= newVersion) {
            try {
                upgradeToV3(database);
                nextVersion = 3;
                oldVersion = 3;
            } catch (SQLException e) {
                Timber.e(e, "Failed to upgrade the database model from version %d to version %d", oldVersion, 3);
                return;
            }
        }

        if (oldVersion == 3 && nextVersion <= newVersion) {
            try {
                upgradeToV4(database);
                nextVersion = 4;
                oldVersion = 4;
            } catch (SQLException e) {
                Timber.e(e, "Failed to upgrade the database model from version %d to version %d", oldVersion, 4);
                return;
            }
        }

        if (oldVersion == 4 && nextVersion <= newVersion) {
            try {
                upgradeToV5(database);
                nextVersion = 5;
                oldVersion = 5;
            } catch (SQLException e) {
                Timber.e(e, "Failed to upgrade the database model from version %d to version %d", oldVersion, 5);
                return;
            }
        }

        if (oldVersion == 5 && nextVersion <= newVersion) {
            try {
                upgradeToV6(database);
                nextVersion = 6;
                oldVersion = 6;
            } catch (SQLException e) {
                Timber.e(e, "Failed to upgrade the database model from version %d to version %d", oldVersion, 6);
                return;
            }
        }

        if (oldVersion == 6 && nextVersion <= newVersion) {
            try {
                upgradeToV7(database);
            } catch (SQLException e) {
                Timber.e(e, "Failed to upgrade the database model from version %d to version %d", oldVersion, 7);
            }
        }
    }

    /**
     * Scales every stored running distance by 100, so 12 becomes 1200. It uses the table's old
     * name, so it must run before upgradeToV3 renames the table.
     */
    private static void upgradeToV2(SQLiteDatabase database) throws SQLException {
        String sql = "UPDATE 'Essence History Running' set Distance = Distance * 100";
        database.execSQL(sql);
    }

    /**
     * Renames the three tables to the short names that every later step uses. It then adds breaths
     * and lengths to swimming as nullable columns, so existing rows read as null.
     */
    private static void upgradeToV3(SQLiteDatabase database) throws SQLException {
        String sql;

        sql = "ALTER TABLE 'Essence History Running' RENAME TO 'running'";
        database.execSQL(sql);

        sql = "ALTER TABLE 'Essence History Swimming' RENAME TO 'swimming'";
        database.execSQL(sql);

        sql = "ALTER TABLE 'Essence History Cycling' RENAME TO 'cycling'";
        database.execSQL(sql);

        sql = "ALTER TABLE 'swimming' ADD COLUMN 'breaths' INTEGER DEFAULT NULL";
        database.execSQL(sql);

        sql = "ALTER TABLE 'swimming' ADD COLUMN 'lengths' INTEGER DEFAULT NULL";
        database.execSQL(sql);
    }

    /**
     * Clears hr in all three tables and cal in cycling and swimming; running keeps cal. It then
     * adds nullable columns: avg_heart_rate to all three, avg_pace to running and avg_cadence to
     * cycling.
     */
    private static void upgradeToV4(SQLiteDatabase db) throws SQLException {
        String sql;

        sql = "UPDATE 'running' SET hr=NULL";
        db.execSQL(sql);

        sql = "ALTER TABLE 'running' ADD COLUMN 'avg_heart_rate' INTEGER DEFAULT NULL";
        db.execSQL(sql);

        sql = "ALTER TABLE 'running' ADD COLUMN 'avg_pace' INTEGER DEFAULT NULL";
        db.execSQL(sql);

        sql = "UPDATE 'cycling' SET hr=NULL";
        db.execSQL(sql);
        sql = "UPDATE 'cycling' SET cal=NULL";
        db.execSQL(sql);

        sql = "ALTER TABLE 'cycling' ADD COLUMN 'avg_heart_rate' INTEGER DEFAULT NULL";
        db.execSQL(sql);

        sql = "ALTER TABLE 'cycling' ADD COLUMN 'avg_cadence' INTEGER DEFAULT NULL";
        db.execSQL(sql);

        sql = "UPDATE 'swimming' SET hr=NULL";
        db.execSQL(sql);
        sql = "UPDATE 'swimming' SET cal=NULL";
        db.execSQL(sql);

        sql = "ALTER TABLE 'swimming' ADD COLUMN 'avg_heart_rate' INTEGER DEFAULT NULL";
        db.execSQL(sql);
    }

    /**
     * Adds avg_pace, Distance and altitude to cycling and altitude to running, all null for
     * existing rows.
     */
    private static void upgradeToV5(SQLiteDatabase db) throws SQLException {
        String sql;

        sql = "ALTER TABLE 'cycling' ADD COLUMN 'avg_pace' INTEGER DEFAULT NULL";
        db.execSQL(sql);
        sql = "ALTER TABLE 'cycling' ADD COLUMN 'Distance' BIGINT DEFAULT NULL";
        db.execSQL(sql);
        sql = "ALTER TABLE 'cycling' ADD COLUMN 'altitude' INTEGER DEFAULT NULL";
        db.execSQL(sql);
        sql = "ALTER TABLE 'running' ADD COLUMN 'altitude' INTEGER DEFAULT NULL";
        db.execSQL(sql);
    }

    /**
     * Adds rid and deleted to each table; existing rows take -1 and 0 from the column defaults.
     */
    private static void upgradeToV6(SQLiteDatabase db) throws SQLException {
        String sql;

        String[] tables = {"running", "cycling", "swimming"};
        for (String table : tables) {
            sql = String.format("ALTER TABLE '%s' ADD COLUMN '%s' INTEGER DEFAULT -1", table, "rid");
            db.execSQL(sql);

            sql = String.format("ALTER TABLE '%s' ADD COLUMN '%s' INTEGER DEFAULT 0", table, "deleted");
            db.execSQL(sql);
        }
    }

    /**
     * Adds a text device column to each table; the format yields DEFAULT '-', so existing rows
     * hold a single dash.
     */
    private static void upgradeToV7(SQLiteDatabase db) throws SQLException {
        String sql;

        String[] tables = new String[]{"running", "cycling", "swimming"};
        for (String table : tables) {
            sql = String.format("ALTER TABLE '%s' ADD COLUMN '%s' TEXT DEFAULT '%s'", table, "device", "-");
            db.execSQL(sql);
        }
    }

    /**
     * Maps codes 1, 2 and 3 to the running, swimming and cycling DAOs; any other code throws
     * IllegalArgumentException. The unchecked cast is right only when the caller's R matches the
     * code. The result can be null if building the DAO failed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <R extends ActivityRecord> Dao<R, Long> getDao2(final int activityType) {
        switch (activityType) {
            case 1: // running
                return (Dao<R, Long>) getRunningDao();
            case 2: // swimming
                return (Dao<R, Long>) getSwimmingDao();
            case 3: // cycling
                return (Dao<R, Long>) getCyclingDao();
            default:
                throw new IllegalArgumentException("No dao for activity: " + activityType);
        }
    }

    /**
     * Asks ORMLite for the DAO of the given record class; on SQLException it logs and returns null
     * instead of throwing.
     */
    private <T extends ActivityRecord> Dao<T, Long> createDao(Class<T> klass) {
        Dao<T, Long> dao = null;

        try {
            dao = getDao(klass);
        } catch (SQLException e) {
            Timber.e("Failed to create DAO for %s", klass.getSimpleName());
        }

        return dao;
    }

    /**
     * Builds the DAO on first use and caches it in its field. A null from createDao leaves the
     * field null, so the next call tries again.
     */
    private Dao<Running, Long> getRunningDao() {
        if (null == runningDao) {
            runningDao = createDao(Running.class);
        }

        return runningDao;
    }

    /**
     * Same lazy caching and retry as getRunningDao, for swimming.
     */
    private Dao<Swimming, Long> getSwimmingDao() {
        if (null == swimmingDao) {
            swimmingDao = createDao(Swimming.class);
        }

        return swimmingDao;
    }

    /**
     * Same lazy caching and retry as getRunningDao, for cycling.
     */
    private Dao<Cycling, Long> getCyclingDao() {
        if (null == cyclingDao) {
            cyclingDao = createDao(Cycling.class);
        }

        return cyclingDao;
    }

}

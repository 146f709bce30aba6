/*
 * Appends GPS fixes as CSV lines to a file on external storage, one file per open. open creates
 * the file and an appending writer, writeLocation formats and writes one line per location, and
 * close flushes and closes the writer. open and writeLocation first check the context field, the
 * storage write permission, the mounted state and the log directory. When open fails, logFile is
 * cleared, and later writes do nothing.
 */
package com.rentenia.dash.app.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import timber.log.Timber;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes GPS locations as CSV lines into a log file on the external storage.
 */
class GpsFileLogger {

    /**
     * Shared by every instance; checkPrerequisites creates it on demand.
     */
    private static final File logDirectory =
            new File(Environment.getExternalStorageDirectory(), "/bra_gps_logs");

    private File logFile;
    private FileWriter writer;
    private Context context;
    /**
     * Holds the time of the most recently formatted location.
     */
    private Long lastTime;

    /**
     * Must run before writeLocation, because a null logFile turns every write into a no-op.
     */
    void open () {
        if (!checkPrerequisites(context)) {
            logFile = null;
            return;
        }

        // "yyyy-MM-dd'T'HH:mm" ISO 8601 formatted date time
        String formattedDate = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm").print(new org.joda.time.DateTime());

        try {
            // The name is the prefix, the current minute and ".csv", so two opens within the same
            // minute produce the same name.
            String filename = String.format("%s%s%s", "bra_gps_log-", formattedDate,
                    ".csv");

            logFile = new File(logDirectory, filename);
            Timber.d("creating gps log in: %s", logFile.getCanonicalPath());

            // createNewFile returns false when the file already exists, so a second open in the
            // same minute leaves logging off instead of appending.
            if (logFile.createNewFile()) {
                // Opened in append mode.
                writer = new FileWriter(logFile, true);
            } else {
                Timber.e("cannot create log file");
                logFile = null;
            }
        } catch (IOException e) {
            Timber.e(e, "cannot create file writer");
            logFile = null;
        }
    }


    void close() {
        if (writer != null) {
            try {
                // Flushed before closing so buffered lines reach the file; IO errors are logged,
                // not thrown.
                writer.flush();
                writer.close();
            } catch (IOException e) {
                Timber.e(e,"error closing file logger");
            }
        }
    }

    void writeLocation(Location location) {

        // Checked on every write as well, because permission or the storage mount can change after
        // open.
        if (!checkPrerequisites(context)) {
            return;
        }

        if (logFile == null) {
            return;
        }

        String data = formatLocation(location);
        // getBytes uses the platform default charset, the same one FileWriter uses, so this
        // matches the bytes written.
        int dataSize = data.getBytes().length;

        // The line is skipped when free space is smaller than the line itself.
        if (logDirectory.getFreeSpace() < dataSize) {
            Timber.e("disk space not sufficient to write log");
            return;
        }

        try {
            //noinspection ConstantConditions
            writer.write(data);
        } catch (IOException e) {
            Timber.e(e,"cannot write to file");
        }
    }

    /**
     * Produces lines such as "1000,48.1,11.5,520.0,90.0,5.0,3.2\n": time in ms, latitude,
     * longitude, altitude, bearing, accuracy and speed.
     */
    private String formatLocation(Location location) {
        if (lastTime == null) {
            lastTime = location.getTime();
        }

        //time,latitude,longitude,altitude,heading,accuracy,speed
        String entry =  String.format("%s,%s,%s,%s,%s,%s,%s\n",
                location.getTime(),
                location.getLatitude(),
                location.getLongitude(),
                location.getAltitude(),
                location.getBearing(),
                location.getAccuracy(),
                location.getSpeed());

        lastTime = location.getTime();
        return entry;

    }

    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and fails this
        // check.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private boolean checkPrerequisites(Context context) {
        if (context == null) {
            Timber.w("no context to check log permission");
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Timber.w("no permission to log data");
            return false;
        }

        if (!isExternalStorageWritable()) {
            Timber.e("cannot create log file since external storage is not writable");
            return false;
        }

        if (!logDirectory.exists()) {
            // mkdirs also creates missing parents; if it fails, logging stops.
            boolean success = logDirectory.mkdirs();
            if (!success) {
                Timber.w("Log file directory could not be created");
                return false;
            }
        }

        return true;
    }


}

/*
 * Installs a prebuilt SQLite file bundled in the app assets into the app's databases directory and
 * opens it read-write for direct use. The constructor records the path and name in static fields.
 * createDatabase copies the asset when no openable file exists, or recopies it when the stored
 * version differs from DB_VERSION. openDB and getDb then hand out the single SQLiteDatabase held
 * in mDatabase. Because DB_PATH and DB_NAME are static, the most recently constructed helper
 * decides which file every instance opens.
 */
package com.obvaren.edukpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {


    private static final String TAG = "DatabaseHelper";

    // Directory that holds the application's databases
    private static String DB_PATH;


    // Database name to be used
    private static String DB_NAME;


    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context      context used to reach the assets and the data directory
     * @param databaseName name of the bundled asset and of the database file
     */
    @SuppressLint("SdCardPath")
    public DatabaseHelper(Context context, String databaseName) {
        // DB_VERSION is static, so it already holds 7 when passed to super; createDatabase
        // compares the file's stored version against this same value.
        super(context, databaseName, null, DB_VERSION);
        mContext = context;

        Log.e("API", String.valueOf(Build.VERSION.SDK_INT));
        // API 17 and above take the data directory from ApplicationInfo; older releases build the
        // path from the package name.
        if (Build.VERSION.SDK_INT >= 17) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        DB_NAME = databaseName;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "OnCreated Database Called.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade Database Called.");
        // backupData only logs, so the copy that follows replaces the whole file and drops any
        // rows stored locally. An IOException is only printed.
        backupData();
        try {
            copyDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int DB_VERSION = 7;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public SQLiteDatabase getDb() {
        return mDatabase;
    }

    public void createDatabase() {
        Log.d(TAG, "Started Creating Database");
        if (this.isDatabaseExist()) {
            if (!isDatabaseUpdated()) {
                Log.d(TAG, "Database is outdated");
                if (!mDatabase.isOpen()) {
                    openDatabase();
                }
                onUpgrade(mDatabase, mDatabase.getVersion(), DB_VERSION);
                mDatabase.close();
            }
        } else {
            try {
                this.copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "Finished Creating Database");
    }

    private boolean isDatabaseExist() {
        try {
            this.openDatabase();
            if (null != mDatabase && mDatabase.isOpen()) {
                mDatabase.close();
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Error");
            e.printStackTrace();
        }
        // The file counts as existing when a successful open has assigned mDatabase. A
        // SQLiteException on the first open leaves it null, which makes createDatabase copy the
        // asset.
        return mDatabase != null ? true : false;
    }

    private void copyDatabase() throws IOException {
        Log.d(TAG, "Started Copying Database");
        new File(DB_PATH).mkdirs();
        // openOrCreateDatabase makes sure the file exists before the byte copy below overwrites it
        // with the asset contents.
        mDatabase = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME, null);

        // Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks; read returns -1 at the end of the asset, which ends the
        // loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.d(TAG, "Finished Copying Database");
        mDatabase.close();
    }

    private boolean isDatabaseUpdated() {
        if (!mDatabase.isOpen()) {
            openDatabase();
        }
        // Uses exact equality, so a stored version of 6 or 8 against 7 both count as outdated and
        // lead to a recopy.
        boolean isDatabaseUpdated = (mDatabase.getVersion() == DB_VERSION) ? true : false;
        Log.d(TAG, "Current Db Version: " + mDatabase.getVersion());
        Log.d(TAG, "New Db Version: " + DB_VERSION);
        mDatabase.close();
        return isDatabaseUpdated;
    }

    private void backupData() {
        Log.d(TAG, "Started taking backup");
        //TODO functionality for backing up data
        Log.d(TAG, "Finished taking backup");
    }


    /**
     * Opens a new handle only when none exists or the current one is closed, so repeated calls
     * reuse an open handle.
     */
    public void openDatabase() {
        if (null != mDatabase) {
            if (!mDatabase.isOpen()) {
                mDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            }
        } else {
            mDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }


    /**
     * Expects mDatabase to have been set by an earlier open or copy. A closed handle is reopened,
     * and an open one is returned as is.
     */
    public SQLiteDatabase openDB() {
        if (!mDatabase.isOpen()) {
            mDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return mDatabase;

    }
}

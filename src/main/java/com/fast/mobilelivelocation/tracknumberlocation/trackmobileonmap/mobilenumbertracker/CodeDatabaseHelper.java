/*
 * Ships a prebuilt SQLite file inside the app's assets and answers lookups against it: country ISD
 * codes from table isdcode, postal pincodes from table pincode, and STD codes from table
 * stddetails. Each getter calls getDatabase, runs one parameterized query, closes the database,
 * and returns either a sorted list of distinct values or the last matching code. On the first
 * query, getDatabase copies the asset into the databases directory and then opens that file. The
 * context and database name are static, so the most recently constructed helper decides which file
 * every instance reads.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Queries never go through SQLiteOpenHelper's own open path, and onCreate and onUpgrade are empty.
 * The schema and data therefore come only from the copied asset file.
 */
public class CodeDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Each query method reassigns its result field before filling it and returns the field itself.
     * A list a caller got from an earlier call is therefore not changed by later calls.
     */
    private ArrayList<String> countryNames = new ArrayList<>();
    private String isdCode = "";
    private ArrayList<String> stateNames = new ArrayList<>();
    private ArrayList<String> areaNames = new ArrayList<>();
    private String stdCode = "";
    private ArrayList<String> pincodeStates = new ArrayList<>();
    private ArrayList<String> districts = new ArrayList<>();
    private ArrayList<String> locations = new ArrayList<>();
    private String pincode = "";

    /**
     * Static, so constructing another helper with a different context or name changes the file
     * that all existing helpers open.
     */
    static Context context;

    private static String databaseName;

    /**
     * name is used both as the asset file name and as the on-device database file name. version is
     * only passed to the superclass.
     */
    public CodeDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        CodeDatabaseHelper.context = context;
        databaseName = name;
    }

    /**
     * Builds dataDir + "/databases/" + name, the copy target. For "codes.sqlite" this ends in
     * "/databases/codes.sqlite".
     */
    private static String getDatabaseFilePath() {
        return context.getApplicationInfo().dataDir + "/databases/" + databaseName;
    }

    /**
     * Returns a new connection on each call, and each getter here closes it after reading. A
     * failed asset copy becomes a RuntimeException, so a missing or unreadable asset shows up at
     * the first query, not at construction.
     */
    public SQLiteDatabase getDatabase() {
        // Check if database file exists in internal storage
        File dbFile = context.getDatabasePath(databaseName);
        if (!dbFile.exists()) {
            try {
                // Copy database file from assets to internal storage
                copyDatabaseFromAssets();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                Log.e("DB", e.toString());
                // A partial copy is removed, so the next call copies again instead of opening it.
                dbFile.delete();
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // Open the database
        Log.e("AA", "DB Path = " + dbFile.getPath() + "\n DB File Exist = " + dbFile.exists());
        // NO_LOCALIZED_COLLATORS opens the file without setting up locale collators. This way the
        // copied asset does not need Android's locale metadata table.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * Streams the asset named databaseName into the databases directory in 1024-byte chunks.
     * Try-with-resources closes both streams even when a read or write throws, and the IOException
     * then reaches getDatabase, which deletes the partial file.
     */
    public void copyDatabaseFromAssets() throws IOException {
        String outFileName = getDatabaseFilePath();
        File databaseDir = new File(context.getApplicationInfo().dataDir + "/databases/");
        // mkdir creates only this one directory level, under the app's data directory.
        if (!databaseDir.exists())
            databaseDir.mkdir();
        try (InputStream inputStream = context.getAssets().open(databaseName);
             OutputStream outputStream = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. With a non-empty buffer, a blocking read never
            // returns 0, so > 0 ends the loop only at the end.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Method to get all country names from the isdcode table
    public ArrayList<String> getCountryNames() {
        // Returns null only if the database reports it is not open. Otherwise it returns a sorted
        // list, which is empty when the table has no rows. Sorting uses String natural order,
        // which is case-sensitive, so "india" sorts after "Zambia".
        countryNames = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT DISTINCT countryname FROM isdcode", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String countryName = cursor.getString(cursor.getColumnIndex("countryname"));
                    countryNames.add(countryName);
                }
                cursor.close();
            }
            db.close();
            Collections.sort(countryNames);
            return countryNames;
        }
        return null;
    }

    // Method to get ISD code based on country name from the isdcode table
    public String getIsdCode(String countryName) {
        // With no matching row the result stays the empty string, not null. If several rows share
        // the country name, each one overwrites the last, so the final row the cursor returns
        // wins.
        isdCode = "";
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            // The ? placeholder binds countryName as a value, so quotes or SQL text in the name
            // are matched literally, not run.
            Cursor cursor = db.rawQuery("SELECT isdcode FROM isdcode WHERE countryname = ?", new String[]{countryName});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String code = cursor.getString(cursor.getColumnIndex("isdcode"));
                    isdCode = code;
                }
                cursor.close();
            }
            db.close();
            return isdCode;
        }
        return null;
    }

    // Method to get all state names from the pincode table
    public ArrayList<String> getPincodeStates() {
        pincodeStates = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT DISTINCT state FROM pincode", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String state = cursor.getString(cursor.getColumnIndex("state"));
                    pincodeStates.add(state);
                }
                cursor.close();
            }
            db.close();
            Collections.sort(pincodeStates);
            return pincodeStates;
        }
        return null;
    }

    // Method to get all districts based on state from the pincode table
    public ArrayList<String> getDistricts(String state) {
        // A state with no rows gives an empty list. SQLite's = on text is case-sensitive by
        // default, so the caller must pass the stored spelling.
        districts = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT DISTINCT district FROM pincode WHERE state = ?", new String[]{state});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String district = cursor.getString(cursor.getColumnIndex("district"));
                    districts.add(district);
                }
                cursor.close();
            }
            db.close();
            Collections.sort(districts);
            return districts;
        }
        return null;
    }

    // Method to get all locations based on district and state from the pincode table
    public ArrayList<String> getLocations(String state, String district) {
        locations = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            // Both filters must match; for example, the right district under the wrong state
            // returns an empty list.
            Cursor cursor = db.rawQuery("SELECT DISTINCT location FROM pincode WHERE state = ? AND district = ?", new String[]{state, district});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String location = cursor.getString(cursor.getColumnIndex("location"));
                    locations.add(location);
                }
                cursor.close();
            }
            db.close();
            Collections.sort(locations);
            return locations;
        }
        return null;
    }

    // Method to get pincode based on state, district, and location from the pincode table
    public String getPincode(String state, String district, String location) {
        // Same rule as getIsdCode: the empty string when nothing matches, and the last row when
        // several do.
        pincode = "";
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT pincode FROM pincode WHERE state = ? AND district = ? AND location = ?", new String[]{state, district, location});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String pin = cursor.getString(cursor.getColumnIndex("pincode"));
                    pincode = pin;
                }
                cursor.close();
            }
            db.close();
            return pincode;
        }
        return null;
    }

    // Method to get all state names from the stddetails table
    public ArrayList<String> getStates() {
        // Reads states from stddetails, a list separate from the pincode states returned by
        // getPincodeStates.
        stateNames = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT DISTINCT state FROM stddetails", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String state = cursor.getString(cursor.getColumnIndex("state"));
                    stateNames.add(state);
                }
                cursor.close();
            }
            db.close();
            Collections.sort(stateNames);
            return stateNames;
        }
        return null;
    }

    // Method to get all area names based on state from the stddetails table
    public ArrayList<String> getAreas(String state) {
        areaNames = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT DISTINCT area FROM stddetails WHERE state = ?", new String[]{state});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String area = cursor.getString(cursor.getColumnIndex("area"));
                    areaNames.add(area);
                }
                cursor.close();
            }
            db.close();
            Collections.sort(areaNames);
            return areaNames;
        }
        return null;
    }

    // Method to get STD code based on state and area from the stddetails table
    public String getStdCode(String state, String area) {
        stdCode = "";
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            // StdCodesActivity passes the state and area in upper case. A row matches only if it
            // is stored that way.
            Cursor cursor = db.rawQuery("SELECT stdcode FROM stddetails WHERE state = ? AND area = ?", new String[]{state, area});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String code = cursor.getString(cursor.getColumnIndex("stdcode"));
                    stdCode = code;
                }
                cursor.close();
            }
            db.close();
            return stdCode;
        }
        return null;
    }
}

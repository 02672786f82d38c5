/*
 * Static holder of one writable SQLite connection to addons.db. open creates the connection, and
 * getItems, insertItems and deleteItem then share it; each of them takes the table name. Rows map
 * to AddonItem fields by the COLUMNS names, so reads and writes use the same five keys. open must
 * run before any other method, because the others use database directly.
 */
package core.data.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import core.data.storage.model.AddonItem;

/**
 * The favorites, kept in an SQLite table with one column for each field the screens read.
 */
public class AddonDatabase {
    /**
     * Order matters: getItems reads cursor column i as COLUMNS[i], and the CREATE statement
     * declares the same names. A field added here must also be added there.
     */
    private static final String[] COLUMNS = {"id", "title", "text", "images", "downloads"};

    private static SQLiteDatabase database;
    /**
     * The application context the open connection belongs to; a different context forces a new
     * open.
     */
    private static Context owner;

    /**
     * Opens the database once per application and creates the table when it is missing.
     */
    public static void open(Context context, final String table) {
        // Using the application context keeps the connection from holding on to an activity.
        Context application = context.getApplicationContext();
        // Reopening is skipped only when a connection is open for the same application; a closed
        // connection is reopened.
        if (database != null && database.isOpen() && owner == application) {
            return;
        }
        owner = application;
        // Version 1 with an empty onUpgrade. onCreate runs only when the database file is first
        // created, so only the table named on that first open is created here.
        database = new SQLiteOpenHelper(application, "addons.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                        + " (id TEXT PRIMARY KEY, title TEXT, text TEXT, images TEXT, downloads TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static ArrayList<AddonItem> getItems(String table) {
        ArrayList<AddonItem> items = new ArrayList<>();
        // try-with-resources closes the cursor even if reading fails. With no selection, every row
        // is returned.
        try (Cursor cursor = database.query(table, COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                AddonItem item = new AddonItem();
                for (int i = 0; i < COLUMNS.length; i++) {
                    // getString returns null for a NULL cell, and setValue stores it; getValue
                    // later reads it as "".
                    item.setValue(COLUMNS[i], cursor.getString(i));
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * An item already in the table (same id) is replaced.
     */
    public static void insertItems(ArrayList<AddonItem> items, String table) {
        for (AddonItem item : items) {
            ContentValues values = new ContentValues();
            for (String column : COLUMNS) {
                // A field the item lacks goes in as "", because getValue never returns null.
                values.put(column, item.getValue(column));
            }
            // Replaces on conflict with the id primary key, so saving the same item twice leaves
            // one row holding the newer values.
            database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static void deleteItem(String table, String column, String value) {
        // Deletes every row whose column equals value. Matched on id, it removes at most one row,
        // since id is the primary key.
        database.delete(table, column + " = ?", new String[]{value});
    }
}

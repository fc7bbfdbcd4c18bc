/*
 * Keeps one SQLite table that maps a widget id to an integer pozicija, so the configure screen can
 * store a choice and later code can look it up. addContact writes with replace-on-conflict, so
 * storing twice for one widget keeps only the latest value. getContact reads that value back
 * wrapped in a Contact, or returns null when the id has no row.
 */
package com.app.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One row per home-screen widget: its id and the grid position of the ringtone it plays.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "widgetsManager";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, which loses every stored
     * widget choice.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_WIDGETS = "widgets";
    private static final String KEY_ID = "id";
    private static final String KEY_POZICIJA = "pozicija";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring id as INTEGER PRIMARY KEY is what lets the replace strategy in addContact
        // overwrite an older row for the same widget.
        db.execSQL("CREATE TABLE " + TABLE_WIDGETS + "(" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_POZICIJA + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WIDGETS);
        onCreate(db);
    }

    /**
     * Stores the widget's ringtone position, replacing an earlier one for the same widget.
     */
    public void addContact(int widgetId, int pozicija) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, widgetId);
        values.put(KEY_POZICIJA, pozicija);
        getWritableDatabase().insertWithOnConflict(TABLE_WIDGETS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The widget's row, or null where none is stored.
     */
    public Contact getContact(int widgetId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_WIDGETS, new String[]{KEY_POZICIJA},
                KEY_ID + "=?", new String[]{String.valueOf(widgetId)}, null, null, null)) {
            // An empty result leaves moveToFirst false and yields null; try-with-resources closes
            // the cursor in both cases.
            return cursor.moveToFirst() ? new Contact(cursor.getInt(0)) : null;
        }
    }

    public static class Contact {
        private final int pozicija;

        Contact(int pozicija) {
            this.pozicija = pozicija;
        }

        public int getPozicija() {
            return pozicija;
        }
    }
}

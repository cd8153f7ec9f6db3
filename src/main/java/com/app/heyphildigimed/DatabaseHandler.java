/*
 * Stores push notifications in one SQLite table and reads them back newest first. The helper
 * creates the table on first open, addNotification inserts one row per call, and
 * getAllNotifications builds a Notification from every row, carrying the generated id.
 */
package com.app.heyphildigimed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications kept on the phone, in SQLite.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "heyphil";
    private static final String TABLE_NOTIFICATIONS = "notifications";

    public DatabaseHandler(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number leaves the table as it
        // is.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id grows with each insert, and getAllNotifications sorts on it.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNotification(Notification notification) {
        ContentValues values = new ContentValues();
        values.put("message", notification.getMessage());
        values.put("image", notification.getImage());
        // Each call inserts a new row, so a message added twice is kept twice.
        getWritableDatabase().insert(TABLE_NOTIFICATIONS, null, values);
    }

    // newest first
    public List<Notification> getAllNotifications() {
        List<Notification> list = new ArrayList<Notification>();
        Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATIONS, null, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            // Reads by column index. Because the query selects all columns, indexes 0, 1 and 2
            // match the creation order id, message, image.
            list.add(new Notification(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }
}

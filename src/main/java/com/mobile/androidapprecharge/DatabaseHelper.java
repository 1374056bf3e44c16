/*
 * Opens the local recharge.db SQLite database, whose data table holds only an autoincrementing Id
 * column. getAllData returns a cursor over every row, and deleteData removes one row by Id and
 * returns how many rows it removed.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "recharge.db";
    public static final String TABLE_NAME = "data";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (Id INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getAllData() {
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    /**
     * The id is bound as a ? argument rather than joined into the SQL, and 0 comes back when no
     * row has it.
     */
    public int deleteData(String id) {
        return getWritableDatabase().delete(TABLE_NAME, "Id = ?", new String[] { id });
    }
}

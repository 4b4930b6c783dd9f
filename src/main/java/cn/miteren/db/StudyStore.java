/*
 * Keeps a local set of class hour ids in a one-column SQLite table: save adds an id and ignores a
 * repeat, and exists tells whether an id is stored.
 */
package cn.miteren.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ids of the class hours saved on this device.
 */
public class StudyStore extends SQLiteOpenHelper {

    public StudyStore(Context context) {
        super(context, "study.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key makes ids unique, which is what lets save's CONFLICT_IGNORE drop a
        // repeat without an error.
        db.execSQL("CREATE TABLE study (id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        getWritableDatabase().insertWithOnConflict("study", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean exists(String id) {
        // The cursor closes with the try block; moveToFirst is true only when a row matched.
        try (Cursor cursor = getReadableDatabase().query("study", null, "id = ?", new String[]{id}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }
}

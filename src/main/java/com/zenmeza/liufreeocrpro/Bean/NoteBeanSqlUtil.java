/*
 * Keeps notes in one SQLite table keyed by the unique noteID, through a single lazily created
 * helper. add writes by noteID, replacing an existing row or inserting a new one. The searches
 * return notes in row id order, which is insertion order.
 */
package com.zenmeza.liufreeocrpro.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmeza.liufreeocrpro.App.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes in SQLite, one row per noteID.
 */
public class NoteBeanSqlUtil extends SQLiteOpenHelper {
    private static NoteBeanSqlUtil sInstance;

    /**
     * synchronized so that concurrent first calls create only one helper. It needs MyApp to exist
     * already, because it uses the application context.
     */
    public static synchronized NoteBeanSqlUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NoteBeanSqlUtil(MyApp.getContext());
        }
        return sInstance;
    }

    private NoteBeanSqlUtil(Context context) {
        super(context, "note.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE NoteBean (id INTEGER PRIMARY KEY AUTOINCREMENT, noteID TEXT UNIQUE,"
                + " noteText TEXT, type TEXT, imgPath TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the note, or replaces the row with its noteID in place (so it keeps its order).
     */
    public void add(NoteBean note) {
        ContentValues values = new ContentValues();
        values.put("noteID", note.getNoteID());
        values.put("noteText", note.getNoteText());
        values.put("type", note.getType());
        values.put("imgPath", note.getImgPath());
        values.put("time", note.getTime());
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed; zero means no note has this noteID yet, so
        // one is inserted. id is not among the values, so an update leaves it unchanged and an
        // insert gets the next autoincrement value.
        if (db.update("NoteBean", values, "noteID = ?", new String[]{note.getNoteID()}) == 0) {
            db.insert("NoteBean", null, values);
        }
    }

    public void delByID(String noteID) {
        getWritableDatabase().delete("NoteBean", "noteID = ?", new String[]{noteID});
    }

    /**
     * The notes of one type, oldest first.
     */
    public List<NoteBean> searchAllByType(String type) {
        return query("type = ?", type);
    }

    public NoteBean searchOne(String noteID) {
        List<NoteBean> list = query("noteID = ?", noteID);
        // Null when no note has that noteID.
        return list.isEmpty() ? null : list.get(0);
    }

    private List<NoteBean> query(String where, String arg) {
        List<NoteBean> list = new ArrayList<>();
        // The null projection returns all columns in table order (id, noteID, noteText, type,
        // imgPath, time), and the indexes 0 to 5 below depend on that order. Sorting by id gives
        // oldest first, and try-with-resources closes the cursor.
        try (Cursor c = getReadableDatabase().query("NoteBean", null, where, new String[]{arg}, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new NoteBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return list;
    }
}

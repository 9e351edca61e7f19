package com.garvolio.room.music;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvolio.framework.utils.ApplicationUtil;

/**
 * Opens the database of the room's quick-play music, one table voicemusic whose columns are, in
 * order, id, name, artist, cover and musicid (MusicDbManager inserts by position).
 */
public class MusicDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mua_room_music.db";

    private static final int DB_VERSION = 1;

    public MusicDbHelper() {
        super(ApplicationUtil.Companion.getInstance(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS voicemusic (id INTEGER PRIMARY KEY, name TEXT, artist TEXT, cover TEXT, musicid INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

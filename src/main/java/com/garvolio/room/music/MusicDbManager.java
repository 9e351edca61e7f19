/*
 * Stores the room's quick-music list in the SQLite table voicemusic, one row per track keyed by id
 * with name, artist, cover and musicid columns. A single lazily created instance owns one
 * MusicDbHelper. Each save, clear, delete or list call fetches a writable database from that
 * helper, runs its statement and closes the database in a finally block, so no call leaves a
 * handle open for the next.
 */
package com.garvolio.room.music;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvolio.framework.utils.LogUtil;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.music.entity.MuaAppUserMusicDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间快捷音乐数据操作类
 */

public class MusicDbManager {
    private static final String TAG = "MuaMusicDbManager";

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed manager, not one still being built.
     */
    private static volatile MusicDbManager instance;
    private MusicDbHelper dbHelper;

    /**
     * Double-checked locking: the unlocked check skips synchronisation once the instance exists,
     * and the second check inside the lock stops two racing threads from both constructing one.
     */
    public static MusicDbManager getInstance() {
        if (instance == null) {
            synchronized (MusicDbManager.class) {
                if (instance == null) {
                    instance = new MusicDbManager();
                }
            }
        }
        return instance;
    }

    private MusicDbManager() {
        dbHelper = new MusicDbHelper();
    }

    /**
     * Fetches the writable database and drops the handle, so the helper opens the database before
     * the first read or write needs it.
     */
    public void open() {
        dbHelper.getWritableDatabase();
    }

    /**
     * 插入或更新一条音乐记录
     */
    public void saveMusic(MuaAppUserMusicDTO audio) {
        // Works as an upsert keyed on id: it looks the id up first, then either updates that row
        // or inserts a new one. If the database is not open, nothing is written and no error is
        // raised.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String query = "SELECT * FROM voicemusic WHERE id='" + audio.getId() + "'";
            Cursor c = db.rawQuery(query, null);
            boolean exists = c.moveToNext();
            c.close();
            if (exists) {
                String sql = "UPDATE voicemusic SET name=?,artist=?,cover=?,musicid=? WHERE id=?";
                SQLiteStatement stat = db.compileStatement(sql);
                db.beginTransaction();
                try {
                    // bindString does not accept null, so missing text fields are stored as empty
                    // strings.
                    stat.bindString(1, StringUtils.nullToEmpty(audio.getName()));
                    stat.bindString(2, StringUtils.nullToEmpty(audio.getAuthor()));
                    stat.bindString(3, StringUtils.nullToEmpty(audio.getCover()));

                    stat.bindLong(4, audio.getMusicId());
                    stat.bindLong(5, audio.getId());
                    stat.executeUpdateDelete();
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stat.close();
                    // Closing here means the next call must reopen the database through the
                    // helper.
                    db.close();
                }
            } else {
                // Positional VALUES rely on the table's column order being id, name, artist,
                // cover, musicid, which matches the bind order below.
                String sql = "INSERT INTO voicemusic VALUES(?, ?, ?, ?, ?)";
                SQLiteStatement stmt = db.compileStatement(sql);
                db.beginTransaction();
                try {
                    stmt.bindLong(1, audio.getId());
                    stmt.bindString(2, StringUtils.nullToEmpty(audio.getName()));
                    stmt.bindString(3, StringUtils.nullToEmpty(audio.getAuthor()));
                    stmt.bindString(4, StringUtils.nullToEmpty(audio.getCover()));
                    stmt.bindLong(5, audio.getMusicId());

                    stmt.executeInsert();//execute依然是执行insert插入的
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                    db.close();
                }
            }
        }
    }

    /**
     * 清空所有音乐记录
     */
    public void clearMusic() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Any SQL failure is printed and swallowed, so the caller cannot tell whether the
            // table was actually emptied.
            db.execSQL("delete from voicemusic");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除一条音乐记录
     */
    public void deleteMusic(long id) {
        // Deleting an id that has no row changes nothing and does not fail.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                db.execSQL("DELETE FROM voicemusic WHERE id='" + id + "'");
            } finally {
                db.close();
            }
        }
    }

    /**
     * 获取所有音乐记录
     */
    public List<MuaAppUserMusicDTO> getMusicList() {
        // Returns null if the database is not open. If reading fails part way, the error is logged
        // and the rows read before the failure are returned, so an empty list can mean either no
        // rows or an early error.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            List<MuaAppUserMusicDTO> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                String query = "SELECT * FROM voicemusic";
                cursor = db.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    MuaAppUserMusicDTO audio = new MuaAppUserMusicDTO();
                    // Columns are looked up by name. A missing column throws, which the catch
                    // below turns into a logged, partial result.
                    audio.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    audio.setName((cursor.getString(cursor.getColumnIndexOrThrow("name"))));
                    audio.setAuthor((cursor.getString(cursor.getColumnIndexOrThrow("artist"))));
                    audio.setCover((cursor.getString(cursor.getColumnIndexOrThrow("cover"))));
                    audio.setMusicId(cursor.getLong(cursor.getColumnIndexOrThrow("musicid")));
                    list.add(audio);
                }
            } catch (Exception e) {
                LogUtil.logErrorTagged(TAG,"queryList" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return list;
        }
        return null;
    }
}

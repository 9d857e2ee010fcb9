/*
 * Maps ChatroomDetail to a two-column table whose primary key is the room id text, so unlike the
 * history and user tables no row id is generated for the key. Writes go through bindValues and
 * reads through readEntity, both by column position, with the order fixed by Properties and
 * createTable.
 */
package com.solvirix.tds.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHATROOM_DETAIL", keyed by the room id.
 */
public class ChatroomDetailDao extends AbstractDao<ChatroomDetail, String> {

    public static final String TABLENAME = "CHATROOM_DETAIL";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag make the room id the key column; the ordinals must match the
         * column offsets used in readEntity.
         */
        public final static Property ChatroomId = new Property(0, String.class, "chatroomId", true, "CHATROOM_ID");
        public final static Property ChannelEn = new Property(1, String.class, "channelEn", false, "CHANNEL_EN");
    }

    public ChatroomDetailDao(DaoConfig config) {
        super(config);
    }

    public ChatroomDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHATROOM_DETAIL\" (" +
                "\"CHATROOM_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CHANNEL_EN\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHATROOM_DETAIL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatroomDetail entity) {
        // The statement may be reused for several entities, so bindings are cleared first; a null
        // field is then left unbound and written as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        String chatroomId = entity.getChatroomId();
        if (chatroomId != null) {
            // A null room id is left unbound, and the NOT NULL key column then rejects the insert.
            stmt.bindString(1, chatroomId);
        }
        String channelEn = entity.getChannelEn();
        if (channelEn != null) {
            stmt.bindString(2, channelEn);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChatroomDetail readEntity(Cursor cursor, int offset) {
        return new ChatroomDetail(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, ChatroomDetail entity, int offset) {
        entity.setChatroomId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelEn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(ChatroomDetail entity, long rowId) {
        // The key is the room id already set by the caller, so the SQLite row id is ignored.
        return entity.getChatroomId();
    }

    @Override
    public String getKey(ChatroomDetail entity) {
        return entity != null ? entity.getChatroomId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Stores SearchChannelHistory rows in a five-column table whose _id is an INTEGER PRIMARY KEY, so
 * SQLite fills it in when it is left null. bindValues writes fields to 1-based statement indices,
 * readEntity reads them back from 0-based cursor columns plus an offset, and updateKeyAfterInsert
 * copies the new row id into the entity. The index order in all three must match Properties and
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
 * DAO for table "SEARCH_CHANNEL_HISTORY".
 */
public class SearchChannelHistoryDao extends AbstractDao<SearchChannelHistory, Long> {

    public static final String TABLENAME = "SEARCH_CHANNEL_HISTORY";

    public static class Properties {
        /**
         * Ordinals are the column positions added to offset in readKey and readEntity; the true
         * flag marks _id as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelText = new Property(1, String.class, "channelText", false, "CHANNEL_TEXT");
        public final static Property Date = new Property(2, Long.class, "date", false, "DATE");
        public final static Property SearchType = new Property(3, Integer.class, "searchType", false, "SEARCH_TYPE");
        public final static Property SearchCount = new Property(4, Integer.class, "searchCount", false, "SEARCH_COUNT");
    }

    public SearchChannelHistoryDao(DaoConfig config) {
        super(config);
    }

    public SearchChannelHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, which is why an insert without an id
        // still gets one.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_CHANNEL_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CHANNEL_TEXT\" TEXT," +
                "\"DATE\" INTEGER," +
                "\"SEARCH_TYPE\" INTEGER," +
                "\"SEARCH_COUNT\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_CHANNEL_HISTORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchChannelHistory entity) {
        // Cleared because the compiled statement can be reused across entities; without it a null
        // field would keep the last entity's bound value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String channelText = entity.getChannelText();
        if (channelText != null) {
            stmt.bindString(2, channelText);
        }
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date);
        }
        Integer searchType = entity.getSearchType();
        if (searchType != null) {
            // Integer fields are widened into bindLong; SQLite keeps them as INTEGER and
            // readEntity narrows them back with getInt.
            stmt.bindLong(4, searchType);
        }
        Integer searchCount = entity.getSearchCount();
        if (searchCount != null) {
            stmt.bindLong(5, searchCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchChannelHistory readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so a query that returns other
        // columns before these still reads the right ones.
        return new SearchChannelHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, SearchChannelHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSearchType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSearchCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(SearchChannelHistory entity, long rowId) {
        // Example: an entity inserted with id null gets row id 7, and after this call getId()
        // returns 7, so a later update or delete finds that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchChannelHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}

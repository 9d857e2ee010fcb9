/*
 * Twin of the channel history DAO for SearchMallsHistory, with the same five-column layout and
 * MALLS_TEXT in place of the channel text. Rows go out through bindValues at statement indices 1
 * to 5 and come back through readEntity at cursor columns offset to offset + 4; an insert with no
 * id lets SQLite assign _id, which updateKeyAfterInsert copies back.
 */
package com.solvirix.tds.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_MALLS_HISTORY".
 */
public class SearchMallsHistoryDao extends AbstractDao<SearchMallsHistory, Long> {

    public static final String TABLENAME = "SEARCH_MALLS_HISTORY";

    public static class Properties {
        /**
         * Each ordinal equals the position added to offset when reading, so reordering properties
         * means reordering createTable, bindValues and readEntity too.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MallsText = new Property(1, String.class, "mallsText", false, "MALLS_TEXT");
        public final static Property Date = new Property(2, Long.class, "date", false, "DATE");
        public final static Property SearchType = new Property(3, Integer.class, "searchType", false, "SEARCH_TYPE");
        public final static Property SearchCount = new Property(4, Integer.class, "searchCount", false, "SEARCH_COUNT");
    }

    public SearchMallsHistoryDao(DaoConfig config) {
        super(config);
    }

    public SearchMallsHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Without IF NOT EXISTS the statement fails if the table already exists, so false is only
        // right for a fresh database.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_MALLS_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"MALLS_TEXT\" TEXT," +
                "\"DATE\" INTEGER," +
                "\"SEARCH_TYPE\" INTEGER," +
                "\"SEARCH_COUNT\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_MALLS_HISTORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchMallsHistory entity) {
        // Clearing first makes every skipped null field bind as NULL rather than as leftover data
        // from the previous call on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mallsText = entity.getMallsText();
        if (mallsText != null) {
            stmt.bindString(2, mallsText);
        }
        Long date = entity.getDate();
        if (date != null) {
            // Trace: with mallsText "x", date null and searchType 2, indices 2 and 4 are bound and
            // index 3 stays NULL.
            stmt.bindLong(3, date);
        }
        Integer searchType = entity.getSearchType();
        if (searchType != null) {
            stmt.bindLong(4, searchType);
        }
        Integer searchCount = entity.getSearchCount();
        if (searchCount != null) {
            stmt.bindLong(5, searchCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check comes first because getLong cannot return null; a NULL key column maps
        // to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchMallsHistory readEntity(Cursor cursor, int offset) {
        return new SearchMallsHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, SearchMallsHistory entity, int offset) {
        // Refills an existing object in place, which is how an already loaded entity is refreshed
        // from the database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMallsText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSearchType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSearchCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(SearchMallsHistory entity, long rowId) {
        // The row id returned by SQLite becomes the entity's id and is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchMallsHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}

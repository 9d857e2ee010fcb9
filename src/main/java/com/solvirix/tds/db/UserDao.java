/*
 * Persists User entities in an eight-column table keyed by an auto-assigned _id. bindValues binds
 * the id and then the seven text fields from one array, readEntity fills a fresh User through the
 * setters, and updateKeyAfterInsert stores the row id back, so the same User object can be updated
 * after it is first inserted.
 */
package com.solvirix.tds.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        /**
         * Ordinals 0 to 7 are the cursor offsets read in readEntity and, plus one, the statement
         * indices bound in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property AvatarImgLink = new Property(6, String.class, "avatarImgLink", false, "AVATAR_IMG_LINK");
        public final static Property LastLoginTime = new Property(7, String.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"USERNAME\" TEXT," +
                "\"PASSWORD\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"SEX\" TEXT," +
                "\"AVATAR_IMG_LINK\" TEXT," +
                "\"LAST_LOGIN_TIME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Needed because the same statement object may bind many users; a null field must not
        // inherit the previous user's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Array order follows the columns after _id, so element i goes to statement index i + 2,
        // since indices are 1-based and index 1 is _id. Example: username at i = 0 binds to 2 and
        // lastLoginTime at i = 6 binds to 8.
        String[] texts = {entity.getUsername(), entity.getPassword(), entity.getToken(), entity.getNickname(),
                entity.getSex(), entity.getAvatarImgLink(), entity.getLastLoginTime()};
        for (int i = 0; i < texts.length; i++) {
            // Null entries are skipped, leaving that column NULL after clearBindings.
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds an empty User and reuses the in-place reader, so the column mapping lives in one
        // method.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Checking isNull first makes a NULL column always arrive as null, whatever the getter
        // would return.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarImgLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastLoginTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the generated row id into the entity so later update and delete calls find this
        // row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}

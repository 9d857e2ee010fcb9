package com.solvirix.tds.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.solvirix.tds.db.DaoMaster;

/**
 * The app's open helper: a schema change drops the cached tables and builds them again.
 */
public class SolviRixDevOpenHelper extends DaoMaster.OpenHelper {

    public SolviRixDevOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}

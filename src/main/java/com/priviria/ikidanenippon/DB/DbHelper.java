/*
 * Opens the app's SQLite database and defines its one favorite table, which is created on first
 * open and dropped and rebuilt when the stored version is older than DB_VERSION.
 */
package com.priviria.ikidanenippon.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    //データーベース操作
    //SQLiteOpenHelperを継承

    public static final String TABLE_NAME = "favorite";

    private static final String DB_NAME = "IKIDANE.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * discards every saved row.
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    //DB生成

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets one Id appear once per Type, so inserting an existing Id and Type
        // pair violates the key.
        final String sql = "create table if not exists " + TABLE_NAME + " (" +
                "Id integer, " +
                "Type text, " +
                "Title text, " +
                "OverView text, " +
                "Image_Url text, " +
                "Latitude text, " +
                "Longitude text, " +
                "AreaId integer, " +
                "Language text, " +
                "ReportCategoriesid integer, " +
                "primary key(Id , Type)" +
                ")";
        db.execSQL(sql);
    }

    //DB更新

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }
}

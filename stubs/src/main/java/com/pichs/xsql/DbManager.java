// Stand-in for the pichs library's XSql database manager: one SQLite file, a table per entity class.
package com.pichs.xsql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pichs.xsql.dao.BaseDao;
import com.pichs.xsql.dao.IBaseDao;

public class DbManager extends SQLiteOpenHelper {

    DbManager(Context context) {
        super(context, "xsql.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public <T> IBaseDao<T> getBaseDao(Class<T> cls) {
        return new BaseDao<>(getWritableDatabase(), cls);
    }
}

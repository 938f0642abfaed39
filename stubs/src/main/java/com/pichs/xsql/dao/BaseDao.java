// Stand-in for the pichs library's XSql DAO: maps an entity's fields to columns by reflection;
// a field named "id" (int or long) is the autoincrement key.
package com.pichs.xsql.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pichs.xsql.where.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class BaseDao<T> implements IBaseDao<T> {

    private static final String ID = "id";
    private final SQLiteDatabase mDb;
    private final Class<T> mClass;
    private final String mTable;
    private final List<Field> mFields = new ArrayList<>();
    private Field mIdField;

    public BaseDao(SQLiteDatabase db, Class<T> cls) {
        mDb = db;
        mClass = cls;
        mTable = cls.getSimpleName();
        StringBuilder columns = new StringBuilder();
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            Class<?> type = field.getType();
            boolean isInteger = type == int.class || type == long.class || type == boolean.class;
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !(isInteger || type == String.class)) {
                continue;
            }
            field.setAccessible(true);
            if (columns.length() > 0) {
                columns.append(", ");
            }
            columns.append(WhereBuilder.quote(field.getName())).append(isInteger ? " INTEGER" : " TEXT");
            if (ID.equals(field.getName()) && type != boolean.class) {
                mIdField = field;
                columns.append(" PRIMARY KEY AUTOINCREMENT");
            } else {
                mFields.add(field);
            }
        }
        mDb.execSQL("CREATE TABLE IF NOT EXISTS " + WhereBuilder.quote(mTable) + " (" + columns + ")");
    }

    @Override
    public List<T> query(WhereBuilder where) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = mDb.query(WhereBuilder.quote(mTable), null, where.getWhere(), where.getArgs(),
                null, null, where.getOrderBy(), where.getLimit())) {
            while (cursor.moveToNext()) {
                T entity = mClass.getDeclaredConstructor().newInstance();
                if (mIdField != null) {
                    read(cursor, mIdField, entity);
                }
                for (Field field : mFields) {
                    read(cursor, field, entity);
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    @Override
    public long insert(T entity) {
        long rowId = mDb.insert(WhereBuilder.quote(mTable), null, values(entity));
        if (rowId == -1) {
            return -1;
        }
        if (mIdField != null) {
            set(mIdField, entity, rowId);
        }
        return 1;
    }

    @Override
    public int update(T entity) {
        if (mIdField == null) {
            return 0;
        }
        try {
            return mDb.update(WhereBuilder.quote(mTable), values(entity), WhereBuilder.quote(ID) + " = ?",
                    new String[]{String.valueOf(mIdField.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int deleteAll() {
        mDb.delete(WhereBuilder.quote(mTable), null, null);
        return 1;
    }

    private ContentValues values(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : mFields) {
                // Quoted: names such as "desc" are SQL keywords.
                String column = WhereBuilder.quote(field.getName());
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private void read(Cursor cursor, Field field, T entity) {
        int index = cursor.getColumnIndex(field.getName());
        if (index == -1) {
            return;
        }
        if (field.getType() == String.class) {
            set(field, entity, cursor.getString(index));
        } else {
            set(field, entity, cursor.getLong(index));
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            Class<?> type = field.getType();
            if (type == int.class) {
                field.setInt(entity, ((Long) value).intValue());
            } else if (type == long.class) {
                field.setLong(entity, (Long) value);
            } else if (type == boolean.class) {
                field.setBoolean(entity, (Long) value != 0);
            } else {
                field.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

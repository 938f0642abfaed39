// Stand-in for the pichs library's XSql IBaseDao: query/insert/update/deleteAll on one entity's table.
package com.pichs.xsql.dao;

import com.pichs.xsql.where.WhereBuilder;

import java.util.List;

public interface IBaseDao<T> {

    List<T> query(WhereBuilder where);

    /** 1 when the row was inserted. */
    long insert(T entity);

    /** Rows changed, matched by the entity's id field (1 on success). */
    int update(T entity);

    /** 1 when the table was emptied. */
    int deleteAll();
}

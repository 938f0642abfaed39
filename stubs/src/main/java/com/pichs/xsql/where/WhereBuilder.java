// Stand-in for the pichs library's XSql WhereBuilder: builds a WHERE clause with bound values, ORDER BY and a page LIMIT.
package com.pichs.xsql.where;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();
    private final StringBuilder mOrderBy = new StringBuilder();
    private String mLimit;

    public WhereBuilder eq(String column, Object value) {
        mWhere.append(quote(column)).append(" = ?");
        mArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    public WhereBuilder and() {
        mWhere.append(" AND ");
        return this;
    }

    public WhereBuilder orderByDesc(String column) {
        if (mOrderBy.length() > 0) {
            mOrderBy.append(", ");
        }
        mOrderBy.append(quote(column)).append(" DESC");
        return this;
    }

    /** page counts from 0. */
    public WhereBuilder page(int page, int size) {
        mLimit = (page * size) + "," + size;
        return this;
    }

    public String getWhere() {
        return mWhere.length() == 0 ? null : mWhere.toString();
    }

    public String[] getArgs() {
        return mArgs.isEmpty() ? null : mArgs.toArray(new String[0]);
    }

    public String getOrderBy() {
        return mOrderBy.length() == 0 ? null : mOrderBy.toString();
    }

    public String getLimit() {
        return mLimit;
    }

    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}

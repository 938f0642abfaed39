// Stand-in for the pichs library's XSql entry point: one shared DbManager per process.
package com.pichs.xsql;

import android.content.Context;

public class XSql {

    private static DbManager sManager;

    public static synchronized DbManager getDBManager(Context context) {
        if (sManager == null) {
            sManager = new DbManager(context.getApplicationContext());
        }
        return sManager;
    }
}

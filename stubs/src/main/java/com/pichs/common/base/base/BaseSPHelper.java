// Stand-in for the pichs library's BaseSPHelper: typed access to the SharedPreferences file named by getSpName().
package com.pichs.common.base.base;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseSPHelper {

    private final SharedPreferences mSp;

    public BaseSPHelper(Context context) {
        mSp = context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    protected abstract String getSpName();

    public void setString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return mSp.getString(key, null);
    }

    public void setBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public void setInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return mSp.getInt(key, def);
    }

    public void setLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return mSp.getLong(key, def);
    }
}

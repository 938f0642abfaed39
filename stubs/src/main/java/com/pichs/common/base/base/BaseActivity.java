// Stand-in for the pichs library's BaseActivity: sets mActivity, runs beforeOnCreate, sets the layout, then onCreate().
package com.pichs.common.base.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        beforeOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        onCreate();
    }

    protected abstract int getLayoutId();

    protected abstract void beforeOnCreate(Bundle savedInstanceState);

    protected abstract void onCreate();
}

/*
 * Defines an activity on top of BaseActivity whose setup hooks do nothing and whose layout id is
 * zero.
 */
package com.ellevan.baby;

import android.os.Bundle;

import com.pichs.common.base.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


}

// Stand-in for the pichs library's BaseApplication: the base class that the app's App extends.
package com.pichs.common.base.base;

import android.app.Application;

public class BaseApplication extends Application {

    /** App overrides this and ends the process after it; the base has nothing of its own to close. */
    public void exitApp() {
    }
}

// Stand-in for the CC component bus's IComponentCallback: receives an async call's result on the main thread.
package com.billy.cc.core.component;

public interface IComponentCallback {

    void onResult(CC cc, CCResult result);
}

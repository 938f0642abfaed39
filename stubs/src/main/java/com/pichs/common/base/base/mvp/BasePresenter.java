// Stand-in for the pichs library's MVP BasePresenter.
package com.pichs.common.base.base.mvp;

public interface BasePresenter<V> {

    void attach(V view);

    void detach();
}

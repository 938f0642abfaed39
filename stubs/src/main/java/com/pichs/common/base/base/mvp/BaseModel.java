// Stand-in for the pichs library's MVP BaseModel.
package com.pichs.common.base.base.mvp;

public interface BaseModel<T> {

    void getModel(MvpCallBack<T> callBack);

    void onInterrupt();
}

// Stand-in for the pichs library's MVP MvpCallBack.
package com.pichs.common.base.base.mvp;

import java.util.List;

public interface MvpCallBack<T> {

    void onSuccess(List<T> list);

    void onFailure(String msg);

    void onFinish();
}

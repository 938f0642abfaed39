// Stand-in for the pichs library's MVP BaseView.
package com.pichs.common.base.base.mvp;

public interface BaseView {

    void showLoading();

    void hideLoading();
}

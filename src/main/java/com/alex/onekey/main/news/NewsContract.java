package com.alex.onekey.main.news;

import com.pichs.common.base.base.mvp.BasePresenter;
import com.pichs.common.base.base.mvp.BaseView;

import java.util.List;

/**
 * View and presenter contract for NewsFragment (no screen opens it).
 */
public class NewsContract {

    public interface View extends BaseView {

        void onDataCallback(List<Object> data);

        void onTextCallback(String data);
    }

    public interface Presenter extends BasePresenter<View> {

        void loadData();
    }
}

package com.alex.onekey.main.news;

import java.util.ArrayList;

/**
 * NewsFragment has no data source, so loadData answers with an empty list.
 */
public class NewsPresenter implements NewsContract.Presenter {

    private NewsContract.View mView;

    @Override
    public void attach(NewsContract.View view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void loadData() {
        if (mView != null) {
            mView.onDataCallback(new ArrayList<>());
        }
    }
}

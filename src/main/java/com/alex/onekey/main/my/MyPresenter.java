package com.alex.onekey.main.my;

import com.minolor.onekey.babybase.cache.HistoryBean;
import com.pichs.xsql.dao.IBaseDao;
import com.pichs.xsql.where.WhereBuilder;

/**
 * Reads the newest history rows from the local database for MyContract.View.
 */
public class MyPresenter implements MyContract.Presenter {

    // 我的页面横向只展示最近的几条
    private static final int SIZE = 10;

    private MyContract.View mView;

    @Override
    public void attach(MyContract.View view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void loadData(IBaseDao<HistoryBean> dao) {
        if (mView == null) {
            return;
        }
        try {
            mView.onDataCallback(dao.query(new WhereBuilder().orderByDesc("scanTime").page(0, SIZE)));
        } catch (Exception e) {
            mView.onGetHistoryDataFailure(e.getMessage());
        }
    }
}

package com.alex.onekey.main.my;

import com.minolor.onekey.babybase.cache.HistoryBean;
import com.pichs.common.base.base.mvp.BasePresenter;
import com.pichs.common.base.base.mvp.BaseView;
import com.pichs.xsql.dao.IBaseDao;

import java.util.List;

/**
 * View and presenter contract for the "my" tab's history row.
 */
public class MyContract {

    public interface View extends BaseView {

        void onDataCallback(List<HistoryBean> list);

        void onGetHistoryDataFailure(String message);
    }

    public interface Presenter extends BasePresenter<View> {

        void loadData(IBaseDao<HistoryBean> dao);
    }
}

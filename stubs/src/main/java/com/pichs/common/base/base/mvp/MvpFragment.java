// Stand-in for the pichs library's MvpFragment: inflates getLayoutId(), attaches the presenter, then afterOnCreateView.
package com.pichs.common.base.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {

    protected Activity mActivity;
    protected Context mContext;
    protected View mRootView;
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = getContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        afterOnCreateView(mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void afterOnCreateView(View rootView);

    protected abstract P initPresenter();
}

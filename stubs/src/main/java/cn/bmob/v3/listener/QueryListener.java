// Stand-in for the Bmob SDK's QueryListener: receives one answer of type T (BmobQuery.findObjectsByTable).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {

    public abstract void done(T t, BmobException e);
}

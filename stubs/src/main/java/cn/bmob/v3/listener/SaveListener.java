// Stand-in for the Bmob SDK's SaveListener: receives the new row's objectId after BmobObject.save.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    public abstract void done(T t, BmobException e);
}

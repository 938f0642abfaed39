// Stand-in for the Bmob SDK's BmobPointer: names a row by its objectId, for BmobQuery.addWhereEqualTo.
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;

public class BmobPointer {

    private final String objectId;

    public BmobPointer(BmobObject object) {
        this.objectId = object.getObjectId();
    }

    public String getObjectId() {
        return objectId;
    }
}

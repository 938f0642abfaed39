// Stand-in for the Bmob SDK's BmobObject: a row of the in-process store (see Bmob), kept as the object's Gson tree.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BmobObject implements Serializable {

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTableName() {
        return getClass().getSimpleName();
    }

    /** Stores a new row with a fresh objectId; the listener gets that id. */
    public void save(SaveListener<String> listener) {
        // Here the row goes into the in-process store under a random 10-character id, whereas the
        // Bmob SDK sends it to the Bmob cloud, whose server assigns the objectId.
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        objectId = id;
        createdAt = now();
        updatedAt = createdAt;
        Bmob.table(getTableName()).add(new Gson().toJsonTree(this).getAsJsonObject());
        Bmob.post(() -> listener.done(id, null));
    }

    /** Copies the object's non-null fields into the row with the same objectId. */
    public void update(UpdateListener listener) {
        JsonObject row = find();
        if (row != null) {
            updatedAt = now();
            for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(this).getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("createdAt")) {
                    row.add(field.getKey(), field.getValue());
                }
            }
        }
        answer(listener, row);
    }

    public void delete(UpdateListener listener) {
        JsonObject row = find();
        Bmob.table(getTableName()).remove(row);
        answer(listener, row);
    }

    private JsonObject find() {
        for (JsonObject row : Bmob.table(getTableName())) {
            if (row.has("objectId") && row.get("objectId").getAsString().equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    private void answer(UpdateListener listener, JsonObject row) {
        BmobException e = row != null ? null
                : new BmobException("object not found for objectId " + objectId + " in " + getTableName());
        Bmob.post(() -> listener.done(e));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}

// Stand-in for the Bmob SDK's BmobQuery: filters, pages and maps rows of the in-process store (see Bmob).
package cn.bmob.v3;

import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {

    public enum CachePolicy { NETWORK_ONLY }

    private static final Gson GSON = new Gson();

    private final String tableName;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private final List<BmobQuery<T>> and = new ArrayList<>();
    private final List<BmobQuery<T>> or = new ArrayList<>();
    private int limit = Integer.MAX_VALUE;
    private int skip;
    private String[] keys;

    public BmobQuery() {
        this(null);
    }

    public BmobQuery(String tableName) {
        this.tableName = tableName;
    }

    public void addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
    }

    public void and(List<BmobQuery<T>> queries) {
        and.addAll(queries);
    }

    public void or(List<BmobQuery<T>> queries) {
        or.addAll(queries);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** Answers carry only these columns (and objectId). */
    public void addQueryKeys(String keys) {
        this.keys = keys.split(",");
    }

    /** Nested objects are stored embedded, so they always come back whole. */
    public void include(String key) {
    }

    /** There is no cache: every query reads the store. */
    public void setCachePolicy(CachePolicy policy) {
    }

    /**
     * This stub reads rows from the in-process store rather than from the Bmob cloud, as the real
     * query does. It takes the row class from the listener's generic superclass, so a listener
     * that is not a subclass with a concrete T gets an "unknown class" error instead of rows.
     */
    public void findObjects(FindListener<T> listener) {
        Type superType = listener.getClass().getGenericSuperclass();
        Type type = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : null;
        if (!(type instanceof Class)) {
            Bmob.post(() -> listener.done(null, new BmobException("unknown class: " + type)));
            return;
        }
        Class<?> clazz = (Class<?>) type;
        List<T> list = new ArrayList<>();
        try {
            for (JsonObject row : find(tableName != null ? tableName : clazz.getSimpleName())) {
                @SuppressWarnings("unchecked")
                T item = (T) GSON.fromJson(row, clazz);
                list.add(item);
            }
        } catch (JsonParseException e) {
            Bmob.post(() -> listener.done(null, new BmobException(e.getMessage())));
            return;
        }
        Bmob.post(() -> listener.done(list, null));
    }

    public void findObjectsByTable(QueryListener<JSONArray> listener) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : find(tableName)) {
            rows.add(row);
        }
        try {
            JSONArray answer = new JSONArray(rows.toString());
            Bmob.post(() -> listener.done(answer, null));
        } catch (JSONException e) {
            Bmob.post(() -> listener.done(null, new BmobException(e.getMessage())));
        }
    }

    private List<JsonObject> find(String table) {
        List<JsonObject> found = new ArrayList<>();
        int skipped = 0;
        for (JsonObject row : Bmob.table(table)) {
            if (found.size() >= limit) {
                break;
            }
            if (matches(row) && skipped++ >= skip) {
                found.add(keys == null ? row : pick(row));
            }
        }
        return found;
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> where : equalTo.entrySet()) {
            JsonElement cell = row.get(where.getKey());
            Object value = where.getValue();
            if (value instanceof BmobPointer) {
                // A pointer matches the embedded object with the pointed row's objectId.
                cell = cell != null && cell.isJsonObject() ? cell.getAsJsonObject().get("objectId") : null;
                value = ((BmobPointer) value).getObjectId();
            }
            if (!GSON.toJsonTree(value).equals(cell)) {
                return false;
            }
        }
        for (BmobQuery<T> query : and) {
            if (!query.matches(row)) {
                return false;
            }
        }
        for (BmobQuery<T> query : or) {
            if (query.matches(row)) {
                return true;
            }
        }
        return or.isEmpty();
    }

    private JsonObject pick(JsonObject row) {
        JsonObject picked = new JsonObject();
        picked.add("objectId", row.get("objectId"));
        for (String key : keys) {
            if (row.has(key)) {
                picked.add(key, row.get(key));
            }
        }
        return picked;
    }
}

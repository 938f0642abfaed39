// Stand-in for the Bmob SDK's entry point: the cloud database becomes an in-process store loaded from /bmob/server.json.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bmob {

    // Used from the main thread only, as the app's callers are.
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();

    /** Loads the server's content ({"Table":[rows...]}), replacing whatever the store held. */
    public static void initialize(Context context, String appId) {
        try (Reader reader = new InputStreamReader(
                Bmob.class.getResourceAsStream("/bmob/server.json"), StandardCharsets.UTF_8)) {
            JsonObject server = JsonParser.parseReader(reader).getAsJsonObject();
            TABLES.clear();
            for (Map.Entry<String, JsonElement> table : server.entrySet()) {
                List<JsonObject> rows = table(table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /bmob/server.json", e);
        }
    }

    /** The live rows of a table (created empty on first use). */
    public static List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Answers reach the caller later on the main thread, as from a server. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

/* Content server replacement (see ContentServer): the data set, the JSON files of stubs/server/data. */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Data {
    private final File dir;
    private final Map<String, JsonElement> files = new HashMap<>();

    Data(File dir) {
        this.dir = dir;
    }

    /** data/<name>.json, parsed once; answers copy what they hand out, so the data stays as read. */
    public synchronized JsonElement file(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, n + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("content server data: " + n + ".json", e);
            }
        });
    }

    public JsonArray array(String name) {
        return file(name).getAsJsonArray();
    }

    public JsonObject object(String name) {
        return file(name).getAsJsonObject();
    }

    /** The recipes by code (recipes.json), in file order. */
    public Map<String, JsonObject> recipes() {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : array("recipes")) m.put(str(e, "code"), e.getAsJsonObject());
        return m;
    }

    public JsonObject recipe(String code) {
        return recipes().get(code);
    }

    /** The recipes whose "categories" hold category. */
    public List<JsonObject> recipesOf(String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : recipes().values()) if (strings(r, "categories").contains(category)) out.add(r);
        return out;
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static List<String> strings(JsonElement o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement v = o.getAsJsonObject().get(key);
        if (v != null && v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }
}

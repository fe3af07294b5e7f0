/* Content server replacement (see ContentServer): the splash message and the shopping list from the plan. */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class MiscEndpoints {
    private MiscEndpoints() {
    }

    static void register(ContentServer.Routes routes, Data data) {
        routes.add("splash-host.example", "/splash.php", r -> Response.json(splash(data, r)));
        routes.add("shoplist.example", "/RIA/frames/createShoppingList.php", r -> Response.json(shoppingList(data, r)));
    }

    /**
     * {"showAds", "showAssistant", "splashes": [{message, image, button, type, url}]}: no ads for a user who
     * bought ad removal (rads), the assistant for the apps of splash.json, the splashes in the language asked for.
     */
    static JsonObject splash(Data data, Request r) {
        JsonObject s = data.object("splash");
        JsonObject out = new JsonObject();
        out.addProperty("showAds", !r.has("rads"));
        out.addProperty("showAssistant", Data.strings(s, "assistantApps").contains(r.get("appname", "")));
        JsonArray splashes = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("splashes")) {
            if (!Data.strings(e, "langs").contains(r.get("lang", "en"))) continue;
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("langs");
            splashes.add(o);
        }
        out.add("splashes", splashes);
        return out;
    }

    /**
     * [{aisle, ingredients: ["qty unit name"]}]: the ingredients of the recipes in codes (comma separated; a recipe
     * that comes twice counts twice), same ingredients added up, by aisle; only the perishable or non-perishable
     * ones when the request says so.
     */
    static JsonArray shoppingList(Data data, Request r) {
        Map<String, Map<String, double[]>> aisles = new TreeMap<>();
        Map<String, String> units = new LinkedHashMap<>();
        for (String code : r.get("codes", "").split(",")) {
            JsonObject recipe = data.recipe(code.trim());
            if (recipe == null) continue;
            for (JsonElement e : recipe.getAsJsonArray("ingredients")) {
                JsonObject i = e.getAsJsonObject();
                boolean perishable = i.get("perishable").getAsBoolean();
                if ((r.has("perishable") && !perishable) || (r.has("nonperishable") && perishable)) continue;
                String name = i.get("name").getAsString();
                String key = i.get("unit").getAsString() + "|" + name;
                units.put(key, i.get("unit").getAsString());
                aisles.computeIfAbsent(i.get("aisle").getAsString(), a -> new LinkedHashMap<>())
                        .computeIfAbsent(key, k -> new double[1])[0] += i.get("qty").getAsDouble();
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, double[]>> a : aisles.entrySet()) {
            JsonArray items = new JsonArray();
            for (Map.Entry<String, double[]> i : a.getValue().entrySet()) {
                String unit = units.get(i.getKey());
                String name = i.getKey().substring(i.getKey().indexOf('|') + 1);
                items.add(number(i.getValue()[0]) + (unit.isEmpty() ? " " : " " + unit + " ") + name);
            }
            JsonObject o = new JsonObject();
            o.addProperty("aisle", a.getKey());
            o.add("ingredients", items);
            out.add(o);
        }
        return out;
    }

    static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}

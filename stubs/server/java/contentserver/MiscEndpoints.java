/*
 * Content server replacement (see ContentServer): the splash messages, the shopping list from the plan, the users'
 * dish photos (image_processor_aws.php, kept while the server runs), and the endpoints that only take something in
 * (usage data, push setting, feedback) or would serve an ad (validmedia.com: no ads here).
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class MiscEndpoints {
    private MiscEndpoints() {
    }

    static void register(ContentServer.Routes routes, Data data) {
        routes.add("splash-host.example", "/splash.php", r -> Response.json(splash(data, r)));
        // walking_files.SecondSplashScreen / FlashDialog (Ion): {"splash": {first splash…, "splash": [all]}}
        routes.add("app-host.example", "/splash.php", r -> {
            JsonArray all = splash(data, r).getAsJsonArray("splashes");
            JsonObject first = all.size() > 0 ? all.get(0).getAsJsonObject().deepCopy() : new JsonObject();
            first.add("splash", all);
            JsonObject out = new JsonObject();
            out.add("splash", first);
            return Response.json(out);
        });
        routes.add("shoplist.example", "/RIA/frames/createShoppingList.php", r -> Response.json(shoppingList(data, r)));
        Photos photos = new Photos();
        routes.add(List.of("images.example", "api.recipes.example", "test.cookbookrecipes.in"), "/testing/image_processor_aws.php", photos::answer);
        ContentServer.Endpoint ok = r -> Response.text(200, "ok");
        routes.add("cookbookrecipes.in", "/secure.php", ok);
        routes.add("app-backend.example", "/pro/feedback.php", ok);
        routes.add("validmedia.com", "/", r -> Response.json(new JsonObject()));
    }

    /**
     * The users' dish photos, by form field flag: imgupload (image, recipeid, userid) keeps one; getuserimages /
     * getrecipeimages (userid, recipeid) list them as [{img, status, userimage, username, likes, recipecode,
     * likeflag}]; likeaction (img…, userid) likes or unlikes; deleted / denied (img…) take them out.
     */
    static final class Photos {
        private final List<JsonObject> photos = new ArrayList<>();
        private final Map<String, Set<String>> likes = new LinkedHashMap<>();

        synchronized Response answer(Request r) {
            String flag = r.get("flag", ""), user = r.get("userid", "");
            List<String> imgs = r.params.getOrDefault("img", List.of());
            switch (flag) {
                case "imgupload": {
                    JsonObject p = new JsonObject();
                    p.addProperty("img", "https://images.example/photos/" + (photos.size() + 1) + ".jpg");
                    p.addProperty("status", "approved");
                    p.addProperty("userimage", "https://images.example/users/" + PlanEndpoints.slug(user) + ".png");
                    p.addProperty("username", user);
                    p.addProperty("recipecode", r.get("recipeid", ""));
                    p.addProperty("userid", user);
                    photos.add(p);
                    return Response.text(200, "ok");
                }
                case "likeaction":
                    for (String img : imgs) {
                        Set<String> l = likes.computeIfAbsent(img, i -> new LinkedHashSet<>());
                        if (!l.remove(user)) l.add(user);
                    }
                    return Response.text(200, "ok");
                case "deleted":
                case "denied":
                    photos.removeIf(p -> imgs.contains(Data.str(p, "img")));
                    return Response.text(200, "ok");
                default:
                    JsonArray out = new JsonArray();
                    String recipe = r.get("recipeid", "");
                    for (JsonObject p : photos) {
                        if ("getuserimages".equals(flag) && !Data.str(p, "userid").equals(user)) continue;
                        if (!recipe.isEmpty() && !Data.str(p, "recipecode").equals(recipe)) continue;
                        JsonObject o = p.deepCopy();
                        o.remove("userid");
                        Set<String> l = likes.getOrDefault(Data.str(p, "img"), Set.of());
                        o.addProperty("likes", String.valueOf(l.size()));
                        o.addProperty("likeflag", l.contains(user) ? "1" : "0");
                        out.add(o);
                    }
                    return Response.json(out);
            }
        }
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
     * [{aisle, ingredients: [{name, orig: [{n: recipe name, i: "qty unit"}]}]}]: the ingredients of the recipes in
     * codes (comma separated; a recipe that comes twice counts twice), by aisle, each with the recipes that use it and
     * how much; only the perishable or non-perishable ones when the request says so.
     */
    static JsonArray shoppingList(Data data, Request r) {
        Map<String, Map<String, JsonArray>> aisles = new TreeMap<>();
        for (String code : r.get("codes", "").split(",")) {
            JsonObject recipe = data.recipe(code.trim());
            if (recipe == null) continue;
            for (JsonElement e : recipe.getAsJsonArray("ingredients")) {
                JsonObject i = e.getAsJsonObject();
                boolean perishable = i.get("perishable").getAsBoolean();
                if ((r.has("perishable") && !perishable) || (r.has("nonperishable") && perishable)) continue;
                String unit = i.get("unit").getAsString();
                JsonObject orig = new JsonObject();
                orig.addProperty("n", recipe.get("name").getAsString());
                orig.addProperty("i", number(i.get("qty").getAsDouble()) + (unit.isEmpty() ? "" : " " + unit));
                aisles.computeIfAbsent(i.get("aisle").getAsString(), a -> new LinkedHashMap<>())
                        .computeIfAbsent(i.get("name").getAsString(), k -> new JsonArray()).add(orig);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> a : aisles.entrySet()) {
            JsonArray items = new JsonArray();
            for (Map.Entry<String, JsonArray> i : a.getValue().entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", i.getKey());
                item.add("orig", i.getValue());
                items.add(item);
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

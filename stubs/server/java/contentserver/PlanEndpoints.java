/*
 * Content server replacement (see ContentServer): diet plans, the list of diets, home workouts and
 * supplementary tips (data/plans.json, diets.json, workouts.json, supplementary.json, recipes.json).
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PlanEndpoints {
    private PlanEndpoints() {
    }

    static final List<String> PLAN_HOSTS = List.of("plans.example", "diet-plans.example", "recipes-api.example");
    static final List<String> CONTENT_HOSTS = List.of("content-api.example", "api.example", "diet-plans.example");

    static void register(ContentServer.Routes routes, Data data) {
        // plans.example/data/keto.php, diet-plans.example/RIA/paleo.php, recipes-api.example/RIA/dietPlansNew.php ...
        for (String file : new String[]{"keto", "paleo", "lowcarb", "diabetic", "dietPlansNew"}) {
            ContentServer.Endpoint plans = r -> Response.json(plans(data, file, r));
            routes.add(PLAN_HOSTS, "/data/" + file + ".php", plans);
            routes.add(PLAN_HOSTS, "/RIA/" + file + ".php", plans);
        }
        routes.add(CONTENT_HOSTS, "/diet-plan-console/get-diet-plans-api.php", r -> Response.json(diets(data, r)));
        routes.add(CONTENT_HOSTS, "/walking-running-jogging-cycling/get-plans-combined-api.php", r -> Response.json(workouts(data)));
        routes.add(CONTENT_HOSTS, "/csv-to-api/data-api.php", r -> Response.json(supplementary(data, r)));
    }

    /** The app a plan file stands for: keto.php → keto.weightloss.diet.plan …; dietPlansNew.php → the appname asked for. */
    static String planApp(Data data, String file, Request r) {
        JsonObject files = data.object("plans").getAsJsonObject("files");
        return files.has(file) ? files.get(file).getAsString() : r.get("appname", "");
    }

    /**
     * {"plans": {"you": [plan], "all": [plan]}}, plan = {name, cat, days: [day]}: each day's meals are the data's
     * recipes; f=veg swaps a meat or fish meal for a vegetarian one of the same course, diabeticCondition swaps a
     * meal with more than 5 g sugar for the course's least sweet one, planCalorie scales the portions.
     */
    static JsonObject plans(Data data, String file, Request r) {
        String app = planApp(data, file, r);
        JsonObject plan = data.object("plans").getAsJsonObject("apps").getAsJsonObject(app);
        JsonObject out = new JsonObject();
        JsonObject plans = new JsonObject();
        out.add("plans", plans);
        if (plan == null) return out;
        String diet = plan.get("diet").getAsString();
        for (String group : new String[]{"you", "all"}) {
            JsonArray list = new JsonArray();
            int p = 0;
            for (JsonElement planEl : plan.getAsJsonArray(group)) {
                JsonObject src = planEl.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("name", src.get("name").getAsString());
                o.addProperty("cat", src.get("cat").getAsString());
                JsonArray days = new JsonArray();
                int d = 0;
                for (JsonElement dayEl : src.getAsJsonArray("days")) {
                    List<String> codes = new ArrayList<>();
                    for (JsonElement c : dayEl.getAsJsonArray()) codes.add(c.getAsString());
                    days.add(day(data, app + "-" + group + p + "-" + (d + 1), d, codes, diet, r));
                    d++;
                }
                o.add("days", days);
                list.add(o);
                p++;
            }
            plans.add(group, list);
        }
        return out;
    }

    private static JsonObject day(Data data, String id, int index, List<String> codes, String diet, Request r) {
        List<JsonObject> meals = new ArrayList<>();
        for (String code : codes) {
            JsonObject recipe = data.recipe(code);
            if ("veg".equals(r.get("f", "")) && !recipe.get("veg").getAsBoolean())
                recipe = swap(data, recipe, diet, true, false);
            if (!r.get("diabeticCondition", "").isEmpty() && recipe.getAsJsonObject("nutrition").get("sug").getAsInt() > 5)
                recipe = swap(data, recipe, diet, recipe.get("veg").getAsBoolean(), true);
            meals.add(recipe);
        }
        int cal = 0;
        for (JsonObject m : meals) cal += m.getAsJsonObject("nutrition").get("cal").getAsInt();
        int planCalorie = r.getInt("planCalorie", 0);
        double factor = planCalorie > 0 && cal > 0 ? Math.max(0.5, Math.round(planCalorie * 2.0 / cal) / 2.0) : 1;

        JsonArray exercises = new JsonArray();
        int totalCal = 0, totalCarb = 0, totalSugar = 0;
        List<String> names = new ArrayList<>();
        for (JsonObject m : meals) {
            JsonObject n = m.getAsJsonObject("nutrition");
            JsonObject nutrition = new JsonObject();
            for (String k : new String[]{"cal", "fat", "carb", "prot", "sug"})
                nutrition.addProperty(k, (int) Math.round(n.get(k).getAsInt() * factor));
            totalCal += nutrition.get("cal").getAsInt();
            totalCarb += nutrition.get("carb").getAsInt();
            totalSugar += nutrition.get("sug").getAsInt();
            String code = m.get("code").getAsString();
            JsonObject e = new JsonObject();
            e.addProperty("title", course(m));
            e.addProperty("name", m.get("name").getAsString());
            e.add("nutrition", nutrition);
            e.addProperty("img", "http://images.mealcdn.example/" + code + "-s.jpg");
            e.addProperty("desc", m.get("name").getAsString());
            e.addProperty("loop", 1);
            e.addProperty("code", code);
            e.addProperty("serves", m.get("serves").getAsString());
            e.addProperty("pC", (int) Math.max(1, Math.round(factor)));
            e.addProperty("pool", false);
            exercises.add(e);
            names.add(m.get("name").getAsString());
        }
        JsonObject day = new JsonObject();
        day.addProperty("_id", id);
        day.addProperty("isHero", index == 0);
        day.addProperty("listed", true);
        day.addProperty("title", "Day " + (index + 1));
        day.addProperty("desc", String.join(", ", names));
        day.addProperty("image", "http://images.sample-cdn.example/" + meals.get(0).get("code").getAsString() + "-s.jpg");
        day.addProperty("totalCal", totalCal);
        day.addProperty("totalCarb", totalCarb);
        day.addProperty("totalSugar", totalSugar);
        day.addProperty("cal", totalCal);
        day.addProperty("carb", totalCarb);
        day.addProperty("sug", totalSugar);
        day.addProperty("loop", 1);
        day.add("exercises", exercises);
        return day;
    }

    static String course(JsonObject recipe) {
        String c = recipe.get("course").getAsString();
        return c.substring(0, 1).toUpperCase(Locale.ROOT) + c.substring(1);
    }

    /** A recipe of the same course for the diet: vegetarian if veg, and the least sweet one if lowSugar. */
    private static JsonObject swap(Data data, JsonObject recipe, String diet, boolean veg, boolean lowSugar) {
        JsonObject best = null;
        for (JsonObject c : data.recipes().values()) {
            if (!c.get("course").equals(recipe.get("course")) || (veg && !c.get("veg").getAsBoolean())) continue;
            if (!Data.strings(c, "diets").contains(diet)) continue;
            if (best == null || (lowSugar && sugar(c) < sugar(best))) best = c;
        }
        return best == null || (lowSugar && sugar(best) >= sugar(recipe)) ? recipe : best;
    }

    private static int sugar(JsonObject recipe) {
        return recipe.getAsJsonObject("nutrition").get("sug").getAsInt();
    }

    /** {"home": {"diets": [diet]}}: the diets offered in the language asked for (lang, default en). */
    static JsonObject diets(Data data, Request r) {
        String lang = r.get("lang", "en");
        JsonArray diets = new JsonArray();
        for (JsonElement e : data.array("diets")) {
            if (!Data.strings(e, "langs").contains(lang)) continue;
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.remove("langs");
            diets.add(d);
        }
        JsonObject home = new JsonObject();
        home.add("diets", diets);
        JsonObject out = new JsonObject();
        out.add("home", home);
        return out;
    }

    /** {"walking"|"running"|"jogging"|"cycling": {"plans": [{name, days: [{loop, image, exercises: [exercise]}]}]}}. */
    static JsonObject workouts(Data data) {
        JsonObject w = data.object("workouts");
        JsonObject byId = new JsonObject();
        for (JsonElement e : w.getAsJsonArray("exercises")) byId.add(Data.str(e, "_id"), e);
        JsonObject out = new JsonObject();
        for (String kind : w.getAsJsonObject("kinds").keySet()) {
            JsonArray plans = new JsonArray();
            for (JsonElement planEl : w.getAsJsonObject("kinds").getAsJsonArray(kind)) {
                JsonObject plan = new JsonObject();
                plan.addProperty("name", Data.str(planEl, "name"));
                JsonArray days = new JsonArray();
                for (JsonElement dayEl : planEl.getAsJsonObject().getAsJsonArray("days")) {
                    JsonObject day = new JsonObject();
                    day.add("loop", dayEl.getAsJsonObject().get("loop"));
                    day.add("image", dayEl.getAsJsonObject().get("image"));
                    JsonArray exercises = new JsonArray();
                    for (JsonElement ref : dayEl.getAsJsonObject().getAsJsonArray("exercises")) {
                        JsonObject ex = byId.getAsJsonObject(Data.str(ref, "id")).deepCopy();
                        ex.add("duration", ref.getAsJsonObject().get("duration"));
                        ex.addProperty("loop", 1);
                        exercises.add(ex);
                    }
                    day.add("exercises", exercises);
                    days.add(day);
                }
                plan.add("days", days);
                plans.add(plan);
            }
            JsonObject k = new JsonObject();
            k.add("plans", plans);
            out.add(kind, k);
        }
        return out;
    }

    /**
     * [{breakfast, lunch, dinner: {name, quantity, desc, image}, data: {short_text, introduction, keto_tips}}], a day
     * for each tip day; the supplements are those of the diet of the plan asked for (appname), taken in turn.
     */
    static JsonArray supplementary(Data data, Request r) {
        JsonObject apps = data.object("plans").getAsJsonObject("apps");
        String app = r.get("appname", "");
        String diet = apps.has(app) ? apps.getAsJsonObject(app).get("diet").getAsString() : "keto";
        JsonObject s = data.object("supplementary");
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement tips : s.getAsJsonArray("days")) {
            JsonObject day = new JsonObject();
            for (String meal : new String[]{"breakfast", "lunch", "dinner"}) {
                List<JsonObject> fits = new ArrayList<>();
                for (JsonElement e : s.getAsJsonArray("supplements"))
                    if (Data.str(e, "meal").equals(meal) && Data.strings(e, "diets").contains(diet)) fits.add(e.getAsJsonObject());
                if (fits.isEmpty()) continue;
                JsonObject pick = fits.get(i % fits.size());
                JsonObject m = new JsonObject();
                m.add("name", pick.get("name"));
                m.add("quantity", pick.get("quantity"));
                m.add("desc", pick.get("desc"));
                m.addProperty("image", "https://images.example/supplements/" + slug(pick.get("name").getAsString()) + ".png");
                day.add(meal, m);
            }
            day.add("data", tips);
            out.add(day);
            i++;
        }
        return out;
    }

    static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }
}

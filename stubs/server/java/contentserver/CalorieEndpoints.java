/*
 * Content server replacement (see ContentServer): the calorie tracker's food database and the AI calorie log's
 * food answers (data/foods.json; recipes.json stands in the category "recipes").
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

final class CalorieEndpoints {
    private CalorieEndpoints() {
    }

    static void register(ContentServer.Routes routes, Data data) {
        // com.zenrarel.web_service.ApiService: base https://api.example/calorie-tracker/, get-details-API.php
        routes.add("api.example", "/calorie-tracker/get-details-API.php", r -> Response.json(details(data, r)));
        // AiCalorieFragment.navigateTo
        routes.add("calorie-api.example", "/getFood", r -> Response.json(aiFood(data, r.get("q", ""))));
    }

    /**
     * categories=list: [{name, priority, isLastOne}]; foods=…&category=C: the FoodItems of C; foods=… alone: all of
     * them; fcdid=ID: [{foodNutrients: [{name, amount}], servings}] of that food.
     */
    static JsonArray details(Data data, Request r) {
        JsonArray out = new JsonArray();
        if (r.has("categories")) {
            for (JsonElement c : data.object("foods").getAsJsonArray("categories")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                o.addProperty("isLastOne", false);
                out.add(o);
            }
        } else if (r.has("fcdid")) {
            JsonObject food = find(data, r.get("fcdid", ""));
            if (food != null) {
                JsonObject o = new JsonObject();
                JsonArray nutrients = new JsonArray();
                JsonObject per = food.getAsJsonObject("per100g");
                String[][] names = {{"Energy", "kcal", "kcal"}, {"Protein", "protein", "g"}, {"Total lipid (fat)", "fat", "g"},
                        {"Carbohydrate, by difference", "carbs", "g"}, {"Fiber, total dietary", "fiber", "g"},
                        {"Cholesterol", "cholesterol", "mg"}, {"Calcium, Ca", "calcium", "mg"}};
                for (String[] n : names) {
                    if (!per.has(n[1])) continue;
                    JsonObject nut = new JsonObject();
                    nut.addProperty("name", n[0]);
                    nut.addProperty("amount", MiscEndpoints.number(per.get(n[1]).getAsDouble()) + " " + n[2]);
                    nutrients.add(nut);
                }
                o.add("foodNutrients", nutrients);
                o.add("servings", food.get("servings"));
                out.add(o);
            }
        } else if (r.has("foods")) {
            String category = r.get("category", "");
            for (JsonObject food : foods(data))
                if (category.isEmpty() || Data.str(food, "category").equals(category)) out.add(foodItem(data, food));
        }
        return out;
    }

    /** The foods of foods.json, then each recipe as a food of the category "recipes" (per serving). */
    static List<JsonObject> foods(Data data) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.object("foods").getAsJsonArray("foods")) out.add(e.getAsJsonObject());
        for (JsonObject recipe : data.recipes().values()) {
            JsonObject n = recipe.getAsJsonObject("nutrition");
            JsonObject f = new JsonObject();
            f.add("fcdId", recipe.get("code"));
            f.add("foodName", recipe.get("name"));
            f.addProperty("category", "recipes");
            JsonObject per = new JsonObject();
            per.add("kcal", n.get("cal"));
            per.add("carbs", n.get("carb"));
            per.add("fat", n.get("fat"));
            per.add("protein", n.get("prot"));
            f.add("per100g", per);
            JsonArray servings = new JsonArray();
            JsonObject s = new JsonObject();
            s.addProperty("portionGram", 1);
            s.addProperty("portionName", "serving");
            servings.add(s);
            f.add("servings", servings);
            out.add(f);
        }
        return out;
    }

    static JsonObject find(Data data, String fcdId) {
        for (JsonObject f : foods(data)) if (Data.str(f, "fcdId").equals(fcdId)) return f;
        return null;
    }

    /**
     * com.zenrarel.models.FoodItem: calorie, carbs, fat, protein of 100 g ("160 KCAL", "8.5 G": the units the tracker
     * strips, DbUtilsKt) or of one recipe serving ("320 kcal", "12 g"); a food's gram serving is named "GRAM" and
     * listed last, where the tracker's portion pickers look for it.
     */
    private static JsonObject foodItem(Data data, JsonObject food) {
        JsonObject per = food.getAsJsonObject("per100g");
        JsonObject o = new JsonObject();
        o.add("fcdId", food.get("fcdId"));
        boolean recipe = Data.str(food, "category").equals("recipes");
        String kcal = recipe ? " kcal" : " KCAL", g = recipe ? " g" : " G";
        o.addProperty("calorie", MiscEndpoints.number(per.get("kcal").getAsDouble()) + kcal);
        o.add("category", food.get("category"));
        o.add("foodName", food.get("foodName"));
        List<String> servings = new ArrayList<>();
        for (JsonElement s : food.getAsJsonArray("servings")) servings.add(Data.str(s, "portionName"));
        o.addProperty("servingsString", String.join(", ", servings));
        o.addProperty("carbs", MiscEndpoints.number(per.get("carbs").getAsDouble()) + g);
        o.addProperty("fat", MiscEndpoints.number(per.get("fat").getAsDouble()) + g);
        o.addProperty("protein", MiscEndpoints.number(per.get("protein").getAsDouble()) + g);
        int priority = 0;
        for (JsonElement c : data.object("foods").getAsJsonArray("categories"))
            if (Data.str(c, "name").equals(Data.str(food, "category"))) priority = c.getAsJsonObject().get("priority").getAsInt();
        o.addProperty("priority", priority);
        JsonArray pickerServings = new JsonArray();
        JsonObject gram = null;
        for (JsonElement s : food.getAsJsonArray("servings")) {
            JsonObject serving = s.getAsJsonObject();
            if (Data.str(serving, "portionName").equals(serving.get("portionGram").getAsInt() + " g")) {
                gram = new JsonObject();
                gram.add("portionGram", serving.get("portionGram"));
                gram.addProperty("portionName", "GRAM");
            } else {
                pickerServings.add(serving);
            }
        }
        if (gram != null) pickerServings.add(gram);
        o.add("servings", pickerServings);
        return o;
    }

    private static final List<String> NUMBERS = Arrays.asList("zero", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve");
    private static final List<String> MEALS = Arrays.asList("breakfast", "lunch", "dinner", "snack");

    /**
     * {"Q", "EsseResponse": {"food": [name], "mealType": [meal], "qtyFood": [{"number"}]}, "Packet": [{uniqueName,
     * food-id, image-url, foodData: {foodServe: {nutrient: {amount, unit}}}}]}: the foods of foods.json named in q
     * (by name or alias, whole words), each with the count written before it (a digit, a number word, a/an; else 1)
     * and the nutrients of one serving; the meal named in q, if any. No food named: an empty Packet.
     */
    static JsonObject aiFood(Data data, String q) {
        List<String> words = new ArrayList<>(Arrays.asList(q.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")));
        words.removeIf(String::isEmpty);
        JsonArray food = new JsonArray(), mealType = new JsonArray(), qty = new JsonArray(), packet = new JsonArray();
        boolean[] used = new boolean[words.size()];
        TreeMap<Integer, JsonObject[]> found = new TreeMap<>();
        for (JsonElement e : data.object("foods").getAsJsonArray("foods")) {
            JsonObject f = e.getAsJsonObject();
            List<String> aliases = Data.strings(f, "aliases");
            aliases.sort((a, b) -> b.length() - a.length());
            int at = -1, len = 0;
            for (String alias : aliases) {
                List<String> a = Arrays.asList(alias.split(" "));
                for (int i = 0; i + a.size() <= words.size() && at < 0; i++)
                    if (words.subList(i, i + a.size()).equals(a) && !used[i]) {
                        at = i;
                        len = a.size();
                    }
                if (at >= 0) break;
            }
            if (at < 0) continue;
            for (int i = at; i < at + len; i++) used[i] = true;
            int number = 1;
            if (at > 0) {
                String before = words.get(at - 1);
                if (before.matches("\\d+")) number = Integer.parseInt(before);
                else if (NUMBERS.contains(before)) number = NUMBERS.indexOf(before);
            }
            JsonObject n = new JsonObject();
            n.addProperty("number", Math.max(number, 1));
            found.put(at, new JsonObject[]{f, n});
        }
        for (JsonObject[] m : found.values()) {  // in the order q names them
            food.add(m[0].get("foodName"));
            qty.add(m[1]);
            packet.add(packet(m[0]));
        }
        for (String w : words) if (MEALS.contains(w) && mealType.size() == 0) mealType.add(w);
        JsonObject esse = new JsonObject();
        esse.add("food", food);
        esse.add("mealType", mealType);
        esse.add("qtyFood", qty);
        JsonObject out = new JsonObject();
        out.addProperty("Q", q);
        out.add("EsseResponse", esse);
        out.add("Packet", packet);
        return out;
    }

    /** One food's answer: the nutrients of its usual serving (its second serving, else 100 g). */
    private static JsonObject packet(JsonObject f) {
        JsonArray servings = f.getAsJsonArray("servings");
        double grams = servings.get(servings.size() > 1 ? 1 : 0).getAsJsonObject().get("portionGram").getAsDouble();
        JsonObject per = f.getAsJsonObject("per100g");
        String[][] names = {{"Energy", "kcal", "KCAL"}, {"Carbohydrate, by difference", "carbs", "G"}, {"Protein", "protein", "G"},
                {"Total lipid (fat)", "fat", "G"}, {"Fiber, total dietary", "fiber", "G"}, {"Cholesterol", "cholesterol", "MG"},
                {"Calcium, Ca", "calcium", "MG"}};
        JsonObject serve = new JsonObject();
        for (String[] n : names) {
            JsonObject v = new JsonObject();
            v.addProperty("amount", Math.round(per.get(n[1]).getAsDouble() * grams / 10.0) / 10.0);
            v.addProperty("unit", n[2]);
            serve.add(n[0], v);
        }
        JsonObject foodData = new JsonObject();
        foodData.add("foodServe", serve);
        JsonObject p = new JsonObject();
        p.add("uniqueName", f.get("foodName"));
        p.add("food-id", f.get("fcdId"));
        p.addProperty("image-url", "https://images.example/foods/" + Data.str(f, "fcdId") + ".png");
        p.add("foodData", foodData);
        return p;
    }
}

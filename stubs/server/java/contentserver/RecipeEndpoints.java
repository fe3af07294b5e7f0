/*
 * Content server replacement (see ContentServer): the legacy recipe book, grid.php (the Base64
 * https://cookbookapp.in/RIA/grid.php of BaseValues' callers, and recipes-api.example/RIA/grid.php of the Discover
 * tab), nolanApi.php (follow, collections), iap.php, master.php, allCategories.php, comments.php, loopydata.php
 * (data/recipes.json, categories.json, comments.json, articles.json, appconfig.json). Favourites, collections,
 * follows and forks are kept per user (_id, else email, else devid) while the server runs.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class RecipeEndpoints {
    private final Data data;
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Set<String>> forks = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> collections = new HashMap<>();
    private final Map<String, Set<String>> followers = new HashMap<>();

    private RecipeEndpoints(Data data) {
        this.data = data;
    }

    static void register(ContentServer.Routes routes, Data data) {
        RecipeEndpoints e = new RecipeEndpoints(data);
        routes.add(List.of("cookbookapp.in", "recipes-api.example"), "/RIA/grid.php", e::grid);
        routes.add("cookbookapp.in", "/RIA/nolanApi.php", e::nolan);
        routes.add("cookbookapp.in", "/RIA/iap.php", e::iap);
        routes.add("cookbookapp.in", "/cookbookpro/master.php", e::master);
        routes.add("cookbook-api.example", "/RIA/allCategories.php", r -> Response.json(e.catList(r)));
        routes.add(List.of("recipes.example", "recipeserver.example"), "/RIA/comments.php", e::comments);
        routes.add("recipes.example", "/RIA/frames/recipe-scaler.php", e::scale);
        routes.add("cookbook.ai", "/loopy/loopydata.php", r -> Response.json(e.loopy()));
    }

    static String user(Request r) {
        for (String k : new String[]{"_id", "email", "devid"}) if (!r.get(k, "").isEmpty() && !"null".equals(r.get(k, ""))) return r.get(k, "");
        return "";
    }

    static String image(String code) {
        return "https://images.example/recipes/" + code + ".jpg";
    }

    private synchronized Response grid(Request r) {
        String type = r.get("type", "");
        String page = r.get("page", "");
        String user = user(r);
        switch (type) {
            case "home":
                if (!"home".equals(page)) break;
                return Response.json(home(r));
            case "category":
            case "search":
                return Response.json(recipeList(type, page, r));
            case "recipes":
                return Response.json(recipes(page));
            case "related":
                return Response.json(related(page));
            case "getFavourite":
                return Response.json(codes(favourites.getOrDefault(user, Set.of())));
            case "setFavourite": {
                Set<String> favs = favourites.computeIfAbsent(user, u -> new LinkedHashSet<>());
                if ("1".equals(r.get("favstatus", ""))) favs.add(page);
                else favs.remove(page);
                return Response.json(codes(favs));
            }
            case "getForks":
                return Response.json(codes(forks.getOrDefault(user, Set.of())));
            case "popinadCategory": {
                JsonObject ad = new JsonObject();
                ad.addProperty("isVisible", "false");  // no ads here
                JsonObject o = new JsonObject();
                o.add("popinAd2", ad);
                return Response.json(o);
            }
            case "adcheck":
                return Response.json(adcheck());
            case "isLang":
                return Response.json(languages());
            case "onboard":
                return Response.json(onboard());
            case "articles":
                return Response.json(StoryEndpoints.articles(data, r));
            default:
        }
        return Response.text(404, "content server: grid.php type=" + type + " page=" + page);
    }

    /** The categories of categories.json that hold recipes (of the diet and kind asked for, when asked). */
    private List<JsonObject> categories(String diet, boolean veg) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : data.array("categories"))
            if (!recipesOf(Data.str(c, "code"), diet, veg).isEmpty()) out.add(c.getAsJsonObject());
        return out;
    }

    private List<JsonObject> recipesOf(String category, String diet, boolean veg) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject recipe : data.recipesOf(category))
            if ((diet == null || Data.strings(recipe, "diets").contains(diet)) && (!veg || recipe.get("veg").getAsBoolean())) out.add(recipe);
        return out;
    }

    private static JsonObject chip(JsonObject c, String imageKey) {
        JsonObject o = new JsonObject();
        o.add("name", c.get("name"));
        o.add("category", c.get("code"));
        o.addProperty(imageKey, "https://images.example/categories/" + Data.str(c, "code") + ".jpg");
        o.addProperty("displayflag", "true");
        o.addProperty("premiumflag", c.get("premium").getAsBoolean() ? "premium" : "all");
        return o;
    }

    /**
     * {version, home: {categories, startSuper, scategories, heroes, topChips, banners, categoryList, bannerList,
     * dockedbanners}, category: [{category, name, recipes: [{recipeCode, recipeName, recipeImg}]}], scategory,
     * recipelist}: the categories that hold recipes, grouped as categories.json groups them. From the Discover tab
     * (appname=<plan app>_explore) only the recipes of that plan's diet count, and only vegetarian ones for f=veg.
     */
    private JsonObject home(Request r) {
        String app = r.get("appname", "");
        String diet = null;
        if (app.endsWith("_explore")) {
            JsonObject apps = data.object("plans").getAsJsonObject("apps");
            String planApp = app.substring(0, app.length() - "_explore".length());
            diet = apps.has(planApp) ? apps.getAsJsonObject(planApp).get("diet").getAsString() : null;
        }
        boolean veg = "veg".equals(r.get("f", ""));
        List<JsonObject> cats = categories(diet, veg);
        JsonArray main = new JsonArray(), superset = new JsonArray(), heroes = new JsonArray(), topChips = new JsonArray(),
                banners = new JsonArray(), category = new JsonArray(), scategory = new JsonArray(), recipelist = new JsonArray();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        Set<String> codes = new LinkedHashSet<>();
        for (JsonObject c : cats) {
            String code = Data.str(c, "code");
            boolean isMain = "Meals".equals(Data.str(c, "group"));
            (isMain ? main : superset).add(c.get("name")); // the app keys its category rows by name
            if (heroes.size() < 3) heroes.add(chip(c, "img"));
            topChips.add(chip(c, "img"));
            if (banners.size() < 2 && isMain) banners.add(chip(c, "img"));
            List<JsonObject> recipes = recipesOf(code, diet, veg);
            JsonArray list = new JsonArray();
            for (JsonObject recipe : recipes) {
                JsonObject o = new JsonObject();
                o.add("recipeCode", recipe.get("code"));
                o.add("recipeName", recipe.get("name"));
                o.addProperty("recipeImg", image(Data.str(recipe, "code")));
                list.add(o);
                codes.add(Data.str(recipe, "code"));
            }
            JsonObject cat = new JsonObject();
            cat.addProperty("category", code);
            cat.add("name", c.get("name"));
            cat.add("recipes", list);
            (isMain ? category : scategory).add(cat);
            JsonObject child = chip(c, "images");
            child.addProperty("type", "category");
            child.addProperty("recipeCount", String.valueOf(recipes.size()));
            groups.computeIfAbsent(Data.str(c, "group"), g -> new JsonArray()).add(child);
        }
        for (String code : codes) recipelist.add(code);
        JsonArray categoryList = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", g.getKey());
            o.addProperty("deeplink", "thecookbk.com/catlist/" + g.getKey().toLowerCase(Locale.ROOT));
            o.addProperty("displayflag", "true");
            o.addProperty("premiumflag", "all");
            o.add("children", g.getValue());
            categoryList.add(o);
        }
        JsonObject home = new JsonObject();
        home.add("categories", main);
        home.addProperty("startSuper", "3");
        home.add("scategories", superset);
        home.add("heroes", heroes);
        home.add("topChips", topChips);
        home.add("banners", banners);
        home.add("categoryList", categoryList);
        home.add("bannerList", new JsonArray());
        home.add("dockedbanners", new JsonArray());
        JsonObject out = new JsonObject();
        out.addProperty("version", Integer.toHexString((data.file("recipes").toString() + data.file("categories")).hashCode()));
        out.add("home", home);
        out.add("category", category);
        out.add("scategory", scategory);
        out.add("recipelist", recipelist);
        return out;
    }

    /**
     * type=category&page=<category> or type=search&page=<words>, paged by set (0, 1, …) of nosRec (default 10):
     * {recipes: [{code, name, img, duration, favcount}], recipeCodes, topChips: the other categories of these
     * recipes, categoryDetails: {recipeCount, following} with moreDetails}. A search matches every word in the
     * recipe's name, ingredients or categories.
     */
    private JsonObject recipeList(String type, String page, Request r) {
        String category = page.split("&")[0];
        List<JsonObject> found = new ArrayList<>();
        if ("category".equals(type)) {
            found.addAll(data.recipesOf(category));
        } else {
            List<String> words = new ArrayList<>(Arrays.asList(page.toLowerCase(Locale.ROOT).split("[^\\p{L}0-9]+")));
            words.removeIf(String::isEmpty);
            for (JsonObject recipe : data.recipes().values()) {
                StringBuilder text = new StringBuilder(Data.str(recipe, "name"));
                for (JsonElement i : recipe.getAsJsonArray("ingredients")) text.append(' ').append(Data.str(i, "name"));
                for (String c : Data.strings(recipe, "categories")) text.append(' ').append(c).append(' ').append(categoryName(c));
                String t = text.toString().toLowerCase(Locale.ROOT);
                if (!words.isEmpty() && words.stream().allMatch(t::contains)) found.add(recipe);
            }
        }
        int size = Math.max(1, r.getInt("nosRec", 10));
        int from = Math.max(0, r.getInt("set", 0)) * size;
        JsonArray recipes = new JsonArray(), codes = new JsonArray(), topChips = new JsonArray();
        Set<String> others = new LinkedHashSet<>();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            JsonObject recipe = found.get(i);
            String code = Data.str(recipe, "code");
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.add("name", recipe.get("name"));
            o.addProperty("img", image(code));
            o.add("duration", recipe.get("duration"));
            o.addProperty("favcount", String.valueOf(favcount(code)));
            recipes.add(o);
            codes.add(code);
            others.addAll(Data.strings(recipe, "categories"));
        }
        others.remove(category);
        for (JsonElement c : data.array("categories"))
            if (others.contains(Data.str(c, "code"))) topChips.add(chip(c.getAsJsonObject(), "img"));
        JsonObject out = new JsonObject();
        out.add("recipes", recipes);
        out.add("recipeCodes", codes);
        out.add("topChips", topChips);
        if (r.has("moreDetails")) {
            JsonObject details = new JsonObject();
            details.addProperty("recipeCount", found.size());
            details.addProperty("following", followers.getOrDefault(category, Set.of()).size());
            out.add("categoryDetails", details);
        }
        return out;
    }

    private String categoryName(String code) {
        for (JsonElement c : data.array("categories")) if (Data.str(c, "code").equals(code)) return Data.str(c, "name");
        return "";
    }

    private int favcount(String code) {
        int n = 0;
        for (Set<String> favs : favourites.values()) if (favs.contains(code)) n++;
        return n;
    }

    /**
     * type=recipes&page=<code,code,…>: {recipes: [{id, name, ingredients: ["qty unit name", …, {cal, fat, carb, prot,
     * sug}], directions: [step], img, duration, serves, calorie}]}, the recipes of those codes.
     */
    private JsonObject recipes(String page) {
        JsonArray list = new JsonArray();
        for (String code : page.split(",")) {
            JsonObject recipe = data.recipe(code.trim());
            if (recipe == null) continue;
            JsonArray ingredients = lines(recipe, 1);
            JsonObject n = recipe.getAsJsonObject("nutrition");
            JsonObject nutrition = new JsonObject();
            // plain numbers: the recipe page computes the macro composition from them
            for (String k : new String[]{"cal", "fat", "carb", "prot", "sug"}) nutrition.addProperty(k, String.valueOf(n.get(k).getAsInt()));
            ingredients.add(nutrition);
            JsonObject o = new JsonObject();
            o.add("id", recipe.get("code"));
            o.add("name", recipe.get("name"));
            o.add("ingredients", ingredients);
            o.add("directions", recipe.get("directions"));
            o.addProperty("img", image(code.trim()));
            o.add("duration", recipe.get("duration"));
            o.add("serves", recipe.get("serves"));
            o.addProperty("calorie", String.valueOf(n.get("cal").getAsInt()));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("recipes", list);
        return out;
    }

    /** The recipe's ingredient lines, "qty unit name", each amount times factor (to two decimals). */
    private static JsonArray lines(JsonObject recipe, double factor) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : recipe.getAsJsonArray("ingredients")) {
            JsonObject i = e.getAsJsonObject();
            String unit = Data.str(i, "unit");
            lines.add(MiscEndpoints.number(Math.round(i.get("qty").getAsDouble() * factor * 100) / 100.0) + (unit.isEmpty() ? " " : " " + unit + " ") + Data.str(i, "name"));
        }
        return lines;
    }

    /** recipe-scaler.php?ajax&scaleOnly&adjust=N&code=C: {ingredients}: the recipe's lines (no nutrition object) with
     *  their amounts scaled from its servings to N. */
    private Response scale(Request r) {
        JsonObject recipe = data.recipe(r.get("code", ""));
        if (recipe == null) return Response.text(404, "content server: no recipe " + r.get("code", ""));
        JsonObject out = new JsonObject();
        out.add("ingredients", lines(recipe, Double.parseDouble(r.get("adjust", "1")) / Double.parseDouble(Data.str(recipe, "serves"))));
        return Response.json(out);
    }

    /** type=related&page=<code>: {recipeCodes, relatedRecipes: [{code, name, img}]}: the recipes that share a category
     *  with it, the most shared first. */
    private JsonObject related(String code) {
        JsonObject recipe = data.recipe(code);
        List<JsonObject> others = new ArrayList<>();
        if (recipe != null) {
            List<String> cats = Data.strings(recipe, "categories");
            for (JsonObject o : data.recipes().values())
                if (!o.get("code").equals(recipe.get("code")) && shared(o, cats) > 0) others.add(o);
            others.sort((a, b) -> shared(b, cats) - shared(a, cats));
        }
        JsonArray codes = new JsonArray();
        JsonArray cards = new JsonArray();
        for (JsonObject o : others) {
            codes.add(o.get("code"));
            JsonObject card = new JsonObject();
            card.add("code", o.get("code"));
            card.add("name", o.get("name"));
            card.addProperty("img", image(Data.str(o, "code")));
            cards.add(card);
        }
        JsonObject out = new JsonObject();
        out.add("recipeCodes", codes);
        out.add("relatedRecipes", cards);
        return out;
    }

    private static int shared(JsonObject recipe, List<String> cats) {
        int n = 0;
        for (String c : Data.strings(recipe, "categories")) if (cats.contains(c)) n++;
        return n;
    }

    private static JsonObject codes(Set<String> codes) {
        JsonArray a = new JsonArray();
        for (String c : codes) a.add(c);
        JsonObject out = new JsonObject();
        out.add("recipeCodes", a);
        return out;
    }

    /** type=adcheck: the app settings of appconfig.json, with every ad off (no ads here). */
    private JsonObject adcheck() {
        JsonObject ads = data.object("appconfig").getAsJsonObject("ads").deepCopy();
        for (String k : new String[]{"nativeAd", "IAU", "validmedia", "nativeAdHome", "enableExitInter", "nativeAdCategory", "nativeAdRecipe"})
            ads.addProperty(k, "false");
        JsonObject popin = new JsonObject();
        popin.addProperty("isVisible", "false");
        JsonObject out = new JsonObject();
        out.add("ads", ads);
        out.add("popinAd", popin);
        return out;
    }

    /** type=isLang: {languages: [{code, name}]}: the languages of appconfig.json that some diet is offered in. */
    private JsonObject languages() {
        Set<String> offered = new LinkedHashSet<>();
        for (JsonElement d : data.array("diets")) offered.addAll(Data.strings(d, "langs"));
        JsonArray langs = new JsonArray();
        for (JsonElement l : data.object("appconfig").getAsJsonArray("languages"))
            if (offered.contains(Data.str(l, "code"))) langs.add(l);
        JsonObject out = new JsonObject();
        out.add("languages", langs);
        return out;
    }

    /** type=onboard: {home: {topChips: [{name: group, children: [{name, category}]}]}}: the categories to follow, by group. */
    private JsonObject onboard() {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject c : categories(null, false)) {
            JsonObject child = new JsonObject();
            child.add("name", c.get("name"));
            child.add("category", c.get("code"));
            groups.computeIfAbsent(Data.str(c, "group"), g -> new JsonArray()).add(child);
        }
        JsonArray chips = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", g.getKey());
            o.add("children", g.getValue());
            chips.add(o);
        }
        JsonObject home = new JsonObject();
        home.add("topChips", chips);
        JsonObject out = new JsonObject();
        out.add("home", home);
        return out;
    }

    /**
     * followCat=true|false&category=C: follows or unfollows C ("true"); code=C&added_time&collections=a,b: keeps the
     * recipe in those collections (none: takes it out); getCollections=1: {collections: [{code, name, img,
     * added_time, collections}]}; onboarding=…: an image.
     */
    private synchronized Response nolan(Request r) throws Exception {
        String user = user(r);
        if (r.has("onboarding")) return Response.png(r.path);
        if (r.has("followCat")) {
            Set<String> f = followers.computeIfAbsent(r.get("category", ""), c -> new LinkedHashSet<>());
            if ("true".equals(r.get("followCat", ""))) f.add(user);
            else f.remove(user);
            return Response.text(200, "true");
        }
        Map<String, JsonObject> mine = collections.computeIfAbsent(user, u -> new LinkedHashMap<>());
        if (r.has("getCollections")) {
            JsonArray list = new JsonArray();
            for (JsonObject o : mine.values()) list.add(o);
            JsonObject out = new JsonObject();
            out.add("collections", list);
            return Response.json(out);
        }
        if (r.has("code")) {
            String code = r.get("code", "");
            JsonObject recipe = data.recipe(code);
            if (r.get("collections", "").isEmpty() || recipe == null) {
                mine.remove(code);
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                o.add("name", recipe.get("name"));
                o.addProperty("img", image(code));
                o.addProperty("added_time", r.get("added_time", ""));
                o.addProperty("collections", r.get("collections", ""));
                mine.put(code, o);
            }
            return Response.text(200, "true");
        }
        return Response.text(404, "content server: nolanApi.php");
    }

    /** type=adbanner: {adImages: {url, key: "none"}} (no ads here); type=features: the premium screen of appconfig.json. */
    private Response iap(Request r) {
        if ("features".equals(r.get("type", ""))) return Response.json(data.object("appconfig").getAsJsonObject("premium"));
        JsonObject ad = new JsonObject();
        ad.addProperty("url", "");
        ad.addProperty("key", "none");
        ad.addProperty("deeplink", "");
        JsonObject out = new JsonObject();
        out.add("adImages", ad);
        return Response.json(out);
    }

    /** type=delRebound&page=<code>: deletes the user's fork of that recipe. */
    private synchronized Response master(Request r) {
        if (!"delRebound".equals(r.get("type", ""))) return Response.text(404, "content server: master.php");
        forks.getOrDefault(user(r), new LinkedHashSet<>()).remove(r.get("page", ""));
        return Response.text(200, "true");
    }

    /** allCategories.php?get=1&listname=L: {categories: [{name, category, img}]}: the categories of list L (all, if none). */
    private JsonObject catList(Request r) {
        String list = r.get("listname", "");
        JsonArray cats = new JsonArray();
        for (JsonObject c : categories(null, false))
            if (list.isEmpty() || Data.strings(c, "lists").contains(list.toLowerCase(Locale.ROOT))) cats.add(chip(c, "img"));
        JsonObject out = new JsonObject();
        out.add("categories", cats);
        return out;
    }

    /** type=json&code=C: {count, comments: [{name, value}]}; type=get (a WebView page): the same as HTML. */
    private Response comments(Request r) {
        String code = r.get("code", "");
        JsonArray list = new JsonArray();
        StringBuilder html = new StringBuilder("<html><body><h3>Comments</h3>");
        for (JsonElement c : data.array("comments")) {
            if (!Data.str(c, "code").equals(code)) continue;
            JsonObject o = new JsonObject();
            o.add("name", c.getAsJsonObject().get("name"));
            o.add("value", c.getAsJsonObject().get("value"));
            list.add(o);
            html.append("<p><b>").append(Data.str(c, "name")).append("</b>: ").append(Data.str(c, "value")).append("</p>");
        }
        if ("get".equals(r.get("type", ""))) return Response.html(html.append("</body></html>").toString());
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(list.size()));
        out.add("comments", list);
        return Response.json(out);
    }

    /** loopydata.php?ajax: {articles: [{url, heading, img}]}: the English articles, as reading-room links. */
    private JsonObject loopy() {
        JsonArray list = new JsonArray();
        for (JsonElement a : data.array("articles")) {
            if (!"en".equals(Data.str(a, "lang"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("url", "https://reader.example/play/readingRoomNew.html?id=" + Data.str(a, "id"));
            o.add("heading", a.getAsJsonObject().get("Title"));
            o.add("img", a.getAsJsonObject().getAsJsonArray("img").get(0));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("articles", list);
        return out;
    }
}

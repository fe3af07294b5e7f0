/* Content server replacement (see ContentServer): coach stories and articles (data/stories.json, articles.json). */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class StoryEndpoints {
    private StoryEndpoints() {
    }

    static final List<String> STORY_HOSTS = List.of("content-api.example", "api.example", "stories.example");

    static void register(ContentServer.Routes routes, Data data) {
        routes.add(STORY_HOSTS, "/story-console/get-stories-api.php", r -> Response.json(stories(data, r)));
        // R.string.app_article_url = https://reader.example/RIA/grid.php?type=articles
        routes.add("reader.example", "/RIA/grid.php", r -> Response.json(articles(data, r)));
    }

    /**
     * {"version": 1, "home": {"stories": [story]}}: type=home lists the stories of the app asked for (appname),
     * without pages; type=story gives the story named by page, with its pages.
     */
    static JsonObject stories(Data data, Request r) {
        boolean story = "story".equals(r.get("type", "home"));
        String app = r.get("appname", "");
        String page = r.get("page", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.array("stories")) {
            JsonObject s = e.getAsJsonObject();
            if (story ? !Data.str(s, "name").equalsIgnoreCase(page) : !Data.strings(s, "apps").contains(app)) continue;
            int id = s.get("id").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("name", s.get("name"));
            o.addProperty("iconUrl", "https://images.example/stories/" + id + "-icon.png");
            o.addProperty("cornerImageUrl", "https://images.example/stories/" + id + "-corner.png");
            o.add("borderColor", s.get("borderColor"));
            if (story) {
                JsonArray pages = new JsonArray();
                int n = 1;
                for (JsonElement p : s.getAsJsonArray("pages")) {
                    JsonObject page1 = p.getAsJsonObject().deepCopy();
                    page1.addProperty("topImageUrl", "https://images.example/stories/" + id + "-" + n + "-top.png");
                    page1.addProperty("bottomImageUrl", "https://images.example/stories/" + id + "-" + n + "-bottom.png");
                    pages.add(page1);
                    n++;
                }
                o.add("pages", pages);
            }
            list.add(o);
        }
        JsonObject home = new JsonObject();
        home.add("stories", list);
        JsonObject out = new JsonObject();
        out.addProperty("version", 1);
        out.add("home", home);
        return out;
    }

    /** [{id, Title, Author, img: [url], decsription: [text], description}]: the articles in lang (else English), paged by page and num. */
    static JsonArray articles(Data data, Request r) {
        String lang = r.get("lang", "en");
        JsonArray all = new JsonArray();
        for (String l : new String[]{lang, "en"}) {
            for (JsonElement e : data.array("articles")) if (Data.str(e, "lang").equals(l)) all.add(e);
            if (all.size() > 0) break;
        }
        int num = Math.max(1, r.getInt("num", 20));
        int from = (Math.max(1, r.getInt("page", 1)) - 1) * num;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + num); i++) {
            JsonObject a = all.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("Title", a.get("Title"));
            o.add("Author", a.get("Author"));
            o.add("img", a.get("img"));
            JsonArray text = new JsonArray();
            text.add(a.get("text"));
            o.add("decsription", text);
            o.add("description", a.get("text"));
            out.add(o);
        }
        return out;
    }
}

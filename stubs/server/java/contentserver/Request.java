/* Content server replacement (see ContentServer): one request, with its query and form parameters. */
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {
    final String method;
    final String host;
    final String path;
    final byte[] body;
    /** Query and form parameters; a key without "=" (the app's "&android", "&rstream") has the value "". */
    final Map<String, List<String>> params = new LinkedHashMap<>();

    private Request(String method, String host, String path, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.body = body;
    }

    static Request of(HttpExchange ex, byte[] body) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "";
        host = host.replaceFirst(":\\d+$", "").toLowerCase();
        Request r = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath(), body);
        r.parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) r.parse(ContentServer.utf8(body));
        return r;
    }

    private void parse(String query) {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** The app doesn't always encode what it puts in a URL: a stray "%" or "+" is kept as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    boolean has(String key) {
        return params.containsKey(key);
    }

    /** The last value of key (the app sometimes repeats one, e.g. appname), or def. */
    String get(String key, String def) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() ? def : v.get(v.size() - 1);
    }

    int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String text() {
        return ContentServer.utf8(body);
    }
}

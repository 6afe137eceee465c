// Stand-in backend (no real server can be had): the route table. A route is a method and a path
// pattern such as "ecgs/{huid}/" ({name} matches one path segment); leading and trailing slashes
// do not count. Where several patterns match, the one with the fewest {params} wins.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Router {

    /**
     * Answers one call: the returned object is sent as JSON (or as a {@link Reply} as it is).
     */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(trim(path));
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(trim(path).substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(trim(path).substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String path, Handler handler) {
        add("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        add("POST", path, handler);
    }

    public void put(String path, Handler handler) {
        add("PUT", path, handler);
    }

    public void patch(String path, Handler handler) {
        add("PATCH", path, handler);
    }

    public void delete(String path, Handler handler) {
        add("DELETE", path, handler);
    }

    public synchronized void add(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /**
     * The handler for method and path, with the {params} put into params; null when none matches.
     */
    public synchronized Handler find(String method, String path, Map<String, String> params) {
        Route best = null;
        Matcher bestMatch = null;
        for (Route route : routes) {
            if (!route.method.equals(method)) {
                continue;
            }
            Matcher m = route.pattern.matcher(trim(path));
            if (m.matches() && (best == null || route.names.size() < best.names.size())) {
                best = route;
                bestMatch = m;
            }
        }
        if (best == null) {
            return null;
        }
        for (int i = 0; i < best.names.size(); i++) {
            params.put(best.names.get(i), bestMatch.group(i + 1));
        }
        return best.handler;
    }

    static String trim(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }
}

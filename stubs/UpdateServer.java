/*
 * Stands in for the update server (BuildConfig.BASE_URL), which can't be had here.
 * Run: java stubs/UpdateServer.java <port> <latest version> <oldest version that is not forced>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String query = "&" + exchange.getRequestURI().getQuery();
            String app = param(query, "appName");
            String version = param(query, "version");
            String body = "";
            if (!version.isEmpty()) {
                body = "{\"updateAvailable\":" + older(version, args[1])
                        + ",\"forceUpdate\":" + older(version, args[2])
                        + ",\"title\":\"" + app + "\",\"message\":\"" + args[1] + " is out.\"}";
            }
            System.out.println(app + " " + version + " -> " + (body.isEmpty() ? "400" : body));
            byte[] bytes = body.getBytes();
            exchange.sendResponseHeaders(body.isEmpty() ? 400 : 200, body.isEmpty() ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    static String param(String query, String key) {
        Matcher m = Pattern.compile("&" + key + "=([^&]*)").matcher(query);
        return m.find() ? m.group(1) : "";
    }

    /** Part by part as numbers: 1.10 is newer than 1.9, and 1.0 the same as 1. */
    static boolean older(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }
}

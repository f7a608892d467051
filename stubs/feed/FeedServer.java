// Stand-in for the app's feed server (api.feed.example over https, www.api.example over http),
// which can't be had here. Serves GET /app/NAME.php from NAME.json in a folder, the videos feed
// sliced by star and to, and any other file under the folder as it is.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FeedServer {

    private static final Pattern FEED = Pattern.compile("/app/(\\w+)\\.php");
    private static HttpServer http;
    private static HttpsServer https;

    /** Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, key from -Dfeed.keystore). */
    public static void start(Path dir) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("feed.keystore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        Path root = dir.toAbsolutePath().normalize();
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", exchange -> answer(root, exchange));
            server.start();
        }
    }

    public static void stop() {
        http.stop(0);
        https.stop(0);
    }

    private static void answer(Path root, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher feed = FEED.matcher(path);
        Path file = root.resolve(feed.matches() ? feed.group(1) + ".json" : path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        if (feed.matches()) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (feed.group(1).equals("videos")) {
                body = videos(new String(body, StandardCharsets.UTF_8), exchange.getRequestURI().getQuery());
            }
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The items of the "videos" array from position star (included) to to (excluded). */
    static byte[] videos(String json, String query) {
        int star = 0, to = Integer.MAX_VALUE;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue[0].equals("star")) star = Integer.parseInt(nameValue[1]);
            if (nameValue[0].equals("to")) to = Integer.parseInt(nameValue[1]);
        }
        List<String> items = new ArrayList<>();
        int depth = 0, begin = 0;
        boolean inString = false;
        for (int i = json.indexOf('[', json.indexOf("\"videos\"")) + 1; i < json.length() && depth >= 0; i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                if (depth++ == 0) begin = i;
            } else if (c == '}' || c == ']') {
                if (--depth == 0) items.add(json.substring(begin, i + 1));
            }
        }
        int from = Math.min(star, items.size());
        List<String> slice = items.subList(from, Math.max(from, Math.min(to, items.size())));
        return ("{\"videos\":[" + String.join(",", slice) + "]}").getBytes(StandardCharsets.UTF_8);
    }
}

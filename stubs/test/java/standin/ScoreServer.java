// Stand-in for the score server that PluginOnline asks over HTTP (it can't be had): a JDK HTTP
// server on 127.0.0.1 that keeps an Android and an iOS score. It answers get (no action), set
// (android_score, ios_score) and inc (platform android or ios) with both scores as JSON.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer implements AutoCloseable {
    private final HttpServer server;
    private int android, ios;

    public ScoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body;
            synchronized (this) {
                String action = query.getOrDefault("action", "get");
                if (action.equals("set")) {
                    android = Integer.parseInt(query.get("android_score"));
                    ios = Integer.parseInt(query.get("ios_score"));
                } else if (action.equals("inc")) {
                    if ("android".equals(query.get("platform"))) android++;
                    if ("ios".equals(query.get("platform"))) ios++;
                }
                body = "{\"android_score\": " + android + ", \"ios_score\": " + ios + "}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    /** The address PluginOnline's "server" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

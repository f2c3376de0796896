// Stand-in for the house-ads server that PluginAds asks over HTTP (it can't be had): a JDK HTTP
// server on 127.0.0.1 that serves the description {"package", "image"} of the ad it is given, and
// its image. With no ad it answers 404.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class HouseAdsServer implements AutoCloseable {
    private final HttpServer server;
    private volatile String adPackage;
    private volatile byte[] image;

    public HouseAdsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = null;
            if (adPackage != null) {
                body = exchange.getRequestURI().getPath().endsWith("/image")
                        ? image : ("{\"package\": \"" + adPackage + "\", \"image\": \"image\"}").getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    public void serve(String adPackage, byte[] image) {
        this.image = image;
        this.adPackage = adPackage;
    }

    /** The address PluginAds' "house_ads_url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

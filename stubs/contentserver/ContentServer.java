package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's content server, which can't be had: serves on 127.0.0.1
 * index.php?id=APP with that app's entries as {"result":[{"id","title","des"}]} (an unknown id gets
 * none) and splace.php with the ad settings, all read from a data file such as
 * stubs/contentserver/content.json.
 */
public class ContentServer {

    /** Starts the server on a free port and returns its base address, e.g. http://127.0.0.1:PORT/ */
    public static String start(String dataFile) throws IOException {
        final JsonObject data;
        try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            JsonElement answer = null;
            if (path.endsWith("/splace.php")) {
                answer = data.get("ads");
            } else if (path.endsWith("/index.php")) {
                String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
                JsonElement entries = data.getAsJsonObject("apps").get(id);
                JsonObject result = new JsonObject();
                result.add("result", entries != null ? entries : new JsonArray());
                answer = result;
            }
            byte[] body = answer != null ? answer.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}

// Stand-in for the publisher's content server: a small HTTP server on this machine that serves a folder
// holding content.json (the main list and the ringtones, "{base}" standing for the server's address)
// and the files that it names.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {
    /** The main list; a like raises a video's totalLikes here. */
    public final JsonArray items;
    private final JsonArray ringtones;
    private final Path folder;
    private final HttpServer server;

    public ContentServer() throws IOException {
        this(Paths.get("stubs/server/data"));
    }

    public ContentServer(Path folder) throws IOException {
        this.folder = folder;
        JsonObject content = new Gson().fromJson(new String(Files.readAllBytes(folder.resolve("content.json")), StandardCharsets.UTF_8), JsonObject.class);
        items = content.getAsJsonArray("items");
        ringtones = content.getAsJsonArray("ringtones");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // "/like/publisher/app/videoId" splits into "", "like", publisher, app, videoId.
        String[] path = exchange.getRequestURI().getPath().split("/");
        String command = path.length > 1 ? path[1] : "";
        byte[] body = null;
        if (command.equals("items") || command.equals("ringtones")) {
            body = (command.equals("items") ? items : ringtones).toString().replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
        } else if (command.equals("like") && path.length == 5) {
            for (JsonElement item : items) {
                JsonObject video = item.getAsJsonObject();
                if (video.has("youtubeID") && video.get("youtubeID").getAsString().equals(path[4])) {
                    video.addProperty("totalLikes", String.valueOf(video.get("totalLikes").getAsInt() + 1));
                    body = "{}".getBytes(StandardCharsets.UTF_8);
                }
            }
        } else if (command.equals("files") && path.length == 3 && Files.isRegularFile(folder.resolve(path[2]))) {
            body = Files.readAllBytes(folder.resolve(path[2]));
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}

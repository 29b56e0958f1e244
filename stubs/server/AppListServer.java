// Stand-in for the more-apps server the app names by a fixed address: a small working server on
// this machine that answers POST console/api/api.php (form field account_name) from a data file
// of accounts and their apps: {"<account>": [{"ID", "Name", "PackageName", "Icon"}, ...]}.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AppListServer {
    private AppListServer() {
    }

    /** Starts the server on 127.0.0.1:port (0: a free port) with the accounts of the data file. */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/console/api/api.php", exchange -> {
            String account = "";
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("account_name=")) {
                    account = URLDecoder.decode(field.substring(13), StandardCharsets.UTF_8);
                }
            }
            JsonObject accounts = new Gson().fromJson(Files.readString(data.toPath()), JsonObject.class);
            JsonArray apps = accounts.has(account) ? accounts.getAsJsonArray(account) : new JsonArray();
            JsonObject answer = new JsonObject();
            answer.addProperty("MESSAGE", apps.size() > 0 ? "success" : "no apps");
            answer.add("DATA", apps);
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            boolean post = "POST".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(post ? 200 : 405, post ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (post) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    /** java server.AppListServer PORT DATA_FILE */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}

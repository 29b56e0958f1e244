// Stand-in for the online songs server the app names by a fixed address (GET :3030/audiostatus and
// the song files it links to): serves the song list from a data file and the files in its folder.
package server.songs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class SongsServer {
    private final HttpServer server;

    /**
     * Serves dataFile (a JSON list of songs: ID, Title, Category, Audio, Index Number, Views, Like)
     * at /audiostatus, with "${server}" in it replaced by this server's address, and any other path
     * as a file of dataFile's folder. Port 0 takes a free port.
     */
    public SongsServer(int port, File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        File dir = dataFile.getAbsoluteFile().getParentFile();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(dir, path);
            byte[] body;
            int status = 200;
            if (path.equals("/audiostatus")) {
                body = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                        .replace("${server}", "http://127.0.0.1:" + port()).getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile() && file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server: [port (3030)] [data file (src/test/songs/audiostatus.json)]. */
    public static void main(String[] args) throws IOException {
        new SongsServer(args.length > 0 ? Integer.parseInt(args[0]) : 3030,
                new File(args.length > 1 ? args[1] : "src/test/songs/audiostatus.json"));
    }
}

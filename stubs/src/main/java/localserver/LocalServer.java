// Stand-in for the app's two servers: the time server's timestamp call and the story file server (files under a folder).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LocalServer {

    private final HttpServer server;
    private final File root;

    private LocalServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    public static LocalServer start(File root) throws IOException {
        return start(root, 0);
    }

    /** Listens on 127.0.0.1 (port 0 = any free port). */
    public static LocalServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LocalServer local = new LocalServer(server, root);
        server.createContext("/", local::handle);
        server.start();
        return local;
    }

    /** Starts a server and points the app's settings (baby.timestamp.url, baby.story.server) at it. */
    public static LocalServer startAndConfigure(File root) throws IOException {
        LocalServer local = start(root);
        System.setProperty("baby.timestamp.url", local.url() + "/rest/api3.do?api=mtop.common.getTimestamp");
        System.setProperty("baby.story.server", local.url());
        return local;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/rest/api3.do")) {
            body = ("{\"api\":\"mtop.common.getTimestamp\",\"v\":\"*\",\"ret\":[\"SUCCESS::接口调用成功\"],"
                    + "\"data\":{\"t\":\"" + System.currentTimeMillis() + "\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        } else {
            File file = new File(root, path);
            if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

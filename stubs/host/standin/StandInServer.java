// Stand-in for the two servers that the app names: the terms configuration and asset host
// (static.assets.example) and the event collector (collector.reporting.example), both on
// 127.0.0.1 port 80. GET serves the files of a folder; a POST to the collector's path is kept
// and printed.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StandInServer {

    public static final File FILES = new File("stubs/www");
    public static final String COLLECTOR_PATH = "/Services.asmx/RegisterEvents";

    private final HttpServer server;
    private final File root;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public StandInServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 404;
        if ("POST".equals(exchange.getRequestMethod()) && COLLECTOR_PATH.equals(path)) {
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("collector received: " + posted);
            received.add(posted);
            status = 200;
        } else if ("GET".equals(exchange.getRequestMethod()) && new File(root, path).isFile()) {
            body = Files.readAllBytes(new File(root, path).toPath());
            status = 200;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The next body posted to the collector, or null when none comes within the time. */
    public String nextPost(long seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}

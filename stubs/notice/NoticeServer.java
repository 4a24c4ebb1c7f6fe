// Stand-in for the game's notice server: answers every POST on 127.0.0.1 with
// {"data":{"extension":{"url":...}}}, the notice page it was started with, or "" when none.
package notice;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class NoticeServer {

    /** The port that the settings' notice URLs name. */
    public static final int PORT = 18642;

    private final HttpServer server;
    /** The form body of the last POST, as the server received it. */
    public volatile String lastRequest;

    public NoticeServer(String noticeUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        byte[] answer = ("{\"data\":{\"extension\":{\"url\":\"" + (noticeUrl == null ? "" : noticeUrl) + "\"}}}")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1;) {
                    body.write(buf, 0, n);
                }
            }
            lastRequest = exchange.getRequestURI().getPath() + "?" + body.toString("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}

package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the servers the app reads from, which can't be reached here: its content server
 * (SPManager.DEF_URL, http://content-host.example/) and the languages' wiki sites. A static file
 * server over one folder, answering by path alone for any host: the app's HTTP clients reach it
 * through the JVM's proxy setting (see {@link #useAsProxy()}), so a request for
 * http://content-host.example/scpall/En/json/catalog.json gets &lt;folder&gt;/scpall/En/json/catalog.json,
 * and one for http://www.scp-wiki.net/scp-173 gets &lt;folder&gt;/scp-173. Anything else is a 404.
 */
public final class ContentServer {

    private final HttpServer server;

    public ContentServer(File folder, int port) throws IOException {
        Path root = folder.toPath().toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            String type = URLConnection.guessContentTypeFromName(file.toString());
            if (body != null && type != null) exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** Sends this JVM's plain-http requests (URL, OkHttp, Jsoup, Glide) to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }
}

/*
 * Starts a small JDK HttpServer that serves files under target/www on 127.0.0.1. The browser test
 * calls start with port 0, and main runs it on the port given as the first argument and prints the
 * page URL.
 */
package pl.normetia.tola.gwt.example;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves the compiled example from target/www on 127.0.0.1, over HTTP so that cookies are kept.
 */
public class FileServer {

    public static final String PAGE = "/pl.normetia.tola.gwt.example.Example/Example.html";

    public static HttpServer start(int port) throws Exception {
        final Path root = Paths.get("target/www").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // The leading slash is dropped before the path is resolved under root and normalized.
            // A path that climbs out of root with ".." fails startsWith and gets a 404.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            String name = file.toString();
            // The content type is chosen by file extension: html, css and js get their text types,
            // and anything else is sent as octet-stream.
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".css") ? "text/css" : name.endsWith(".js") ? "text/javascript" : "application/octet-stream");
            // A length of -1 tells HttpServer that a 404 has no body, which matches the empty
            // array written below.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + PAGE);
    }
}

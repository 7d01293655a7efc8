/*
 * Stand-in for the app's download hosts (downloads.example, media-host.example), which cannot be
 * reached here: a small HTTP server that serves the files of a folder. The app's URLs stay as they
 * are; the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<port> send them here, and the
 * URL's path names the file under the folder.
 */
package host.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadHost {
    private final HttpServer server;
    private final File folder;

    public DownloadHost(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /**
     * java host.download.DownloadHost FOLDER PORT
     */
    public static void main(String[] args) throws IOException {
        DownloadHost host = new DownloadHost(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " on 127.0.0.1:" + host.getPort());
    }
}

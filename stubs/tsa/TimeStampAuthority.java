/*
 * Stand-in for a time-stamp authority (RFC 3161 over HTTP), for tests and tries: a small HTTP front that hands
 * each POSTed query to `openssl ts -reply` with the TSA configuration it was given and returns openssl's reply.
 * Not part of the library. Start: java stubs/tsa/TimeStampAuthority.java <openssl ts config> [port]
 */
package tsa;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TimeStampAuthority {
    private final HttpServer server;
    private final List<String> identities = new ArrayList<>();

    /** Listens on the given port of this machine (0: a free one) and answers with the configuration's default TSA. */
    public TimeStampAuthority(File aConfig, int aPort) throws IOException {
        // Binds to the loopback address only, so unlike a real time-stamp authority it answers
        // only requests made from this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aPort), 0);
        server.createContext("/", exchange -> {
            synchronized (identities) {
                identities.add(exchange.getRequestHeaders().getFirst("identity"));
            }
            File query = File.createTempFile("tsq", ".der");
            File reply = File.createTempFile("tsr", ".der");
            byte[] answer;
            try {
                Files.write(query.toPath(), exchange.getRequestBody().readAllBytes());
                Process openssl = new ProcessBuilder("openssl", "ts", "-reply", "-config", aConfig.getPath(),
                        "-queryfile", query.getPath(), "-out", reply.getPath()).redirectErrorStream(true).start();
                String output = new String(openssl.getInputStream().readAllBytes());
                answer = openssl.waitFor() == 0 ? Files.readAllBytes(reply.toPath()) : null;
                if (answer == null) {
                    System.err.println(output);
                }
            } catch (InterruptedException e) {
                answer = null;
            } finally {
                query.delete();
                reply.delete();
            }
            if (answer == null) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The identity header of each request seen so far (null where none was sent). */
    public List<String> getIdentities() {
        synchronized (identities) {
            return new ArrayList<>(identities);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] aArgs) throws IOException {
        TimeStampAuthority tsa = new TimeStampAuthority(new File(aArgs[0]), aArgs.length > 1 ? Integer.parseInt(aArgs[1]) : 0);
        System.out.println(tsa.getAddress());
    }
}

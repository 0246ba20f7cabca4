/*
 * The stand-in backend: one process on loopback that answers every server the app names. The
 * app's JVM reaches it through the standard proxy settings (http.proxyHost/Port and
 * https.proxyHost/Port): it serves absolute-form requests, https through CONNECT with TLS under a
 * certificate for the app's https host names, and plain requests made to 127.0.0.1 directly.
 * Answers go by path, whatever the host; the areas register their paths in start().
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Answers requests on a loopback socket, each connection on a pool thread: a CONNECT is turned
 * into TLS under the keystore's certificate, and the path, with repeated slashes folded, picks an
 * injected failure, an exact route (also without a trailing slash), or the longest matching prefix
 * route, else 404. Each connection carries one request and is then closed. reset() reloads the
 * data and clears the failures, the recorded requests and the down flag.
 */
public class StubServer {
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static StubServer instance;

    private final int port;
    private final Data data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Map<String, Response> failures = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Request> last = new java.util.concurrent.ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SSLContext tls;
    private ServerSocket serverSocket;
    private volatile boolean down;
    private final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();

    private StubServer(int port, String dataDir, String keystore) throws Exception {
        this.port = port;
        this.data = new Data(dataDir);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
    }

    /** Starts the stand-in once per JVM, on the port, data folder and key that the system properties name. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer server = new StubServer(Integer.getInteger("stub.port", 18080),
                    System.getProperty("stub.data", "stubs/data"),
                    System.getProperty("stub.keystore", "target/stub-tls.jks"));
            LoginApi.register(server);
            MessageApi.register(server);
            WebApi.register(server);
            FtpStandIn.start(server);
            MealsApi.register(server);
            MoralityApi.register(server);
            HomeworkApi.register(server);
            HomeApi.register(server);
            server.listen();
            instance = server;
        }
        return instance;
    }

    public static StubServer get() {
        return instance;
    }

    public int port() {
        return port;
    }

    /** The base URL of this machine's stand-in, for the URLs that login hands out. */
    public String base() {
        return "http://127.0.0.1:" + port;
    }

    public Data data() {
        return data;
    }

    /** Puts every area back to its data file, forgetting what earlier calls changed. */
    public void reset() {
        data.reload();
        down = false;
        failures.clear();
        last.clear();
    }

    /** Until the next reset, answers the path with the given answer, as a server that fails there. */
    public void fail(String path, Response response) {
        failures.put(path, response);
    }

    /** The last request made to the path since the reset, or null. */
    public Request last(String path) {
        return last.get(path);
    }

    /** While down, every request is answered by closing the connection, as an unreachable server. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Waits, at most the given time, until no request is being answered. */
    public void awaitIdle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (open.get() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A route for paths that carry values as further segments, such as ".../taskId/7". */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    private void listen() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stand-in accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket socket) {
        open.incrementAndGet();
        try {
            socket.setSoTimeout(30000);
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            Map<String, String> headers = readHeaders(in);
            // The request is read in full before the connection is dropped, so a down server gives
            // the client no answer at all, unlike a refused connection.
            if (requestLine == null || down) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts[0].equals("CONNECT")) {
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = parts[1].split(":")[0];
                // Whatever host the CONNECT names, the handshake offers the keystore's
                // certificate.
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                in = ssl.getInputStream();
                requestLine = readLine(in);
                headers = readHeaders(in);
                if (requestLine == null) {
                    return;
                }
                answer(requestLine.split(" "), headers, in, ssl.getOutputStream(), true);
            } else {
                answer(parts, headers, in, socket.getOutputStream(), false);
            }
        } catch (Exception e) {
            System.err.println("stand-in: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            open.decrementAndGet();
        }
    }

    private void answer(String[] line, Map<String, String> headers, InputStream in, OutputStream out, boolean secure) throws IOException {
        URI target = URI.create(line[1]);
        String host = target.getHost() != null ? target.getHost() : headers.getOrDefault("host", "").split(":")[0];
        byte[] body = readBody(in, headers);
        Request request = new Request(line[0], host, target.getRawPath(), target.getRawQuery(), headers, body, secure);
        String path = request.path.replaceAll("/{2,}", "/");
        last.put(path, request);
        Response response;
        try {
            Handler handler = find(request.path);
            Response failure = failures.get(path);
            // An injected failure answers even a path that has no route.
            response = failure != null ? failure : handler == null ? Response.notFound() : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.status(500, "text/plain", String.valueOf(e));
        }
        response.writeTo(out);
    }

    private Handler find(String path) {
        // Some callers put a "//" into the path; a server takes it as "/".
        path = path.replaceAll("/{2,}", "/");
        Handler handler = routes.get(path);
        if (handler == null && path.endsWith("/")) {
            handler = routes.get(path.substring(0, path.length() - 1));
        }
        if (handler == null) {
            String best = null;
            for (String prefix : prefixRoutes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            handler = best == null ? null : prefixRoutes.get(best);
        }
        return handler;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
                copy(in, body, size);
                readLine(in);
            }
            readHeaders(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Long.parseLong(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, long count) throws IOException {
        byte[] buf = new byte[8192];
        while (count > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, count));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            out.write(buf, 0, n);
            count -= n;
        }
    }
}

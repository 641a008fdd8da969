/*
 * Stand-in for the report servers the app sends to: the log-upload server (multipart POST of a
 * captured log, reply {"status": 0}), the statistics servers (page, player, app-install,
 * terminal-info, app-info and app-config reports, reply {"status": 0}) and the speed-test server
 * (host list, a file for the timed download, and the result POST). It listens on 127.0.0.1 at
 * report.port of stubs/stubs.properties, accepts and keeps every request it gets, and lets tests
 * read them (received(), await()).
 *
 * The log-upload URLs are fixed host names in the code. The server also answers proxy requests
 * (absolute URL in the request line) for paths ending in /apk-upload-log.do, so pointing the JVM's
 * HTTP proxy at it (useAsHttpProxy(), i.e. http.proxyHost/http.proxyPort) routes those uploads
 * here; loopback addresses stay direct (http.nonProxyHosts default). A proxied request to a host
 * named by a route.<host>=<loopback base URL> setting is passed on to that base URL (same path and
 * query) and its reply relayed. Other proxied hosts get 404.
 */
package com.mirono.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ReportServer {

    /** One request as it arrived. */
    public static class Received {
        public final String method;
        /** Host of an absolute (proxied) request line, else null. */
        public final String host;
        public final String path;
        /** Raw query, or null. */
        public final String query;
        public final String contentType;
        public final byte[] body;

        Received(String method, String host, String path, String query, String contentType, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Value of name in the query, or null. */
        public String param(String name) {
            if (query == null) {
                return null;
            }
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq);
                if (k.equals(name)) {
                    return eq < 0 ? "" : kv.substring(eq + 1);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + (host == null ? "" : "//" + host) + path + (query == null ? "" : "?" + query);
        }
    }

    public static final String SPEEDTEST_HOSTLIST = "/speedtest/hostlist";
    public static final String SPEEDTEST_FILE = "/speedtest/file";
    public static final String SPEEDTEST_RESULT = "/speedtest/result";
    /** Size of the speed-test download. */
    public static final int SPEEDTEST_FILE_SIZE = 256 * 1024;

    private final HttpServer server;
    private final int port;
    private final List<Received> received = new ArrayList<Received>();
    /** Proxied host -> loopback base URL its requests are passed on to. */
    private final Map<String, String> routes = new HashMap<String, String>();

    private ReportServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
    }

    /** Starts the server on report.port of the settings (default 18082). */
    public static ReportServer start(Properties settings) throws IOException {
        int port = Integer.parseInt(settings.getProperty("report.port", "18082").trim());
        ReportServer s = new ReportServer(port);
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("route.")) {
                s.routes.put(key.substring("route.".length()), settings.getProperty(key).trim());
            }
        }
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return port;
    }

    /** http://127.0.0.1:port + path */
    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    /** Routes the JVM's plain-HTTP requests to non-loopback hosts through this server. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void clearHttpProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Every request kept so far, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<Received>(received);
    }

    public synchronized void clear() {
        received.clear();
    }

    /**
     * Waits up to timeoutMs for a request whose path ends with pathEnd and whose query holds
     * "action=" + action (action may be null), and returns the first such one, or null.
     */
    public synchronized Received await(String pathEnd, String action, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (Received r : received) {
                if (r.path.endsWith(pathEnd) && (action == null || action.equals(r.param("action")))) {
                    return r;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        byte[] body = StubHttp.readAll(ex.getRequestBody());
        if (uri.getHost() != null && routes.containsKey(uri.getHost())) {
            pass(ex, routes.get(uri.getHost()) + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            return;
        }
        if (uri.getHost() != null && !path.endsWith("/apk-upload-log.do")) {
            StubHttp.reply(ex, 404, "text/plain", "no such host here".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) {
            received.add(new Received(ex.getRequestMethod(), uri.getHost(), path, uri.getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body));
            notifyAll();
        }
        if (path.equals(SPEEDTEST_HOSTLIST)) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<hostlist count=\"1\" sessionid=\"" + System.currentTimeMillis()
                    + "\" maxspeed=\"100000000\" minspeed=\"0\" maxtime=\"10\" mintime=\"0\">"
                    + "<host id=\"1\" servicepath=\"" + url(SPEEDTEST_FILE) + "\"/>"
                    + "</hostlist>";
            StubHttp.reply(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(SPEEDTEST_FILE)) {
            byte[] data = new byte[SPEEDTEST_FILE_SIZE];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) i;
            }
            StubHttp.reply(ex, 200, "application/octet-stream", data);
        } else {
            StubHttp.reply(ex, 200, "application/json; charset=UTF-8", "{\"status\": 0}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GETs url (a loopback address, so not proxied) and relays its reply. */
    private static void pass(HttpExchange ex, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String type = conn.getContentType();
            StubHttp.reply(ex, code, type == null ? "text/plain" : type, in == null ? new byte[0] : StubHttp.readAll(in));
        } finally {
            conn.disconnect();
        }
    }
}

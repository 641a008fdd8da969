/*
 * Stand-in for the embedded player SDK's servers (com.calmelia.tv.*): its video API (play info
 * with one URL per quality, album/episode lists, video detail), its paid-video check and its
 * statistics endpoints. It listens on 127.0.0.1 at sdk.port of stubs/stubs.properties; the app
 * reaches it through the build setting sdkApiBase (mirono.properties), which the SDK's ApiUrls
 * reads. Replies are the SDK's JSON formats, computed from the small catalogue in the settings:
 *   sdk.albums       = sid:title:episodes,...   (video ids are sid*1000+episode)
 *   sdk.charged.vids = vid,...                  (charged videos; the check answers unpaid)
 * The paid-video check answers state 0 (unpaid) for a charged video unless a test marked it paid
 * (markPaid), and state 1 with a key for a free one. Statistics GETs are accepted and kept; every
 * request is kept (received(), await()).
 */
package com.mirono.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SdkServer {
    /** Quality ids of the play info: fluency 2, high 1, super 21, original 31. */
    public static final int[] QUALITIES = {2, 1, 21, 31};

    /** One request as it arrived: path, parameters (query and form body). */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Received(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static final Set<String> paid = new HashSet<String>();

    private final HttpServer server;
    private final int port;
    private final Map<Long, String[]> albums = new LinkedHashMap<Long, String[]>();
    private final Set<String> charged = new HashSet<String>();
    private final List<Received> received = new ArrayList<Received>();

    private SdkServer(Properties settings) throws IOException {
        int p = Integer.parseInt(settings.getProperty("sdk.port", "18085").trim());
        for (String album : settings.getProperty("sdk.albums", "").split(",")) {
            String[] f = album.trim().split(":");
            if (f.length == 3) {
                albums.put(Long.parseLong(f[0]), new String[] {f[1], f[2]});
            }
        }
        for (String vid : settings.getProperty("sdk.charged.vids", "").split(",")) {
            if (vid.trim().length() > 0) {
                charged.add(vid.trim());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        port = server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
    }

    public static SdkServer start(Properties settings) throws IOException {
        SdkServer s = new SdkServer(settings);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: the charged video vid counts as bought from now on. */
    public static synchronized void markPaid(String vid) {
        paid.add(vid);
    }

    public synchronized List<Received> received() {
        return new ArrayList<Received>(received);
    }

    public synchronized void clear() {
        received.clear();
    }

    /** Waits up to timeoutMs for a request whose path ends with pathEnd; the first one, or null. */
    public synchronized Received await(String pathEnd, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (Received r : received) {
                if (r.path.endsWith(pathEnd)) {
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

    /** The play URL of a video at a quality. */
    public String playUrl(long vid, int quality) {
        return "http://127.0.0.1:" + port + "/media/" + vid + "_" + quality + ".m3u8?q=" + quality;
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = StubHttp.params(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
        byte[] body = StubHttp.readAll(ex.getRequestBody());
        if (body.length > 0) {
            params.putAll(StubHttp.params(new String(body, StandardCharsets.UTF_8).replace('+', ' ')));
        }
        synchronized (this) {
            received.add(new Received(ex.getRequestMethod(), path, params));
            notifyAll();
        }
        String json;
        if (path.equals("/video/playinfo.json")) {
            json = playInfo(num(params.get("vid")));
        } else if (path.equals("/album/videos.json")) {
            json = albumVideos(num(params.get("sid")), (int) num(params.get("page")), (int) num(params.get("page_size")));
        } else if (path.equals("/video/detail.json")) {
            String[] video = video(num(params.get("vid")));
            json = video == null ? "{\"status\":404}" : "{\"status\":200,\"data\":" + video[1] + "}";
        } else if (path.equals("/web/checkpermission.do")) {
            json = feeCheck(params.get("vid"));
        } else {
            // statistics (/mcc/mc.gif, /mvv/mvv.gif, /caton/video/, /mcc/action.gif): accepted
            StubHttp.reply(ex, 200, "image/gif", new byte[0]);
            return;
        }
        StubHttp.reply(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private String playInfo(long vid) {
        if (video(vid) == null) {
            return "{\"status\":404}";
        }
        StringBuilder sb = new StringBuilder("{\"status\":200,\"data\":{\"playinfos\":[");
        for (int i = 0; i < QUALITIES.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(QUALITIES[i]).append(",\"url\":\"")
                    .append(playUrl(vid, QUALITIES[i])).append("\",\"url_h265\":\"\"}");
        }
        return sb.append("]}}").toString();
    }

    private String albumVideos(long sid, int page, int pageSize) {
        String[] album = albums.get(sid);
        if (album == null) {
            return "{\"status\":404}";
        }
        int count = Integer.parseInt(album[1]);
        page = Math.max(page, 1);
        pageSize = pageSize <= 0 ? 20 : pageSize;
        StringBuilder sb = new StringBuilder("{\"status\":200,\"data\":{\"count\":" + count + ",\"videos\":[");
        int first = (page - 1) * pageSize + 1;
        for (int order = first; order <= count && order < first + pageSize; order++) {
            sb.append(order == first ? "" : ",").append("{\"cid\":1,\"map\":")
                    .append(video(sid * 1000 + order)[1]).append("}");
        }
        return sb.append("]}}").toString();
    }

    /** {album title, video json} of a video id, or null. */
    private String[] video(long vid) {
        long sid = vid / 1000;
        int order = (int) (vid % 1000);
        String[] album = albums.get(sid);
        if (album == null || order < 1 || order > Integer.parseInt(album[1])) {
            return null;
        }
        String json = "{\"vid\":" + vid + ",\"tv_name\":\"" + album[0] + " " + order + "\",\"video_order\":" + order
                + ",\"url_nor\":\"" + playUrl(vid, 2) + "\",\"url_high\":\"" + playUrl(vid, 1)
                + "\",\"url_super\":\"" + playUrl(vid, 21) + "\",\"url_ori\":\"" + playUrl(vid, 31)
                + "\",\"totalDuration\":\"1800\",\"fee\":" + (charged.contains(String.valueOf(vid)) ? 1 : 0) + "}";
        return new String[] {album[0], json};
    }

    private String feeCheck(String vid) {
        boolean bought;
        synchronized (SdkServer.class) {
            bought = paid.contains(vid);
        }
        if (vid != null && charged.contains(vid) && !bought) {
            return "{\"state\":0}";
        }
        return "{\"state\":1,\"antileechkey\":\"key" + vid + "\"}";
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Stand-in for the push server that GcmRegisterThread and talvevik.ThreadTPNS call (its real host is not
 * to be had): a small HTTP server on this machine that keeps, in memory while it runs, each registered
 * client (cmd=client: udid, token, lang, os/app versions, model) and the device UIDs mapped to each udid
 * (cmd=mapping adds one, cmd=unmapping removes it). It answers "OK", or HTTP 400 for an unknown command
 * or a request without the values that command needs.
 * Own run:  java -cp <classes> cloudservice.PushServer [port]   (port 8090 if none)
 * In tests: PushServer.start(port) ... PushServer.stop(). The app is pointed at the server with
 * -Dtpns.url=http://127.0.0.1:<port>/tpns/apns.php/tpns (any path is served).
 */
package cloudservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushServer {
    private static HttpServer server;
    private static final Map<String, Map<String, String>> clients = new LinkedHashMap<>();
    private static final Map<String, Set<String>> mappings = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("tpns.port", 8090));
        System.out.println("[push] serving http://127.0.0.1:" + port + "/tpns/apns.php/tpns");
    }

    /** Starts with empty state (port 0: any free port) and returns the port; a running server is kept. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        clients.clear();
        mappings.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PushServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The registered clients by udid, each with the values of its last cmd=client request. */
    public static synchronized Map<String, Map<String, String>> clients() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> e : clients.entrySet()) copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        return copy;
    }

    /** The device UIDs whose pushes go to that udid. */
    public static synchronized Set<String> mapped(String udid) {
        return new LinkedHashSet<>(mappings.getOrDefault(udid, new LinkedHashSet<>()));
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String cmd = String.valueOf(q.get("cmd")), udid = q.get("udid"), uid = q.get("uid");
        boolean ok = udid != null && !udid.isEmpty();
        if (ok && cmd.equals("client") && q.get("token") != null) {
            clients.put(udid, q);
        } else if (ok && uid != null && !uid.isEmpty() && cmd.equals("mapping")) {
            mappings.computeIfAbsent(udid, k -> new LinkedHashSet<>()).add(uid);
        } else if (ok && uid != null && !uid.isEmpty() && cmd.equals("unmapping")) {
            Set<String> uids = mappings.get(udid);
            if (uids != null) uids.remove(uid);
        } else {
            ok = false;
        }
        String reply = ok ? "OK" : "ERROR bad request";
        System.out.println("[push] " + cmd + " udid=" + udid + (uid != null ? " uid=" + uid : "") + " -> " + reply);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(ok ? 200 : 400, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}

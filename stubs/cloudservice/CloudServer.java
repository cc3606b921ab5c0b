/*
 * Stand-in for the cloud account service that pad.account.VSaaS_JSON_API calls (its real host never
 * resolves): a small HTTPS server on this machine that keeps accounts, device bindings and favourites in
 * memory while it runs. Every reply is HTTP 200 with JSON holding the "code" the client reads. What a mail
 * would carry (activation link, temporary password) is printed to stdout and kept for lastMail(); a GET of
 * the activation link activates the account.
 * Own run:  java -cp <classes> cloudservice.CloudServer [port [keystore [password]]]   (port 8443 if none)
 * In tests: CloudServer.start(port) ... CloudServer.stop().
 * The key store (PKCS12 with a certificate for localhost) comes from the arguments, else -Dcloud.keystore and
 * -Dcloud.keystore.password, else javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword. The app is
 * pointed at the server with -Dcloud.host=https://localhost:<port>.
 */
package cloudservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {
    static class User {
        String password, temp, token;
        boolean active;
        final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
        final Map<Integer, Map<String, Object>> favs = new LinkedHashMap<>();
        boolean accepts(String pw) { return pw != null && (pw.equals(password) || pw.equals(temp)); }
    }

    private static HttpsServer server;
    private static Map<String, User> users = new HashMap<>();
    private static final Map<String, String> mails = new HashMap<>();
    private static int nextFavId = 1;

    public static void main(String[] args) throws Exception {
        if (args.length > 1) System.setProperty("cloud.keystore", args[1]);
        if (args.length > 2) System.setProperty("cloud.keystore.password", args[2]);
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cloud.port", 8443));
        System.out.println("[cloud] serving https://localhost:" + port);
    }

    /** Starts with empty state (port 0: any free port) and returns the port; a running server is kept. */
    public static synchronized int start(int port) throws Exception {
        if (server != null) return server.getAddress().getPort();
        String file = System.getProperty("cloud.keystore", System.getProperty("javax.net.ssl.trustStore"));
        char[] pw = System.getProperty("cloud.keystore.password",
                System.getProperty("javax.net.ssl.trustStorePassword", "changeit")).toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) { keys.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pw);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Under Robolectric Conscrypt comes first among the providers, and the JDK's TLS engine fails to set up its
        // elliptic curves through it: let the engine set them up once from the JDK's own providers.
        Provider first = Security.getProviders()[0];
        if (first.getName().equals("Conscrypt")) Security.removeProvider(first.getName());
        try { ssl.createSSLEngine(); } finally { if (Security.getProvider(first.getName()) == null) Security.insertProviderAt(first, 1); }
        users = new HashMap<>();
        mails.clear();
        nextFavId = 1;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", CloudServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The text of the last mail sent to that address, or null. */
    public static synchronized String lastMail(String to) { return mails.get(to); }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (method == null) method = ex.getRequestMethod();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        try {
            reply = answer(method, ex.getRequestURI().getPath().split("/"), body, ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = code(-1);
        }
        System.out.println("[cloud] " + method + " " + ex.getRequestURI() + " -> " + reply);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** p is the path split at '/': p[0] is "", p[1] the first segment. */
    @SuppressWarnings("unchecked")
    private static String answer(String m, String[] p, String body, HttpExchange ex) {
        Map<String, String> f = form(body);
        String top = p.length > 1 ? p[1] : "";
        User u = users.get(p.length > 2 ? p[2] : String.valueOf(f.get("acc")));
        if (top.equals("login")) return code(u == null || !u.accepts(f.get("pw")) ? -2 : u.active ? 200 : -8);
        if (top.equals("forget_pwd")) {
            if (u == null) return code(-1);
            u.temp = UUID.randomUUID().toString().substring(0, 8);
            mail(f.get("acc"), "Your temporary password is " + u.temp + " (valid for 24 hours).");
            return code(200);
        }
        if (top.equals("u") && p.length > 2 && p[2].equals("active")) {
            String key = p.length > 3 ? p[3] : "";
            if (m.equals("GET")) { // the activation link
                for (User v : users.values()) {
                    if (key.equals(v.token)) { v.active = true; v.token = null; return code(200); }
                }
                return code(-1);
            }
            u = users.get(key); // the app's "resend activation mail"
            if (u == null) return code(-1);
            if (u.active) return code(-9);
            mailActivation(key, u, ex);
            return code(200);
        }
        if (top.equals("u") && m.equals("PATCH")) {
            if (u == null || !u.accepts(f.get("oldPw"))) return code(-2);
            u.password = f.get("newPw");
            u.temp = null;
            return code(200);
        }
        if (top.equals("u")) {
            if (u != null) return code(-3);
            u = new User();
            u.password = f.get("pw");
            users.put(f.get("acc"), u);
            mailActivation(f.get("acc"), u, ex);
            return code(200);
        }
        if (u == null) return code(-1);
        if (top.equals("d")) {
            Map<String, Object> dev = u.devices.get(f.get("uid"));
            if (m.equals("GET")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String[] cred = auth == null ? new String[0]
                        : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
                if (cred.length < 2 || !cred[0].equals(p[2]) || !u.accepts(cred[1])) return code(-1);
                return json(obj("code", 200, "my", new ArrayList<>(u.devices.values())));
            }
            if (m.equals("PATCH") && p.length > 3 && p[3].equals("reset_pwd")) {
                if (dev == null) return code(-4);
                dev.put("password", f.get("new_pwd"));
            } else if (m.equals("PATCH") && dev != null) {
                dev.put("name", f.get("deviceName"));
            } else if (m.equals("POST")) {
                if (dev != null) return code(-6);
                u.devices.put(f.get("uid"), obj("name", f.get("deviceName"), "uid", f.get("uid"),
                        "account", f.get("acc"), "password", f.get("devicePw")));
            } else if (!m.equals("DELETE") || u.devices.remove(f.get("uid")) == null) {
                return code(-1);
            }
            return code(200);
        }
        if (top.equals("fav")) {
            if (p.length == 3 && m.equals("GET")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> fav : u.favs.values()) list.add(obj("favId", fav.get("favId"), "favName", fav.get("favName")));
                return json(list);
            }
            if (p.length == 3 && m.equals("POST")) {
                Map<String, Object> fav = (Map<String, Object>) parse(body, new int[1]);
                fav.put("favId", nextFavId);
                u.favs.put(nextFavId, fav);
                return json(obj("code", 200, "favId", nextFavId++));
            }
            Map<String, Object> fav = p.length > 3 ? u.favs.get(Integer.valueOf(p[3])) : null;
            if (fav == null) return code(-1);
            if (m.equals("GET")) return json(fav);
            if (m.equals("PATCH")) fav.put("favName", f.get("favName"));
            else if (m.equals("DELETE") && p.length > 4) // one monitor of the favourite
                ((List<Object>) fav.get("channelInfo")).removeIf(c -> String.valueOf(((Map<?, ?>) c).get("monitorIndex")).equals(p[4]));
            else if (m.equals("DELETE")) u.favs.remove(fav.get("favId"));
            else return code(-1);
            return code(200);
        }
        return code(-1);
    }

    private static void mailActivation(String to, User u, HttpExchange ex) {
        if (u.token == null) u.token = UUID.randomUUID().toString().replace("-", "");
        mail(to, "Activate your account: https://" + ex.getRequestHeaders().getFirst("Host") + "/u/active/" + u.token);
    }

    private static void mail(String to, String text) {
        mails.put(to, text);
        System.out.println("[cloud] mail to " + to + ": " + text);
    }

    private static String code(int code) { return "{\"code\":" + code + "}"; }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof List) {
            for (Object e : (List<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(e));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        if (!(o instanceof String)) return String.valueOf(o);
        for (char c : ((String) o).toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return "\"" + b + "\"";
    }

    /** Reads one JSON value from s at i[0] into maps, lists, strings, Long/Double, Boolean or null. */
    static Object parse(String s, int[] i) {
        while (Character.isWhitespace(s.charAt(i[0]))) i[0]++;
        char c = s.charAt(i[0]++);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            while (true) {
                while (Character.isWhitespace(s.charAt(i[0]))) i[0]++;
                char n = s.charAt(i[0]);
                if (n == '}' || n == ']' || n == ',') { i[0]++; if (n == ',') continue; return c == '{' ? map : list; }
                if (c == '[') { list.add(parse(s, i)); continue; }
                String key = (String) parse(s, i);
                while (s.charAt(i[0]) != ':') i[0]++;
                i[0]++;
                map.put(key, parse(s, i));
            }
        }
        StringBuilder b = new StringBuilder();
        if (c == '"') {
            while ((c = s.charAt(i[0]++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i[0]++);
                    int k = "bfnrt".indexOf(c);
                    if (k >= 0) c = "\b\f\n\r\t".charAt(k);
                    if (c == 'u') { c = (char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16); i[0] += 4; }
                }
                b.append(c);
            }
            return b.toString();
        }
        for (i[0]--; i[0] < s.length() && ",]} \t\r\n".indexOf(s.charAt(i[0])) < 0; i[0]++) b.append(s.charAt(i[0]));
        String t = b.toString();
        if (t.equals("null")) return null;
        if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
        return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
    }
}

/*
 * Stand-in for the app's service (media.example: the API, the old channel protocol and catch-up;
 * updates.example: the update check and the APK): a small HTTP (port 80) and HTTPS (port 443)
 * server on this machine, which the hosts file beside it points those names at. It refuses every
 * activation code, on every request that carries one; the rating look-ups, upgrade_alert.txt and
 * the APK are served from data.json. Started by the tests and the start command, never by the app.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServiceStandIn {
    public static final String REFUSAL = "{\"s\":403,\"e\":\"Activation code refused\"}";
    private static final File DIR = new File(System.getProperty("standin.dir", "stubs/service"));
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    private static JsonObject data;
    private static boolean started;

    private ServiceStandIn() {
    }

    /** Starts both servers once; later calls (and a server already up) leave them as they are. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(DIR, "data.json")), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        // the address the hosts file gives the service's names (a loopback address of this machine)
        InetAddress loopback = InetAddress.getByName("media.example");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            http.createContext("/", ServiceStandIn::handle);
            http.start();

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(DIR, "service.p12"))) {
                keyStore.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", ServiceStandIn::handle);
            https.start();
        } catch (BindException alreadyRunning) {
            // another copy of this class (another test sandbox) serves the ports
        }
        started = true;
    }

    /** Every request received, as "METHOD host/path?query body". */
    public static List<String> requests() {
        return REQUESTS;
    }

    /** The served data; a test may change a value (such as last_version) for its own case. */
    public static JsonObject data() {
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        REQUESTS.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path
                + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
        Map<String, String> params = parse(query);
        params.putAll(parse(body));

        if (params.containsKey("a")) {
            // the API answers a refusal in its own format; the old protocol with an HTTP error
            respond(exchange, path.startsWith("/api/") ? 200 : 403, "application/json", REFUSAL.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/rating")) {
            JsonObject ofType = data.getAsJsonObject("ratings").getAsJsonObject(String.valueOf(params.get("t")));
            JsonElement rating = ofType == null ? null : ofType.get(String.valueOf(params.get("n")));
            respond(exchange, 200, "application/json", (rating == null ? "{}" : rating.toString()).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/upgrade_alert.txt")) {
            JsonObject alert = new JsonObject();
            alert.add("last_version", data.get("last_version"));
            respond(exchange, 200, "text/plain", alert.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/app-release.apk")) {
            respond(exchange, 200, "application/vnd.android.package-archive",
                    Files.readAllBytes(new File(DIR, data.get("apk").getAsString()).toPath()));
        } else {
            respond(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the config, report and plug-in servers behind the placeholder hosts (config.example,
// api.example, report.example): a JDK HTTP server on 127.0.0.1 that answers their paths from the
// JSON files kept beside this class (stubs/server/, or the directory in the system property
// obvavo.server.dir) and keeps every request it gets. start() points the project's HttpClient at it
// through the system property obvavo.server.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    public static final int DEFAULT_PORT = 18765;

    /** Path → answer file. */
    private static final Map<String, String> FILES = new HashMap<>();

    static {
        FILES.put("/motion/v1/app_pkg/get_ad_space_config_v12", "ad_space_config.json");
        FILES.put("/motion/v1/app_pkg/get_nature_ad_space_config_v12", "ad_space_config.json");
        FILES.put("/motion/v1/app_pkg/get_ad_control_config", "ad_control_config.json");
        FILES.put("/monitor/v1/vivo/login", "login.json");
        FILES.put("/monitor/v1/vivo/active", "ok.json");
        FILES.put("/ad/v1/space_inner_upload", "ok.json");
        FILES.put("/ad/ad/space_upload/upload_user_data", "ok.json");
        FILES.put("/ad/ad/space_upload/upload_nature_user_data", "ok.json");
        FILES.put("/plugin/v1/update", "plugin_update.json");
    }

    /** Files under this path are served as they are (the plug-in download). */
    private static final String DOWNLOADS = "/plugin/v1/download/";

    /** One request the server got. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** Every request, oldest first. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final File dir;
    private final HttpServer http;

    private StandInServer(HttpServer http, File dir) {
        this.http = http;
        this.dir = dir;
    }

    /** Starts the server on the port (0: any free one) and points the project's HttpClient at it. */
    public static StandInServer start(int port) throws IOException {
        File dir = new File(System.getProperty("obvavo.server.dir", "stubs/server"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, dir);
        http.createContext("/", server::handle);
        http.start();
        System.setProperty("obvavo.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the path with this JSON instead of its file (e.g. a code other than 0); null restores the file. */
    public void answer(String path, String json) {
        if (json == null) answers.remove(path); else answers.put(path, json);
    }

    /** The bodies posted to the path, oldest first. */
    public List<String> posted(String path) {
        List<String> bodies = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.method.equals("POST") && r.path.equals(path)) bodies.add(r.body);
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            body = buf.toString(StandardCharsets.UTF_8);
        }
        requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body));
        byte[] answer = null;
        String type = "application/json; charset=utf-8";
        if (answers.containsKey(path)) {
            answer = answers.get(path).getBytes(StandardCharsets.UTF_8);
        } else if (FILES.containsKey(path)) {
            answer = Files.readAllBytes(new File(dir, FILES.get(path)).toPath());
        } else if (path.startsWith(DOWNLOADS)) {
            File file = new File(dir, path.substring(DOWNLOADS.length()));
            if (file.isFile() && file.getParentFile().equals(dir)) {
                answer = Files.readAllBytes(file.toPath());
                type = "application/octet-stream";
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Runs the server until the process ends: java ... server.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + " serving " + server.dir.getAbsolutePath());
    }
}

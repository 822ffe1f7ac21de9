package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on this machine
 * that answers the app's three calls from its settings and data in backend-data.json beside it.
 * GET /api/app-version/{package}/{version} rates the version; GET /api/data?imei=... gives the
 * lists; POST /api/complaint?imei=... stores a complaint and gives it a number. Run it alone with
 * main, or start it in-process with start().
 */
public class BackendServer {

    /** The fields that every complaint of the app carries. */
    private static final String[] COMPLAINT_FIELDS = {"District_Id", "Department_Id", "Hospital_Id", "Person_Name",
            "Category_Id", "Contact_No", "Incident_Date", "SubCategory_Id", "Description", "Location", "AttachmentsList"};

    private final JsonObject data;
    private final HttpServer server;
    private final List<JsonObject> complaints = new ArrayList<JsonObject>();

    private BackendServer() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("backend-data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", data.get("port").getAsInt()), 0);
        server.createContext("/api/app-version/", this::versionCheck);
        server.createContext("/api/data", this::allData);
        server.createContext("/api/complaint", this::complaint);
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the latest and the minimum supported version of an app package. */
    public synchronized void setVersions(String packageName, String latest, String minimum) {
        JsonObject versions = new JsonObject();
        versions.addProperty("latest", latest);
        versions.addProperty("minimum", minimum);
        data.getAsJsonObject("apps").add(packageName, versions);
    }

    /** The complaints received so far, oldest first. */
    public synchronized List<JsonObject> complaints() {
        return new ArrayList<JsonObject>(complaints);
    }

    private synchronized void versionCheck(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/app-version/".length()).split("/");
        JsonObject versions = path.length == 2 ? data.getAsJsonObject("apps").getAsJsonObject(path[0]) : null;
        String code;
        if (versions == null) {
            code = "102";
        } else if (older(path[1], versions.get("minimum").getAsString())) {
            code = "103";
        } else if (older(path[1], versions.get("latest").getAsString())) {
            code = "101";
        } else {
            code = "100";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", code);
        send(exchange, 200, answer);
    }

    private synchronized void allData(HttpExchange exchange) throws IOException {
        if (refused(exchange)) {
            return;
        }
        JsonObject answer = answer(200, "Data loaded");
        answer.add("lists", data.get("lists"));
        send(exchange, 200, answer);
    }

    private synchronized void complaint(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, answer(405, "Complaints are posted"));
            return;
        }
        if (refused(exchange)) {
            return;
        }
        String json = form(exchange).get("json");
        JsonObject complaint = json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        for (String field : COMPLAINT_FIELDS) {
            if (!complaint.has(field)) {
                send(exchange, 400, answer(400, "Complaint has no " + field));
                return;
            }
        }
        complaints.add(complaint);
        JsonObject answer = answer(200, "Your complaint has been received");
        answer.addProperty("complain_id", complaints.size());
        send(exchange, 200, answer);
    }

    /** Answers 401 unless the request carries the app's Basic credentials and API key. */
    private boolean refused(HttpExchange exchange) throws IOException {
        String credentials = data.get("userName").getAsString() + ":" + data.get("password").getAsString();
        String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))
                && data.get("apiKey").getAsString().equals(exchange.getRequestHeaders().getFirst("X-ApiKey"))) {
            return false;
        }
        send(exchange, 401, answer(401, "Wrong credentials"));
        return true;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** True when dotted version a is below b, part by part as numbers. */
    private static boolean older(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = (i < left.length ? Integer.parseInt(left[i]) : 0) - (i < right.length ? Integer.parseInt(right[i]) : 0);
            if (difference != 0) {
                return difference < 0;
            }
        }
        return false;
    }

    private static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start();
        System.out.println("Backend stand-in listening on " + backend.server.getAddress());
    }
}

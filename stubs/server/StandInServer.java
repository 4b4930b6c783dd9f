package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * the app's requests from its data file (stubs/server/data.json) and from what users did since it
 * started. Each user's cart and the sections that a user's rating or share unlocked live in memory.
 * Buying is not rebuilt: a course that needs buying stays locked.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer [-Dexec.args=PORT]
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8089;
    private static final String DATA_DIR = "stubs/server/";

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Set<String>> carts = new HashMap<>();
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    private final Gson gson = new Gson();

    private StandInServer(int port) throws IOException {
        try (Reader reader = new FileReader(DATA_DIR + "data.json", java.nio.charset.StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on the port, or on a free one for 0.
     */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            File image = new File(DATA_DIR + new File(path).getName());
            reply(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0], "image/png");
            return;
        }
        String body = read(exchange.getRequestBody());
        Object answer;
        switch (path) {
            case "/ad.ashx":
                answer = ads(form(body));
                break;
            case "/STExams/GetSTExamsSectionDetail":
                answer = section(form(body));
                break;
            case "/STExams/SubmitEvaluate":
                answer = evaluate(form(body));
                break;
            case "/Course/ProductsCarts":
                answer = cart(gson.fromJson(body, JsonObject.class));
                break;
            default:
                reply(exchange, 404, new byte[0], "text/plain");
                return;
        }
        reply(exchange, 200, gson.toJson(answer).getBytes("UTF-8"), "application/json; charset=UTF-8");
    }

    private JsonObject ads(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        JsonObject type = data.getAsJsonObject("ads").getAsJsonObject(form.get("adtypeid"));
        answer.addProperty("State", type == null ? 0 : 1);
        answer.addProperty("flag", type == null ? 0 : type.get("flag").getAsInt());
        if (type != null) {
            JsonArray ads = type.getAsJsonArray("Data").deepCopy();
            for (JsonElement ad : ads) {
                JsonObject item = ad.getAsJsonObject();
                item.addProperty("Img", baseUrl() + item.get("Img").getAsString());
                item.addProperty("ModuleAction", baseUrl() + item.get("ModuleAction").getAsString());
            }
            answer.add("Data", ads);
        }
        return answer;
    }

    /**
     * A section with the status of its neighbours: 0 open, 1 and 2 locked until the user rates
     * or shares, 3 locked until the course is bought, 4 no such section.
     */
    private JsonObject section(Map<String, String> form) {
        JsonObject course = data.getAsJsonObject("course");
        JsonArray sections = course.getAsJsonArray("sections");
        String user = form.get("username");
        int index = -1;
        if (course.get("ProductsId").getAsString().equals(form.get("ProductsId"))) {
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).getAsJsonObject().get("SectionId").getAsString().equals(form.get("SectionId"))) index = i;
            }
        }
        if (index < 0) return result(1, "没有找到这个知识点");
        if (status(sections, index, user) != 0) return result(2, "这个知识点还没有解锁");
        JsonObject section = sections.get(index).getAsJsonObject();
        JsonObject detail = new JsonObject();
        detail.addProperty("CourseTitle", course.get("CourseTitle").getAsString());
        for (String field : new String[]{"ChapterTile", "SectionTile", "Content"}) detail.add(field, section.get(field));
        detail.add("Prev", neighbour(sections, index - 1, user));
        detail.add("Next", neighbour(sections, index + 1, user));
        JsonObject answer = result(0, "成功");
        answer.add("Data", detail);
        return answer;
    }

    private JsonObject neighbour(JsonArray sections, int index, String user) {
        JsonObject neighbour = new JsonObject();
        boolean exists = index >= 0 && index < sections.size();
        neighbour.addProperty("SysClassId", exists ? sections.get(index).getAsJsonObject().get("SectionId").getAsString() : "");
        neighbour.addProperty("Status", exists ? status(sections, index, user) : 4);
        return neighbour;
    }

    private int status(JsonArray sections, int index, String user) {
        JsonObject section = sections.get(index).getAsJsonObject();
        int lock = section.get("Lock").getAsInt();
        boolean rated = unlocked.getOrDefault(user, new HashSet<>()).contains(section.get("SectionId").getAsString());
        return (lock == 1 || lock == 2) && rated ? 0 : lock;
    }

    private JsonObject evaluate(Map<String, String> form) {
        unlocked.computeIfAbsent(form.get("username"), u -> new HashSet<>()).add(form.get("SectionId"));
        return result(0, "感谢您的支持");
    }

    /**
     * Action 1 adds the products to the user's cart, any other value removes them.
     */
    private JsonObject cart(JsonObject request) {
        Set<String> cart = carts.computeIfAbsent(request.get("username").getAsString(), u -> new LinkedHashSet<>());
        boolean add = request.get("Action").getAsInt() == 1;
        for (JsonElement id : request.getAsJsonArray("ProductsIds")) {
            if (add) cart.add(id.getAsString());
            else cart.remove(id.getAsString());
        }
        JsonObject answer = result(0, add ? "已加入购物车" : "已移出购物车");
        answer.add("Data", gson.toJsonTree(cart));
        return answer;
    }

    private static JsonObject result(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", code);
        answer.addProperty("Message", message);
        return answer;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

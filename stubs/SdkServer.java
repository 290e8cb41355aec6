// Stand-in for the SDK's platform server (sign-in and tracking service), which can't be had here.
// Run: java stubs/SdkServer.java 8080. Answers the four paths the SDK posts and prints each request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer {
    static final Map<String, String> users = new HashMap<>();
    static final Set<String> roles = new HashSet<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        System.out.println(path + " " + form);
        String data;
        if (path.equals("sdk/sdkInit")) {
            data = "{\"server_time\":" + System.currentTimeMillis() / 1000 + "}";
        } else if (path.equals("login/userLogin")) {
            String pfuid = form.get("pfuid");
            int reg = users.containsKey(pfuid) ? 0 : 1;
            String ui = users.computeIfAbsent(pfuid, k -> String.valueOf(100000 + users.size()));
            data = "{\"ui\":\"" + ui + "\",\"un\":\"u" + ui + "\",\"reg\":" + reg + "}";
        } else if (path.equals("game/enterGame")) {
            String createRole = roles.add(form.get("cpsid") + "&" + form.get("cprid")) ? "1" : "0";
            data = "{\"ssid\":\"" + UUID.randomUUID() + "\",\"create_role\":\"" + createRole
                    + "\",\"custom_h5\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/h5\"}";
        } else if (path.equals("sdk/point")) {
            data = "{}";
        } else {
            data = null;
        }
        byte[] reply = (data == null ? "{\"code\":404,\"msg\":\"unknown path\"}"
                : "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}

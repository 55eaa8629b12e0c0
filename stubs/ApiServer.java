// Stand-in for the app's API server: answers from data.txt, keeps orders in memory, unpaid.
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    static final List<String[]> rows = new ArrayList<>();
    static final List<String> orders = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of("stubs/data.txt"))) rows.add(line.split("\t"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", ex -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
            }
            byte[] body = answer(ex.getRequestURI().getPath(), params).getBytes(UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    static String find(String kind, String key) {
        for (String[] row : rows) if (row[0].equals(kind) && row[1].equals(key)) return row[2];
        return null;
    }

    static String result(String key, String data, String msg) {
        return "{\"code\":" + (data == null ? 404 : 200) + ",\"msg\":\"" + msg + "\",\"" + key + "\":" + data + "}";
    }

    static String answer(String path, Map<String, String> params) {
        String card = find("card", params.get("iccid")), pkg = find("pkg", params.get("packageId"));
        if (path.equals("/api/about")) return result("aboutData", find("page", params.get("id")), "page " + params.get("id"));
        if (path.equals("/api/card") || card == null) return result("data", card, "card " + params.get("iccid"));
        if (path.equals("/api/packages")) {
            StringJoiner list = new StringJoiner(",", "[", "]");
            for (String[] row : rows) if (row[0].equals("pkg")) list.add(row[2]);
            return result("data", list.toString(), "ok");
        }
        if (pkg == null) return result("data", null, "package " + params.get("packageId"));
        orders.add(params.get("iccid") + " " + params.get("packageId") + " " + params.get("num"));
        return result("data", "\"" + orders.size() + "\"", "订单" + orders.size() + "已下单，未支付");
    }
}

// Stand-in for the app's API server (not available here): a JDK HttpServer that answers the five calls
// of net.ApiService from a small in-memory catalogue and the orders it creates.
// Alone: java stubs/server/apistub/ApiServer.java [port]   (default 8090, where api_base_url points)
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    //课程包：标题、图片、价格，以及立减券（面值、有效天数、满减门槛），无券时为空
    private static final Map<String, String[]> PACKAGES = new HashMap<>();
    private static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger LAST_ORDER_ID = new AtomicInteger(1000);

    static {
        PACKAGES.put("1", new String[]{"思维训练营", "https://img.mathsite.example/p1.png", "199.00", "20", "7", "100"});
        PACKAGES.put("2", new String[]{"几何专题课", "https://img.mathsite.example/p2.png", "99.00", null, null, null});
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                byte[] answer = answer(exchange.getRequestURI().getPath(), params).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static CharSequence answer(String path, Map<String, String> params) {
        String[] pkg = PACKAGES.get(params.get(path.equals("/package/detail") ? "id" : "package_id"));
        switch (path) {
            case "/package/detail":
                return pkg == null ? error(404, "课程包不存在") : ok(json("title", pkg[0], "img", pkg[1]));
            case "/coupon/reduction":
                return pkg == null ? error(404, "课程包不存在")
                        : ok(json("ticket", pkg[3] == null ? null : json("value", pkg[3], "expire_day", pkg[4], "filter", pkg[5])));
            case "/order/submit": {
                String[] ordered = PACKAGES.get(params.get("param"));
                if (ordered == null) {
                    return error(400, "订单参数无效");
                }
                int id = LAST_ORDER_ID.incrementAndGet();
                ORDERS.put(String.valueOf(id), ordered);
                return ok(json("id", id));
            }
            case "/pay/info": {
                String[] order = ORDERS.get(params.get("id"));
                if (order == null) {
                    return error(404, "订单不存在");
                }
                String tradeNo = "T" + params.get("id");
                String nonce = UUID.randomUUID().toString().replace("-", "");
                long time = System.currentTimeMillis() / 1000;
                String sign = UUID.nameUUIDFromBytes((tradeNo + "|" + order[2] + "|" + nonce + "|" + time).getBytes(StandardCharsets.UTF_8))
                        .toString().replace("-", "");//订单摘要(MD5)作签名
                return ok(json("partner", "2088000000000000", "seller_id", "pay@mathsite.example", "out_trade_no", tradeNo,
                        "subject", order[0], "body", order[0], "total_fee", order[2], "notify_url", "https://api.mathsite.example/pay/notify",
                        "appid", "WX_APP_ID", "partnerid", "1900000000", "prepayid", "wx" + tradeNo, "packagevalue", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", time, "sign", sign));
            }
            default:
                return error(404, "接口不存在");
        }
    }

    private static StringBuilder json(Object... pairs) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1] instanceof String ? "\"" + pairs[i + 1] + "\"" : pairs[i + 1];
            json.append(i == 0 ? "\"" : ",\"").append(pairs[i]).append("\":").append(value);
        }
        return json.append('}');
    }

    private static StringBuilder ok(Object data) {
        return json("code", 200, "msg", "ok", "data", data);
    }

    private static StringBuilder error(int code, String msg) {
        return json("code", code, "msg", msg);
    }
}

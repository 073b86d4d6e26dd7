/*
 * Keeps two merchant passwords and four orders in memory, and answers each request with JSON that
 * it builds by hand and quotes with quote. Each order's number is "20", the merchant id padded to
 * three digits, then the serial, so merchant 1 with serial 1812010001 gives 200011812010001; that
 * number keys both completion and the image path. The order list keeps only the orders whose
 * merchant equals the parsed merchantId, and builds each image URL from the request's Host header.
 * Completion moves an order from state 1 to state 3 and refuses any other state.
 */
package merchant;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for the car-wash merchant server, which can't be had here: a small working server on this
 * machine (plain JDK) with a few merchants and their orders in memory. It answers form POSTs to
 * /hyfc/merchant_action (opt=merchantLogin, MyMerchantAllOrderXC, orderCompelte) and serves a plain
 * placeholder image for each order under /hyfc/img/.
 * Run: java stubs/merchant/MerchantServer.java [port]   (default port 18080)
 */
public class MerchantServer {
    private final HttpServer server;
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();

    static class Order {
        final int merchant;
        final String number, title, chepai, project, date;
        final double money;
        int state;
        int color;

        Order(int merchant, String serial, String title, String chepai, String project, String date, double money, int state) {
            this.merchant = merchant;
            this.number = String.format("20%03d%s", merchant, serial);
            this.title = title;
            this.chepai = chepai;
            this.project = project;
            this.date = date;
            this.money = money;
            this.state = state;
        }
    }

    public MerchantServer(int port) throws IOException {
        passwords.put(1, "123456");
        passwords.put(2, "654321");
        add(new Order(1, "1812010001", "标准洗车", "京A12345", "外观清洗", "2026-12-01 09:30", 30, 1));
        add(new Order(1, "1812010002", "精致洗车", "京B67890", "内外清洗", "2026-12-01 14:00", 58, 2));
        add(new Order(1, "1812020003", "打蜡养护", "京C24680", "洗车打蜡", "2026-12-02 10:15", 120, 3));
        add(new Order(2, "1812030001", "标准洗车", "沪D13579", "外观清洗", "2026-12-03 16:45", 35, 1));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/hyfc/merchant_action", this::action);
        server.createContext("/hyfc/img/", this::image);
        server.start();
    }

    private void add(Order order) {
        order.color = Color.HSBtoRGB(orders.size() * 0.15f, 0.6f, 0.9f);
        orders.put(order.number, order);
    }

    public void stop() {
        server.stop(0);
    }

    private void action(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange.getRequestBody());
        String opt = String.valueOf(form.get("opt"));
        String json;
        if (opt.equals("merchantLogin")) {
            json = login(form.get("id"), form.get("password"));
        } else if (opt.equals("MyMerchantAllOrderXC")) {
            json = orderList(form.get("merchantId"), "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } else if (opt.equals("orderCompelte")) {
            json = msg(complete(form.get("orederXCNumber")));
        } else {
            json = msg("未知操作: " + opt);
        }
        send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private String login(String id, String password) {
        Integer merchant = number(id);
        if (merchant == null || password == null || !password.equals(passwords.get(merchant))) {
            return msg("商家ID或密码错误");
        }
        return "{\"msg\":\"商家登录成功\",\"data\":{\"id\":" + merchant + "}}";
    }

    private String orderList(String merchantId, String base) {
        Integer merchant = number(merchantId);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (Order order : orders.values()) {
            if (merchant == null || order.merchant != merchant) {
                continue;
            }
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"title\":").append(quote(order.title))
                    .append(",\"chepai\":").append(quote(order.chepai))
                    .append(",\"project\":").append(quote(order.project))
                    .append(",\"date\":").append(quote(order.date))
                    .append(",\"money\":").append(order.money)
                    .append(",\"state\":").append(order.state)
                    .append(",\"imgurl\":").append(quote(base + "/hyfc/img/" + order.number + ".png"))
                    .append('}');
        }
        return json.append("]}").toString();
    }

    private String complete(String number) {
        Order order = number == null ? null : orders.get(number);
        if (order == null) {
            return "订单不存在";
        }
        if (order.state != 1) {
            return "订单" + number + "不是预约订单，不能完成";
        }
        order.state = 3;
        return "订单" + number + "验证成功，已完成";
    }

    /** A plain placeholder: one solid colour per order. */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/hyfc/img/".length());
        Order order = orders.get(name.replace(".png", ""));
        if (order == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, order.color);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static Integer number(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String msg(String text) {
        return "{\"msg\":" + quote(text) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new MerchantServer(port);
        System.out.println("merchant server stand-in on http://127.0.0.1:" + port + "/hyfc/merchant_action");
    }
}

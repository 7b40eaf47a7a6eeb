// Stand-in for the shop's web server: serves the products in stubs/products.tsv as JSON and keeps each posted order.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

    public static final String PRODUCTS = "/products.php";
    public static final String ORDERS = "/pages1/pages/pages/forms/temp_placeorder1api.php";

    public final HttpServer http;
    public final List<String> orders = new CopyOnWriteArrayList<>();

    public ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PRODUCTS, this::products);
        http.createContext(ORDERS, this::order);
        http.start();
    }

    public void products(HttpExchange e) throws IOException {
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (String line : Files.readAllLines(Paths.get("stubs/products.tsv"), UTF_8)) {
            String[] f = line.split("\t", -1);
            array.add(String.format("{\"id\":%s,\"title\":%s,\"shortdesc\":%s,\"rating\":%s,\"price\":%s,"
                    + "\"image\":%s,\"mrp\":%s,\"offer\":%s,\"videos\":%s}",
                    f[0], quote(f[1]), quote(f[2]), f[3], f[4], quote(f[5]), quote(f[6]), quote(f[7]), quote(f[8])));
        }
        reply(e, array.toString());
    }

    void order(HttpExchange e) throws IOException {
        StringJoiner order = new StringJoiner(" ");
        for (String pair : new String(e.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            order.add(URLDecoder.decode(pair, UTF_8));
        }
        orders.add(order.toString());
        reply(e, "Data Inserted Successfully");
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void reply(HttpExchange e, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        e.sendResponseHeaders(200, bytes.length);
        e.getResponseBody().write(bytes);
        e.close();
    }
}

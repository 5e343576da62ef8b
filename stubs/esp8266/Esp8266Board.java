// Stand-in for the ESP8266 board (a device): an HTTP server on 127.0.0.1 whose GET /led_on and
// /led_off switch a pretend LED.
package esp8266;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class Esp8266Board {
    public final HttpServer server;
    public volatile boolean led;
    public volatile int answered;

    public Esp8266Board(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean known = path.matches("/led_(on|off)");
            if (known)
                led = path.equals("/led_on");
            byte[] body = ((known ? "LED is " + (led ? "ON" : "OFF") : "Not found") + "\n").getBytes();
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered++;
        });
        server.start();
    }
}

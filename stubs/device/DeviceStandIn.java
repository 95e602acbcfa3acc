// Stand-in for a recorder's REST API: answers the PTZ range of its channels, given as NAME=MIN-MAX.
package device;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DeviceStandIn implements HttpHandler {
    public final Map<String, String> ranges = new HashMap<>();
    public final HttpServer server;

    public DeviceStandIn(String[] args) throws IOException {
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split("[=-]");
            ranges.put(parts[0], "{\"min\":" + parts[1] + ",\"max\":" + parts[2] + "}");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/API/PreviewChannel/PTZ/Range", this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher channel = Pattern.compile("\"channel\"\\s*:\\s*\"([^\"]*)\"").matcher(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
        String range = channel.find() ? ranges.get(channel.group(1)) : null;
        byte[] reply = (range == null ? "{\"result\":\"fail\"}" : "{\"result\":\"success\",\"data\":" + range + "}").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        new DeviceStandIn(args);
    }
}

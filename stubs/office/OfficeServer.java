/*
 * Stand-in for the office server (Internet.ServerURL), which can't be had here. It is no copy of
 * the real server: it answers the app's requests on a loopback port the way Internet.RequestToServ
 * reads the replies, keeps each request body it received and prints one line per exchange.
 * Licence asks are always refused: there is no licence server here.
 */
package office;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OfficeServer {

    // the reply's section for an ask; any other ask has a section named as the ask
    private static final Map<String, String> SECTIONS = Map.of(
            "ping", "ping_data", "supported_full_list", "suported_data", "calibr_data", "calibration_data");

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    /** Starts on the given loopback port, 0 for a free one. */
    public OfficeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(body);
        String reply;
        try {
            JSONObject request = new JSONObject(body);
            String ask = request.optString("ask");
            String error = error(request, ask);
            reply = new JSONObject().put(SECTIONS.getOrDefault(ask, ask), new JSONObject().put("error", error)).toString();
            System.out.println("office server: ask '" + ask + "', error '" + error + "'");
        } catch (JSONException e) {
            reply = "not JSON: " + e.getMessage();
            System.out.println("office server: a request that is not JSON");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(JSONObject request, String ask) {
        if (!request.has("po")) return "no po";
        if (ask.isEmpty()) return "no ask";
        if (request.optJSONObject("user_info") == null) return "no user_info";
        switch (ask) {
            case "ping": case "supported_full_list": case "calibr_data": case "getetalonsbyqrcode":
                return "";
            case "senddata":
                return request.optJSONObject("senddata") == null ? "no senddata" : "";
            case "share":
                return request.has("share_data") ? "" : "no share_data";
            case "checklicense": case "activatelicense":
                return "refused: no licence server here";
            default:
                return "unknown ask '" + ask + "'";
        }
    }
}

/*
 * Stand-in for the API gateway's app-update service, which can't be had here. JDK only:
 *   java stubs/AppUpdateServer.java PORT DATAFILE
 * GET /query/common/getSelectSysAppUpdatelist?reqData=... answers HTTP 200 with the gateway's envelope, its data
 * being {"appUpdate":RECORD}, RECORD read from DATAFILE at each request; without reqData it answers an error
 * envelope; other paths get 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppUpdateServer {

    private static final String UPDATE_PATH = "/query/common/getSelectSysAppUpdatelist";

    public static void main(String[] args) throws IOException {
        Path dataFile = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            if (!UPDATE_PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "Not Found");
            } else if (query == null || !("&" + query).contains("&reqData=")) {
                send(exchange, 200, envelope("400", "fail", ""));
            } else {
                String record = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).trim();
                send(exchange, 200, envelope("200", "success", "{\"appUpdate\":" + record + "}"));
            }
        });
        server.start();
        System.out.println("App update stand-in on 127.0.0.1:" + args[0] + ", publishing " + dataFile);
    }

    private static String envelope(String errorCode, String status, String data) {
        String quoted = data.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
        return "{\"errorCode\":\"" + errorCode + "\",\"status\":\"" + status + "\",\"data\":\"" + quoted + "\"}";
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

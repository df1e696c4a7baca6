// Stand-in for the report server behind APIInterface, which can't be had here: see README.
// It keeps the reports in memory and answers the three calls that the app makes.
package com.calbelia.go.location.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReportServer {

    /**
     * The port of the app's base URL, the string resource api_base_url.
     */
    public static final int DEFAULT_PORT = 8091;

    private final Gson gson = new Gson();
    private final Map<Long, JsonObject> reports = new LinkedHashMap<>();
    private long nextId = 1;
    private long nextCommentId = 1;
    private final HttpServer server;

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/pokemon", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        JsonObject answer = null;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            if (path.equals("/pokemon") && method.equals("PUT")) {
                answer = put(gson.fromJson(body, JsonObject.class));
            } else if (path.equals("/pokemon") && method.equals("POST")) {
                answer = list(gson.fromJson(body, JsonObject.class));
            } else if (path.startsWith("/pokemon/") && method.equals("GET")) {
                answer = reports.get(Long.parseLong(path.substring("/pokemon/".length())));
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    /**
     * Stores a report under a new id. The request's time is in milliseconds, a report's in
     * seconds; a description that is not empty becomes the report's first comment.
     */
    private JsonObject put(JsonObject request) {
        JsonObject report = new JsonObject();
        report.addProperty("id", nextId++);
        report.add("poke_id", request.get("poke_id"));
        report.add("lat", request.get("lat"));
        report.add("lon", request.get("lon"));
        report.add("title", request.get("title"));
        long time = request.get("time").getAsLong() / 1000;
        report.addProperty("time", time);
        JsonArray comments = new JsonArray();
        JsonElement description = request.get("description");
        if (description != null && !description.getAsString().isEmpty()) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", nextCommentId++);
            comment.addProperty("content", description.getAsString());
            comment.addProperty("timestamp", time);
            comments.add(comment);
        }
        report.add("comments", comments);
        reports.put(report.get("id").getAsLong(), report);

        JsonObject response = status();
        response.add("id", report.get("id"));
        return response;
    }

    /**
     * The reports inside the box [latMin, latMax, lonMin, lonMax] and not older than minTime.
     */
    private JsonObject list(JsonObject request) {
        JsonArray box = request.getAsJsonArray("box");
        long minTime = request.has("minTime") ? request.get("minTime").getAsLong() : 0;
        JsonArray found = new JsonArray();
        for (JsonObject report : reports.values()) {
            double lat = report.get("lat").getAsDouble();
            double lon = report.get("lon").getAsDouble();
            if (lat >= box.get(0).getAsDouble() && lat <= box.get(1).getAsDouble()
                    && lon >= box.get(2).getAsDouble() && lon <= box.get(3).getAsDouble()
                    && report.get("time").getAsLong() >= minTime) {
                found.add(report);
            }
        }
        JsonObject response = status();
        response.add("pokemons", found);
        return response;
    }

    private static JsonObject status() {
        JsonObject response = new JsonObject();
        response.addProperty("status", 1);
        response.addProperty("msg", "ok");
        return response;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new ReportServer(port);
        System.out.println("Report server listening on http://localhost:" + port + "/");
    }
}

// Stand-in for the app's server, which can't be had here: a small HTTP server on loopback that
// answers the rating call (POST comment/rating) for real, keeping the ratings in memory.
package com.a3733.gamebox.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private static HttpServer server;
    private static final Map<String, Integer> ratings = new ConcurrentHashMap<>();

    /** Starts the server on the loopback port once; later calls leave it running. */
    public static synchronized void start(int port) throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/comment/rating", StandInServer::rate);
        server.start();
    }

    /** The rating stored for a comment, or null. */
    public static Integer storedRating(String commentId) {
        return ratings.get(commentId);
    }

    private static void rate(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String commentId = form.getOrDefault("comment_id", "");
        int rating;
        try {
            rating = Integer.parseInt(form.get("rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }

        String answer;
        if (commentId.isEmpty()) {
            answer = "{\"code\":0,\"msg\":\"No comment to rate\"}";
        } else if (rating < 1 || rating > 5) {
            answer = "{\"code\":0,\"msg\":\"A rating is 1 to 5 stars\"}";
        } else {
            ratings.put(commentId, rating);
            answer = "{\"code\":1,\"msg\":" + JSONObject.quote("Rated " + commentId + ": " + rating + " stars")
                    + ",\"rating\":" + rating + "}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

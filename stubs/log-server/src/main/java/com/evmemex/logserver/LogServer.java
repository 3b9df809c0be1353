/*
 * A stand-in for the mobile log server, for running and testing the app on this machine. It takes
 * the app's log uploads (POST <url>/bulk/, one JSON log entry per line) and keeps each line it
 * receives, in memory and, when given a file, appended to that file.
 * Start: LogServer.start(0) in a test, or main() from a shell; the app uploads to url() once a
 * tenant names it as its logging service (the "Mobile.App.Logging" instance of pro.tmsTenant).
 */
package com.evmemex.logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class LogServer {
    private static final String BULK_PATH = "/bulk/";

    private final HttpServer server;
    private final Path file;
    private final List<String> entries = new ArrayList<>();

    private LogServer(int port, Path file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BULK_PATH, this::handleBulk);
        server.start();
    }

    /** Starts a server on the port (0 picks a free one) that keeps what it receives in memory. */
    public static LogServer start(int port) throws IOException {
        return new LogServer(port, null);
    }

    /** The base URL the app posts to, with BULK_PATH appended by the app. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The log entries received so far, one JSON text each, in the order they came. */
    public synchronized List<String> entries() {
        return new ArrayList<>(entries);
    }

    /** Waits until at least count entries have come in, or the time is up; returns what came. */
    public synchronized List<String> awaitEntries(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (entries.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return entries();
    }

    public void stop() {
        server.stop(0);
    }

    private void handleBulk(HttpExchange exchange) throws IOException {
        int status;
        if (!"POST".equals(exchange.getRequestMethod()) || !BULK_PATH.equals(exchange.getRequestURI().getPath())) {
            status = 404;
        } else {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            store(body);
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private synchronized void store(String body) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : body.split("\n")) {
            if (!line.isBlank()) {
                lines.add(line);
            }
        }
        entries.addAll(lines);
        if (file != null && !lines.isEmpty()) {
            Files.write(file, lines, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        notifyAll();
    }

    /** From a shell: LogServer [PORT [FILE]]; prints the URL to point the app at. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = args.length > 1 ? Path.of(args[1]) : null;
        LogServer logServer = new LogServer(port, file);
        System.out.println("Log server at " + logServer.url() + (file != null ? ", writing to " + file : ""));
    }
}

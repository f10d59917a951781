// Stand-in for the dialer server, which can't be had here: a small HTTP server on the JDK's own
// HttpServer. It serves the card list and changes passwords, from the data file beside it.
package com.solvoza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class DialerServer {

    private final HttpServer http;
    private final Map<String, String> passwords = new HashMap<>();
    private final StringBuilder cards = new StringBuilder();

    /** Starts the server on 127.0.0.1 at the port (0 for any free one), with the file's data. */
    public DialerServer(Path dataFile, int port) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 4);
            if (f[0].equals("user")) {
                passwords.put(f[1], f[2]);
            } else if (f[0].equals("card")) {
                cards.append("<card").append(f[1]).append("><title>").append(f[2]).append("</title><des>")
                        .append(f[3]).append("</des></card").append(f[1]).append(">");
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/web/cards.php", ex -> reply(ex, cards.toString()));
        http.createContext("/web/modifypwd.php", ex -> reply(ex, modifyPwd(form(ex))));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String password(String userName) {
        return passwords.get(userName);
    }

    private synchronized String modifyPwd(Map<String, String> form) {
        String old = passwords.get(form.get("un"));
        if (old == null || !old.equals(form.get("oldpwd"))) {
            return "<retval>1</retval><errmsg>旧密码不正确</errmsg>";
        }
        passwords.put(form.get("un"), form.get("newpwd"));
        return "<retval>0</retval>";
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

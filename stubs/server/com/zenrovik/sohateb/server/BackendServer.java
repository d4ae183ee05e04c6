// Stand-in for the app's backend server, which is not in this repo: a small HTTP server on loopback that
// answers every ApiInterfaceService call (POST /api/<method name>) from seed.json and its own state in memory.
package com.zenrovik.sohateb.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenrovik.sohateb.encrypt.Encryption2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes each POST to /api/<name> by reflection. The constructor builds one instance of each
 * listed API class over a shared State. It then maps every declared method that takes a Request
 * and returns JsonObject by name alone, so a name found in two classes keeps only the later one.
 * answer parses the call into a Request and, except for register and login, resolves the caller's
 * account from the token and nonce headers. It runs the method while holding the lock on state and
 * replies with HTTP status 200 even for errors, which travel as envelopes with a 404 or 500 code
 * inside. /media/ serves files from the media folder under State.HOME and answers 404 to any path
 * that normalizes outside that folder.
 */
public class BackendServer {

    public static final String NOT_VALID = "Not a valid API request";
    // classes whose public methods "JsonObject name(Request)" answer POST /api/name
    private static final Class<?>[] APIS = {AccountApi.class, CatalogApi.class, PlaceApi.class, OrderApi.class, ExamApi.class};

    public final State state;
    private final HttpServer http;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<Class<?>, Object> apis = new HashMap<>();

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort());
        for (Class<?> api : APIS) {
            try {
                apis.put(api, api.getConstructor(State.class).newInstance(state));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            for (Method m : api.getDeclaredMethods()) {
                if (m.getReturnType() == JsonObject.class && m.getParameterCount() == 1
                        && m.getParameterTypes()[0] == Request.class) {
                    methods.put(m.getName(), m);
                }
            }
        }
        http.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                media(exchange);
            }
        });
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening at " + server.getBaseUrl());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject reply;
        try {
            Request request = new Request(exchange);
            Method method = methods.get(name);
            if (method == null) {
                reply = State.envelope(404, null, "unknown method " + name, null);
            } else {
                if (!name.equals("register") && !name.equals("login")) {
                    request.account = authenticate(request.header("token"), request.header("nonce"));
                }
                if (request.account == null && !name.equals("register") && !name.equals("login")) {
                    // the refusal carries the message alone, as the screens' catch blocks read it
                    reply = new JsonObject();
                    reply.addProperty("message", NOT_VALID);
                } else {
                    synchronized (state) {
                        reply = (JsonObject) method.invoke(apis.get(method.getDeclaringClass()), request);
                    }
                }
            }
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            reply = State.envelope(500, null, String.valueOf(e.getCause()), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = State.envelope(500, null, String.valueOf(e), null);
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    // nonce = the request time under the fixed key; token = the access token under year + minutes + seconds
    State.Account authenticate(String token, String nonce) {
        if (token == null || nonce == null) {
            return null;
        }
        try {
            String time = Encryption2.decrypt("0123456789abcdef", nonce);
            String key = time.substring(0, 4) + time.substring(10, 14);
            return state.accountByToken(Encryption2.decrypt(key, token));
        } catch (Exception e) {
            return null;
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/media/".length());
        Path path = State.HOME.resolve("media").resolve(file).normalize();
        if (!path.startsWith(State.HOME.resolve("media")) || !Files.isRegularFile(path)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(path);
        String type = file.endsWith(".png") ? "image/png" : file.endsWith(".mp4") ? "video/mp4"
                : file.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** One call: its headers, query, multipart parts (text and files) or JSON body, and the caller's account. */
    public static class Request {
        public State.Account account;
        private final Map<String, String> headers = new HashMap<>();
        private final Map<String, List<String>> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public JsonObject body;

        Request(HttpExchange exchange) throws IOException {
            for (String h : new String[]{"token", "nonce"}) {
                headers.put(h, exchange.getRequestHeaders().getFirst(h));
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        add(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            byte[] raw = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type != null && type.contains("json") && raw.length > 0) {
                JsonElement json = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                body = json.isJsonObject() ? json.getAsJsonObject() : null;
            }
        }

        public String header(String name) {
            return headers.get(name);
        }

        /** A text part, a query value, or a string member of the JSON body. */
        public String field(String name) {
            List<String> values = fields.get(name);
            if (values != null && !values.isEmpty()) {
                return values.get(0);
            }
            if (body != null && body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        public String field(String name, String otherwise) {
            String value = field(name);
            return value == null ? otherwise : value;
        }

        /** Every value of a repeated part such as "type[]". */
        public List<String> list(String name) {
            List<String> values = fields.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        private void add(String name, String value) {
            if (!fields.containsKey(name)) {
                fields.put(name, new ArrayList<String>());
            }
            fields.get(name).add(value);
        }

        private void parseMultipart(byte[] raw, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(raw, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length + 2;
                int next = indexOf(raw, delimiter, headerStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                String partHeaders = new String(raw, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(raw, headerEnd + 4, next - 2);
                String name = attribute(partHeaders, "name");
                String fileName = attribute(partHeaders, "filename");
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else if (name != null) {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static String attribute(String headers, String attribute) {
            String key = " " + attribute + "=\"";
            int at = headers.indexOf(key);
            if (at < 0) {
                key = ";" + attribute + "=\"";
                at = headers.indexOf(key);
            }
            if (at < 0) {
                return null;
            }
            int from = at + key.length();
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

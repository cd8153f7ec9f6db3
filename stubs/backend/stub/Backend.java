package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend server (the member, provider, telemedicine, chat, marketplace and
 * payment services behind the links in Data), on this machine. Each area registers its endpoints
 * and answers from its seed data file in stubs/backend and from what the app sent.
 */
public class Backend {

    /** One call as the app made it. */
    public static class Call {
        public String method, path;
        public Map<String, String> query = new HashMap<String, String>();
        public Map<String, String> headers = new HashMap<String, String>();
        public byte[] body;

        public String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body;

        public Reply(String body) {
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    final HttpServer server;
    final Map<String, Handler> routes = new HashMap<String, Handler>();
    public final Members members;
    public final NonMembers nonMembers;
    public final Telemed telemed;

    public Backend(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        members = new Members(this);
        new Account(this);
        new Images(this);
        nonMembers = new NonMembers(this);
        new Payment(this);
        telemed = new Telemed(this);
        new Market(this);
        new Providers(this);
        new Chat(this);
        new Assistant(this);
        new Shop(this);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The base address that Data.setBackend takes. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an endpoint; the path is matched without a trailing slash. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    static String seed(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", "backend", name)), StandardCharsets.UTF_8);
    }

    void serve(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                // A plus sign stays a plus here, unlike plain URLDecoder form decoding, which
                // turns it into a space.
                call.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v.replace("+", "%2B"), "UTF-8"));
            }
        }
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        call.body = readAll(ex.getRequestBody());
        Reply reply;
        Handler handler = routes.get(call.path);
        try {
            reply = handler == null ? new Reply(404, "text/plain", "no such service".getBytes())
                    : handler.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in at " + backend.base());
    }
}

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls and that can't be had here: the wallpaper API, the
 * config file, the promo lists and their images. It answers over HTTPS on 127.0.0.1:443 for the
 * names in stubs/hosts, with the self-signed certificate in stubs/server/keystore.p12.
 * "/?skip=S&limit=L&folder=F" lists the images of files/images/F (404 for an unknown folder),
 * encrypts the list with AES/ECB/PKCS5Padding under the key the app derives from S, L and F, and
 * answers {"token": base64}. Every other path is a file under the root folder.
 * Run alone: java stubs/server/java/stubs/StubServer.java (from the repository root, as root).
 */
public class StubServer {
    public static final String FILES = "stubs/server/files";
    private static final String BASE = "https://api-wallpaper.wallpapers.example";
    private static HttpsServer server;

    public static synchronized void start(final String root) throws Exception {
        stop();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server/keystore.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                answer(exchange, root);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, String root) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/") && query.containsKey("folder")) {
            answerWallpapers(exchange, root, query);
            return;
        }
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, path.endsWith(".png") ? "image/png" : "text/plain", Files.readAllBytes(file.toPath()));
    }

    private static void answerWallpapers(HttpExchange exchange, String root, Map<String, String> query) throws Exception {
        String skip = query.get("skip"), limit = query.get("limit"), folder = query.get("folder");
        File[] images = new File(root, "images/" + folder).listFiles();
        if (folder.contains("..") || folder.contains("/") || images == null) {
            send(exchange, 404, "text/plain", "unknown folder".getBytes("UTF-8"));
            return;
        }
        Arrays.sort(images);
        int from = Math.min(Integer.parseInt(skip), images.length);
        int to = Math.min(from + Integer.parseInt(limit), images.length);
        StringBuilder json = new StringBuilder("[");
        for (int i = from; i < to; i++) {
            String url = BASE + "/images/" + folder + "/" + images[i].getName();
            json.append(i > from ? "," : "").append("{\"large\":\"").append(url).append("\",\"thumb\":\"").append(url).append("\"}");
        }
        json.append("]");
        String key = md5Hex(skip + "!" + limit + "@" + folder + "#");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        String token = Base64.getEncoder().encodeToString(cipher.doFinal(json.toString().getBytes("UTF-8")));
        send(exchange, 200, "application/json", ("{\"token\":\"" + token + "\"}").getBytes("UTF-8"));
    }

    private static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        start(FILES);
        System.out.println("Stand-in server on https://127.0.0.1:443, serving " + FILES);
    }
}

/*
 * A stand-in for the dictionary site, written for this project.
 * Serves https://chinese.yabla.com/chinese-english-pinyin-dictionary.php?define=WORD on 127.0.0.1:443
 * from stubs/server/words.tsv (word, pinyin, meaning), with the key in stubs/server/dictionary.p12.
 * Paths are relative to the working directory (the project root).
 * Run by hand: java -cp <classes> standin.DictionarySite
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DictionarySite {
    public static final String WORDS = "stubs/server/words.tsv";
    public static final String KEYSTORE = "stubs/server/dictionary.p12";
    public static final String PATH = "/chinese-english-pinyin-dictionary.php";

    private static HttpsServer server;

    private DictionarySite() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) return;
        Map<String, String[]> words = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(WORDS), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f.length == 3) words.put(f[0].trim(), f);
        }
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext(PATH, exchange -> answer(exchange, words));
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> words) throws IOException {
        String word = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("define=")) {
                    word = URLDecoder.decode(part.substring(7), StandardCharsets.UTF_8).trim();
                }
            }
        }
        String[] entry = words.get(word);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(word)).append("</title></head><body><h1>").append(escape(word)).append("</h1>");
        if (entry != null) {
            html.append("<span class=\"pinyin\">").append(escape(entry[1])).append("</span>")
                    .append("<div class=\"meaning\">").append(escape(entry[2])).append("</div>");
        } else {
            html.append("<p>No results</p>");
        }
        html.append("</body></html>");
        byte[] body = html.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Dictionary stand-in on https://chinese.yabla.com/ (127.0.0.1:443); Ctrl-C stops it");
    }
}

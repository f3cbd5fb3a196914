/*
 * A stand-in for the lesson SOAP web service (.NET ASMX style, namespace http://tempuri.org/) the app
 * calls at webservice.asmx on http://lessons.example/ and http://soap-service.example/, written for
 * this project. On 127.0.0.1:80 it answers the methods this build sends from stubs/server/lessons.tsv
 * (set, id, name, author, content, sound), read from the working directory (the project root).
 * Run by hand: java -cp <test classes> standin.LessonService
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class LessonService {
    static final String NS = "http://tempuri.org/", ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    // method set kind
    static final String METHODS = "getCountChineseLesson lesson count,getChineseLessonsWithPage lesson page,"
            + "getNewChineseLesson lesson new,searchChineseLesson lesson search,getShuffleChineseLesson lesson shuffle,"
            + "getCountChineseGrammar grammar count,getChineseGrammarWithPage grammar page,"
            + "getNewChineseGrammar grammar new,searchEnglishGrammar grammar search,"
            + "getCountChineseSpeaking speaking count,getChineseSpeakingWithPage speaking page,"
            + "getNewChineseSpeaking speaking new,searchChineseSpeaking speaking search";

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        Map<String, List<String[]>> sets = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/lessons.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length == 6) sets.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        sets.values().forEach(l -> l.sort(Comparator.comparingInt(f -> Integer.parseInt(f[1]))));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/webservice.asmx", x -> handle(x, sets));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Lesson service on http://127.0.0.1/webservice.asmx");
    }

    static void handle(HttpExchange x, Map<String, List<String[]>> sets) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());
            Node call = child(b.parse(x.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0), null);
            String m = call.getLocalName(), action = String.valueOf(x.getRequestHeaders().getFirst("SOAPAction"));
            String[] how = null;
            for (String line : METHODS.split(",")) if (line.startsWith(m + " ")) how = line.split(" ");
            if (how == null || !action.replace("\"", "").equals(NS + m)) {
                throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + action);
            }
            body = "<" + m + "Response xmlns=\"" + NS + "\"><" + m + "Result>" + answer(sets.get(how[1]), how[2], call)
                    + "</" + m + "Result></" + m + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        x.sendResponseHeaders(status, out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    static String answer(List<String[]> set, String kind, Node call) {
        List<String[]> l = new ArrayList<>(set);
        switch (kind) {
            case "count":
                return String.valueOf(set.size());
            case "page":
                int from = (Integer.parseInt(child(call, "page").getTextContent()) - 1) * 5;
                return "<isNext>" + (from + 5 < set.size()) + "</isNext>" + topics(l.stream().skip(Math.max(0, from)));
            case "new":
                Collections.reverse(l);
                return topics(l.stream().skip(Integer.parseInt(child(call, "index").getTextContent())));
            case "search":
                String q = child(call, "query").getTextContent().toLowerCase();
                return items(l.stream().filter(f -> (f[2] + "\n" + f[4]).toLowerCase().contains(q)));
            default:
                Collections.shuffle(l);
                return topics(l.stream());
        }
    }

    static String topics(Stream<String[]> items) {
        return "<topics>" + items(items.limit(5)) + "</topics>";
    }

    static String items(Stream<String[]> items) {
        return items.map(f -> "<item><id>" + f[1] + "</id><name>" + esc(f[2]) + "</name><author>" + esc(f[3])
                + "</author><content>" + esc(f[4]) + "</content><sound>" + esc(f[5]) + "</sound></item>")
                .collect(Collectors.joining());
    }

    /** The first child element, or the one with that name. */
    static Node child(Node n, String name) {
        for (Node c = n == null ? null : n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && (name == null || name.equals(c.getLocalName()))) return c;
        }
        throw new IllegalArgumentException("missing " + (name == null ? "method" : name));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

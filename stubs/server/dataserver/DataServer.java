// Replacement for the app's SOAP data service: an H2 store and HTTPS servers on 127.0.0.1:3003 (every *.asmx path) and :443 (plain handlers).
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Areas add their procedures in their register() (AccountProcedures, MediaProcedures,
 * SocialProcedures, ChatProcedures), keyed by PRN, or by SOAP method where the method decides;
 * their tables in schema/NN_area.sql; their :443 handlers in {@link #HANDLERS}.
 */
public final class DataServer {
    public static final String URL = "jdbc:h2:mem:dataserver;DB_CLOSE_DELAY=-1";
    /** Run in this order from the class path (schema/...): statements end with ";", "--" lines are comments, a file may hold only comments. */
    private static final String[] SCHEMA = {"01_account.sql", "02_media.sql", "03_social.sql", "04_chat.sql"};
    private static final String KEY_STORE = "stubs/tls/server.jks";
    private static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();

    static final Map<String, Procedure> PROCEDURES = new ConcurrentHashMap<>();
    /** Plain handlers on :443 by the last segment of the path, e.g. "mf.mf". */
    public static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

    /** Answers one plain request on :443 (see {@link #query} and {@link #send}); an exception answers 500. */
    public interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static boolean started;

    private DataServer() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        try (Connection db = db(); Statement statement = db.createStatement()) {
            for (String file : SCHEMA) {
                for (String sql : script("schema/" + file).split(";")) {
                    if (!sql.isBlank()) {
                        statement.execute(sql);
                    }
                }
            }
        }
        AccountProcedures.register(PROCEDURES);
        MediaProcedures.register(PROCEDURES);
        SocialProcedures.register(PROCEDURES);
        ChatProcedures.register(PROCEDURES);

        SSLContext tls = tls();
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "dataserver");
            thread.setDaemon(true);
            return thread;
        });
        serve(3003, tls, executor, DataServer::soap);
        serve(443, tls, executor, DataServer::plain);
        started = true;
    }

    /** A new connection to the store (close it after use). */
    public static Connection db() throws SQLException {
        return new org.h2.Driver().connect(URL, new Properties());
    }

    /** Runs the server alone until killed. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("dataserver: HTTPS on 127.0.0.1:3003 (*.asmx) and 127.0.0.1:443 (" + HANDLERS.keySet() + ")");
        Thread.currentThread().join();
    }

    /** The query parameters; a '+' stays a '+', as the app sends e-mails unencoded. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(name), decode(value));
            }
        }
        return query;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String script(String resource) throws IOException {
        try (InputStream in = DataServer.class.getResourceAsStream("/" + resource)) {
            if (in == null) {
                throw new IOException(resource + " is not on the class path");
            }
            StringBuilder sql = new StringBuilder();
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().startsWith("--")) {
                    sql.append(line).append('\n');
                }
            }
            return sql.toString();
        }
    }

    private static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("JKS");
        Path file = Path.of(KEY_STORE);
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file) : DataServer.class.getResourceAsStream("/server.jks")) {
            if (in == null) {
                throw new IOException(KEY_STORE + " not found: run from the project root");
            }
            keys.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, KEY_STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        return tls;
    }

    private static void serve(int port, SSLContext tls, ExecutorService executor, HttpHandler handler) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(executor);
        server.createContext("/", handler);
        server.start();
    }

    private static void plain(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = HANDLERS.get(path.substring(path.lastIndexOf('/') + 1));
        try {
            if (handler == null) {
                System.err.println("dataserver: no handler for " + path);
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                handler.handle(exchange);
            }
        } catch (Exception e) {
            System.err.println("dataserver: " + path + " failed: " + e);
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private static void soap(HttpExchange exchange) throws IOException {
        String method = null;
        String prn = null;
        try {
            if (!exchange.getRequestURI().getPath().endsWith(".asmx")) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            Element call = firstElement(child(parse(exchange.getRequestBody()), "Body"));
            method = localName(call);
            Map<String, String> props = new LinkedHashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    props.put(localName((Element) n), n.getTextContent());
                }
            }
            Map<String, String> params = new LinkedHashMap<>();
            String input = props.remove("byteInputXml");
            if (input != null && !input.isBlank()) {
                Element request = parse(new ByteArrayInputStream(Base64.getMimeDecoder().decode(input)));
                Element name = child(request, "PRN");
                prn = name == null ? null : name.getTextContent();
                for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && localName((Element) n).equals("P")) {
                        Element value = child((Element) n, "PV");
                        params.put(child((Element) n, "PN").getTextContent(), value == null ? "" : value.getTextContent());
                    }
                }
            }
            Procedure procedure = PROCEDURES.get(method);
            if (procedure == null && prn != null) {
                procedure = PROCEDURES.get(prn);
            }
            if (procedure == null) {
                System.err.println("dataserver: no procedure for method " + method + ", PRN " + prn);
                fault(exchange, "No procedure for method " + method + ", PRN " + prn);
                return;
            }
            String result;
            try (Connection db = db()) {
                result = procedure.call(new Call(method, prn, params, props, db));
            }
            String content = result.startsWith(Reply.RAW) ? result.substring(Reply.RAW.length())
                    : Base64.getEncoder().encodeToString(result.getBytes(StandardCharsets.UTF_8));
            String namespace = call.getAttribute("xmlns").isEmpty() ? "http://tempuri.org/" : call.getAttribute("xmlns");
            String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + method + "Response xmlns=\"" + Reply.escape(namespace) + "\"><" + method + "Result>" + content + "</" + method + "Result></"
                    + method + "Response></soap:Body></soap:Envelope>";
            send(exchange, 200, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("dataserver: method " + method + ", PRN " + prn + " failed: " + e);
            fault(exchange, String.valueOf(e));
        }
    }

    private static void fault(HttpExchange exchange, String text) throws IOException {
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Server</faultcode><faultstring>" + Reply.escape(text) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        send(exchange, 500, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    /** Parses without namespace processing: element names are matched on their local part. */
    private static Element parse(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }

    private static String localName(Element element) {
        String name = element.getTagName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName((Element) n).equals(localName)) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }
}

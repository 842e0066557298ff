// Stand-in for the payment gateway the SDK talks to, which can't be had here: a small HTTPS server
// that keeps its transactions in memory and works out every answer from the request.
// Start it from the project's root: java stubs/gateway/GatewayStub.java PORT
// It serves https://localhost:PORT with the key in stubs/gateway/gateway.p12 (CN=localhost).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStub {

    private static final char[] KEY_PASSWORD = "gateway-stub".toCharArray();
    private static final String RESULT_URL = "https://api.gateway.example/transactions/async/";
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A transaction group: what the mobile identifier names. */
    static class Group {
        final String id = newId();
        final List<Payment> successful = new ArrayList<>();

        Payment last() {
            return successful.isEmpty() ? null : successful.get(successful.size() - 1);
        }
    }

    /** A registered session, executed at most once. */
    static class Session {
        final String id = newId();
        final String date = LocalDateTime.now().format(TIMESTAMP);
        Group group;
        String type;
        BigDecimal amount;
        String customIdentifier;
        boolean used;
    }

    /** A successful transaction, under its unique identifier. */
    static class Payment {
        final String uniqueId = newId();
        String type;
        BigDecimal amount;
    }

    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Payment> registrations = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args.length > 1 ? args[1] : "stubs/gateway/gateway.p12")) {
            keys.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        GatewayStub gateway = new GatewayStub();
        server.createContext("/", gateway::handle);
        server.start();
        System.out.println("Gateway stand-in listening on https://localhost:" + port);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String[] parts = path.split("/");
        int status = 404;
        String body = "";
        try {
            if (exchange.getRequestMethod().equals("POST") && path.startsWith("/frontend/ExecutePayment;jsessionid=")) {
                status = 200;
                body = execute(path.substring(path.indexOf('=') + 1), form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (exchange.getRequestMethod().equals("POST") && parts.length >= 2 && parts.length <= 3 && parts[1].equals("transactions")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (!authorized(form)) {
                    status = 401;
                } else {
                    body = register(parts.length == 3 ? parts[2] : null, form);
                    status = body == null ? 404 : 201;
                }
            } else if (exchange.getRequestMethod().equals("GET") && parts.length == 5 && parts[1].equals("transactions")
                    && parts[3].equals("successful") && parts[4].equals("last")) {
                if (!authorized(form(exchange.getRequestURI().getRawQuery()))) {
                    status = 401;
                } else {
                    body = lastSuccessful(groups.get(parts[2]));
                    status = body == null ? 404 : 200;
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "";
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 && !path.startsWith("/transactions") ? "text/html; charset=UTF-8" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean authorized(Map<String, String> form) {
        String application = form.get("applicationIdentifier");
        String profileToken = form.get("profileToken");
        return application != null && !application.isBlank() && profileToken != null && profileToken.length() == 32;
    }

    /** Opens a session, in a new group for DB, PA and RG, in the given group for CP; null if refused. */
    private String register(String groupId, Map<String, String> form) {
        String type = form.get("transactionType");
        Session session = new Session();
        if (groupId == null && (type.equals("DB") || type.equals("PA") || type.equals("RG"))) {
            session.group = new Group();
            groups.put(session.group.id, session.group);
        } else if (groupId != null && type.equals("CP") && groups.containsKey(groupId)
                && groups.get(groupId).last() != null && groups.get(groupId).last().type.equals("PA")) {
            session.group = groups.get(groupId);
        } else {
            return null;
        }
        session.type = type;
        session.amount = new BigDecimal(form.get("transactionAmount"));
        session.customIdentifier = form.getOrDefault("customIdentifier", "");
        sessions.put(session.id, session);
        return "{\"status\":\"ok\",\"data\":{\"transactionGroupIdentifier\":\"" + session.group.id
                + "\",\"processorSessionIdentifier\":\"" + session.id
                + "\",\"processorSessionDate\":\"" + session.date
                + "\",\"processingType\":\"test\"}}";
    }

    /** Processes the payment form of a session and answers with the page that redirects to its result. */
    private String execute(String sessionId, Map<String, String> form) {
        Session session = sessions.get(sessionId);
        if (session == null || session.used) {
            return redirect(RESULT_URL + "transactionnotfound/result/failure/?");
        }
        session.used = true;

        String[] decline = declineReason(session, form);
        Payment payment = new Payment();
        payment.type = session.type;
        payment.amount = session.amount;
        if (decline == null) {
            session.group.successful.add(payment);
            if (payment.type.equals("RG")) {
                registrations.put(payment.uniqueId, payment);
            }
        }
        return redirect(RESULT_URL + session.group.id + "/result/" + (decline == null ? "success" : "failure")
                + "?processorReturnCode=" + (decline == null ? "000.000.000" : decline[0])
                + "&processorUniqueIdentifier=" + payment.uniqueId
                + "&processorShortIdentifier=" + payment.uniqueId.substring(0, 4) + "." + payment.uniqueId.substring(4, 8)
                + "&processorTimestamp=" + encode(LocalDateTime.now().format(TIMESTAMP))
                + "&processorCustomIdentifier=" + encode(session.customIdentifier)
                + "&processorReturnMessage=" + encode(decline == null ? "Request successfully processed" : decline[1]));
    }

    /** The return code and message of a decline, or null when the payment goes through. */
    private String[] declineReason(Session session, Map<String, String> form) {
        String year = form.get("ACCOUNT.EXPIRY_YEAR");
        String month = form.get("ACCOUNT.EXPIRY_MONTH");
        if (year != null && !year.isEmpty() && month != null && !month.isEmpty()
                && YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now())) {
            return new String[] {"800.100.001", "Card expired"};
        }
        if (form.containsKey("ACCOUNT.BRAND") && !luhn(form.getOrDefault("ACCOUNT.NUMBER", ""))) {
            return new String[] {"800.100.002", "Invalid card number"};
        }
        if (form.containsKey("ACCOUNT.REGISTRATION") && !registrations.containsKey(form.get("ACCOUNT.REGISTRATION"))) {
            return new String[] {"800.200.001", "Unknown registration"};
        }
        if (session.type.equals("CP") && session.amount.compareTo(session.group.last().amount) > 0) {
            return new String[] {"800.300.001", "Capture exceeds the preauthorized amount"};
        }
        return null;
    }

    private static boolean luhn(String number) {
        if (!number.matches("[0-9]+")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String lastSuccessful(Group group) {
        if (group == null) {
            return null;
        }
        return "{\"status\":\"ok\",\"data\":{\"transactionGroupIdentifier\":\"" + group.id
                + "\",\"processingType\":\"test\",\"transactionType\":\""
                + (group.last() == null ? "null" : group.last().type) + "\"}}";
    }

    private static String redirect(String url) {
        return "<html><body><script>document.location.href=\"" + url + "\";</script></body></html>";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

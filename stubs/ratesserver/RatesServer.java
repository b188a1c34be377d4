/*
 * Stand-in for the currency rates server that FinMath asks for its rates
 * (https://rates.example/~currencies.json, a placeholder that no machine here reaches).
 * It is a small HTTPS server on this machine that answers GET /~currencies.json with
 * {"rates": {"<ISO code>": <rate>, ...}} built from the rates it is given: the lines
 * "CODE rate" of a rates file (stubs/rates.txt), or CODE=rate arguments. Its certificate is
 * self-signed for localhost and made with the JDK's keytool on first use; the run or the test
 * that talks to it trusts that certificate with trustCertificate(), the app does not.
 *
 * Run: java stubs/ratesserver/RatesServer.java [port] [rates file | CODE=rate ...]
 * and point the app at it with the preference "rates_url" (see the README).
 */
package ratesserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class RatesServer {

    private static final String KEYSTORE = "target/rates-stub.p12";
    private static final char[] PASSWORD = "ratesstub".toCharArray();

    private final HttpsServer server;

    /** Serves the rates on the loopback address; port 0 picks a free port. */
    public RatesServer(int port, Map<String, String> rates) throws IOException, GeneralSecurityException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext("/~currencies.json", exchange -> {
            byte[] body = json(rates).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to set as the app's "rates_url". */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/~currencies.json";
    }

    public void stop() {
        server.stop(0);
    }

    static String json(Map<String, String> rates) {
        StringBuilder json = new StringBuilder("{\"rates\": {");
        String separator = "";
        for (Map.Entry<String, String> rate : rates.entrySet()) {
            json.append(separator).append('"').append(rate.getKey()).append("\": ").append(rate.getValue());
            separator = ", ";
        }
        return json.append("}}").toString();
    }

    /** Reads "CODE rate" lines; blank lines and lines starting with # are skipped. */
    public static Map<String, String> readRates(String file) throws IOException {
        Map<String, String> rates = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && !parts[0].startsWith("#")) {
                rates.put(parts[0], parts[1]);
            }
        }
        return rates;
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        File file = new File(KEYSTORE);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "rates", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", KEYSTORE, "-storepass", new String(PASSWORD)).inheritIO().start();
            try {
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private static SSLContext serverContext() throws IOException, GeneralSecurityException {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Makes this JVM's HTTPS connections trust the stand-in's certificate. */
    public static void trustCertificate() throws IOException, GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("rates", keyStore().getCertificate("rates"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Map<String, String> rates = new LinkedHashMap<>();
        if (args.length > 1 && !args[1].contains("=")) {
            rates = readRates(args[1]);
        } else {
            for (int i = 1; i < args.length; i++) {
                String[] rate = args[i].split("=");
                rates.put(rate[0], rate[1]);
            }
        }
        if (rates.isEmpty()) {
            rates = readRates("stubs/rates.txt");
        }
        RatesServer server = new RatesServer(port, rates);
        System.out.println("Serving " + rates.size() + " rates at " + server.url());
    }
}

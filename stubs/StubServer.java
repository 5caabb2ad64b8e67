/*
 * Stand-in for the web and download hosts that the launcher names, which can't be reached here: a
 * small HTTPS file server on 127.0.0.1:443 (binding it needs root). It serves a folder laid out as
 * <host>/<path>, the request's Host header choosing the folder, with the key in stubs/keystore.p12.
 * At start it builds the stand-in game client's jar and puts it, as client.jar, into each of the
 * given folders of the served tree.
 *
 * Usage: java -cp <classes> stubs.StubServer <folder> [client-folder ...]
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        start(Path.of(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Stand-in server serving " + args[0] + " on 127.0.0.1:443");
    }

    public static HttpsServer start(Path root, String... clientFolders) throws Exception {
        byte[] clientJar = clientJar();
        for (String folder : clientFolders) {
            Path directory = Files.createDirectories(root.resolve(folder));
            Files.write(directory.resolve("client.jar"), clientJar);
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of("stubs/keystore.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
            Path file = root.resolve(host).resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private static byte[] clientJar() throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, StubClient.class.getName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes, manifest);
                InputStream in = StubClient.class.getResourceAsStream("StubClient.class")) {
            jar.putNextEntry(new JarEntry(StubClient.class.getName().replace('.', '/') + ".class"));
            in.transferTo(jar);
        }
        return bytes.toByteArray();
    }
}

/*
 * Stand-in for the S3 object store (not S3), beside the backend stand-in: PUT and GET (and HEAD)
 * of objects, path style (/bucket/key), held in memory. The app's S3 client is pointed at it by
 * the s3_endpoint setting (res/values/config_backend.xml) and signs nothing (plain fixed
 * credentials), so no signature is checked here. It starts with the files under a folder
 * (stubs/backend/objects/<bucket>/<key>) as its objects: the media the seeded rows name.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class ObjectStore {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private HttpServer http;

    public ObjectStore start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    /** Takes each file under dir (dir/bucket/key) in as the object /bucket/key. */
    public ObjectStore load(File dir) throws IOException {
        if (dir.isDirectory()) {
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String key = dir.toPath().relativize(file).toString().replace(File.separatorChar, '/');
                    objects.put("/" + key, Files.readAllBytes(file));
                }
            }
        }
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The object stored under /bucket/key, or null. */
    public byte[] get(String bucket, String key) {
        return objects.get("/" + bucket + "/" + key);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Only the path is read and the query string is ignored, so unlike S3 a listing (GET
            // /bucket?list-type=2) or a multipart part upload is handled as a plain object key,
            // and a Range header is not honoured either: GET always returns the whole object.
            String path = ex.getRequestURI().getPath();
            switch (ex.getRequestMethod()) {
                case "PUT": {
                    byte[] body = ex.getRequestBody().readAllBytes();
                    // Any bucket is taken and created by the first PUT into it, where S3 answers
                    // NoSuchBucket for a bucket that does not exist.
                    objects.put(path, body);
                    ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                    ex.sendResponseHeaders(200, -1);
                    break;
                }
                case "GET":
                case "HEAD": {
                    byte[] body = objects.get(path);
                    if (body == null) {
                        // The error body carries only Code and Key, where S3's also carries a
                        // Message and a RequestId.
                        byte[] msg = ("<Error><Code>NoSuchKey</Code><Key>" + path + "</Key></Error>").getBytes();
                        ex.getResponseHeaders().set("Content-Type", "application/xml");
                        ex.sendResponseHeaders(404, "HEAD".equals(ex.getRequestMethod()) ? -1 : msg.length);
                        if (!"HEAD".equals(ex.getRequestMethod())) {
                            ex.getResponseBody().write(msg);
                        }
                        break;
                    }
                    ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    if ("HEAD".equals(ex.getRequestMethod())) {
                        ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                        ex.sendResponseHeaders(200, -1);
                    } else {
                        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                        try (OutputStream out = ex.getResponseBody()) {
                            out.write(body);
                        }
                    }
                    break;
                }
                case "DELETE":
                    objects.remove(path);
                    ex.sendResponseHeaders(204, -1);
                    break;
                default:
                    ex.sendResponseHeaders(405, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

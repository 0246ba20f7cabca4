/*
 * The stand-in backend: one answer.
 */
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a status, type and body as an HTTP/1.1 answer that closes the connection; every status
 * but 200 gets the reason "Error", not its standard phrase.
 */
public class Response {
    private static final Gson GSON = new Gson();

    final int status;
    final String contentType;
    final byte[] body;

    private Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response status(int status, String contentType, String body) {
        return new Response(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON answer: a String is sent as it is, anything else through Gson. */
    public static Response json(Object value) {
        return status(200, "application/json;charset=utf-8", value instanceof String ? (String) value : GSON.toJson(value));
    }

    public static Response html(String html) {
        return status(200, "text/html;charset=utf-8", html);
    }

    public static Response bytes(String contentType, byte[] body) {
        return new Response(200, contentType, body);
    }

    public static Response notFound() {
        return status(404, "text/plain", "not found");
    }

    void writeTo(OutputStream out) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}

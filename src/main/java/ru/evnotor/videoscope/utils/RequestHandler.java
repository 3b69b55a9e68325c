/*
 * Sends one JSON POST through HttpURLConnection and returns the whole response body as UTF-8 text.
 * An error status makes getInputStream throw IOException. The finally block disconnects in every
 * case.
 */
package ru.evnotor.videoscope.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestHandler {

    // POST запрос с JSON в теле, возвращает текст ответа
    public static String sendPost(String requestURL, String postData) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(postData.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream and never 0 for a non-empty buffer, so the loop
                // ends only when the body is fully read.
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            // Decoding happens only after all bytes have arrived, so a multibyte UTF-8 character
            // split between two reads stays intact.
            return answer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

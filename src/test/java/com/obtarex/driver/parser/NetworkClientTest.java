/*
 * Checks NetworkClient.postRequest against a local JDK HttpServer. The server's handler keeps the
 * raw request body and answers with two lines of text. The test then checks three things: how the
 * form was encoded, the text the client returns, and that the TTS engine logged a refusal.
 * tearDown stops the server and releases the engine singleton.
 */
package com.obtarex.driver.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.tts.interceptor.impl.EngineManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obtarex.driver.AppTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class NetworkClientTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // stop(0) closes the server without any grace delay. Releasing the engine singleton means
        // the next test starts without it.
        server.stop(0);
        EngineManager.getInstance().release();
    }

    @Test
    public void postRequestSpeaksAndPostsTheForm() throws Exception {
        // This is a one-element array because the handler lambda can only capture effectively
        // final locals, yet it must hand the body back to the test.
        final String[] received = new String[1];
        // Port 0 lets the OS pick a free port. The test reads that port back through
        // getAddress().getPort() when it builds the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/post", exchange -> {
            received[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "ok\nline2".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("a", "1");
        form.put("b", "2");
        // The LinkedHashMap keeps insertion order, so the expected body lists a, b and then this
        // field. The value's & and = come through encoded as %26 and %3D, so they do not split the
        // field.
        form.put("地址", "杭州&c=3"); // non-ASCII and form characters arrive as one field

        String result = NetworkClient.postRequest(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/post", form);

        assertEquals("a=1&b=2&%E5%9C%B0%E5%9D%80=%E6%9D%AD%E5%B7%9E%26c%3D3", received[0]);
        // The expected value shows each reply line with a line feed before it: "ok" and "line2"
        // come back as "\nok\nline2".
        assertEquals("\nok\nline2", result);
        // The voice prompts reached the engine, which refuses them: the app carries no licence.
        assertTrue(ShadowLog.getLogsForTag("BaiduTts").stream()
                .anyMatch(l -> l.msg.startsWith("onError offline engine auth failed")));
    }
}

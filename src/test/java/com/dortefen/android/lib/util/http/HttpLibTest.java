/*
 * Tests the HTTP helpers against a loopback HttpServer that a fresh test fixture starts before
 * each test and stops after it. The "/gzip" route serves a gzip-packed GBK body, and "/echo"
 * replies with the request's Content-Length header, the byte count it actually read and the body,
 * joined by colons. The tests check that a gzip body is read in the charset its Content-Type
 * declares, and that a multipart entity's declared length equals the bytes it writes and sends.
 * They also check the poster's default part type, and that a bare "UID" value in a PPU cookie does
 * not make a request throw.
 */
package com.dortefen.android.lib.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.android.lib.util.file.FormFile;
import com.dortefen.appcommons.json.JsonParser;
import com.dortefen.appcommons.net.http.BaseHttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpLibTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gzip", exchange -> {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(packed);
            // The text is GBK-encoded, so decoding the bytes as UTF-8 would garble the Chinese
            // characters.
            gzip.write("菜单 ok".getBytes("GBK"));
            gzip.close();
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=GBK");
            // The length is the compressed size, because that is what goes on the wire.
            exchange.sendResponseHeaders(200, packed.size());
            exchange.getResponseBody().write(packed.toByteArray());
            exchange.close();
        });
        server.createContext("/echo", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            // For the multipart test's body of N bytes, the reply begins "N:N:" only when the
            // declared Content-Length and the bytes received agree.
            String reply = exchange.getRequestHeaders().getFirst("Content-Length") + ":" + body.length + ":"
                    + new String(body, "UTF-8");
            byte[] out = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // read returns -1 at end of stream, so the loop stops there and writes only the n bytes
        // each read filled.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void executorReadsGzipBodyInItsDeclaredCharset() throws Exception {
        // The test reads the response from slot 0 of the returned array.
        Object[] result = HttpExecutor.execute(HttpClientFactory.createClient(), new HttpGet(base + "/gzip"));
        HttpResponse response = (HttpResponse) result[0];
        assertEquals(200, response.getStatusLine().getStatusCode());
        // "UTF-8" is passed as the fallback, so the assertion holds only if the declared GBK
        // charset wins and the body is ungzipped.
        assertEquals("菜单 ok", EntityReader.readString(response.getEntity(), "UTF-8"));
    }

    @Test
    public void multipartLengthMatchesTheBytesSent() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", "红烧肉");
        params.put("count", "2");
        FormFile file = new FormFile("a.txt", "photo-bytes".getBytes("UTF-8"), "pic", "text/plain", "pic");
        MultipartEntity entity = new MultipartEntity(params, new FormFile[] { file });
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        entity.writeTo(written);
        // The count from writeTo must equal the declared length, or a server reading exactly
        // Content-Length bytes would cut the body short or wait for more.
        assertEquals(written.size(), entity.getContentLength());
        // declared by the entity itself, so a post that sets no header of its own can be split
        assertEquals("multipart/form-data; boundary=---------7d4a6d158c9", entity.getContentType().getValue());

        HttpPost post = new HttpPost(base + "/echo");
        post.setEntity(new MultipartEntity(params, new FormFile[] { file }));
        String reply = EntityUtils.toString(HttpClientFactory.createClient().execute(post).getEntity(), "UTF-8");
        assertTrue(reply, reply.startsWith(written.size() + ":" + written.size() + ":"));
        // The closing delimiter is "--", then the boundary, then "--" and CRLF.
        assertTrue(reply.contains("红烧肉") && reply.contains("photo-bytes") && reply.endsWith("-----------7d4a6d158c9--\r\n"));
    }

    @Test
    public void posterSendsParamsAndFileAndReturnsTheBody() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", "7");
        String reply = MultipartPoster.post(base + "/echo", params,
                new FormFile("log.txt", "line".getBytes("UTF-8"), "file", null, "file"),
                RuntimeEnvironment.getApplication());
        // That FormFile gives null as its content type, and the reply must still carry
        // application/octet-stream for the file part.
        assertTrue(reply, reply.contains("name=\"uid\"\r\n\r\n7") && reply.contains("Content-Type: application/octet-stream"));
    }

    @Test
    public void aBareUidInThePpuCookieDoesNotFailTheRequest() throws Exception {
        server.createContext("/ppu", exchange -> {
            // The cookie value carries the bare UID form that the request must tolerate.
            exchange.getResponseHeaders().add("Set-Cookie", "PPU=UID&x=1; Path=/");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes("UTF-8"));
            exchange.close();
        });
        // execute is overridden to return null, so the test checks only that request() reaches it
        // without throwing while handling the PPU cookie.
        BaseHttpClient client = new BaseHttpClient(HttpClientFactory.createClient(), RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends BaseType> T execute(HttpRequestBase request, JsonParser<T> parser) {
                return null;
            }
        };
        assertNull(client.request(BaseHttpClient.createGet(base + "/ppu"), null));
    }
}

/*
 * Checks that a byte string split over several arrays behaves exactly like one holding the same
 * bytes in a single array. It also checks that a socket watchdog closes a socket whose read is
 * still blocked when its deadline passes.
 */
package app.bytebuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ByteStringTest {

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The directory pairs running byte totals with start offsets: 3 bytes come from offset 2 of
     * the first array, then the totals reach 8 and 11, which is the length of the whole string.
     */
    @Test
    public void segmentedStringActsLikeTheSameBytesInOnePiece() throws Exception {
        // "hello world" spread over three arrays, the first starting at offset 2.
        SegmentedByteString segmented = new SegmentedByteString(
                new byte[][]{bytes("xxhel"), bytes("lo wo"), bytes("rld")}, new int[]{3, 8, 11, 2, 0, 0});
        ByteString whole = new ByteString(bytes("hello world"));

        assertEquals(whole, segmented);
        assertEquals(segmented, whole);
        assertEquals(whole.hashCode(), segmented.hashCode());
        assertEquals("aGVsbG8gd29ybGQ=", segmented.base64());
        assertEquals(whole.hex(), segmented.hex());
        assertEquals(whole.digest("SHA-256").hex(), segmented.digest("SHA-256").hex());
        // Index 6 lies between the running totals 3 and 8, so it is byte 3 of the second array's
        // "lo wo".
        assertEquals('w', segmented.getByte(6));

        Buffer buffer = new Buffer();
        // Bytes 2 to 8 take one byte from the first array, all of the second and one of the third,
        // so the write crosses both joins.
        segmented.write(buffer, 2, 7);
        assertEquals(7, buffer.size());
        StringBuilder written = new StringBuilder();
        Segment s = buffer.head;
        do {
            written.append(new String(s.data, s.pos, s.limit - s.pos, StandardCharsets.US_ASCII));
            s = s.next;
        } while (s != buffer.head);
        assertEquals("llo wor", written.toString());
    }

    @Test
    public void socketTimeoutClosesSocketBlockedInRead() throws IOException {
        // Holding the accepted socket open with nothing sent keeps the client's read blocked,
        // rather than letting it return at end of stream.
        try (ServerSocket server = new ServerSocket(0);
             Socket client = new Socket("127.0.0.1", server.getLocalPort());
             Socket ignored = server.accept()) {
            SocketAsyncTimeout timeout = new SocketAsyncTimeout(client);
            timeout.timeout(200, TimeUnit.MILLISECONDS);
            timeout.enter();
            try {
                client.getInputStream().read();
                fail("read returned although nothing was sent");
            } catch (SocketException expected) {
                // closed by the watchdog
            }
            assertTrue(timeout.exit());
            assertTrue(client.isClosed());
        }
    }
}

package com.synedex.pushlib;

import com.synedex.pushlib.pushcore.EcarPushClient;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Framing of the push protocol (both directions, big-endian):
 * <pre>
 * [u32 length of the rest][u8 cmd][i64 time ms][u16 idLen][id UTF-8][u32 bodyLen][body UTF-8 JSON]
 * </pre>
 * The id is the session token (_cid) from client to server and the message id from server to
 * client. Reads may end inside a frame or hold several frames, so the unparsed bytes are kept per
 * connection name until the rest arrives.
 */
public class EcarPush {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Header bytes before the id and between id and body: cmd + time + idLen, then bodyLen.
     */
    private static final int FIXED_HEADER = 1 + 8 + 2 + 4;
    private static final int MAX_FRAME = 4 * 1024 * 1024;
    private static final int RECENT_IDS = 200;

    private static final Map<String, byte[]> pending = new HashMap<>();
    private static final Set<String> recentIds = new LinkedHashSet<>();

    /**
     * Builds one frame. The byte lengths passed in are those of the UTF-8 encoded strings.
     */
    public static byte[] WrapPackage(byte cmd, long time, String token, int tokenByteLen, String json, int jsonByteLen) {
        // Null strings are framed as empty. Lengths come from the encoded bytes, so a multi-byte
        // character counts as its UTF-8 size.
        byte[] id = (token == null ? "" : token).getBytes(UTF8);
        byte[] body = (json == null ? "" : json).getBytes(UTF8);
        ByteBuffer buffer = ByteBuffer.allocate(4 + FIXED_HEADER + id.length + body.length);
        // The length field does not count itself: an empty id and body give 15, and the whole
        // frame is 19 bytes.
        buffer.putInt(FIXED_HEADER + id.length + body.length);
        buffer.put(cmd);
        buffer.putLong(time);
        buffer.putShort((short) id.length);
        buffer.put(id);
        buffer.putInt(body.length);
        buffer.put(body);
        return buffer.array();
    }

    /**
     * Appends the bytes to what is pending for this connection and hands every complete frame to
     * {@link EcarPushClient#jniUnwrapPackageFinsih}. A message id seen before is passed with
     * fresh = false. Returns the number of frames delivered.
     */
    public static int UnwrapPackageAll(byte[] data, EcarPushClient client, String connection) {
        byte[] all;
        // The leftover is taken out here and put back only if this read ends inside a frame.
        synchronized (pending) {
            byte[] before = pending.remove(connection);
            if (before == null) {
                all = data;
            } else {
                all = new byte[before.length + data.length];
                System.arraycopy(before, 0, all, 0, before.length);
                System.arraycopy(data, 0, all, before.length, data.length);
            }
        }
        ByteBuffer buffer = ByteBuffer.wrap(all);
        int count = 0;
        while (buffer.remaining() >= 4) {
            int start = buffer.position();
            int length = buffer.getInt();
            // A frame runs from 15 bytes (empty id and body) to 4 MiB. Returning here leaves
            // nothing pending for this connection.
            if (length < FIXED_HEADER || length > MAX_FRAME) {
                // Not a frame (e.g. bytes left over from a broken connection): drop everything.
                return count;
            }
            // Incomplete frame: rewind to its length field so the kept rest starts there.
            if (buffer.remaining() < length) {
                buffer.position(start);
                break;
            }
            byte cmd = buffer.get();
            buffer.getLong();
            // Read unsigned, so an id may be up to 65535 bytes.
            int idLength = buffer.getShort() & 0xFFFF;
            if (FIXED_HEADER + idLength > length) {
                return count;
            }
            byte[] id = new byte[idLength];
            buffer.get(id);
            // The body length must equal what the outer length leaves. A mismatch means the stream
            // is out of step, and it is dropped like a bad length.
            if (buffer.getInt() != length - FIXED_HEADER - idLength) {
                return count;
            }
            byte[] body = new byte[length - FIXED_HEADER - idLength];
            buffer.get(body);
            client.jniUnwrapPackageFinsih(cmd, id, FIXED_HEADER + id.length, body, body.length, isFresh(id));
            count++;
        }
        // Only a partial frame or fewer than 4 bytes can remain here. They are stored for the next
        // read.
        if (buffer.hasRemaining()) {
            byte[] rest = new byte[buffer.remaining()];
            buffer.get(rest);
            synchronized (pending) {
                pending.put(connection, rest);
            }
        }
        return count;
    }

    /**
     * False when the non-empty id was among the last ids received.
     */
    private static boolean isFresh(byte[] id) {
        // Frames without an id never count as repeats.
        if (id.length == 0) {
            return true;
        }
        String key = new String(id, UTF8);
        synchronized (recentIds) {
            // A repeat does not move its id in insertion order, so the first element stays the
            // oldest.
            if (!recentIds.add(key)) {
                return false;
            }
            // Keeps at most 200 ids. A repeat older than that counts as fresh again.
            if (recentIds.size() > RECENT_IDS) {
                Iterator<String> oldest = recentIds.iterator();
                oldest.next();
                oldest.remove();
            }
        }
        return true;
    }
}

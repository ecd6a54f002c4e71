/*
 * Encodes and decodes length-prefixed strings and raw bytes over ByteBuffers and byte arrays,
 * using a charset name fixed once in the static initializer. The readers return null instead of
 * throwing when a length is non-positive, the buffer runs short or decoding fails. encodeString
 * writes the two-byte big-endian prefix that readShortString reads back from a big-endian buffer.
 */
package cn.jpush.util.codec;

import cn.jpush.android.util.ByteBufferReader;
import cn.jpush.android.util.LogUtil;
import cn.jpush.core.util.io.ReadContext;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BufferCodec {

    /**
     * Used by readString, readShortString and encodeString; writeString ignores it and uses the
     * platform default charset.
     */
    private static final String charset;

    // XOR-decodes the charset name at class load
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int pos = index;
                char[] buf = chars;
                while (true) {
                    char c = buf[index];
                    int key;
                    // The key depends only on the position modulo 5, so positions 0 and 5 share a
                    // key and the five keys repeat along the array.
                    switch (pos % 5) {
                        case 0:
                            key = 93;
                            break;
                        case 1:
                            key = 53;
                            break;
                        case 2:
                            key = 12;
                            break;
                        case 3:
                            key = 47;
                            break;
                        default:
                            key = 88;
                            break;
                    }
                    buf[index] = (char) (key ^ c);
                    index = pos + 1;
                    if (length != 0) {
                        break;
                    }
                    buf = chars;
                    pos = index;
                    index = length;
                }
            } while (length > index);
        }
        charset = new String(chars).intern();
    }

    public static String readString(ByteBuffer byteBuffer,
            ReadContext readContext) {
        // The length is a signed 16-bit value, so at most 32767 bytes can follow; zero or negative
        // means there is no string.
        short s = ByteBufferReader.readShort(byteBuffer, readContext);
        if (s <= 0) {
            LogUtil.d();
            return null;
        }

        byte[] b = new byte[s];
        ByteBufferReader.readBytes(byteBuffer, b, readContext);

        try {
            return new String(b, charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Writes i big-endian into b[off..off+3]; 0x01020304 yields bytes 01 02 03 04. off + 4 must
     * not exceed b.length or arraycopy throws.
     */
    public static void writeInt(byte[] b, int i, int off) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (i >>> 24);
        buffer[1] = (byte) (i >>> 16);
        buffer[2] = (byte) (i >>> 8);
        buffer[3] = (byte) i;

        System.arraycopy(buffer, 0, b, off, 4);
    }

    public static void writeString(byte[] b, String value, int off) {
        // Unlike encodeString, no length prefix is written and the default charset is used; b must
        // have room for every encoded byte from off.
        byte[] ret = value.getBytes();

        System.arraycopy(ret, 0, b, off, ret.length);
    }

    public static byte[] encodeString(String s) {
        // Null and empty input both become the bytes 0,0, a zero length that readShortString turns
        // back into an empty string.
        if (s != null && !"".equals(s)) {
            byte[] b = null;
            try {
                b = s.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
            }
            short len = (short) b.length;
            byte[] ret = new byte[2 + len];

            byte[] sb = new byte[2];
            // High byte first: an encoded length of 300 (0x012C) gives prefix bytes 0x01 and 0x2C.
            sb[0] = (byte) (len >>> 8);
            sb[1] = (byte) len;

            System.arraycopy(sb, 0, ret, 0, 2);
            System.arraycopy(b, 0, ret, 2, len);

            return ret;
        } else {
            return new byte[] { 0, 0 };
        }
    }

    public static byte[] readRemaining(ByteBuffer byteBuffer) {
        try {
            // Copies from position to limit and moves position to limit, so a second call returns
            // an empty array.
            byte[] b = new byte[byteBuffer.remaining()];
            byteBuffer.get(b);
            return b;
        } catch (NegativeArraySizeException e) {
            LogUtil.d();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] readAllBytes(ByteBuffer byteBuffer) {
        try {
            // 从当前位置开始直到写入数目的字节
            byte[] b = new byte[byteBuffer.remaining()];
            ((Buffer) byteBuffer.asReadOnlyBuffer()).flip();
            // As in readRemaining, this consumes byteBuffer from its own position up to its own
            // limit.
            byteBuffer.get(b);
            return b;
        } catch (NegativeArraySizeException e) {
            LogUtil.d();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String readShortString(ByteBuffer byteBuffer) {
        try {
            // A negative length throws in new byte[] and a short buffer throws in get; the outer
            // catch turns both into null.
            short length = byteBuffer.getShort();
            byte[] b = new byte[length];
            byteBuffer.get(b);

            try {
                return new String(b, charset);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Renders each byte as two characters picked by its high and low nibble from a character table
 * built once at class load, each pair followed by a space.
 */
package cn.jpush.util.codec;

public final class HexDump {

    private static final String hexChars;

    // XOR-decodes the digit table at class load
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
                    // Each character's key depends only on its index modulo 5.
                    switch (pos % 5) {
                        case 0:
                            key = 62;
                            break;
                        case 1:
                            key = 70;
                            break;
                        case 2:
                            key = 34;
                            break;
                        case 3:
                            key = 4;
                            break;
                        default:
                            key = 70;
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
        hexChars = new String(chars).intern();
    }

    public static String toHexString(byte[] b) {
        if (b == null) {
            // Null yields an empty string instead of throwing; an empty array also yields an empty
            // string.
            return "";
        }
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // The mask after the shift removes sign extension: byte 0xAB is -85, >> 4 gives -6, &
            // 0x0f gives 10, and the low nibble is 11, so table positions 10 and 11 are appended.
            // hexChars needs at least 16 characters.
            sb.append(HexDump.hexChars.charAt((b[i] >> 4) & 0x0f)).append(
                    HexDump.hexChars.charAt(b[i] & 0x0f));
            // Every pair, the last included, gets a space, so n bytes give 3n characters.
            sb.append(' ');
        }
        return sb.toString();
    }
}

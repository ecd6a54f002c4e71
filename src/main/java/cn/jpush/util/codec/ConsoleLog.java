/*
 * Writes log lines to standard output, each made of the prefix built once at class load followed
 * by the message; both methods share that prefix.
 */
package cn.jpush.util.codec;

public final class ConsoleLog {

    private static final String prefix;

    // XOR-decodes the log prefix at class load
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
                    // Same position-modulo-5 key cycle as in BufferCodec, with its own five keys.
                    switch (pos % 5) {
                        case 0:
                            key = 88;
                            break;
                        case 1:
                            key = 26;
                            break;
                        case 2:
                            key = 26;
                            break;
                        case 3:
                            key = 32;
                            break;
                        default:
                            key = 56;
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
        prefix = new String(chars).intern();
    }

    /**
     * Plain concatenation, so a null s prints the prefix followed by the text null.
     */
    public static void logInfo(String s) {
        String buffer = prefix + s;
        System.out.println(buffer);
    }

    /**
     * Output is identical to logInfo; nothing marks a line as debug.
     */
    public static void logDebug(String s) {
        String buffer = prefix + s;
        System.out.println(buffer);
    }
}

/*
 * Holds an emoji's integer code and text, exposed through getters.
 */
package zentara.jalsaria.com.imkit.model;

public class EmojiEntry {
    int code;
    String text;

    public int getCode() {
        return this.code;
    }

    public String getText() {
        return this.text;
    }
}

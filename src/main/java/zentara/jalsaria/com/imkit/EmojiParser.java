/*
 * Turns plain text into a SpannableStringBuilder in which each character listed in the emoji
 * resource arrays is drawn as its image. Two static maps chain a code point to an emoji name and
 * that name to a drawable id. They are built once from resources on first use and then shared.
 * buildEmojiText loads both maps before splitting the text into code points and rebuilding it.
 */
package zentara.jalsaria.com.imkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashMap;

public class EmojiParser {

    static HashMap<Integer, String> codeToName = null;
    static HashMap<String, Integer> nameToResId = null;

    /**
     * Splits the string into Unicode code points so emoji stored as surrogate pairs come out as
     * one int. For example, a letter followed by an emoji above U+FFFF is 3 chars but 2 code
     * points. Null gives an empty array.
     */
    private static int[] toCodePoints(String str) {
        if (str == null)
            return new int[0];

        char[] ach = str.toCharArray();
        int len = ach.length;
        int[] acp = new int[Character.codePointCount(ach, 0, len)];
        int j = 0;

        for (int i = 0, cp; i < len; i += Character.charCount(cp)) {
            cp = Character.codePointAt(ach, i);
            acp[j++] = cp;
        }
        return acp;

    }

    public static SpannableStringBuilder buildEmojiText(Context context, String content, TextView tv) {
        loadCodeMap(context);
        loadResIdMap(context);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int cp : toCodePoints(content)) {
            // A mapped code point keeps its own character as text under an ImageSpan sized to a
            // square of the TextView's line height, so the content is unchanged while the image
            // shows. If the name is null or the drawable can't be loaded, nothing is appended for
            // that code point.
            if (codeToName.containsKey(cp)) {
                String key = codeToName.get(cp);
                if (key != null) {
                    Drawable drawable = ContextCompat.getDrawable(context, nameToResId.get(key));
                    if (drawable != null) {
                        int lineHeight = tv.getLineHeight();
                        drawable.setBounds(0, 0, lineHeight, lineHeight);
                        ImageSpan imageSpan = new ImageSpan(drawable);
                        String text = new String(Character.toChars(cp));
                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(spannableString);
                    }
                }
            } else {
                String text = new String(Character.toChars(cp));
                ssb.append(text);
            }
        }
        return ssb;
    }

    /**
     * emotion_int holds decimal code point strings paired by index with the names in emotion_code.
     * Both arrays need the same order, and there must be at least as many names as codes.
     */
    private static void loadCodeMap(Context context){
        if (null == codeToName) {
            String[] codes = context.getResources().getStringArray(R.array.emotion_int);
            String[] names = context.getResources().getStringArray(R.array.emotion_code);
            int size = codes.length;
            codeToName = new HashMap<>(size + 6);
            for (int i = 0; i < size; i++) {
                codeToName.put(Integer.parseInt(codes[i]), names[i]);
            }
        }
    }

    /**
     * Pairs emotion_code names with drawable ids from emotion_array by index; entries that don't
     * resolve become 0. recycle releases the TypedArray after the ids are copied.
     */
    private static void loadResIdMap(Context context){
        if (null == nameToResId){
            String[] names = context.getResources().getStringArray(R.array.emotion_code);
            TypedArray ta = context.getResources().obtainTypedArray(R.array.emotion_array);
            int[] data = new int[ta.length()];
            for (int i = 0; i < data.length; i++) {
                data[i] = ta.getResourceId(i, 0);
            }
            nameToResId = new HashMap<>();
            for (int i = 0; i < names.length; i++) {
                nameToResId.put(names[i], data[i]);
            }
            ta.recycle();
        }
    }
}

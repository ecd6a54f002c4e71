/*
 * Holds one CDMA cell's identifiers and renders them as text through a format string decoded once
 * in the static block. toJson parses that text back into a JSONObject and wraps it in a
 * one-element array. The setters fill fields before rendering; latitude and longitude have no
 * setter here and always render as 0.0.
 */
package cn.jpush.android.cellinfo;

import cn.jpush.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellRecord {
    private static final String FORMAT;
    private int networkId = 0;
    private int systemId = 0;
    private int baseStationId = 0;
    private int mcc = 0;
    private double latitude = 0.0D;
    private double longitude = 0.0D;
    private String type;

    public final int getBaseStationId() {
        return baseStationId;
    }

    public final void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null rather than an empty array when toString's text is not valid JSON, including
     * the empty string that toString falls back to on a formatting error.
     */
    public final JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject(this.toString());
            jsonArray.put(jsonObject);
            return jsonArray;
        } catch (JSONException ex) {
            CellRecord.class.getSimpleName();
            ex.getMessage();
            Logger.error();
            return null;
        }
    }

    public final void setMcc(int i) {
        mcc = i;
    }

    public final void setSystemId(int i) {
        systemId = i;
    }

    public final void setNetworkId(int i) {
        networkId = i;
    }

    @Override
    public String toString() {
        String result = "";

        try {
            // Arguments go in a fixed order (base station id, mcc, network id, system id, type,
            // latitude, longitude) that the format's placeholders must follow; a placeholder that
            // does not fit its argument throws and leaves result empty.
            result = String.format(FORMAT, Integer.valueOf(this.baseStationId), Integer.valueOf(this.mcc),
                    Integer.valueOf(this.networkId), Integer.valueOf(this.systemId), this.type,
                    Double.valueOf(this.latitude), Double.valueOf(this.longitude));
        } catch (Exception ignored) {
        }
        return result;
    }

    // XOR-decodes the format string used by toString()
    static {
        // Applies the same repeating five-key XOR as CellHelper's table, here to a single string,
        // one position at a time until every character is done.
        char[] chars = "".toCharArray();
        int len = chars.length;
        int index = 0;

        if (len <= 1 || len > index) {
            do {
                int position = index;
                char[] buffer = chars;
                while (true) {
                    char c = buffer[index];
                    char key;
                    switch (position % 5) {
                        case 0:
                            key = '<';
                            break;
                        case 1:
                            key = 'D';
                            break;
                        case 2:
                            key = '(';
                            break;
                        case 3:
                            key = 'A';
                            break;
                        default:
                            key = 21;
                            break;
                    }

                    buffer[index] = (char) (key ^ c);
                    index = position + 1;
                    if (len != 0) {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = len;
                }
            } while (len > index);
        }
        FORMAT = (new String(chars)).intern();
    }
}

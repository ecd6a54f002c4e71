/*
 * Parses a GeneralItem whose display holds a style and a raw content map. The map must keep
 * numbers as Double, and getDisplayData must turn the same content into a typed Gift.
 */
package com.jalsaria.kongbase.data;

import static org.junit.Assert.assertEquals;

import com.base.tools.GsonHelper;

import org.junit.Test;

public class GeneralItemTest {

    @Test
    public void displayContentReadsAsTheScreensType() {
        GeneralItem item = GsonHelper.getGson().fromJson("{\"display\":{\"style\":\"charityEvent\","
                + "\"content\":{\"id\":123,\"title\":\"冬衣\",\"likeCount\":4,\"total\":2.5}}}", GeneralItem.class);
        assertEquals("charityEvent", item.getStyle());
        // holders cast numbers of the raw content to Double
        assertEquals(2.5, (Double) item.getDisplay().getContent().get("total"), 0);
        Gift gift = item.getDisplayData(Gift.class);
        // The numeric id 123 in the JSON is read into Gift as the string "123".
        assertEquals("123", gift.getId());
        assertEquals("冬衣", gift.getTitle());
        assertEquals(4, gift.getLikeCount());
    }
}

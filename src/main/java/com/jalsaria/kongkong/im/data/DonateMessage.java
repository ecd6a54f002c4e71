/*
 * A message content type registered with the io.rong IM library under the tag "BX:Sysntf". It
 * exposes its title, content and image URL, and every field starts as null.
 */
package com.jalsaria.kongkong.im.data;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A system notice about a gift (an application, a choice, a delivery); its extra tells how it is
 * shown. Its arrival refreshes the conversation's info.
 */
@MessageTag("BX:Sysntf")
public class DonateMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    /**
     * Has no accessor in this class, so the value is not readable through it.
     */
    private String extra;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

/*
 * A message content type registered under "BX:Robot". It has read-only title and subtitle, and
 * extra has no accessor.
 */
package com.jalsaria.kongkong.im.data;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A notice from the system robot: a title and a status line.
 */
@MessageTag("BX:Robot")
public class RobotMessage extends MessageContent {
    private String title;
    private String subTitle;
    private String extra;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}

/*
 * Reuses the text bubble to show a fixed apology line instead of content the client cannot render,
 * and gives a matching fixed summary.
 */
package zentara.jalsaria.com.imkit.chat;

import android.widget.TextView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UnsupportedMessageStyle extends TextMessageStyle {

    @Override
    protected void bindContent(Object contentHandle, Message item) {
        if (contentHandle instanceof TextView) {
            ((TextView) contentHandle).setText("客户端暂不支持这个类型的消息，抱歉");
        }
    }

    @Override
    public String getSummary(MessageContent content) {
        return "[客户端不支持消息类型]";
    }
}

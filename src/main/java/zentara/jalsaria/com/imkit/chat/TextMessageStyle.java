/*
 * Renders text messages as a TextView bubble whose web links, email addresses and phone numbers
 * are recolored and made tappable. createContent builds the bubble, colors it by direction and
 * installs a shared touch handler plus a long-press copy. bindContent expands emoji, then runs
 * applyLinkStyle three times; each pass replaces one kind of Linkify URLSpan with a ColorLinkSpan
 * that passes the link string to a callback. Web links go to the router, while email and phone
 * links open a copy-or-open menu. LinkTouchMethod tells a click from a long press by timing the
 * touch.
 */
package zentara.jalsaria.com.imkit.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Browser;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import com.jalsaria.router.UriRouter;
import com.jalsaria.kongkong.widgets.AlertBuilder;
import com.base.tools.ClipboardUtils;
import zentara.jalsaria.com.imkit.ChatManager;
import zentara.jalsaria.com.imkit.EmojiParser;
import zentara.jalsaria.com.imkit.R;

public class TextMessageStyle extends MessageStyle {

    @Override
    protected View createContent(Direction direction, ViewGroup parent) {
        final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_chat_message_text, parent, false);
        // Left bubbles get black text on the chatto background; all others get white text on the
        // chatfrom background.
        if (MessageStyle.Direction.LEFT == direction) {
            textView.setBackgroundResource(R.drawable.avos_chatto_bg);
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setBackgroundResource(R.drawable.avos_chatfrom_bg);
            textView.setTextColor(Color.WHITE);
        }
        // One LinkTouchMethod serves every text bubble, so its touch timing state is shared as
        // well.
        textView.setMovementMethod(LinkTouchMethod.getInstance());
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the whole displayed text as a plain string and reports the tag followed
                // by 已复制 through the host.
                copyToClipboard("消息内容", textView.getText().toString());
                return true;
            }
        });

        return textView;
    }

    @Override
    protected Object findContentView(View contentParent) {
        // This is the handle bindContent receives, so the inflated layout's TextView must carry
        // the android.R.id.text1 id.
        return contentParent.findViewById(android.R.id.text1);
    }

    @Override
    protected void bindContent(Object contentHandle, Message item) {
        if (contentHandle instanceof TextView && item.getContent() instanceof TextMessage) {
            String content =((TextMessage) item.getContent()).getContent();
            SpannableStringBuilder text = EmojiParser.buildEmojiText(context, content, (TextView) contentHandle);
            // Opaque ARGB link color: 0xff576B95 for received messages, 0xffFFE200 for sent ones.
            int linkColor = item.getMessageDirection() == Message.MessageDirection.RECEIVE? 0xff576B95: 0xffFFE200;
            applyLinkStyle(linkColor, text, Linkify.WEB_URLS, null, new StringCallback() {
                @Override
                public void onResult(String url) {
                    // The tapped URL is passed through the host's getSettingValue before it is
                    // routed.
                    UriRouter.open(context, ChatManager.getInstance().getHost().getSettingValue(url));
                }
            });

            // The transformer strips mailto:, so a copy gets the bare address and the send option
            // adds the prefix back.
            applyLinkStyle(linkColor, text, Linkify.EMAIL_ADDRESSES, mailFilter, new StringCallback() {
                @Override
                public void onResult(final String text) {
                    String[] items = new String[]{"复制", "发送邮件"};
                    showActionDialog(context, items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                copyToClipboard("email", text);
                            } else if (1 == which) {
                                openUrl("mailto:" + text);
                            }
                        }
                    });
                }
            });

            // A tel:12345 match becomes 12345 for copying, and dialing rebuilds tel:12345.
            applyLinkStyle(linkColor, text, Linkify.PHONE_NUMBERS, phoneFilter, new StringCallback() {
                @Override
                public void onResult(final String text) {
                    String[] items = new String[]{"复制", "拨打"};
                    showActionDialog(context, items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                copyToClipboard("电话", text);
                            } else if (1 == which) {
                                openUrl("tel:" + text);
                            }
                        }
                    });
                }
            });

            ((TextView) contentHandle).setText(text);
        }
    }

    @Override
    public String getSummary(MessageContent content) {
        // Callers must pass a TextMessage; any other content fails the cast.
        return ((TextMessage) content).getContent();
    }

    private void copyToClipboard(String tag, String text) {
        ClipboardUtils.copy(context, tag, text);
        ChatManager.getInstance().getHost().showMessage(context, tag + "已复制", 0);
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Tags the view intent with this app's package as the browser application id.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                context.getPackageName());
        context.startActivity(intent);
    }

    private void showActionDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // The menu is shown only for an Activity context; with any other context the tap does
        // nothing.
        if (context instanceof Activity) {
            new AlertBuilder((Activity) context).setItems(items, listener).show();
        }
    }

    static final UrlTransformer phoneFilter = new UrlTransformer() {
        @Override
        public String transform(String origin) {
            return origin != null && origin.startsWith("tel:") ? origin.substring(4) : origin;
        }
    };

    static final UrlTransformer mailFilter = new UrlTransformer() {
        @Override
        public String transform(String origin) {
            return origin != null && origin.startsWith("mailto:") ? origin.substring(7) : origin;
        }
    };

    interface StringCallback {
        void onResult(String urlSpan);
    }

    public interface UrlTransformer {
        String transform(String origin);
    }

    private void applyLinkStyle(int color, Spannable spannable, int mask, UrlTransformer transformer, StringCallback callback) {
        // Linkify wraps each match of this mask in a URLSpan. Earlier passes have already swapped
        // their URLSpans for ColorLinkSpan, so each pass picks up only its own matches.
        Linkify.addLinks(spannable, mask);
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan urlSpan : urlSpans) {
                int start = spannable.getSpanStart(urlSpan);
                int end = spannable.getSpanEnd(urlSpan);
                // The URLSpan is removed before the replacement is placed on the same range, so
                // only the colored span reacts to taps.
                spannable.removeSpan(urlSpan);
                try {
                    String url = urlSpan.getURL();
                    if (transformer != null)
                        url = transformer.transform(url);
                    spannable.setSpan(new ColorLinkSpan(color, url, callback), start, end, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class ColorLinkSpan extends PressableSpan {

        final int color;
        final String url;

        final StringCallback callback;

        public ColorLinkSpan(int color, String url, StringCallback callback) {
            this.color = color;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (callback != null)
                callback.onResult(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the color and does not call super, so the default ClickableSpan underline
            // is not applied.
            ds.setColor(color);
        }

        @Override
        public void onLongPress(View widget) {

        }
    }

    private static class LinkTouchMethod extends LinkMovementMethod {

        /**
         * A single instance backs all bubbles, so lastDownTime and the down position are shared
         * across views.
         */
        private static final LinkTouchMethod instance = new LinkTouchMethod();

        public static LinkTouchMethod getInstance() {
            return instance;
        }

        private Long lastDownTime = 0L;
        private int downX = 0;
        private int downY = 0;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only down and up events are examined here; move and cancel go straight to
            // LinkMovementMethod.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                downX = x;
                downY = y;
                int ux = Math.abs(x - downX);
                int uy = Math.abs(y - downY);

                // Converts the touch point from view coordinates to text layout coordinates by
                // removing padding and adding scroll, then maps it to a line and a character
                // offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // The first span found at that offset is treated as the touched link.
                PressableSpan[] link = buffer.getSpans(off, off, PressableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].setPressed(false);
                        // An up within the long-press timeout of the recorded down counts as a
                        // click; a longer hold is routed to onLongPress instead.
                        if ((System.currentTimeMillis() - lastDownTime) < ViewConfiguration.getLongPressTimeout()) {
                            link[0].onClick(widget);
                        } else {
                            if (ux < 10 && uy < 10)
                                link[0].onLongPress(widget);
                        }
                    } else {
                        link[0].setPressed(true);
                        // Selects the span's range while it is pressed, and records the down time
                        // that the up event measures against.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                        lastDownTime = System.currentTimeMillis();
                    }
                    // A touch that lands on a span is consumed here and never reaches
                    // LinkMovementMethod.
                    return true;
                }

            }
            return super.onTouchEvent(widget, buffer, event);
        }

    }

    private static abstract class PressableSpan extends ClickableSpan {

        /**
         * Set to true by LinkTouchMethod on down and back to false on up.
         */
        boolean pressed = false;

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        /**
         * Called by LinkTouchMethod when a link is held longer than the long-press timeout.
         */
        public abstract void onLongPress(View widget);
    }


}

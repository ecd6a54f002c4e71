/*
 * Renders a robot or system-notice row with a title and a subtitle. createView inflates the layout
 * and caches both text views in a holder, and bindView copies the RobotMessage's title and
 * subtitle into them. createView must run first, since bindView writes through the holder.
 */
package com.jalsaria.kongkong.im.messageStyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.im.data.RobotMessage;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;
import zentara.jalsaria.com.imkit.chat.MessageStyle;

public class RobotMessageStyle extends MessageStyle {

    private static class RobotViewHolder {
        TextView titleView;
        TextView statusView;
    }

    RobotViewHolder holder;

    @Override
    public View createView(Context context, ViewGroup container, MultiTypeAdapter<Message> adapter) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        shell = layoutInflater.inflate(R.layout.item_chat_message_robot, container, false);
        if (shell == null) {
            return null;
        }
        holder = new RobotViewHolder();
        holder.titleView = (TextView) shell.findViewById(R.id.title);
        // The subtitle is shown in the view with the id my_application_status.
        holder.statusView = (TextView) shell.findViewById(R.id.my_application_status);
        return shell;
    }

    @Override
    public void bindView(int position, Message msg) {
        // bind view
        if (msg.getContent() instanceof RobotMessage) {
            String title = ((RobotMessage) msg.getContent()).getTitle();
            // Missing text is written as an empty string rather than skipped, so text left from an
            // earlier message bound to this row is cleared; a null title and an empty title give
            // the same result.
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setText(title);
            }else{
                holder.titleView.setText("");
            }
            String subTitle = ((RobotMessage) msg.getContent()).getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                holder.statusView.setText(subTitle);
            }else{
                holder.statusView.setText("");
            }
        }
    }

    /**
     * Every robot message gets the same fixed label as its summary, whatever its content.
     */
    @Override
    public String getSummary(MessageContent messageContent) {
        return "[系统提示]";
    }

    @Override
    protected View createContent(Direction direction, ViewGroup viewRoot) {
        return null;
    }

    @Override
    protected Object findContentView(View shell) {
        return null;
    }

    @Override
    protected void bindContent(Object contentView, Message msg) {

    }

}

/*
 * Shows invite records from a list that is replaced wholesale through setData, which the
 * constructor also uses. Each row binds an avatar, a nick and a formatted invite day. A null list
 * becomes empty, so the count and the binding never see null.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.InviteQuota;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The users the signed-in user invited: avatar, nick and the day they entered the code.
 */
public class InviteRecordAdapter extends RecyclerView.Adapter<InviteRecordAdapter.RecordHolder> {
    private final Context context;
    private List<InviteQuota> records = new ArrayList<>();

    public InviteRecordAdapter(Context context, List<InviteQuota> records) {
        this.context = context;
        setData(records);
    }

    public void setData(List<InviteQuota> records) {
        // A non-null list is kept as given, not copied, so changes the caller makes later show
        // after the next notify.
        this.records = records == null ? new ArrayList<InviteQuota>() : records;
        notifyDataSetChanged();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        InviteQuota record = records.get(position);
        holder.avatar.setImageUri(record.getAvatar());
        holder.nick.setText(record.getNick());
        // inviteTime is in seconds; a record without one shows no date
        holder.time.setText(record.getInviteTime() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date(record.getInviteTime() * 1000L)));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        final AvatarImageView avatar;
        final TextView nick;
        final TextView time;

        RecordHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
            nick = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}

/*
 * Shows a celebrity's avatar, name, identity, reason title and reason text in a layout inflated by
 * onCreateView. bindCelebrity and setContentVisibility both go through rootView, so they need
 * onCreateView to have run first.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Celebrity;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;

public class ClbReceiveReasonFragment extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_celebrity_receiver_layout, container, false);
        return rootView;
    }

    /**
     * rootView is null before onCreateView, and this lookup then throws; views are found again on
     * every call, not cached.
     */
    public void bindCelebrity(Celebrity celebrity) {
        AvatarImageView avatarImageView = (AvatarImageView) rootView.findViewById(R.id.celebrityAvatar);
        TextView giveReasonTitle = (TextView) rootView.findViewById(R.id.giveReasonTitle);
        TextView celebrityName = (TextView) rootView.findViewById(R.id.celebrityName);
        TextView celebrityIdentifier = (TextView) rootView.findViewById(R.id.celebrityIdentifier);
        TextView giveReason = (TextView) rootView.findViewById(R.id.giveReason);

        giveReasonTitle.setText(celebrity.getReasonTitle());
        celebrityName.setText(celebrity.getName());
        celebrityIdentifier.setText(celebrity.getIdentity());
        giveReason.setText(celebrity.getReason());

        avatarImageView.setImageUri(celebrity.getAvatar());
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the whole inflated
     * layout.
     */
    public void setContentVisibility(int i) {
        rootView.setVisibility(i);
    }
}

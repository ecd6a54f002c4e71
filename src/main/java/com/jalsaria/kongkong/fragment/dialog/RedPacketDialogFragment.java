/*
 * Dialog fragment whose title, message and share link travel in the arguments that newInstance
 * sets, so they survive the fragment being recreated. The positive button opens the share dialog
 * with that title, message and link; the negative one only closes the dialog.
 */
package com.jalsaria.kongkong.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalsaria.share.ShareDialog;

/**
 * After an application, the gift's red packet: share its link with friends.
 */
public class RedPacketDialogFragment extends DialogFragment {

    public static RedPacketDialogFragment newInstance(String adId, String title, String desc, String shareLink) {
        Bundle args = new Bundle();
        args.putString("adId", adId);
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("shareLink", shareLink);
        RedPacketDialogFragment fragment = new RedPacketDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must have been set; a dialog created without newInstance has none and fails
        // here.
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("desc"))
                .setPositiveButton("发红包", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The values are read again from the arguments at tap time, so they match
                        // what the dialog shows.
                        ShareDialog.show(getActivity(), args.getString("title"), args.getString("desc"),
                                args.getString("shareLink"), "", null, false, null);
                    }
                })
                .setNegativeButton("下次吧", null)
                .create();
    }
}

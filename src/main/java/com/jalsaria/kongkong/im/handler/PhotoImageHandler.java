/*
 * Chat panel item that opens the app's photo activity with photo_num set to 9 and turns the chosen
 * file paths into one image message per path. onItemClick and buildMessages are linked only
 * through the result intent delivered for this item's request code.
 */
package com.jalsaria.kongkong.im.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.activity.JalsariaPhotoActivity;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zentara.jalsaria.com.imkit.panel.GalleryPanelItem;
import zentara.jalsaria.com.imkit.widget.InputChatFragment;

public class PhotoImageHandler extends GalleryPanelItem {

    @Override
    public void onItemClick(InputChatFragment chatFragment) {
        // Tracked before the picker opens, so a cancelled pick is still counted.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_PHOTO).send();
        Intent intent = new Intent(chatFragment.getActivity(), JalsariaPhotoActivity.class);
        int photoNum = 9;
        intent.putExtra("photo_num", photoNum);
        chatFragment.startActivityForResult(intent, getRequestCode());
    }

    @Override
    public List<MessageContent> buildMessages(Intent data) {
        List<MessageContent> results = new ArrayList<>();
        // Expects a non-null result intent carrying this list. The key must match what
        // JalsariaPhotoActivity returns.
        List<String> photos = data.getStringArrayListExtra("photo_choose_result");
        // Empty paths are skipped. Each remaining path becomes an image message, in list order,
        // with the same file Uri as both arguments. An empty selection gives an empty list.
        for (String photo : photos) {
            if (!TextUtils.isEmpty(photo)) {
                results.add(ImageMessage.obtain(Uri.fromFile(new File(photo)), Uri.fromFile(new File(photo))));
            }
        }
        return results;
    }
}

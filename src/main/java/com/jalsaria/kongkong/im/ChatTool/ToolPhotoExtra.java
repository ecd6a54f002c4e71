/*
 * Gallery chat tool that opens the app's photo picker and turns each chosen file path into an
 * image message. onItemSelected logs a click event and starts the picker under the inherited
 * request code. prepareMessage then reads the picker's path list from the returned Intent.
 */
package com.jalsaria.kongkong.im.ChatTool;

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

import zentara.jalsaria.com.imkit.chatTool.ToolPhoto;
import zentara.jalsaria.com.imkit.widget.InputChat;

public class ToolPhotoExtra extends ToolPhoto{

    @Override
    public void onItemSelected(InputChat fragment) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_PHOTO).send();
        Intent intent = new Intent(fragment.getActivity(), JalsariaPhotoActivity.class);
        fragment.startActivityForResult(intent, getRequestCode());
    }

    @Override
    public List<MessageContent> prepareMessage(Intent data) {
        List<MessageContent> messageList = new ArrayList<MessageContent>();
        // Paths arrive in the "photo_choose_result" string list. Null or empty entries are
        // skipped, so three paths with one empty give two messages.
        List<String> photoChooseResult = data.getStringArrayListExtra("photo_choose_result");
        for (String path: photoChooseResult){
            if (!TextUtils.isEmpty(path)) {
                ImageMessage msg = ImageMessage.obtain(Uri.fromFile(new File(path)), Uri.fromFile(new File(path)));
                messageList.add(msg);
            }
        }
        return messageList;
    }
}

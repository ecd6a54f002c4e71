/*
 * Camera chat tool that has the camera write a photo into a file it creates, then sends that file
 * as an image message. onItemSelected must run before prepareMessage, because the saved path links
 * the two; the result Intent itself is not read.
 */
package com.jalsaria.kongkong.im.ChatTool;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalsaria.tools.ImageUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zentara.jalsaria.com.imkit.chatTool.ToolCamera;
import zentara.jalsaria.com.imkit.widget.InputChat;

public class ToolCameraExtra extends ToolCamera{

	private String mCurrentPhotoPath;//保存图片路径
	
	@Override
	public void onItemSelected(InputChat fragment) {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		File photoFile = ImageUtil.createImageFile();
		// If no file can be created, the camera is not launched.
		if (photoFile != null) {
			mCurrentPhotoPath = photoFile.getAbsolutePath();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			fragment.startActivityForResult(takePictureIntent, getRequestCode());
		}
	}
	
	@Override
	public List<MessageContent> prepareMessage(Intent data) {
		List<MessageContent> messageList = new ArrayList<MessageContent>();
		// Scales the photo with size argument 640 and replaces the field with the returned path.
		mCurrentPhotoPath = ImageUtil.scaleImageFile(mCurrentPhotoPath, 640);
		ImageMessage msg = ImageMessage.obtain(Uri.fromFile(new File(mCurrentPhotoPath)), Uri.fromFile(new File(mCurrentPhotoPath)));
		messageList.add(msg);
		return messageList;
	}
}

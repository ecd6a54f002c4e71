/*
 * Builds and resolves CHAT links that open a conversation screen. buildChatUri encodes a peer id
 * and a conversation type into a CHAT URI. resolve decodes the URI back into ChatArgs through
 * LinkUriCodec and copies the peer, the type, the report message and optional channel params into
 * a bundle. It then adds entries from a map passed as params and wraps a new ConversationFragment
 * in an ActionActivity intent. Only group and private conversations yield an intent; any other
 * type, or a missing peer or type, returns null.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongkong.im.util.ChannelParamsBuilder;
import com.google.gson.annotations.SerializedName;
import zentara.jalsaria.com.imkit.conversation.ConversationFragment;

import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationFragmentParser extends LinkUriCodec {

	public static Uri buildChatUri(Conversation.ConversationType type, String otherPeerId) {
		Map<String, Object> params = new HashMap<>();
		params.put("toPeerId", otherPeerId);
		params.put("type", type);
		return LinkUriCodec.buildUri("CHAT", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Intent resolve(Context context, Uri uri, Object params) {
		Intent intent = null;
		ChatArgs args = LinkUriCodec.fromUri(uri, ChatArgs.class);
		if (args != null && args.getToPeerId() != null && args.getType() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("targetId", args.getToPeerId());
			bundle.putSerializable("conversationType", args.getType());
			bundle.putString("report_msg", args.getMessage());
			if (args.getWeiniArgs() != null) {
				// Channel params are built only when the link carries weiniArgs, using its
				// target_id and scene_id values.
				bundle.putSerializable("extras", ChannelParamsBuilder.buildChannelParams(null, null,
						args.getWeiniArgs().getTargetId(), args.getWeiniArgs().getSceneId()));
			}
			//传递其他信息
			try {
				// params is expected to be a String-keyed HashMap; null or another type throws
				// inside the try, and the extras are skipped. Values that are neither String nor
				// Serializable are dropped, and a key such as targetId overwrites the value set
				// above.
				HashMap<String, Object> paramMap = (HashMap<String, Object>) params;
				for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
					if (entry.getValue() instanceof String) {
						bundle.putString(entry.getKey(), (String) entry.getValue());
					} else if (entry.getValue() instanceof Serializable) {
						bundle.putSerializable(entry.getKey(), (Serializable) entry.getValue());
					}
				}
			} catch (Exception e) {
			}
			if (Conversation.ConversationType.GROUP.equals(args.getType())
					|| Conversation.ConversationType.PRIVATE.equals(args.getType())) {
				intent = ActionActivity.createIntent(context, new ConversationFragment(), bundle);
			}
		}
		return intent;
	}

	/**
	 * Target type for LinkUriCodec.fromUri; toPeerId and type match the keys that buildChatUri
	 * writes.
	 */
	private static class ChatArgs {
		private String toPeerId;
		private Conversation.ConversationType type;
		private List<Object> msgs;
		private WeiniArgs weiniArgs;
		private String message;

		public String getToPeerId() {
			return toPeerId;
		}

		public void setToPeerId(String toPeerId) {
			this.toPeerId = toPeerId;
		}

		public Conversation.ConversationType getType() {
			return type;
		}

		public void setType(Conversation.ConversationType type) {
			this.type = type;
		}

		public List<Object> getMsgs() {
			return msgs;
		}

		public void setMsgs(List<Object> msgs) {
			this.msgs = msgs;
		}

		public String getMessage() {
			return message;
		}

		public WeiniArgs getWeiniArgs() {
			return weiniArgs;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setWeiniArgs(WeiniArgs weiniArgs) {
			this.weiniArgs = weiniArgs;
		}
	}

	private static class WeiniArgs {
		@SerializedName("target_id")
		private String targetId;
		@SerializedName("scene_id")
		private String sceneId;

		public String getSceneId() {
			return sceneId;
		}

		public String getTargetId() {
			return targetId;
		}

		public void setSceneId(String sceneId) {
			this.sceneId = sceneId;
		}

		public void setTargetId(String targetId) {
			this.targetId = targetId;
		}
	}

}

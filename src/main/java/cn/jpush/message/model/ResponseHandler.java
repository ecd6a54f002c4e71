/*
 * Acts on decoded incoming packets by type code. Type 1 sets the login state from the response
 * header. Type 2 clears it and notifies SessionHelper. For types 13 and 14 the payload is copied
 * into a new protobuf object and posted to the Handler together with the packet's sequence number.
 * Each non-null packet, whatever its type, is then recorded with the raw received bytes; a null
 * packet only logs an error.
 */
package cn.jpush.message.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.LoginState;
import cn.jpush.android.helpers.SessionHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PacketRecorder;
import cn.jpush.message.protocol.base.PushPacketContext;
import cn.jpush.message.protocol.base.ReadContext;
import cn.jpush.message.protocol.base.SequencedPacket;
import cn.jpush.proto.messages.ResponseHeader;
import cn.jpush.proto.messages.Type13Proto;
import cn.jpush.proto.messages.Type14Entry;
import cn.jpush.proto.messages.Type14Proto;
import cn.jpush.proto.messages.Type14ProtoBuilder;

public final class ResponseHandler {
	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// 每个字符与按位置循环的五个密钥值异或
			do {
				int key;
				switch (index % 5)
				{
				case 0:
					key = 36;
					break;

				case 1:
					key = 59;
					break;

				case 2:
					key = 72;
					break;

				case 3:
					key = 75;
					break;

				default:
					key = 58;
					break;
				}
				chars[index] = (char)(key ^ chars[index]);
				index++;
			} while (index < chars.length);
			decoded[n] = (new String(chars)).intern();
		}
		STRINGS = decoded;
	}

	public static void handleResponse(Context context, Handler handler, ReadContext data, byte[] recvBuffer)
	{
		// data must be a PushPacketContext, or this cast throws ClassCastException.
		PushPacketContext mpm = (PushPacketContext)data;
		PushPacket p = mpm.getPacket();
		if (p == null)
		{
			Logger.e();
		} else
		{
			int type = p.type;
			// The sequence number comes from the context head, not from the packet's msgId, and
			// labels both the log line and the posted SequencedPacket.
			long packetSeq = mpm.getHead().getSeq();
			Logger.d(STRINGS[3], (new StringBuilder(STRINGS[2])).append(type).append(STRINGS[1]).append(packetSeq).toString());
			switch (type)
			{
			case 1:
				ResponseHeader header = p.header;
				// A missing header counts as a failed login, the same as a non-zero code.
				if (header != null && header.getCode() == 0)
				{
					Logger.i();
					LoginState.setLoggedIn(true);
					LoginState.onLoggedIn();
				} else
				{
					Logger.i();
					LoginState.setLoggedIn(false);
				}
				break;

			case 2:
				// On code 0 the login flag is cleared before SessionHelper.onLoggedOut runs; other
				// codes only log an error.
				if (p.header.getCode() == 0)
				{
					Logger.i();
					LoginState.setLoggedIn(false);
					SessionHelper.onLoggedOut(context);
				} else
				{
					Logger.e();
				}
				break;

			case 14:
				handleRuleBatch(handler, packetSeq, p);
				break;

			case 13:
				Type13Proto batch = (Type13Proto)p.payload;
				(new StringBuilder(STRINGS[4])).append(packetSeq).append(STRINGS[0]).append(batch.getFirst());
				Logger.i();
				// Copies the four fields into a new Type13Proto and puts it in place of the
				// packet's payload before the packet is posted.
				Type13Proto newBatch = Type13Proto.newBuilder().setFirst(batch.getFirst()).setSecond(batch.getSecond()).setThird(batch.getThird()).setFourth(batch.getFourth()).build();
				p.payload = newBatch;
				// Queues message code 0x1d4d on the handler, so the packet is processed on the
				// handler's thread after this method returns.
				Message.obtain(handler, 0x1d4d, new SequencedPacket(packetSeq, p)).sendToTarget();
				break;

			default:
				break;
			}
			// Runs for every non-null packet, including types that the switch ignores.
			PacketRecorder.record(context, STRINGS[6], STRINGS[5], recvBuffer);
		}
	}

	/**
	 * Copies every Type14Entry into a new Type14Proto, puts it in place of the payload, and posts
	 * the packet with message code 0x1d4e.
	 */
	private static void handleRuleBatch(Handler handler, long packetSeq, PushPacket p)
	{
		(new StringBuilder(STRINGS[7])).append(packetSeq);
		Logger.i();
		Type14Proto batch = (Type14Proto)p.payload;
		Type14ProtoBuilder builder = Type14Proto.newBuilder();
		// Entries are copied in their original order; an empty list still yields an empty
		// Type14Proto that is posted.
		for (Type14Entry ap : batch.getEntries())
		{
			(new StringBuilder(STRINGS[8])).append(ap.getThird());
			Logger.v();
			builder.addEntry(Type14Entry.newBuilder().setThird(ap.getThird()).setFourth(ap.getFourth()).setFirst(ap.getFirst()).setSecond(ap.getSecond()).build());
		}

		p.payload = builder.build();
		// Posted after the copy so the handler receives the rebuilt payload, not the parsed one.
		Message.obtain(handler, 0x1d4e, new SequencedPacket(packetSeq, p)).sendToTarget();
	}
}

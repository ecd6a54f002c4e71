/*
 * Turns a JSON string into a message object chosen by a numeric type code, then wraps that
 * object's packet with a sequence id. create maps type codes 1–12, 18, 19, 23 and 31–36 to a
 * message class and fills it from the JSON with the shared Gson instance. Any other code prints a
 * console line and yields null. toResult pairs seqId with the PushPacket that the subclass builds
 * in decode.
 */
package cn.jpush.message.model;

import cn.jpush.message.protocol.base.SequencedPacket;

public abstract class MessageBase {
	private static final String TEXT;
	/**
	 * Built once in the static block below and shared by every create call.
	 */
	protected static com.google.gson.jpush.Gson gson;
	@com.google.gson.jpush.annotations.Expose
	protected long seqId = 0L;
	@com.google.gson.jpush.annotations.Expose
	protected long ttl = 0L;

	static {
		char[] buffer = "".toCharArray();
		int index = 0;
		// 每个字符与按位置循环的五个密钥值异或
		do {
			int key;
			switch (index % 5) {
			case 0: {
				key = 107;
				break;
			}
			case 1: {
				key = 57;
				break;
			}
			case 2: {
				key = 127;
				break;
			}
			case 3: {
				key = 9;
				break;
			}
			default: {
				key = 102;
				break;
			}
			}
			buffer[index] = (char)(key ^ buffer[index]);
			index++;
		} while (index < buffer.length);
		TEXT = (new String(buffer)).intern();
	}

	static {
		gson = new com.google.gson.jpush.GsonBuilder().a().create();
	}


	/**
	 * Each concrete message class builds its own PushPacket from the two arguments.
	 */
	abstract PushPacket decode(long msgId, String type);

	public final SequencedPacket toResult(String p) {
		// ttl is passed as decode's first argument and p as its second.
		return new SequencedPacket(seqId, decode(ttl, p));
	}

	public static MessageBase create(String p, int type) {
		Class<?> c;

		switch (type) {
		case 1: {
			c = Type1Message.class;
			break;
		}
		case 2: {
			c = Type2Message.class;
			break;
		}
		case 3: {
			c = Type3Message.class;
			break;
		}
		case 4: {
			c = Type4Message.class;
			break;
		}
		case 5: {
			c = Type5Message.class;
			break;
		}
		case 6: {
			c = Type6Message.class;
			break;
		}
		case 7: {
			c = Type7Message.class;
			break;
		}
		case 8: {
			c = Type8Message.class;
			break;
		}
		case 9: {
			c = Type9Message.class;
			break;
		}
		case 10: {
			c = Type10Message.class;
			break;
		}
		case 11: {
			c = Type11Message.class;
			break;
		}
		case 12: {
			c = Type12Message.class;
			break;
		}
		case 18: {
			c = Type18Message.class;
			break;
		}
		case 19: {
			c = Type19Message.class;
			break;
		}
		case 23: {
			c = Type23Message.class;
			break;
		}
		case 31: {
			c = Type31Message.class;
			break;
		}
		case 32: {
			c = Type32Message.class;
			break;
		}
		case 33: {
			c = Type33Message.class;
			break;
		}
		case 34: {
			c = Type34Message.class;
			break;
		}
		case 35: {
			c = Type35Message.class;
			break;
		}
		case 36: {
			c = Type36Message.class;
			break;
		}
		default: {
			// Unknown codes, for example 13 or 20, return null, so callers must check the result
			// before calling toResult.
			System.out.println(TEXT + type);
			return null;
		}
		}
		// The class picked above decides the runtime type, so create(json, 3) returns a
		// Type3Message.
		return (MessageBase) gson.fromJson(p, c);
	}
}

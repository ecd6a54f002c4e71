/*
 * Holds one protocol message (type code, flags, message id, optional text, optional response
 * header and a typed payload) and converts it to and from the ProtoPacket protobuf form. The field
 * constructor builds an outgoing packet. The byte constructor parses a packet, copies the header
 * fields and takes from the body the payload that matches the type code. toProto rebuilds the
 * header, attaches the response header, puts the payload into the body slot for its type and
 * builds the packet. The type code and the payload class must agree, because both directions
 * switch on the code and toProto casts the payload. The fields are package-private and are read or
 * replaced directly by other classes in the package.
 */
package cn.jpush.message.model;

import cn.jpush.util.codec.ConsoleLog;
import cn.jpush.proto.messages.ProtoBody;
import cn.jpush.proto.messages.ProtoBodyBuilder;
import cn.jpush.proto.messages.ProtoHeader;
import cn.jpush.proto.messages.ProtoHeaderBuilder;
import cn.jpush.proto.messages.ProtoPacket;
import cn.jpush.proto.messages.ProtoPacketBuilder;
import cn.jpush.proto.messages.ResponseHeader;
import cn.jpush.proto.messages.Type10Proto;
import cn.jpush.proto.messages.Type11Proto;
import cn.jpush.proto.messages.Type12Proto;
import cn.jpush.proto.messages.Type13Proto;
import cn.jpush.proto.messages.Type14Proto;
import cn.jpush.proto.messages.Type15Proto;
import cn.jpush.proto.messages.Type16Proto;
import cn.jpush.proto.messages.Type18Proto;
import cn.jpush.proto.messages.Type19Proto;
import cn.jpush.proto.messages.Type1Proto;
import cn.jpush.proto.messages.Type23Proto;
import cn.jpush.proto.messages.Type2Proto;
import cn.jpush.proto.messages.Type31Proto;
import cn.jpush.proto.messages.Type32Proto;
import cn.jpush.proto.messages.Type33Proto;
import cn.jpush.proto.messages.Type34Proto;
import cn.jpush.proto.messages.Type35Proto;
import cn.jpush.proto.messages.Type36Proto;
import cn.jpush.proto.messages.Type3Proto;
import cn.jpush.proto.messages.Type4Proto;
import cn.jpush.proto.messages.Type5Proto;
import cn.jpush.proto.messages.Type6Proto;
import cn.jpush.proto.messages.Type7Proto;
import cn.jpush.proto.messages.Type8Proto;
import cn.jpush.proto.messages.Type9Proto;

public final class PushPacket {
	private static final String[] STRINGS;
	/**
	 * Selects the payload slot in both directions; codes 17, 20–22 and 24–30 have no slot.
	 */
	int type;
	int flags;
	long msgId;
	String text;
	/**
	 * Nothing here sets it, so it stays -1 and toString leaves out both retryCount and extraInfo;
	 * any value of 0 or more makes them appear.
	 */
	int retryCount = -1;
	/**
	 * Printed only when retryCount is 0 or more and this is non-null.
	 */
	String extraInfo;
	/**
	 * Filled only by the byte constructor; toProto sends it only when it is non-null.
	 */
	ResponseHeader header;
	/**
	 * A protobuf message whose class matches type, for example a Type5Proto when type is 5;
	 * toProto casts it on that assumption.
	 */
	Object payload;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// 每个字符与按位置循环的五个密钥值异或
			do {
				int key;
				switch (index % 5) {
				case 0: {
					key = 126;
					break;
				}
				case 1: {
					key = 48;
					break;
				}
				case 2: {
					key = 34;
					break;
				}
				case 3: {
					key = 126;
					break;
				}
				default: {
					key = 76;
					break;
				}
				}
				chars[index] = (char)(key ^ chars[index]);
				index++;
			} while (index < chars.length);
			decoded[n] = (new String(chars)).intern();
		}
		STRINGS = decoded;
	}

	//========================================================================================================
	// flags参数不使用, 固定为1; 协议头只在解码时生成
	//========================================================================================================

	public PushPacket(int type, int flags, long msgId, String text, Object content) {
		this.type = type;
		this.flags = 1;
		this.msgId = msgId;
		this.text = text;
		// header stays null here, so toProto on a packet built this way sends a body without a
		// response header.
		this.payload = content;
	}

	//========================================================================================================
	// 用于解码pb数据流, 将pb数据流解析成报文对象
	// header属性保存解码后的协议头对象
	//========================================================================================================

	public PushPacket(byte[] pb) throws com.google.protobuf.jpush.j {
		// If parseFrom throws, the exception leaves the constructor and no partly filled packet is
		// returned.
		final ProtoPacket pkt = ProtoPacket.parseFrom(pb); //通过运行库解析pb数据流

		//从pb对象中获取协议头
		final ProtoHeader pktHdr = pkt.getHeader();
		final ProtoBody pktBody = pkt.getBody();

		//提取协议头信息
		type = pktHdr.getType();
		flags = pktHdr.getFlags();
		msgId = pktHdr.getMsgId();
		//提取扩展信息
		if (pktHdr.getText() != null) {
			// When getText() returns null, text stays null and toProto later skips it.
			text = pktHdr.getText().b();
		}

		//提取协议头
		header = pktBody.getResponseHeader();
		switch (type) {    //根据报文类型代码, 从报文容器中获取报文对象
		case 1: {
			this.payload = pktBody.getType1();
			break;
		}
		case 2: {
			this.payload = pktBody.getType2();
			break;
		}
		case 3: {
			this.payload = pktBody.getType3();
			break;
		}
		case 4: {
			this.payload = pktBody.getType4();
			break;
		}
		case 5: {
			this.payload = pktBody.getType5();
			break;
		}
		case 6: {
			this.payload = pktBody.getType6();
			break;
		}
		case 7: {
			this.payload = pktBody.getType7();
			break;
		}
		case 8: {
			this.payload = pktBody.getType8();
			break;
		}
		case 9: {
			this.payload = pktBody.getType9();
			break;
		}
		case 10: {
			this.payload = pktBody.getType10();
			break;
		}
		case 11: {
			this.payload = pktBody.getType11();
			break;
		}
		case 12: {
			this.payload = pktBody.getType12();
			break;
		}
		case 13: {
			this.payload = pktBody.getType13();
			break;
		}
		case 14: {
			this.payload = pktBody.getType14();
			break;
		}
		case 15: {
			this.payload = pktBody.getType15();
			break;
		}
		case 16: {
			this.payload = pktBody.getType16();
			break;
		}
		case 18: {
			this.payload = pktBody.getType18();
			break;
		}
		case 19: {
			this.payload = pktBody.getType19();
			break;
		}
		case 23: {
			this.payload = pktBody.getType23();
			break;
		}
		case 31: {
			this.payload = pktBody.getType31();
			break;
		}
		case 32: {
			this.payload = pktBody.getType32();
			break;
		}
		case 33: {
			this.payload = pktBody.getType33();
			break;
		}
		case 34: {
			this.payload = pktBody.getType34();
			break;
		}
		case 35: {
			this.payload = pktBody.getType35();
			break;
		}
		case 36: {
			this.payload = pktBody.getType36();
			break;
		}
		default: {
			// The packet is still built, with payload null; for example type 17 logs the code and
			// toProto later sends a body without a payload.
			System.out.println(STRINGS[9] + (STRINGS[8] + type));
			payload = null;
			break;
		}
		}
	}

	//========================================================================================================
	// 用于编码, 将报文对象生成pb对象
	//========================================================================================================

	public final ProtoPacket toProto() {

		// 生成协议头
		final ProtoHeaderBuilder pktHdrBuilder = ProtoHeader.newBuilder().setType(type).setFlags(flags).setMsgId(msgId);

		//提取扩展信息
		if (text != null && !"".equalsIgnoreCase(text.trim())) {
			// Text that is null, empty or only whitespace is not sent; "  " trims to "" and is
			// skipped.
			pktHdrBuilder.setText(com.google.protobuf.jpush.c.a(text));
		}

		// The header goes in first; the body is built separately and attached just before the
		// packet is built.
		final ProtoPacketBuilder reqBuilder = ProtoPacket.newBuilder().setHeader(pktHdrBuilder.build());

		// 填加报文内容
		int type = this.type;
		Object payload = this.payload;
		ResponseHeader header = this.header;

		final ProtoBodyBuilder pktBody = ProtoBody.newBuilder();

		if (header != null) {
			pktBody.setResponseHeader(header);
		}

		// When payload is null no type slot is set and the body carries at most the response
		// header.
		if (payload != null) {
			// 根据报文类型代码, 将对应报文对象包含在容器中

			switch (type) {
			case 1: {
				// A payload whose class does not match the code throws ClassCastException here,
				// for example a Type2Proto under type 1.
				pktBody.setType1((Type1Proto)payload);
				break;
			}
			case 2: {
				pktBody.setType2((Type2Proto)payload);
				break;
			}
			case 3: {
				pktBody.setType3((Type3Proto)payload);
				break;
			}
			case 4: {
				pktBody.setType4((Type4Proto)payload);
				break;
			}
			case 5: {
				pktBody.setType5((Type5Proto)payload);
				break;
			}
			case 6: {
				pktBody.setType6((Type6Proto)payload);
				break;
			}
			case 7: {
				pktBody.setType7((Type7Proto)payload);
				break;
			}
			case 8: {
				pktBody.setType8((Type8Proto)payload);
				break;
			}
			case 9: {
				pktBody.setType9((Type9Proto)payload);
				break;
			}
			case 10: {
				pktBody.setType10((Type10Proto)payload);
				break;
			}
			case 11: {
				pktBody.setType11((Type11Proto)payload);
				break;
			}
			case 12: {
				pktBody.setType12((Type12Proto)payload);
				break;
			}
			case 13: {
				pktBody.setType13((Type13Proto)payload);
				break;
			}
			case 14: {
				pktBody.setType14((Type14Proto)payload);
				break;
			}
			case 15: {
				pktBody.setType15((Type15Proto)payload);
				break;
			}
			case 16: {
				pktBody.setType16((Type16Proto)payload);
				break;
			}
			case 18: {
				pktBody.setType18((Type18Proto)payload);
				break;
			}
			case 19: {
				pktBody.setType19((Type19Proto)payload);
				break;
			}
			case 23: {
				pktBody.setType23((Type23Proto)payload);
				break;
			}
			case 31: {
				pktBody.setType31((Type31Proto)payload);
				break;
			}
			case 32: {
				pktBody.setType32((Type32Proto)payload);
				break;
			}
			case 33: {
				pktBody.setType33((Type33Proto)payload);
				break;
			}
			case 34: {
				pktBody.setType34((Type34Proto)payload);
				break;
			}
			case 35: {
				pktBody.setType35((Type35Proto)payload);
				break;
			}
			case 36: {
				pktBody.setType36((Type36Proto)payload);
				break;
			}
			default: {
				// A payload with an unknown type code is logged and dropped, and the packet is
				// still built without it.
				ConsoleLog.logInfo(STRINGS[0] + type);
				break;
			}
			}
		}

		//生成请求报文
		reqBuilder.setBody(pktBody.build());

		// A new ProtoPacket is built on each call; the fields of this object are not changed.
		return reqBuilder.build();
	}

	public final int getType() {
		return type;
	}

	@Override
	public final String toString() {
		// Labels from STRINGS come before each value; with retryCount at -1 and payload null, only
		// type, flags, msgId and text appear.
		return STRINGS[7] + type
				+ STRINGS[6] + flags
				+ STRINGS[2] + msgId
				+ STRINGS[4] + text
				+ (retryCount >= 0 ? STRINGS[1] + retryCount : "")
				+ (retryCount >= 0 && extraInfo != null ? STRINGS[5] + extraInfo : "")
				+ (payload == null ? "" : STRINGS[3] + payload.toString());
	}
}

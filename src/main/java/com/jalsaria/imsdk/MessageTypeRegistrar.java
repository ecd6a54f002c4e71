/*
 * Registers a message content class with RongIMClient, printing and swallowing the exception
 * raised when the class lacks the required annotation.
 */
package com.jalsaria.imsdk;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

public class MessageTypeRegistrar {
	public static void registerType(@SuppressWarnings("rawtypes") Class<? extends MessageContent> messageContentClass) {
		try {
			RongIMClient.registerMessageType(messageContentClass);
		} catch (AnnotationNotFoundException e) {
			e.printStackTrace();
		}
	}
}

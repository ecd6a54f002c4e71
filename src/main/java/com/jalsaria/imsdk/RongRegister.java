/*
 * Registers a message content class with RongIMClient, then by reflection with NativeClient's
 * declared registerMessageType method.
 */
package com.jalsaria.imsdk;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.NativeClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * RongCloud 메시지 유형 등록 도우미
 */
public class RongRegister {

    public static void registerMessageType(Class<? extends MessageContent> type) {
        try {
            RongIMClient.registerMessageType(type);
            // Message.class.getClass() is Class.class, so this finds the overload taking a Class.
            // The null receiver requires that method to be static. A failure in the first call
            // skips the reflective one.
            Method register = NativeClient.class.getDeclaredMethod("registerMessageType", Message.class.getClass());
            register.setAccessible(true);
            register.invoke(null, type);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}

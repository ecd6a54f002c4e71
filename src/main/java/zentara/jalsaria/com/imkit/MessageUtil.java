package zentara.jalsaria.com.imkit;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Field;

import zentara.jalsaria.com.imkit.chat.MessageStyleFactory;

import org.json.JSONObject;

/**
 * Helpers for reading a message's tag, summary text and JSON "extra" string.
 */
public class MessageUtil {
  /**
   * 消息内容回调
   *
   */
  public interface ContentCallback {
    /**
     * 有消息内容
     * @param content 消息内容
     */
    void onMessage(MessageContent content);
  }

  /**
   * 获取消息的标识
   * @param content 消息内容
   * @return String 标识，content 为 null 或没有 MessageTag 注解时返回 null
   */
  public static String getMessageTag(MessageContent content) {
    if (content == null) {
      return null;
    }
    // The tag comes from the MessageTag annotation on the runtime class of the content.
    MessageTag messageTag = content.getClass().getAnnotation(MessageTag.class);
    if (messageTag == null) {
      return null;
    }
    return messageTag.value();
  }

  /**
   *  获取消息内容
   * @param content 消息内容
   * @return String 消息文本，content 为 null 时返回空串
   */
  public static String getDigest(MessageContent content) {
      if (content == null) {
          return "";
      }
      // Assumes the style factory returns a style for every content type.
      return MessageStyleFactory.getInstance().getStyleForContent(content).getSummary(content);
  }

  /**
   * 获取消息的扩展信息
   * @param content 消息内容
   * @return 消息的扩展信息，content 为 null 或读取失败时返回 null
   */
  public static String getExtra(MessageContent content) {
      if ( content == null ) {
          return null;
      }
      String extra = null;
      try {
          // getDeclaredField only searches the concrete class, not superclasses. A missing field
          // or a non-String value is caught and yields null.
          Field field = content.getClass().getDeclaredField("extra");
          field.setAccessible(true);
          extra = (String)field.get(content);
      } catch ( Exception e ) {
          e.printStackTrace();
      }
      return extra;
  }

  /**
   * 设置消息的扩展信息
   * @param content 消息内容
   * @param extra 扩展消息
   */
  public static void setExtra(MessageContent content,String extra) {
      if ( content == null ) {
          return;
      }

      try {
          // Same lookup as getExtra, so a field declared only in a superclass is not written.
          Field field = content.getClass().getDeclaredField("extra");
          field.setAccessible(true);
          field.set(content , extra);
      } catch ( Exception e ) {
          e.printStackTrace();
      }
  }

  /**
   * 把 jsonStr 解析为 JSON 对象，以 key 写入消息的扩展信息
   */
  public static void putExtraJson(MessageContent content, String key , String jsonStr) {
      if ( content == null ) {
          return;
      }

      String extra = getExtra(content);
      JSONObject json;
      try {
          json = new JSONObject(extra);
      } catch ( Exception e ) {
          if ( extra != null && extra.length() > 0 ) {
              e.printStackTrace();
              return;
          }
          json = new JSONObject();
      }

      try {
          json.put(key , new JSONObject(jsonStr));
      } catch ( Exception e ) {
      }

      setExtra(content , json.toString());
  }
}

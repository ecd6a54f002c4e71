package com.jalsaria.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A central router for resolving the desired intent from a uri.
 * One or more handlers might be registered, one per uri authority, and each holds the logic to resolve a uri.
 * A default handler is asked when the registered one resolves nothing.
 */
public class UriRouter {

  private final static Map<String, UriHandler> handlers = new HashMap<String, UriHandler>();
  private static UriHandler defaultHandler;

  /**
   * A null or empty authority, or a null handler, is ignored. Keys are lower-cased so lookup
   * ignores case, and registering the same authority again replaces the earlier handler.
   */
  public static void register(String authority, UriHandler handler) {
    if (!TextUtils.isEmpty(authority) && handler != null)
      handlers.put(authority.toLowerCase(), handler);
  }

  public static Intent resolveIntent(Context context, String uri) {
    return uri == null ? null : resolveIntent(context, Uri.parse(uri));
  }

  public static void open(Context context, String uri) {
    if (uri != null)
        open(context, Uri.parse(uri));
  }

  public static void open(Context context, String uri, Object extra) {
    if (uri != null)
      open(context, Uri.parse(uri), extra);
  }

  public static Intent resolveIntent(Context context, Uri uri) {
    return resolveIntent(context, uri, null);
  }

  /**
   * Returns null when context is null, when uri is null, or when uri has no authority.
   */
  public static Intent resolveIntent(Context context, Uri uri, Object extra) {
    if (context == null) return null;
    Intent ret = null;
    if (uri != null && !TextUtils.isEmpty(uri.getAuthority())) {
      UriHandler handler = handlers.get(uri.getAuthority().toLowerCase());
      if (handler != null) {
        ret = handler.resolve(context, uri, extra);
        if (ret != null) return ret;
      }
      // Also asked when no handler is registered for the authority. It receives null rather than
      // extra.
      if (defaultHandler != null) {
        ret = defaultHandler.resolve(context, uri, null);
      }
    }
    return ret;
  }

  public static void open(Context context, Uri uri) {
    open(context, uri, null);
  }

  public static void open(Context context, Uri uri, Object extra) {
    Intent intent = resolveIntent(context, uri, extra);
    // Nothing starts when neither handler resolves an intent.
    if (intent != null) context.startActivity(intent);
  }
}

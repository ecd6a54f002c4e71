// Stand-in for the IM SDK (not served by any registry): a user's profile (only the type is used).
package io.rong.imlib.model;

/**
 * Empty in this stub, unlike the SDK's UserInfo, which holds a user id, a name and a portrait URI.
 */
public class UserInfo {
}

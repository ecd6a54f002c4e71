/*
 * Callback that delivers one batch of rebuilt track objects and reports success.
 */
package com.jalsaria.track;

import java.util.List;

public interface TrackSender {
    boolean send(List<Object> trackData);
}

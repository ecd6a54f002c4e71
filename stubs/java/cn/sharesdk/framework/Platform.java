// ShareSDK stand-in (stubs/): a share platform. No platform's app or server is here, so a share
// records what was shared (title, text, link, image, ...) and reports success to the listener.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final List<HashMap<String, Object>> shared = new ArrayList<HashMap<String, Object>>();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Shares the given parameters: keeps a copy of them, then reports success. */
    public void share(HashMap<String, Object> params) {
        // Records a copy and reports success at once, whereas a real platform sends the share and
        // may report an error or a cancel instead.
        shared.add(new HashMap<String, Object>(params));
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** The parameters of every share made through this platform, oldest first. */
    public List<HashMap<String, Object>> getShared() {
        return shared;
    }
}

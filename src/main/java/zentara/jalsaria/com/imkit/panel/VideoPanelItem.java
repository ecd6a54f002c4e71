/*
 * Video entry of the chat tool box panel: fixed type 1, video icon and title, with click handling
 * left to subclasses.
 */
package zentara.jalsaria.com.imkit.panel;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.widget.ChatToolBox;

public abstract class VideoPanelItem implements ChatToolBox.PanelItem {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.app_panel_video_selector;
    }

    @Override
    public String getTitle() {
        return "拍摄";
    }

}

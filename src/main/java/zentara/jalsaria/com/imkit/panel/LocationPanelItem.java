/*
 * Location entry of the chat tool box panel: fixed type 3, location icon and title, with click
 * handling left to subclasses.
 */
package zentara.jalsaria.com.imkit.panel;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.widget.ChatToolBox;

public abstract class LocationPanelItem implements ChatToolBox.PanelItem {

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getIconRes() {
        return R.drawable.app_panel_location_selector;
    }

    @Override
    public String getTitle() {
        return "位置";
    }

}

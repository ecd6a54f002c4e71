/*
 * Gallery entry of the chat tool box panel: fixed type 2, gallery icon and title, with click
 * handling left to subclasses.
 */
package zentara.jalsaria.com.imkit.panel;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.widget.ChatToolBox;

public abstract class GalleryPanelItem implements ChatToolBox.PanelItem {

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getIconRes() {
        return R.drawable.app_panel_gallery_selector;
    }

    @Override
    public String getTitle() {
        return "照片";
    }

}

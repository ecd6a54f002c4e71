// ShareSDK stand-in (stubs/): the grid of a share page: the platforms (less the hidden ones) and
// the app's own items, in rows of the page's column count (all rows shown, no paging), each a
// label over a plain coloured square or the item's logo; a tap hands the item to the page.
package cn.sharesdk.onekeyshare.theme.classic;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.theme.ShareActionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class PlatformGridView extends LinearLayout {
    public interface PlatformSorter {
        ArrayList<Object> sort(Platform[] platforms, HashMap<String, String> hiddenPlatforms,
                               ArrayList<CustomerLogo> customerLogos);
    }

    private static final String[] NAMES = {"Wechat", "WechatMoments", "QZone", "QQ", "SinaWeibo"};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ空间", "QQ好友", "新浪微博"};
    private static final int[] COLORS = {0xff2aae67, 0xff8bc34a, 0xfff5b400, 0xff2196f3, 0xffe53935};

    private int columns = 4;
    private PlatformSorter sorter;
    private HashMap<String, String> hiddenPlatforms;
    private ArrayList<CustomerLogo> customerLogos;
    private ShareActionInterface parent;

    public PlatformGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The stand-in has no edit page to lay over it. */
    public void setEditPageBackground(View background) {
    }

    /**
     * Only the column count is kept, and the rows argument goes unused, so the grid grows to hold
     * every item, where the ShareSDK grid splits its items into pages of columns by rows.
     */
    public void setPageSize(int columns, int rows) {
        this.columns = columns;
    }

    public void setPlatformSorter(PlatformSorter sorter) {
        this.sorter = sorter;
    }

    /** The stand-in shares on a tap whether silent or not; the page decides. */
    public void setData(HashMap<String, Object> shareParams, boolean silent) {
    }

    public void setHiddenPlatforms(HashMap<String, String> hiddenPlatforms) {
        this.hiddenPlatforms = hiddenPlatforms;
    }

    public void setCustomerLogos(ArrayList<CustomerLogo> customerLogos) {
        this.customerLogos = customerLogos;
    }

    public void setParent(ShareActionInterface parent) {
        this.parent = parent;
        onConfigurationChanged();
    }

    /** Lays the items out again. */
    public void onConfigurationChanged() {
        removeAllViews();
        ArrayList<Object> items = sorter != null
                ? sorter.sort(ShareSDK.getPlatformList(), hiddenPlatforms, customerLogos) : defaultItems();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(columns);
                addView(row);
            }
            row.addView(cell(items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private ArrayList<Object> defaultItems() {
        ArrayList<Object> items = new ArrayList<Object>();
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (hiddenPlatforms == null || !hiddenPlatforms.containsKey(platform.getName())) {
                items.add(platform);
            }
        }
        if (customerLogos != null) {
            items.addAll(customerLogos);
        }
        return items;
    }

    private View cell(final Object item) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        Drawable icon;
        TextView cell = new TextView(getContext());
        if (item instanceof CustomerLogo) {
            cell.setText(((CustomerLogo) item).label);
            icon = new BitmapDrawable(getResources(), ((CustomerLogo) item).enableLogo);
        } else {
            int index = Arrays.asList(NAMES).indexOf(((Platform) item).getName());
            cell.setText(LABELS[index]);
            icon = new ColorDrawable(COLORS[index]);
        }
        icon.setBounds(0, 0, size, size);
        cell.setCompoundDrawables(null, icon, null, null);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, size / 4, 0, size / 4);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                parent.onPlatformIconClick(view, new ArrayList<Object>(Collections.singletonList(item)));
            }
        });
        return cell;
    }
}

/*
 * Builds a dialog listing the installed apps that can open this app's store page, so the user can
 * pick where to leave a review. The constructor resolves two view URIs in turn: a market details
 * URI, then one web store URL picked at random. It collects one ChannelItem per distinct package
 * and hands the list to a grid adapter. Tapping an item starts that package with the item's URI,
 * by explicit component for market matches or by launch intent otherwise, then dismisses the
 * dialog.
 */
package com.jalsaria.kongkong.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CommentChannelDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Static and filled only on the first construction. Its first entry embeds the application
     * package name read from that first activity.
     */
    private static String[] storeUrls;
    /**
     * Filled only in the constructor, in resolve order. Both the adapter and onItemClick read it
     * by position.
     */
    final List<ChannelItem> channels = new ArrayList<ChannelItem>();

    public CommentChannelDialog(final Activity activity) {
        super(activity);
        if (storeUrls == null) {
            storeUrls = new String[] {
                    "http://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName()
                    , "http://www.wandoujia.com/apps/com.jalsaria.kongkong", "http://android.myapp.com/myapp/detail.htm?apkName=com.jalsaria.kongkong"
                    , "http://app.xiaomi.com/detail/241856"
            };
        }

        setTitle("选择评论渠道");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.comments, null);

        setContentView(view);
        setCanceledOnTouchOutside(true);

        Random rand = new Random();
        // nextInt(length) yields an index from 0 to length-1; with four entries, one of 0 to 3.
        String randStoreUrl = storeUrls[rand.nextInt(storeUrls.length)];

        // One intent object is reused for both queries, and only its data changes per URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri[] uris = new Uri[] {
                Uri.parse("market://details?id=" + activity.getPackageName()),
                Uri.parse(randStoreUrl)
        };

        // Market matches are added first, so a package that handles both URIs keeps the market URI
        // and its activity name.
        for (int u = 0; u < uris.length; u++) {
            intent.setData(uris[u]);

            // Each ResolveInfo is one activity able to view the current URI, and several may
            // belong to the same package.
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolveInfos) {

                String pkgName = info.activityInfo.applicationInfo.packageName;

                // avoid duplicated item
                boolean duplicated = false;
                // Keyed on package name, so two activities of one app produce a single entry
                // holding the data of the first one found.
                for (ChannelItem c : channels) {
                    if (c.packageName.equals(pkgName)) {
                        duplicated = true;
                        break;
                    }
                }
                if (!duplicated) {
                    Drawable icon = info.activityInfo.applicationInfo.loadIcon(activity.getPackageManager());
                    String label = info.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();

                    ChannelItem item = new ChannelItem(label, icon, pkgName, uris[u]);
                    // Only market matches keep an activity name. Web-URL matches leave it null, so
                    // onItemClick uses the package's launch intent for them.
                    if (u == 0) {
                        item.activityName = info.activityInfo.name;
                    }
                    channels.add(item);
                }
            }
        }

        ((GridView) view.findViewById(R.id.gridComments)).setAdapter(new ChannelAdapter(activity));
        ((GridView) view.findViewById(R.id.gridComments)).setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelItem item = channels.get(position);

        if (TextUtils.isEmpty(item.activityName)) { // only the package name is known, so use its launch intent
            // getLaunchIntentForPackage returns null when the package has no launcher activity. In
            // that case a bare intent restricted to the package is used, and the system picks a
            // matching activity inside it.
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(item.packageName);
            if (intent == null) {
                intent = new Intent();
                intent.setPackage(item.packageName);
            }
            // Data and action overwrite those of the launch intent, turning it into a VIEW of the
            // item's URI sent to that package.
            intent.setData(item.dataUri);
            intent.setAction(Intent.ACTION_VIEW);
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(channels.get(position).dataUri);
            // The explicit component targets exactly the activity found while resolving the market
            // URI.
            intent.setComponent(new ComponentName(item.packageName, item.activityName));
            getContext().startActivity(intent);
        }

        // Dismissal comes after startActivity. If no activity matches, startActivity throws and
        // this line is not reached.
        dismiss();
    }


    /**
     * Grid adapter reading channels directly by position; every item id is 0.
     */
    private class ChannelAdapter extends BaseAdapter {

        private final Context context;

        public ChannelAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Only newly inflated cells get the selector background and a square icon sized to the
            // platform app-icon dimension. Recycled cells keep these settings and only get new
            // text and icon.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.simple_grid_item, null);
                convertView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.list_selector));
                int iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
                convertView.findViewById(R.id.itemicon).setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                ((ImageView)convertView.findViewById(R.id.itemicon)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            Drawable icon = channels.get(position).icon;
            ((TextView)convertView.findViewById(R.id.itemtext)).setText(channels.get(position).label);
            ((ImageView)convertView.findViewById(R.id.itemicon)).setImageDrawable(icon);
            return convertView;
        }

    }

    /**
     * activityName is the only mutable field. It is set after construction, and only for market
     * matches.
     */
    private class ChannelItem {
        public final Drawable icon;
        public final String packageName;
        public String activityName;
        public final Uri dataUri;
        public final String label;

        public ChannelItem(String label, Drawable icon, String packageName, Uri dataUri) {
            this.icon = icon;
            this.packageName = packageName;
            this.dataUri = dataUri;
            this.label = label;
        }
    }


}

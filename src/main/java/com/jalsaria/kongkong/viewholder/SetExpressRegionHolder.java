/*
 * Lets the user pick a region for the sending or receiving side of a parcel. A tap on the row
 * opens a region dialog. The list of regions the dialog reports is kept, saved through
 * SfRegionStore and shown joined by dashes. getRegionId then returns the id of the last region in
 * that list, or the value given to setRegion if the dialog has reported nothing.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsaria.kongbase.data.SFRegion;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.BottomRegionDialog;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util.SfRegionStore;

import java.util.List;

public class SetExpressRegionHolder extends BaseViewHolder<String> {

    protected TextView labelView;
    protected TextView textView;
    protected ProgressBar progressBar;
    /**
     * The regions reported by the dialog, kept in order. It stays null until the first report.
     */
    private List<SFRegion> regions;
    private Context holderContext;
    /**
     * The fallback that getRegionId returns before any regions are reported.
     */
    private String region;

    public SetExpressRegionHolder(ViewGroup container) {
        this(LayoutInflater.from(container.getContext()).inflate(R.layout.input_express_region, container, false));
        holderContext = container.getContext();
    }

    public SetExpressRegionHolder(View itemView) {
        super(itemView);
        labelView = (TextView)itemView.findViewById(R.id.label);
        textView = (TextView)itemView.findViewById(R.id.text);
        progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
        // Hidden from the start; nothing in this holder shows it again.
        progressBar.setVisibility(View.GONE);
        holderContext=itemView.getContext();
        // The whole row opens the picker, not only the text.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRegion();
            }
        });

    }

    /**
     * Type 0 is where the parcel is sent from, 1 where it goes.
     */
    public void setRegionType(int regionType) {
        // Any value other than 0 gives the receiving label.
        labelView.setText(regionType == 0 ? "寄件地区" : "收件地区");
    }

    /**
     * A region given by its name (a gift's region), shown until one is picked.
     */
    public void setRegion(String region) {
        this.region = region;
        textView.setText(region);
    }

    /**
     * The id of the last picked region, else the region that was set.
     */
    public String getRegionId() {
        // For a reported list [A, B, C], the id of C is returned. A null or empty list falls back
        // to the set region.
        return regions == null || regions.isEmpty() ? region : regions.get(regions.size() - 1).getId();
    }

    /**
     * For regions named A, B and C, the text becomes "A － B － C", with no separator before the
     * first name.
     */
    private void showRegions(List<SFRegion> regions) {
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<regions.size(); i++) {
            SFRegion region = regions.get(i);
            if (i != 0) {
                builder.append(" － ");
            }
            builder.append(region.getName());
        }
        textView.setText(builder.toString());
    }

    public void pickRegion() {
        new BottomRegionDialog(context)
                .setTitle("地区选择")
                .setSelectListener(new BottomRegionDialog.OnRegionSelectListener() {

                    @Override
                    public void onRegionsLoaded(List<SFRegion> regions) {
                        // Each report replaces the kept list, so getRegionId follows the latest
                        // one.
                        SetExpressRegionHolder.this.regions = regions;
                        SfRegionStore.saveRegions(holderContext, SetExpressRegionHolder.this.regions);
                        showRegions(regions);
                    }

                    @Override
                    public void onRegionSelected(SFRegion region) {
                    }

                })
                .reset()
                .show(true);
    }
}

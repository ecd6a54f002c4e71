/*
 * Shows an item's "total" count as nine digits, one per text view, padded on the left with zeros.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CharityCountSectionViewHolder extends BaseViewHolder<GeneralItem>{

    /**
     * The nine digit views in display order, most significant digit first.
     */
    private List<TextView> countViews = new ArrayList<>();

    public CharityCountSectionViewHolder(View itemView) {
        super(itemView);
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_1));
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_2));
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_3));
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_4));
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_5));
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_6));
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_7));
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_8));
        this.countViews.add((TextView) itemView.findViewById(R.id.tv_count_9));
    }

    public CharityCountSectionViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_charity_count_section, parent, false));
    }

    @Override
    public void bindData(GeneralItem item) {
        if (item != null) {
            // The "total" entry must be a Double. intValue drops any fraction, so 1234.9 becomes
            // 1234.
            int totalCount = ((Double) item.getDisplay().getContent().get("total")).intValue();
            // The nine zeros in the pattern pad the count to nine digits. For example, 1234
            // formats as "000001234", so views 1 to 5 show 0 and views 6 to 9 show 1, 2, 3 and 4.
            DecimalFormat decimalFormat = new DecimalFormat("000000000");
            String countText = String.valueOf(decimalFormat.format(totalCount));
            char[] chars = countText.toCharArray();
            for (int i = 0 ; i < 9; i++) {
                this.countViews.get(i).setText(String.valueOf(chars[i]));
            }
        }
    }
}

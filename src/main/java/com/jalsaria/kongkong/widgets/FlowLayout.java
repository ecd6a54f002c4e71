/*
 * Arranges its visible children in rows, starting a new row whenever the next child plus the right
 * padding would pass the width. onMeasure applies that wrap rule to find the total height.
 * onLayout applies the same rule to place the children: left-aligned, centred through layoutRow,
 * or right-aligned, according to flowGravity. Both passes read the same spacing and padding, so
 * they agree on where rows break. The static setItems helper refills the layout from key and text
 * pairs and wires each child so a click unchecks every other CheckBox.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FlowLayout extends ViewGroup {
    /**
     * Gap in pixels added after every child in a row, the last one included, so it also counts in
     * the next wrap test. The XML constructor defaults it to 5 px; the one-argument constructor
     * leaves it at 0.
     */
    private int horizontalSpacing;

    // 0: 左对齐, 1: 居中, 2: 右对齐
    private int flowGravity;

    /**
     * Gap in pixels added below a finished row before the next row starts; it has the same
     * defaults as horizontalSpacing.
     */
    private int verticalSpacing;

    public FlowLayout(final Context context) {
        super(context);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(
                    R.styleable.FlowLayout_horizontal_spacing, 5);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_vertical_spacing, 5);
            // Any value other than 1 or 2 falls into the default branch of onLayout, which
            // left-aligns the rows.
            flowGravity = a.getInt(R.styleable.FlowLayout_flow_gravity, 0);
        }
        finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            a.recycle();
        }
    }

    /**
     * Only stores the value; nothing here requests a layout, so the change appears on the next
     * measure and layout pass.
     */
    public void setHorizontalSpacing(final int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(final int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 处理wrap_content的情况
        int width = 0, height = 0;
        // lineW is the x where the next child would start and lineH is the top of the current row;
        // both begin inside the padding.
        int lineW = getPaddingLeft(), lineH = getPaddingTop();
        int maxLineH = 0;

        // 1 获取子View的个数
        int childCount = getChildCount();
        // 2 遍历子View进行测量
        for (int index = 0; index < childCount; index++) {
            // 3 获取单个View
            View child = getChildAt(index);
            // GONE children take no space here and are skipped the same way in onLayout.
            if (child.getVisibility() != View.GONE) {
                // 4 进行对子View的复测量
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // 5 得到View的宽高
                int childW = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();
                // The row height is updated after the wrap test. On a wrap the row that ends is
                // added to lineH with its own height and this child starts the new row.

                if (lineW + childW + getPaddingRight() > widthSize) {
                    lineW = getPaddingLeft();
                    lineH += maxLineH + verticalSpacing;
                    maxLineH = childH;
                }
                maxLineH = Math.max(childH, maxLineH);
                lineW += (childW + horizontalSpacing);
            }
        }
        // The width is always the spec size, whatever the mode, so under wrap_content the view
        // still takes all the width offered.
        width = widthSize;
        // Outside EXACTLY the height is the top of the last row plus its tallest child plus the
        // bottom padding, with no clamp to an AT_MOST limit. Example: rows 40 and 50 tall, top and
        // bottom padding 10, verticalSpacing 5: lineH = 10+40+5 = 55, so height = 55+50+10 = 115.
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : lineH + maxLineH
                + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
            final int b) {
        int width = r - l;
        // right holds the right padding, not an edge coordinate.
        int left = getPaddingLeft(), top = getPaddingTop(), maxH = 0, right = getPaddingRight();
        switch (flowGravity) {
            // 左对齐
            default:
                int childCount = getChildCount();

                int childLeft = left;

                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() != View.GONE) {

                        int childW = child.getMeasuredWidth();
                        int childH = child.getMeasuredHeight();

                        // Same test as onMeasure, so rows break where the measured height assumed,
                        // provided the final width equals the measured one.
                        if (childLeft + childW + right > width) {
                            childLeft = left;
                            top += maxH + verticalSpacing;
                            maxH = childH;
                        }
                        // 保存最大高度
                        maxH = Math.max(childH, maxH);

                        child.layout(childLeft, top, childLeft + childW, top + childH);

                        // 叠加宽度
                        childLeft += childW + horizontalSpacing;
                    }
                }

                break;
            // 居中
            case 1:
                childCount = getChildCount();

                // Buffers the current row's children until it wraps, since centring needs the
                // whole row before any child can be placed.
                List<View> linesViews = new ArrayList<View>();

                // 针对childLeft进行赋值
                childLeft = left;
                for (int i = 0; i < childCount; i++) {
                    // 获取子View
                    View child = getChildAt(i);
                    if (child.getVisibility() != View.GONE) {
                        // 获取宽度 高度
                        int childW = child.getMeasuredWidth();
                        int childH = child.getMeasuredHeight();

                        if (childLeft + childW + right > width) {
                            // top + maxH is the bottom edge of the finished row; layoutRow aligns
                            // each child's bottom to it.
                            layoutRow(linesViews, top + maxH, width, left, right);
                            linesViews.clear();
                            childLeft = left;

                            top += maxH + verticalSpacing;
                            maxH = childH;
                        }
                        // 保存最大高度
                        maxH = Math.max(childH, maxH);
                        linesViews.add(child);
                        childLeft += childW + horizontalSpacing;

                    }
                }
                // The last row never triggers a wrap, so it is placed here.
                if (linesViews.size() > 0) {
                    layoutRow(linesViews, top + maxH, width, left, right);
                    linesViews.clear();
                }
                break;
            // 右对齐
            case 2:
                childCount = getChildCount();
                // 往左侧放置 childRight
                int childRight = width - right;

                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() != View.GONE) {

                        int childW = child.getMeasuredWidth();
                        int childH = child.getMeasuredHeight();

                        // 剩余空间不足时换行
                        int nowLeft = childRight - childW - left;
                        // This is the onMeasure wrap test written from the right: it holds exactly
                        // when left + used width + childW + right > width.
                        if (nowLeft < 0) {
                            childRight = width - right;
                            top += maxH + verticalSpacing;
                            maxH = childH;
                        }
                        // 保存最大高度
                        maxH = Math.max(childH, maxH);

                        child.layout(childRight - childW, top, childRight, top + childH);

                        // 叠加宽度
                        childRight -= childW + horizontalSpacing;
                    }
                }

                break;
        }
    }

    /**
     * Splits a row's leftover inner width evenly into size+1 gaps (before, between and after the
     * children) and ignores horizontalSpacing. Its top argument is the row's bottom edge, so the
     * children are bottom-aligned.
     */
    private void layoutRow(final List<View> linesViews, final int top, final int width,
            final int left, final int right) {
        if (linesViews == null || linesViews.size() == 0 ) {
            return;
        }

        // 计算linesViews的总宽度
        int totalViewW = 0;
        for (View view : linesViews) {
            totalViewW += view.getMeasuredWidth();
        }

        // 计算出左右的margin值
        int margin = (width - left - right - totalViewW) / (linesViews.size() + 1);

        int childLeft = left;
        for (int i = 0; i < linesViews.size(); i++) {
            View view = linesViews.get(i);
            int childW = view.getMeasuredWidth();
            int childH = view.getMeasuredHeight();
            if (i == 0) {
                childLeft += childW ;
            } else {
                childLeft += childW + margin;
            }
            // At this point childLeft is the child's right edge minus one margin, so adding margin
            // to both ends gives the child's slot.
            view.layout(childLeft - childW + margin, top - childH, childLeft + margin, top);
        }
    }

    /**
     * 用list中的元素填充flowLayout
     * @param list 文字元素key和value,pair的key用来决定checkbox的check状态
     * @param selectedItems 有值，并且resourceId是checkbox是才有效果
     * @param resourceId 布局Id
     */
    public static void setItems(final FlowLayout flowLayout, List<Pair<Object, String>> list, Set<Object> selectedItems,
            LayoutInflater inflater, int resourceId, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        // Clears earlier items, so a repeated call replaces the content instead of appending to
        // it.
        flowLayout.removeAllViews();
        for (Pair<Object, String> pair : list) {
            View v = inflater.inflate(resourceId, flowLayout, false);
            if (selectedItems != null && selectedItems.contains(pair.first) && v instanceof CheckBox) {
                ((CheckBox) v).setChecked(true);
            }
            // The key is stored as the view's tag, so listeners can map a view back to its item.
            v.setTag(pair.first);
            // An ImageView item treats the text as a Glide load source; a TextView item, CheckBox
            // included, shows it as text.
            if (v instanceof ImageView) {
                Glide.with(flowLayout.getContext()).load(pair.second).into((ImageView) v);
            } else if (v instanceof TextView) {
                ((TextView) v).setText(pair.second);
            }
            // 单选：点击时取消其它已选中的CheckBox
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Runs over the children present at click time and unchecks each checked
                    // CheckBox other than the clicked view; each such change also fires
                    // checkedChangeListener for that box.
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        View view = flowLayout.getChildAt(i);
                        if (view.equals(v)) {
                            continue;
                        }
                        if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
                            ((CheckBox) view).setChecked(false);
                        }
                    }
                }
            });
            // Set after the initial setChecked(true), so preselected items do not fire the
            // listener.
            if (v instanceof CheckBox) {
                ((CheckBox) v).setOnCheckedChangeListener(checkedChangeListener);
            }
            flowLayout.addView(v);
        }
    }
}

/*
 * Pages one category of emoticons through a ViewPager. Each page is a grid of row × column items,
 * and the page count is the item count divided by that figure, rounded up. Layout numbers are
 * fixed in the constructor from the screen width and the data's row and column. instantiateItem
 * builds a grid and a subclass-supplied list adapter once per position and caches both in a
 * ViewHolder. It calls bingData every time a page is shown, so the list adapter gets that page's
 * slice; destroyItem only detaches the grid, so cached holders are reused.
 */
package com.jalsaria.bxwidget.emoticonview.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.jalsaria.bxwidget.emoticonview.data.Emoticon;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonGridView;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonViewPager;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonWindowView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEmoticonAdapter<T extends BaseEmoticonAdapter.BaseGridViewAdapter> extends PagerAdapter {

    protected static final String EMOTICON_ADAPTER_TAG = "emotion_adapter";
    protected Context mContext;
    protected EmoticonViewPager mEmoticonViewPager;
    protected EmoticonData mEmoticonData;
    /**
     * Number of pages, returned by getCount.
     */
    protected int mCount;
    protected int mRow;
    protected int mColumn;
    //大小
    protected int mSize;
    //每页表情个数
    protected int mPageCount;
    //页面的宽度
    protected int viewPageWidth;
    protected EmoticonWindowView.EmoticonEventListener mEmoticonEventListener;

    /**
     * Indexed by page position; positions not yet shown hold null.
     */
    protected List<ViewHolder> emoticonViewHolderList;

    public void setEmotionClickListener(EmoticonWindowView.EmoticonEventListener emoticonEventListener) {
        this.mEmoticonEventListener = emoticonEventListener;
        // Reaches only grids already built; pages built later get the listener in instantiateItem.
        for (ViewHolder holder : emoticonViewHolderList) {
            if (holder != null) {
                holder.gridView.setEmoticonEventListener(emoticonEventListener);
            }
        }
    }


    public BaseEmoticonAdapter(Context context, EmoticonViewPager pager, EmoticonData eData,
                               EmoticonWindowView.EmoticonEventListener e) {
        mContext = context;
        mEmoticonViewPager = pager;
        this.mEmoticonData = eData;
        mEmoticonEventListener = e;

        // init calls overridable methods from inside the constructor, so subclass overrides run
        // before the subclass's own fields are set.
        init(eData);
    }

    private void init(EmoticonData eData) {
        //行列
        mRow = eData.getRow();
        mColumn = eData.getColumn();
        //行X列, 得到每页表情个数
        mPageCount = calcPageCount(eData);
        //表情个数除以mPageCount, 得到页数
        mCount = calcPageNumber(eData, mPageCount);
        //页面的宽度
        viewPageWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        //计算表情大小,根据列数，由屏幕宽度得mSize
        mSize = calcItemSize(viewPageWidth);

        // The number is only a capacity: the list starts empty and instantiateItem pads it with
        // nulls on demand.
        emoticonViewHolderList = new ArrayList<ViewHolder>(mCount);
    }

    //与子类不同的部分提出单独方法
    //行X列, 得到每页表情个数
    protected int calcPageCount(EmoticonData eData) {
        // Row and column must be positive: calcPageNumber divides by this product and calcItemSize
        // divides by the column count.
        return eData.getRow() * eData.getColumn();
    }

    //表情个数除以mPageCount, 得到页数
    protected int calcPageNumber(EmoticonData eData, int mPageCount) {
        int size = eData.getEmoticonList().size();
        // This is ceiling division. For example, 25 items at 3 × 7 = 21 per page give 25 / 21 + 1
        // = 2 pages, 21 items give 1 page, and an empty list gives 0.
        int pageNum = (size % mPageCount) > 0 ? (size / mPageCount + 1) : (size / mPageCount);
        return pageNum;
    }

    //根据屏幕宽度得mSize
    protected int calcItemSize(int screen) {
        // Example: a screen 1080 pixels wide with 7 columns gives items of 154 pixels.
        return screen / mColumn;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager keys each page by its ViewHolder, so a view matches when it is that holder's
        // grid.
        return view == ((ViewHolder) object).gridView;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        EmoticonGridView gridView = null;
        T adapter = null;
        //holder里有这个位置需要的gridView、以及adapter
        ViewHolder holder;
        //放入相应数据
        if (position < emoticonViewHolderList.size() && emoticonViewHolderList.get(position) != null) {
            holder = emoticonViewHolderList.get(position);
            gridView = holder.gridView;
            adapter = holder.adapter;
        } else {
            // 实例化新的gridView
            gridView = instantiateGridView(container);
            if (gridView == null) {
                throw new NullPointerException("gridView 必须被实例化");
            }

            //设置GridView的列数
            gridView.setNumColumns(mColumn);

            //mEmoticonViewPager高度，作为最小高度
            int height = getEmoticonPageViewHeight();
            // The pager's measured height becomes the grid's minimum height; before the pager is
            // measured this is 0.
            gridView = setGridViewMinimumHeight(gridView, height);

            //表情的行间距设置
            setGridViewSpacing(gridView, height, viewPageWidth);

            //创建gridView的adapter
            adapter = createGridViewContentAdapter(position);

            if (adapter == null) {
                throw new NullPointerException("adapter 必须被实例化");
            }

            gridView.setViewPager(mEmoticonViewPager);
            gridView.setEmoticonEventListener(mEmoticonEventListener);//给gridView的监听

            holder = new ViewHolder();
            holder.gridView = gridView;
            holder.adapter = adapter;

            gridView.setAdapter(adapter);
            // Pads with nulls so set can reach a position past the current size. For example,
            // showing page 3 first fills positions 0 to 2 with null.
            while (emoticonViewHolderList.size() <= position) {
                emoticonViewHolderList.add(null);
            }
            emoticonViewHolderList.set(position, holder);
        }

        // Runs for new and cached pages alike, so every showing rebinds the page's slice of data.
        bingData(adapter, position);//执行完成后adapter里应该含有这页的数据
        container.addView(gridView);
        return holder;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The holder stays cached, so the grid and its adapter are reused when the page comes
        // back.
        container.removeView(((ViewHolder) object).gridView);
    }

    /**
     * 绑定数据
     */
    public abstract T bingData(T adapter, int position);

    /**
     * 创建一个gridView
     */
    public abstract EmoticonGridView instantiateGridView(ViewGroup container);

    /**
     * 创建gridView的adapter
     *
     * @param position gridView 的位置
     */
    public abstract T createGridViewContentAdapter(int position);

    protected EmoticonGridView setGridViewMinimumHeight(EmoticonGridView gridView, int height) {
        gridView.setMinimumHeight(height);
        return gridView;
    }


    //行间距设置
    protected void setGridViewSpacing(GridView gridView, int height, int screen) {
        // Spacing is the cell size left over after the item. Height 600 with 3 rows and 154-pixel
        // items gives 46; a negative result, such as with an unmeasured height of 0, is clamped to
        // 0. With the default item size the horizontal result is 0, since screen / mColumn equals
        // mSize.
        int dis = height / mRow - mSize;
        gridView.setVerticalSpacing(dis < 0 ? 0 : dis);
        dis = screen / mColumn - mSize;
        gridView.setHorizontalSpacing(dis < 0 ? 0 : dis);
    }

    private int getEmoticonPageViewHeight() {
        // getSize keeps only the size bits of the value and drops any mode bits.
        return View.MeasureSpec.getSize(mEmoticonViewPager.getMeasuredHeight());
    }

    public abstract void setEmoticonData(EmoticonData emoticonData);

    public EmoticonData getEmoticonData() {
        return this.mEmoticonData;
    }


    /**
     * Pairs a page's grid with its list adapter; it is also the object the pager uses to identify
     * the page.
     */
    protected class ViewHolder {
        EmoticonGridView gridView;
        T adapter;
    }

    public static abstract class BaseGridViewAdapter extends BaseAdapter {

        protected Emoticon[] emoticonArr;

        /**
         * Replaces all of the page's items and tells the grid to redraw.
         */
        public void setData(Emoticon[] emoticonArr) {
            this.emoticonArr = emoticonArr;
            notifyDataSetChanged();
        }

        public abstract Emoticon getEmoticonItem(int position);

        @Override
        public final Object getItem(int position) {
            return getEmoticonItem(position);
        }

        @Override
        public int getCount() {
            // A page with no data set yet shows no cells.
            return emoticonArr == null ? 0 : emoticonArr.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}

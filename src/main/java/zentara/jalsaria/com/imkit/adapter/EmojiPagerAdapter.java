/*
 * Pages the emoji set into a ViewPager of grids, 20 emoji per page plus a delete button, and
 * writes the chosen emoji into the given EditText. init reads the drawable ids and code points
 * from resources, splits them into per-page arrays of 21 slots and derives cell sizes from the
 * screen width. instantiateItem binds one page's slots to a 7-column grid. Each cell's click comes
 * back to onClick through tags that hold its drawable id and character. A destroyed page is kept
 * and reused for the next page the pager creates.
 */
package zentara.jalsaria.com.imkit.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import zentara.jalsaria.com.imkit.R;

public class EmojiPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Grid adapter for one page; setData swaps in that page's slot arrays, which must have equal
     * length, and refreshes the grid.
     */
    class EmojiGridAdapter extends BaseAdapter {
        int[] codeDecimals;
        int[] resIds;

        public EmojiGridAdapter() {

        }

        public void setData(int[] resIds, int[] codeDecimals) {
            this.resIds = resIds;
            this.codeDecimals = codeDecimals;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.resIds != null ? this.resIds.length : 0;
        }

        public Object getItem(int position) {
            return Integer.valueOf(this.resIds[position]);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Builds a new cell on each call. Every cell carries its drawable id and its code point's
         * character as tags. It starts invisible, so an empty slot keeps its place in the grid but
         * shows nothing.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView gridView = new ImageView(EmojiPagerAdapter.this.context);
            gridView.setLayoutParams(new AbsListView.LayoutParams(EmojiPagerAdapter.this.cellSize, EmojiPagerAdapter.this.cellSize));
            gridView.setPadding(EmojiPagerAdapter.this.unit, EmojiPagerAdapter.this.unit, EmojiPagerAdapter.this.unit, EmojiPagerAdapter.this.unit);
            gridView.setTag(R.id.emoji_tag_id, Integer.valueOf(this.resIds[position]));
            gridView.setTag(R.id.emoji_tag_code, new String(Character.toChars(this.codeDecimals[position])));
            gridView.setVisibility(View.INVISIBLE);
            gridView.setOnClickListener(EmojiPagerAdapter.this);
            if (this.resIds[position] != 0) {
                gridView.setImageResource(this.resIds[position]);
                gridView.setVisibility(View.VISIBLE);
            } else if (position == this.resIds.length - 1) {
                gridView.setTag(R.id.emoji_tag_id, Integer.valueOf(-1));
                gridView.setTag(R.id.emoji_tag_code, "delete");
                gridView.setImageResource(R.drawable.bx_emotion_delete);
                gridView.setVisibility(View.VISIBLE);
            }
            return gridView;
        }
    }

    class EmojiPage {
        GridView grid;
        EmojiGridAdapter adapter;
    }

    private int[] resIds;
    private int[][] pageResIds;
    private int[][] pageDecimals;
    private int pageCount;

    private int unit = 0;
    private int cellSize = 0;
    private int pageHeight = 0;

    private final Context context;
    private final EditText editText;
    private String[] codeNames;
    private EmojiPage cachedPage;

    public EmojiPagerAdapter(Context context, EditText et) {
        this.context = context;
        editText = et;
        init();
    }

    private void init() {
        codeNames = context.getResources().getStringArray(R.array.emotion_code);
        TypedArray ta = context.getResources().obtainTypedArray(R.array.emotion_array);
        this.resIds = new int[ta.length()];
        for (int i = 0; i < this.resIds.length; i++) {
            this.resIds[i] = ta.getResourceId(i, 0);
        }
        // The page count is the ceiling of the emoji count over 20: 45 emoji give 45 % 20 = 5 > 0,
        // so 45/20 + 1 = 3 pages.
        if (this.resIds.length % 20 > 0) {
            this.pageCount = (this.resIds.length / 20) + 1;
        } else {
            this.pageCount = this.resIds.length / 20;
        }
        int[] codes = context.getResources().getIntArray(R.array.emotion_dec_int);
        this.pageResIds = new int[this.pageCount][21];
        this.pageDecimals = new int[this.pageCount][21];
        // Copies emoji i*20 to i*20+19 into page i, and unfilled slots keep 0. For 45 emoji the
        // third page gets indices 40 to 44 in slots 0 to 4, and slots 5 to 20 stay 0.
        // emotion_dec_int needs at least as many entries as emotion_array.
        for (int interation = 0; interation < this.pageCount; interation++) {
            int iterator = 0;
            while (iterator < 20 && (interation * 20) + iterator < this.resIds.length) {
                this.pageResIds[interation][iterator] = this.resIds[(interation * 20) + iterator];
                this.pageDecimals[interation][iterator] = codes[(interation * 20) + iterator];
                iterator++;
            }
        }
        // Seven columns of 9 units, six 1-unit gaps and 2 units of padding per side add up to 73
        // units, the screen width. For example, 1080 px gives unit 14, cellSize 126 and pageHeight
        // 126*3 + 84 = 462.
        unit = context.getResources().getDisplayMetrics().widthPixels / 73;
        cellSize = unit * 9;
        pageHeight = (cellSize * 3) + (unit * 6);
        ta.recycle();
    }

    public int getCount() {
        return pageCount;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((EmojiPage) arg1).grid;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid;
        EmojiGridAdapter adapter;
        EmojiPage page;
        // Reuses the page handed back by destroyItem when there is one, clearing the cache so it
        // is not used twice; otherwise a new grid is inflated and configured.
        if (this.cachedPage != null) {
            grid = this.cachedPage.grid;
            adapter = this.cachedPage.adapter;
            page = this.cachedPage;
            this.cachedPage = null;
        } else {
            grid = (GridView) LayoutInflater.from(this.context).inflate(R.layout.bx_emotion, null);
            grid.setScrollContainer(false);
            grid.setPadding(this.unit * 2, this.unit * 2, this.unit * 2, this.unit * 2);
            grid.setHorizontalSpacing(this.unit);
            // Vertical spacing and minimum height are fixed pixel values, chosen by whether the
            // display density is at most 1.5.
            if (context.getResources().getDisplayMetrics().density <= 1.5F) {
                grid.setVerticalSpacing(38);
                grid.setMinimumHeight(272);
            } else {
                grid.setVerticalSpacing(58);
                grid.setMinimumHeight(406);
            }

            adapter = new EmojiGridAdapter();
            page = new EmojiPage();
            page.grid = grid;
            page.adapter = adapter;
            page.grid.setNumColumns(7);
        }
        adapter.setData(this.pageResIds[position], this.pageDecimals[position]);
        grid.setAdapter(adapter);
        container.addView(grid);
        return page;
    }

    /**
     * Only the latest destroyed page is kept; a second destroy before the next instantiate
     * replaces it.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.cachedPage = (EmojiPage) object;
        container.removeView(this.cachedPage.grid);
    }

    public void onClick(View v) {
        int resId = ((Integer)v.getTag(R.id.emoji_tag_id)).intValue();
        // -1 tags the delete cell: a key-down with KeyEvent code 67, the delete key, is sent to
        // the EditText so it acts like a backspace.
        if (resId == -1) {
            KeyEvent keyEvent = new KeyEvent(0, 0, 0, 67, 0, 0, 0, 0, 6);
            this.editText.dispatchKeyEvent(keyEvent);
        } else if (resId != 0) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.outHeight = 5;
            option.outWidth = 5;
            Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId, option);
            String code = v.getTag(R.id.emoji_tag_code).toString();
            ImageSpan is = new ImageSpan(this.context, bitmap);
            SpannableString ss = new SpannableString(code);
            ss.setSpan(is, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.editText.getText().insert(this.editText.getSelectionStart(), ss);
        }
    }
}

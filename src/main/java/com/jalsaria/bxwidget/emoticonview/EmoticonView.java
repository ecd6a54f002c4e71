/*
 * Builds an emoticon panel: a strip of sticker tabs plus a window view that shows one pager
 * adapter per EmoticonData category. setEmoticonDataList must be called first. It inflates the
 * layout, creates one tab and one adapter per data item at matching indexes, and shows the first
 * adapter. Clicking a tab selects it, clears the others and shows the adapter at the same index.
 * setEmoticonEventListener, modifyEmoticonDataList and addEmoticonData keep the data, adapter and
 * tab lists aligned by index, and throw NullPointerException if no list has been set.
 */
package com.jalsaria.bxwidget.emoticonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.emoticonview.adapter.BaseEmoticonAdapter;
import com.jalsaria.bxwidget.emoticonview.adapter.EmoticonAdapter;
import com.jalsaria.bxwidget.emoticonview.adapter.ImageWithTextEmoticonAdapter;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;
import com.jalsaria.bxwidget.emoticonview.item.StickerItem;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonWindowView;

import java.util.ArrayList;
import java.util.List;

public class EmoticonView extends LinearLayout{

    protected Context mContext;

    protected EmoticonWindowView emoticonWindowView;
    protected LinearLayout        stickersSlider;
    protected ImageView           addStickers;
    /**
     * Tab buttons in display order; a tab's position here equals the index its click handler
     * passes to switchOtherStickers.
     */
    protected List<ImageButton> stickerList              = new ArrayList<ImageButton>();
    /**
     * Index of the tab whose adapter is shown; only tab clicks change it, and
     * modifyEmoticonDataList reads it.
     */
    protected int                 currentStickerIndex    = 0;
    protected List<EmoticonData> emoticonDataList;

    /**
     * Parallel to emoticonDataList; an entry is null when createEmoticonAdapter has no case for
     * the data's category.
     */
    protected List<BaseEmoticonAdapter> emoticonAdapterList;

    protected EmoticonWindowView.EmoticonEventListener emoticonEventListener;

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EmoticonView(Context context) {
        this(context, null);
    }

    // 布局控制加载
    protected int inflateLayoutId() {
        // A subclass may return another layout, but that layout must still contain the ids
        // findView looks up.
        return R.layout.emotion_view;
    }

    protected void findView(){
        emoticonWindowView = (EmoticonWindowView) findViewById(R.id.emoticonWindowView);
        stickersSlider = (LinearLayout) findViewById(R.id.stickers_slider);
        addStickers = (ImageView) findViewById(R.id.add_stickers);
    }

    protected void afterViewInit(){

    }

    private void init(Context context, List<EmoticonData> emoticonDataList){
        // On a repeat call the view already holds an inflated layout, so it is cleared first. On
        // the first call emoticonWindowView is still null and nothing is removed.
        if (emoticonWindowView != null) {
            removeAllViews();
        }
        ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(inflateLayoutId(), this, true);

        findView();
        removeAllStickerButton();// 移除主面板上所有的表情按钮的按钮面板
        initStickers(emoticonDataList);

        // Adapters are built with whatever listener is set at this moment. Only the first is
        // shown, matching the tab selected in initStickers.
        emoticonAdapterList = new ArrayList<BaseEmoticonAdapter>();
        int i = 0;
        for (EmoticonData eData : emoticonDataList) {
            BaseEmoticonAdapter adapter = createEmoticonAdapter(eData);
            if (i == 0) {
                setEmoticonAdapter(adapter);
            }
            emoticonAdapterList.add(adapter);
            i ++;
        }
        afterViewInit();
    }


    private void addStickerButton(ImageButton button) {
        stickersSlider.addView(button);
        stickerList.add(button);
    }

    private void removeAllStickerButton() {
        stickersSlider.removeAllViews();
        stickerList.clear();
    }

    private void initStickers(List<EmoticonData> emoticonList) {
        int i = 0;
        for (EmoticonData e : emoticonList) {
            StickerItem stickerButton = addSticker(e);
            if (i == 0) {
                stickerButton.setSelected(true);
            }
            i ++;
        }
    }


    public StickerItem addSticker(EmoticonData sticker) {
        // The new tab's index is the current tab count, which is the position of its data and
        // adapter in the parallel lists.
        return addSticker(sticker, stickerList.size());
    }

    public StickerItem addSticker(EmoticonData sticker, final int index) {
        final StickerItem stickerTab = new StickerItem(mContext, sticker.getStickerIcon());
        addStickerButton(stickerTab);

        stickerTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing. Otherwise every tab is
                // deselected before this one is selected, so exactly one stays selected.
                if (!stickerTab.isSelected()) {
                    for (ImageButton imageButton : stickerList) {
                        imageButton.setSelected(false);
                    }
                    stickerTab.setSelected(true);
                    switchOtherStickers(index);
                }
            }
        });

        return stickerTab;
    }

    // 根据表情分类创建对应的adapter
    protected BaseEmoticonAdapter createEmoticonAdapter(EmoticonData eData) {
        BaseEmoticonAdapter adapter = null;

        // Only the emoji and image categories produce an adapter; any other category returns null,
        // and callers store and pass that null on.
        switch (eData.getCategory()) {
            case emoji: {
                adapter = new EmoticonAdapter(mContext, emoticonWindowView.getEmoticonViewPager(), eData,
                        emoticonEventListener);

                break;
            }
            case image: {
                adapter = new ImageWithTextEmoticonAdapter(mContext, emoticonWindowView.getEmoticonViewPager(),
                        eData, emoticonEventListener);
                break;
            }
            default:
                break;
        }

        return adapter;
    }

    private void switchOtherStickers(int index) {
        // Example: clicking the third tab passes index 2, so the adapter at position 2 is shown.
        currentStickerIndex = index;
        setEmoticonAdapter(emoticonAdapterList.get(index));
    }

    private void setEmoticonAdapter(BaseEmoticonAdapter adapter) {
        emoticonWindowView.setEmoticonAdapter(adapter);
    }

    public void setEmoticonDataList(List<EmoticonData> emoticonDataList){
        this.emoticonDataList = emoticonDataList;
        init(mContext, emoticonDataList);
    }

    public List<EmoticonData> getEmoticonDataList(){
        return this.emoticonDataList;
    }

    public EmoticonWindowView.EmoticonEventListener getEmoticonEventListener() {
        return emoticonEventListener;
    }

    public void setEmoticonEventListener(EmoticonWindowView.EmoticonEventListener emoticonEventListener) {
        this.emoticonEventListener = emoticonEventListener;
        // Adapters exist only after setEmoticonDataList, so calling this earlier throws. Null
        // adapters are skipped.
        if(emoticonAdapterList==null){
            throw new NullPointerException("设置监听前必须先设定表情的List");
        }
        for(BaseEmoticonAdapter ba : emoticonAdapterList){
            if (ba == null) {
                continue;
            }
            ba.setEmotionClickListener(emoticonEventListener);
        }
    }

    public void modifyEmoticonDataList(EmoticonData eData, int index){
        if(emoticonDataList == null){
            throw new NullPointerException("修改List前必须先设定表情的List");
        }
        // An index at or past the list size is ignored. A replaced entry gets a fresh adapter,
        // which is shown at once only if its tab is the current one.
        if(index < emoticonDataList.size()){
            emoticonDataList.set(index, eData);
            BaseEmoticonAdapter adapter = createEmoticonAdapter(eData);
            emoticonAdapterList.set(index, adapter);
            if(index == currentStickerIndex){
                setEmoticonAdapter(adapter);
            }
        }
    }
    public void addEmoticonData(EmoticonData eData){
        if(emoticonDataList == null){
            throw new NullPointerException("修改List前必须先设定表情的List");
        }
        // Data, adapter and tab are appended in that order, so the three lists grow together and
        // the new tab's index matches its adapter.
        emoticonDataList.add(eData);
        BaseEmoticonAdapter adapter = createEmoticonAdapter(eData);
        emoticonAdapterList.add(adapter);
        addSticker(eData);
    }
}

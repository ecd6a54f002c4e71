/*
 * Bottom-sheet dialog that shows share targets in a grid and sends a tap to the matching
 * SharingCenter call. Each constructor inflates the same layout and animation, then runs initData,
 * initAdapter and initView in that order: the adapter needs the stored activity, and the view
 * attaches the already filled adapter. The click handlers read the stored activity, share object
 * and callback at tap time, and every handler dismisses the dialog after its share call.
 */
package com.jalsaria.share.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.widgets.bottomview.BaseBottomDialog;
import com.jalsaria.share.R;
import com.jalsaria.share.data.ShareObject;
import com.jalsaria.share.data.SharingItem;
import com.jalsaria.share.sharesdk.SharingCenter;

/**
 * Bottom view with grid for choosing different share platform
 */
public class ShareBottomGrid extends BaseBottomDialog {
    private ShareItemAdapter mAdapter;
    private BaseActivity mBaseActivity;
    private ShareObject mShareObject;
    private Object mExtra;
    private LinearLayout cancel;
    /**
     * Null when the dialog is built through a constructor without a callback parameter; it is
     * passed on unchanged to SharingCenter.
     */
    SharingCenter.ShareCallBack callBack;

    public ShareBottomGrid(BaseActivity baseActivity, ShareObject shareObject, String shareFrom,
                           SharingCenter.ShareCallBack shareCallBack) {
        super(baseActivity, R.style.BottomViewTheme_Defalut, null);
        inflateContent(R.layout.dialog_grid_share);
        setAnimations(R.style.BottomToTopAnim);
        // Extra data is null here; only the constructor taking extraData sets it.
        initData(baseActivity, shareObject, null, shareFrom, shareCallBack);
        initAdapter();
        initView();
    }

    public ShareBottomGrid(BaseActivity baseActivity, ShareObject shareObject, String shareFrom) {
        super(baseActivity, R.style.BottomViewTheme_Defalut, null);
        inflateContent(R.layout.dialog_grid_share);
        setAnimations(R.style.BottomToTopAnim);
        initData(baseActivity, shareObject, null, shareFrom, null);
        initAdapter();
        initView();
    }

    public ShareBottomGrid(BaseActivity baseActivity, ShareObject shareObject, Object extraData, String shareFrom) {
        super(baseActivity, R.style.BottomViewTheme_Defalut, null);
        inflateContent(R.layout.dialog_grid_share);
        setAnimations(R.style.BottomToTopAnim);
        initData(baseActivity, shareObject, extraData, shareFrom, null);
        initAdapter();
        initView();
    }

    private void initData(BaseActivity baseActivity, ShareObject shareObject, Object extraData, String shareFrom,
                          final SharingCenter.ShareCallBack callBack) {
        mBaseActivity = baseActivity;
        mExtra = extraData;
        mBaseActivity = baseActivity;
        mShareObject = shareObject;
        // Writes a static field, so the source tag from the most recently built dialog is what
        // SharingCenter sees for every later share.
        SharingCenter.shareFrom = shareFrom;
        this.callBack = callBack;
    }

    private void initView() {
        View view = this.getContentView();
        // If no content view was inflated, the grid gets no adapter and the cancel row gets no
        // listener.
        if (view != null) {
            GridView gridView = (GridView) view.findViewById(R.id.grid);
            gridView.setAdapter(mAdapter);
            cancel = (LinearLayout) view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog; no callback method is invoked.
                    dismiss();
                }
            });
        }
    }

    private void initAdapter() {
        mAdapter = new ShareItemAdapter(mBaseActivity);

        // The two WeChat entries are added only when WeChat is installed, so the grid holds five
        // items or three, shown in insertion order.
        if (SharingCenter.isWeixinInstalled(mBaseActivity)) {
            mAdapter.addItem(new SharingItem("微信好友", R.mipmap.share_weixin_friend, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // false selects the non-friend-circle target; the next entry passes true for
                    // isFriendCircle.
                    SharingCenter.share2Weixin(mBaseActivity, mShareObject, false, callBack);
                    dismiss();
                }
            }));

            mAdapter.addItem(new SharingItem("微信朋友圈", R.mipmap.share_weixin, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharingCenter.share2Weixin(mBaseActivity, mShareObject, true, callBack);
                    dismiss();
                }
            }));
        }

        mAdapter.addItem(new SharingItem("QQ空间", R.mipmap.share_qzone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharingCenter.share2QQ(mBaseActivity, mShareObject, false, callBack);
                dismiss();
            }
        }));

        mAdapter.addItem(new SharingItem("QQ好友", R.mipmap.share_qq, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the overload with isFriend true. The entry above passes false.
                SharingCenter.share2QQ(mBaseActivity, mShareObject, true, callBack);
                dismiss();
            }
        }));

        mAdapter.addItem(new SharingItem("新浪微博", R.mipmap.share_weibo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weibo takes no audience flag, so this entry calls the three-argument form.
                SharingCenter.share2Weibo(mBaseActivity, mShareObject, callBack);
                dismiss();
            }
        }));
    }


}

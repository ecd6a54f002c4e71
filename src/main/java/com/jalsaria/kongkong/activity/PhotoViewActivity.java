/*
 * Shows a list of BxImage objects full screen in a ViewPager, letting the user page through them,
 * mark one as cover, edit the current photo or delete it. Input comes from the extras
 * "image_list", "selection" and "cover". The adapter holds the same list object as images, so
 * deletions and edits change both. Every finish path, including back, runs saveResult, which
 * returns the current list and the cover's index with RESULT_OK.
 */
package com.jalsaria.kongkong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.bximage.crop.EditPhotoActivity;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.base.tools.LocalStorage;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity {
    PhotoPagerAdapter adapter;
    List<BxImage> images;
    int position;
    ViewPager pager;

    View backButton, deleteButton, coverButton;
    TextView infoText;

    /**
     * The cover is tracked by object reference, so it survives deletions that shift indexes.
     */
    BxImage coverImage;
    int coverIndex;


    /**
     * finish is called for an empty list but the method still continues, and the negative index
     * guards then apply.
     */
    @Override
    protected void beforeSetContent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            images = (List<BxImage>) bundle.getSerializable("image_list");
            position = bundle.getInt("selection");
            coverIndex = bundle.getInt("cover");
        }

        if (images == null || images.size() == 0) {
            finish();
        }

        if (position < 0) {
            position = 0;
        }

        if (coverIndex < 0) {
            coverIndex = 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_photo;
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        pager = (ViewPager)findViewById(R.id.view_pager);
        backButton = findViewById(R.id.back);
        coverButton = findViewById(R.id.cover);
        infoText = (TextView)findViewById(R.id.info);
        deleteButton = findViewById(R.id.delete);

        adapter = new PhotoPagerAdapter(this, images);
        pager.setAdapter(adapter);
        // Keeps position in step with the visible page so editing and cover state act on it.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                updateCoverState();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        pager.setCurrentItem(position);

        // getImage returns null when coverIndex is past the end, in which case no page shows the
        // cover label.
        coverImage = adapter.getImage(coverIndex);
        coverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverImage = adapter.getImage(pager.getCurrentItem());
                updateCoverState();
            }
        });

        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCurrentPhoto();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button's cancelDialog runs the delete: it removes the current image,
                // and if that was the cover the first remaining image becomes cover, or null when
                // none is left. An empty list closes the viewer, which still reports the empty
                // result.
                final DialogButton confirm = new DialogButton("是") {
                    @Override
                    public void cancelDialog(Dialog dialog) {
                        dialog.dismiss();
                        BxImage image = adapter.getImage(pager.getCurrentItem());
                        adapter.removeImage(image);
                        adapter.notifyDataSetChanged();

                        if (coverImage == image){
                            coverImage = adapter.getImage(0);
                        }

                        updateCoverState();

                        if (adapter.getCount() == 0){
                            PhotoViewActivity.this.finish();
                        }
                    }
                };

                new PopupDialog(PhotoViewActivity.this, "是否删除该照片", "", confirm, true).show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updateCoverState();
    }

    private void editCurrentPhoto() {
        // Prefers the local file from an earlier edit over the remote big image; the edit result
        // comes back under request code 4.
        if (position < 0 || position >= images.size()) return;

        BxImage selected = images.get(position);
        String path = !TextUtils.isEmpty(selected.getLocalPath())
                ? selected.getLocalPath() : selected.getBig();
        String saveDir = Environment.getExternalStorageDirectory() + LocalStorage.appDir + "/";
        Intent intent = new Intent(this, EditPhotoActivity.class);
        intent.putExtra("image-path", path);
        intent.putExtra("image-save-dir", saveDir);
        if (this != null && !isFinishing()) {
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Shows the cover label when the current page is the cover and the set-cover button otherwise;
     * the comparison is by reference.
     */
    private void updateCoverState(){
        BxImage image = adapter.getImage(pager.getCurrentItem());
        if (coverImage == image){
            infoText.setVisibility(View.VISIBLE);
            coverButton.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.GONE);
            coverButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every close path passes through here, so the result is always set before finishing.
     */
    @Override
    public void finish() {
        saveResult();
        super.finish();
    }

    private void saveResult(){
        List<BxImage> results = adapter != null ? adapter.getImages() : images;

        Intent output = new Intent();
        output.putExtra("image_list", (ArrayList<BxImage>)results);
        if (results != null) {
            // indexOf gives -1 when coverImage is null or no longer in the list.
            output.putExtra("cover", results.indexOf(coverImage));
        }
        setResult(RESULT_OK, output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
                // The returned path is stored on the image at the current position and its uri
                // cleared, so the pager reloads it from the local file.
                if (data == null || data.getExtras() == null) return;

                String localPath = data.getExtras().getString("image-save-path");
                images.get(position).setLocalPath(localPath);
                images.get(position).setUri("");
                adapter.notifyDataSetChanged();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static class PhotoPagerAdapter extends PagerAdapter {
        final Context context;
        final List<BxImage> images;

        PhotoPagerAdapter(Context context, List<BxImage> images) {
            this.context = context;
            this.images = images;
        }

        public List<BxImage> getImages() {
            return images;
        }

        /**
         * Out-of-range indexes and a null list yield null rather than throwing.
         */
        public BxImage getImage(int index) {
            return (images != null
                    && index >= 0
                    && index < images.size())
                    ? images.get(index)
                    : null;
        }

        public void removeImage(BxImage image){
            images.remove(image);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BxImage image = images.get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_gallery, container, false);
            ImageView imv = (ImageView)view.findViewById(R.id.real_img);

            String uri = !TextUtils.isEmpty(image.getLocalPath())
                    ? "file://" + image.getLocalPath() : image.getBig();
            Glide.with(context).load(uri).into(imv);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes every page rebuild on notifyDataSetChanged, which is how deletions
         * and edited images show up.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}

/*
 * Edits one donation through a text field and a grid of up to nine images followed by an "add"
 * cell. The add cell asks the listener to pick images, whose paths return through addImagePaths;
 * tapping an image asks the listener to preview the list from that image. setDonation may come
 * before or after onCreate, because each one fills the views if the other has already run. Submit
 * checks the text and images and passes both to the listener.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongbase.list.GridSpacingItemDecoration;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.delegate.base.ErrorViewDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.bumptech.glide.Glide;
import com.norveno.domain.selector.base.Selector;

import java.util.ArrayList;
import java.util.List;

public class DonatePostDelegate extends ErrorViewDelegate<DelegateHost<DonatePostDelegate.DonatePostListener>, Selector> {

    private RecyclerView gridView;

    private ImageAdapter imageAdapter;
    private EditText contentEditText;
    /**
     * Host delegate that receives submit, pick and preview requests and serves as the error
     * callback.
     */
    private DonatePostListener listener;

    /**
     * Stored so that onCreate can fill the views when the donation arrives first.
     */
    private DonationItem donation;

    public DonatePostDelegate() {
    }

    /**
     * Forwards to createCallback so the base class uses the listener as its callback.
     */
    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost host) {
        return createCallback(host);
    }

    @Override
    public void bindPresenter(DelegateHost<DonatePostListener> presenter) {
        super.bindPresenter(presenter);
        listener = presenter.getDelegate();
    }

    @Override
    protected ErrorViewDelegate.ErrorCallback createCallback(DelegateHost<DonatePostListener> presenter) {
        super.createCallback(presenter);
        listener = presenter.getDelegate();
        return listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_donate_post;
    }

    @Override
    public void onDataChanged(Selector selector){
        super.onDataChanged(selector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gridView = (RecyclerView) findView(R.id.grid_donate);
        // Adds spacing between grid cells, with the dp value converted to pixels.
        gridView.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(10.0F), false));
        imageAdapter = new ImageAdapter();
        gridView.setAdapter(imageAdapter);

        contentEditText = (EditText) findView(R.id.contentEditText);
        // Caps the text at 1000 characters and shows a toast whenever the filter runs while the
        // field already holds 1000 or more.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(1000){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if(source.length() >= 0 && dest.length() >= 1000){
                    if(getPresenter().getContext() != null)
                        ToastHelper.show(getPresenter().getContext(),"超过了字数限制");
                }

                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
        contentEditText.setFilters(FilterArray);

        setClickListeners(new int[]{R.id.submitButton});

        // Applies a donation that was set before the views existed.
        if (donation != null) {
            imageAdapter.setImages(donation.getImages());
            contentEditText.setText(donation.getDesc());
        }

    }

    /**
     * Null is ignored. The views are filled only when both the adapter and the text field exist,
     * which is after onCreate.
     */
    public void setDonation(DonationItem donation) {
        if (donation != null) {
            this.donation = donation;
            if (imageAdapter != null) {
                imageAdapter.setImages(donation.getImages());
                if (contentEditText != null) {
                    contentEditText.setText(this.donation.getDesc());
                }
            }
        }
    }

    /**
     * Content is checked before images, so when both are missing only the content message appears;
     * each failed check shows its toast and returns false.
     */
    private static boolean validate(Context context, String content, List<BxImage> images) {
        if(TextUtils.isEmpty(content)){
            ToastHelper.show(context, context.getString(R.string.msg_please_make_content));
            return false;
        }else if(images == null || images.isEmpty()){
            ToastHelper.show(context, context.getString(R.string.msg_please_pick_photo));
            return false;
        }

        return true;
    }

    /**
     * Sends the number of images already in the grid, or 0 when the list is null.
     */
    private void pickImages() {
        List<BxImage> list = imageAdapter.getImages();
        int totalSelectedImages = (list == null ? 0 : list.size());
        listener.onPickImage(totalSelectedImages);
    }

    /**
     * Finds the tapped image in the adapter's list by equals, and uses index 0 when the list is
     * null.
     */
    private void editImage(BxImage imageUrl) {
        List<BxImage> list = imageAdapter.getImages();
        int index = 0;
        if(list != null){
            index = list.indexOf(imageUrl);
        }

        listener.onPreviewImage(list, index);
    }

    public interface DonatePostListener extends ErrorViewDelegate.ErrorCallback<Selector> {
        void onSubmit(List<BxImage> imageUrls, String content);

        void onPickImage(int totalSelectedImages);

        void onPreviewImage(List<BxImage> list, int currentPos);
    }

    /**
     * The text is trimmed before validation, so content made only of whitespace counts as empty.
     */
    @Override
    protected void onViewClick(View view){
        super.onViewClick(view);
        switch (view.getId()){
            case R.id.submitButton:
                String donationContent = contentEditText.getText() == null ? null : contentEditText.getText().toString().trim();
                List<BxImage> list = imageAdapter.getImages();

                if(validate(getPresenter().getContext(), donationContent, list)){
                    listener.onSubmit(list, donationContent);
                }

            default:
        }
    }

    /**
     * Null or empty input is ignored. Each path becomes a BxImage holding only a local path and is
     * appended after the existing images, then setImages copies the result.
     */
    public void addImagePaths(List<String> imagePaths){

        if(imagePaths == null || imagePaths.size() == 0){
            return;
        }

        List<BxImage> list = imageAdapter.getImages();
        if(list == null){
            list = new ArrayList<>();
        }

        for (String path : imagePaths) {
            BxImage image = new BxImage();
            image.setLocalPath(path);
            list.add(image);
        }

        imageAdapter.setImages(list);
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * images must not be null, because setImages copies it with addAll.
     */
    public void setImages(List<BxImage> images){
        imageAdapter.setImages(images);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Always shows one cell more than the images it displays, and the last cell is the add button.
     */
    private class ImageAdapter extends RecyclerView.Adapter {
        private List<BxImage> images = new ArrayList<>();

        public ImageAdapter () {
        }

        /**
         * Copies into a new list, so later changes to the caller's list do not reach the grid.
         */
        public void setImages(List<BxImage> images) {
            this.images = new ArrayList<>();
            this.images.addAll(images);
            notifyDataSetChanged();
        }

        public List<BxImage> getImages() {
            return this.images;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImageViewHolder((EmptyViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageViewHolder(parent, viewType);
        }

        public EmptyViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(parent);
        }

        /**
         * The last position gets the add button, and every other position binds the image at the
         * same index.
         */
        public void bindImageViewHolder(EmptyViewHolder holder, int position) {
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageViewHolder =(ImageViewHolder) holder;

                if (position == getItemCount() - 1) {
                    imageViewHolder.showAddButton();
                } else {
                    imageViewHolder.setCoverVisible(false);

                    imageViewHolder.bindImage(this.images.get(position));
                }
            }
        }

        /**
         * A single view type, so every cell uses the same holder and layout.
         */
        @Override
        public int getItemViewType(int position) {
            return 1000;
        }

        /**
         * The count is min(size, 9) + 1. With 3 images there are 4 cells and the add button is at
         * 3; with 12 images there are 10 cells, images 0 to 8 are shown and the add button is at
         * 9, so images past the ninth stay in the list but are not shown.
         */
        @Override
        public int getItemCount() {
            return this.images == null ? 1 : Math.min(this.images.size(),9) + 1;
        }
    }

    private class ImageViewHolder extends EmptyViewHolder {

        private ImageView imageView;
        private View cover;
        private View addContainer;

        public ImageViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image_ad, parent, false));
        }

        public ImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.content);
            cover = v.findViewById(R.id.cover);
            addContainer = v.findViewById(R.id.add_content_container);
        }

        public void setCoverVisible(boolean show){
            cover.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void bindImage(final BxImage image) {
            String imageUrl = !TextUtils.isEmpty(image.getLocalPath()) ? "file://" + image.getLocalPath() : image.getSquare();
            Glide.with(this.imageView.getContext()).load(imageUrl).into(this.imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DonatePostDelegate.this.editImage(image);
                }
            });

            addContainer.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        /**
         * Reuses the same holder type: hides the image and cover, shows the add container and
         * makes a tap pick more images.
         */
        public void showAddButton() {
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DonatePostDelegate.this.pickImages();
                }
            });

            setCoverVisible(false);
            addContainer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Plain base holder, so the adapter can handle holders generally and narrow them to
     * ImageViewHolder when binding.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected boolean needsLoading(){
        return false;
    }
}

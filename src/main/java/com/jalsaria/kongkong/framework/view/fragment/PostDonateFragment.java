/*
 * Runs the screen for posting a new donation or editing an existing one. The arguments carry an
 * optional DonationItem and a donation id. The delegate shows the form and reports picks, previews
 * and submit to the single callbacks object. Image picking and previewing launch photo activities
 * with request codes 1 and 2, and onActivityResult feeds their results back into the delegate.
 * Submit sends POST_DONATION when no item was passed and EDIT_DONATION otherwise, through the
 * PostDonateLoader made by createDataProxy; on success the returned DonationItem goes into the
 * activity result and the host activity finishes.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongkong.activity.JalsariaPhotoActivity;
import com.jalsaria.kongkong.activity.PhotoViewActivity;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.loader.PostDonateLoader;
import com.jalsaria.kongkong.framework.mvp.DataFragment;
import com.jalsaria.kongkong.framework.view.delegate.DonatePostDelegate;
import com.norveno.domain.interactor.PostDonateInteractor;
import com.norveno.domain.model.GeneralItemModel;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

import java.util.ArrayList;
import java.util.List;

public class PostDonateFragment extends DataFragment<DonatePostDelegate, DonatePostDelegate.DonatePostListener, PostDonateInteractor.InteractorParameter, Selector> {
    /**
     * Sent with POST_DONATION; Bundle.getLong gives 0 when the "donationId" argument is absent.
     */
    private long donationId;

    /**
     * Non-null means edit mode: loadInitialData fills the form from it, and onSubmit sends
     * EDIT_DONATION with its parsed id instead of POST_DONATION.
     */
    private DonationItem donationItem;

    @Override
    protected DonatePostDelegate getDelegate2() {
        // The cast relies on the base class having built the delegate from getDelegateClass, which
        // names DonatePostDelegate.
        return (DonatePostDelegate) super.getDelegate2();
    }

    /**
     * One instance is kept, so every getDelegate call hands the delegate the same listener.
     */
    private PostDonateCallbacks callbacks = new PostDonateCallbacks();

    @Override
    protected PostDonateInteractor.InteractorParameter getDataId() {
        // The data id is whatever createParameter returns, so subclasses change it by overriding
        // createParameter.
        return createParameter();
    }


    public static PostDonateFragment newInstance(long donationId, DonationItem donationItem) {
        Bundle args = new Bundle();
        // Keys must match those read in handleArguments; the item is stored with putSerializable,
        // so DonationItem travels as a Serializable.
        args.putSerializable("edit_ad_info", donationItem);
        args.putLong("donationId", donationId);
        PostDonateFragment fragment = new PostDonateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        // With no arguments both fields keep their defaults: no item, so the screen posts a new
        // donation with id 0.
        if(bundle != null){
            donationItem = (DonationItem) bundle.getSerializable("edit_ad_info");
            donationId = bundle.getLong("donationId");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    protected void loadInitialData() {
        // Only edit mode fills the form; the image list is reset to empty before the donation is
        // set, so the form starts with no images.
        if (donationItem != null && getDelegate2() != null) {
            getDelegate2().setImages(new ArrayList<BxImage>());
            getDelegate2().setDonation(donationItem);
        }
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
    }

    protected PostDonateInteractor.InteractorParameter createParameter() {
        return null;
    }

    @Override
    protected UseCaseProxy<PostDonateInteractor.InteractorParameter, ? extends DataProxy.LoadActionParameter, Selector> createDataProxy() {
        // onSubmit casts getDataProxy() back to PostDonateLoader, so this must keep returning that
        // type.
        return new PostDonateLoader();
    }

    @Override
    public DonatePostDelegate.DonatePostListener getDelegate() {
        return this.callbacks;
    }

    @Override
    protected Class<DonatePostDelegate> getDelegateClass() {
        return DonatePostDelegate.class;
    }

    class PostDonateCallbacks extends ViewCallback implements DonatePostDelegate.DonatePostListener {

        @Override
        public void onPickImage(int num) {
            // num is the count already chosen; with num 3 the picker is allowed 6 more.
            Intent intent = new Intent(getContext(), JalsariaPhotoActivity.class);
            // At most 9 photos in total
            intent.putExtra("photo_num", 9 - num);
            // Request code 1 routes the picker's result to case 1 of onActivityResult.
            startActivityForResult(intent, 1);
        }

        @Override
        public void onPreviewImage(List<BxImage> imgs, int index) {
            Intent intent = new Intent(getContext(), PhotoViewActivity.class);
            // The cast requires the delegate to pass an ArrayList; another List type throws
            // ClassCastException here.
            intent.putExtra("image_list", (ArrayList<BxImage>) imgs);
            intent.putExtra("selection", index);
            intent.putExtra("cover", 0);
            // Request code 2 routes the preview's result to case 2 of onActivityResult, which
            // replaces the delegate's images.
            startActivityForResult(intent, 2);
        }

        @Override
        public void onSubmit(List<BxImage> images, final String content) {

            // No item passed means a new donation rather than an edit.
            if (null == donationItem) {
                PostDonateLoader postDonateLoader = (PostDonateLoader) getDataProxy();
                // A new post sends the fragment's donationId and 0 in the edit-id slot.
                postDonateLoader.load(PostDonateInteractor.InteractorAction.POST_DONATION, content, images, donationId, 0L, new DataProxy.DataLoadCallback<Selector>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(DataProxy.LoadActionParameter loadActionParameter, String errorMsg, int code) {

                    }

                    @Override
                    public void onSuccess(DataProxy.LoadActionParameter loadActionParameter, Selector selector) {
                        // Any selector that is not a GeneralItemSelector yields a null item, and
                        // returnResult still runs with that null.
                        GeneralItemSelector generalItemSelector = (selector != null && selector instanceof GeneralItemSelector) ? (GeneralItemSelector) selector : null;

                        GeneralItemModel generalItemModel = generalItemSelector == null ? null : generalItemSelector.getGeneralItemModel();
                        DonationItem donationItem = generalItemModel == null ? null : generalItemModel.getDisplayData(DonationItem.class);
                        returnResult(donationItem);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                long donationid;
                // The item id is a string; a non-numeric id such as "12a" falls back to 0, so the
                // edit request goes out with id 0.
                try {
                    donationid = Long.parseLong(donationItem.getId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    donationid = 0;
                }
                PostDonateLoader postDonateLoader = (PostDonateLoader) getDataProxy();
                // An edit sends 0 in the donation-id slot and the parsed item id in the edit-id
                // slot, the reverse of the post call.
                postDonateLoader.load(PostDonateInteractor.InteractorAction.EDIT_DONATION, content, images, 0L, donationid, new DataProxy.DataLoadCallback<Selector>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(DataProxy.LoadActionParameter loadActionParameter, String errorMsg, int code) {

                    }

                    @Override
                    public void onSuccess(DataProxy.LoadActionParameter loadActionParameter, Selector selector) {
                        GeneralItemSelector generalItemSelector = (selector != null && selector instanceof GeneralItemSelector) ? (GeneralItemSelector) selector : null;

                        GeneralItemModel generalItemModel = generalItemSelector == null ? null : generalItemSelector.getGeneralItemModel();
                        DonationItem donationItem = generalItemModel == null ? null : generalItemModel.getDisplayData(DonationItem.class);
                        returnResult(donationItem);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or preview leaves the images unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker returns file path strings under "photo_choose_result"; they are
                    // appended to the delegate's images.
                    List<String> imgList = (List<String>) data.getSerializableExtra("photo_choose_result");
                    getDelegate2().addImagePaths(imgList);
                    break;
                case 2:
                    // The preview returns the remaining images under "image_list", which replace
                    // the delegate's whole list.
                    List<BxImage> deletedImgs = (List<BxImage>) data.getSerializableExtra("image_list");
                    getDelegate2().setImages(deletedImgs);
                    break;
            }
        }
    }

    /**
     * Puts the item, possibly null, under "arg_post_donate", sets RESULT_OK and finishes the host
     * activity so the caller receives it.
     */
    private void returnResult(DonationItem item){
        Intent intent = new Intent();
        intent.putExtra("arg_post_donate", item);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}

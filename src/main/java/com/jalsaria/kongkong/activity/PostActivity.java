/*
 * Screen for creating a new gift post or editing an existing one. The launching Intent supplies
 * one of three things: an ad id to fetch, a Gift to prefill from, or a list of local image paths.
 * afterInit wires the image grid, text fields, tag grid and area picker, then fills the form and
 * requests a location. On submit, validateInput gates the flow and submitPost gathers location,
 * tag, podium id and weight into PostParams. uploadImages turns the grid into server ids, and
 * postAd or postEditedAd publish a new or edited post. The image adapter's list is the state that
 * picker results, the cover viewer, validation and upload all read or replace.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.api.AdPublisher;
import com.jalsaria.kongbase.api.AreaDataManager;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.PostParams;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.CityAreaManager;
import com.jalsaria.kongbase.list.GridSpacingItemDecoration;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.upload.config.DefaultUploadConfigProvider;
import com.jalsaria.kongbase.upload.uploadUtils.UploadManager;
import com.jalsaria.kongbase.upload.uploadUtils.CompressedUploadStuff;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationManager2;
import com.jalsaria.tools.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostActivity extends BaseActivity {
    private RecyclerView imageGrid;
    private PostImageAdapter imageAdapter;
    private RecyclerView tagsRecyclerView;
    /**
     * Gift being edited. fillFromGift copies its fields into the form, and postEditedAd takes its
     * id, so it must be set before that call.
     */
    Gift gift;
    private String adId;
    EditText titleEditText;
    EditText contentEditText;
    TextView areaTextView;
    Button submitButton;
    CityArea cityArea;
    /**
     * Stays empty until a region is chosen or copied from a gift. validateInput refuses to submit
     * while it is empty, and both publish calls send it.
     */
    String regionId = "";
    String regionName = "";
    Gift.Tag selectedTag;
    TagsAdapter tagsAdapter;
    private List<String> imagePaths;
    private Address address;
    /**
     * Keeps -1 unless fillFromGift copies a gift's weight; it is passed as-is into PostParams.
     */
    private int weight = -1;
    /**
     * Number of ids the last uploadImages call put in its result; skipped or failed images are not
     * counted.
     */
    int imageCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Only one extra is read, in priority order: adId, then gift, then images. An Intent
        // carrying both adId and gift therefore opens in load-by-id mode, and any images extra is
        // ignored unless neither of the others is present.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("adId")) {
                adId = getIntent().getStringExtra("adId");
            } else if(getIntent().hasExtra("gift")){
                gift = (Gift) getIntent().getSerializableExtra("gift");
            } else {
                imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("images");
            }
        }
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("发布");
        setLeftAction(new TitleClickListener(this));
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        // The image adapter and all views must exist before loadAdFromId, because with no adId it
        // calls fillFromGift at once, and that writes into them.
        imageAdapter = new PostImageAdapter(this);
        imageGrid = (RecyclerView) findViewById(R.id.grid);
        imageGrid.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(10.0F), false));
        imageGrid.setAdapter(imageAdapter);

        titleEditText = (EditText) findViewById(R.id.titleEditText);
        contentEditText = (EditText) findViewById(R.id.contentEditText);
        submitButton = (Button) findViewById(R.id.submitButton);
        areaTextView = (TextView) findViewById(R.id.areaTextView);
        tagsRecyclerView = (RecyclerView)findViewById(R.id.tagsRecyclerView);
        tagsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(12.0F), false));
        tagsRecyclerView.setAdapter(createTagsAdapter());
        tagsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        loadAdFromId();
        setupListeners();

        // Area data is loaded through CityLoadCallback. Images passed in the Intent are added only
        // here, after the grid's adapter exists.
        AreaDataManager.getInstance().load(new CityLoadCallback(this));
        if (imagePaths != null && !imagePaths.isEmpty()) {
            addImages(imagePaths);
        }

        // An early request gives submitPost a chance to find a cached location; without one,
        // submitPost sends empty coordinates.
        LocationManager2.getInstance().requestLocation(new LocationCallback(this));
    }

    private RecyclerView.Adapter createTagsAdapter() {
        tagsAdapter = new TagsAdapter(this, this);
        tagsAdapter.setOnSelectListener(new TagSelectListener(this));
        return tagsAdapter;
    }

    /**
     * Null or empty lists are ignored, so the tag grid keeps the items it already shows rather
     * than being cleared.
     */
    final void updateTags(List<Gift.Tag> tags) {
        if(null == tags || tags.size() == 0) {
            return;
        }
        tagsAdapter.setItems(tags);
        tagsAdapter.notifyDataSetChanged();
    }


    /**
     * With an adId the form waits on a network fetch behind a loading indicator, and
     * AdLoadCallback handles the reply. Otherwise fillFromGift runs immediately, which does
     * nothing when no gift extra was passed.
     */
    private void loadAdFromId() {
        if (!TextUtils.isEmpty(adId)) {
            showLoading();
            GiftApi.getGiftItem(adId).enqueue(new AdLoadCallback(this));
        } else {
            fillFromGift();
        }
    }

    final void fillFromGift() {
        if(null != gift) {
            imageAdapter.setData(gift.getImages());
            titleEditText.setText(gift.getTitle());
            contentEditText.setText(gift.getContent());
            // A gift without a region leaves regionName and regionId at their current values, so
            // validateInput will still demand an area choice.
            if (null == gift.getRegion()) {

            } else {
                regionName = "";
                if (gift.getRegion().getNames() != null) {
                    // Region names are joined with no separator, e.g. ["A", "B"] is shown as "AB".
                    regionName = TextUtils.join("", gift.getRegion().getNames());
                }
                TextViewUtil.setText(areaTextView, regionName);
                regionId = gift.getRegion().getId();

            }
            setWeight(gift.getWeight());
            // Only the first of the gift's tags becomes the preselected tag. The cast throws if
            // getTags returns a list that is not an ArrayList.
            ArrayList<Gift.Tag> tags = (ArrayList<Gift.Tag>) gift.getTags();
            if(null != tags && tags.size() > 0) {
                selectedTag = tags.get(0);
            }
        }
    }

    private void setWeight(int weight) {
        this.weight = weight;
    }

    private void setupListeners() {
        titleEditText.setOnFocusChangeListener(new TitleFocusListener(this));
        titleEditText.addTextChangedListener(new TitleTextWatcher(this));

        // Content is capped by ContentLengthFilter with a limit of 1000. setFilters replaces any
        // filters declared in the layout.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new ContentLengthFilter(this, 1000);
        contentEditText.setFilters(filters);
        contentEditText.setOnFocusChangeListener(new ContentFocusListener(this));

        cityArea = CityAreaManager.getInstance(this).getRootArea(this);
        areaTextView.setOnClickListener(new AreaClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    final void submitPost() {
        // The entrance click is tracked even when validation then fails.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_POST_ENTRANCE).send();
        if (validateInput()) {
            // Disabling the button blocks a second submit while this one is in progress.
            submitButton.setClickable(false);
            showLoading();
            BxLocation location = LocationManager2.getInstance().getCachedLocation();
            String latitude = "", longitude = "";
            // Without a cached fix, both coordinates go out as empty strings. A new request with a
            // null callback is started instead, so only a later submit could use its result.
            if (location != null) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
            }
            else {
                LocationManager2.getInstance().requestLocation(null);
            }
            String mTagName = "";
            if (selectedTag != null) {
                mTagName = selectedTag.getTitle();
            }
            // podiumId stays null when no address has been set.
            String podiumId = null;
            if (address != null) {
                podiumId = address.getId();
            }

            PostParams postParams = new PostParams(latitude, longitude, mTagName, podiumId, weight);
            Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.Post_SelectTag).putString(TrackConfig.TrackMobile.Key.CONTENT,mTagName).send();
            post2(new PostCallback(this,postParams));
        }
    }

    /**
     * Builds a space-separated list of server ids in grid order. Images that already have a uri
     * reuse it, and images with only a local path are uploaded through uploadSync, whose id is
     * returned before the loop moves on. Null entries, entries with neither uri nor path, and
     * uploads returning an empty id are dropped. For example, uri "a", then a local image uploaded
     * as "b", then a local image whose upload yields "" give "a b" with imageCount 2.
     */
    final String uploadImages() {
        String ids = "";
        int counter = 0;
        ArrayList<BxImage> imageList = (ArrayList<BxImage>) imageAdapter.getData();
        String size = "";
        if (imageList != null) {
            boolean isFirst = true;
            for (BxImage image : imageList) {
                if (image != null) {
                    if (isFirst) {
                        Pair<Integer, Integer> imageSize = ImageUtil.getImageSize(image.getLocalPath());
                        if (imageSize.first > 0 && imageSize.second > 0) {
                            size += imageSize.first + "x" + imageSize.second;
                        }
                        isFirst = false;
                    }
                    if (!TextUtils.isEmpty(image.getUri()) || !TextUtils.isEmpty(image.getLocalPath())) {
                        String serverId;
                        if (TextUtils.isEmpty(image.getUri())) {
                            CompressedUploadStuff task = new CompressedUploadStuff(new DefaultUploadConfigProvider(), image.getLocalPath());
                            serverId = UploadManager.getInstance().uploadSync(task);
                        } else {
                            serverId = image.getUri();
                        }

                        if (!TextUtils.isEmpty(serverId)) {
                            ids += " " + serverId;
                            ++counter;
                        }
                    }
                }
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(1); // remove the space
        }
        imageCount = counter;
        return ids;
    }

    /**
     * Publishes as a new post with the current regionId; the content text is also handed to
     * PostResultCallback.
     */
    final void postAd(String title, String content, String ids, PostParams postParams) {
        AdPublisher.publish(title, content, regionId, ids, postParams)
                .enqueue(new PostResultCallback(this,content));
    }

    /**
     * Publishes as an edit of gift's id, so gift must be non-null here.
     */
    final void postEditedAd(String title, String content, String ids, PostParams postParams) {
        AdPublisher.publish(gift.getId(), title, content, regionId, ids, postParams)
                .enqueue(new EditResultCallback(this,content));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows: title
     * present, title readable, content present, region chosen, images present. A null image list
     * passes the image check; only an empty list fails it.
     */
    private boolean validateInput() {
        boolean isValid = true;
        String content = titleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show(this, "请填写标题");
            isValid = false;
        } else if (!isValidTitle(content)) {
            ToastHelper.show(this, "标题请输入有效的文字哦~");
            isValid = false;
        } else if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            ToastHelper.show(this, "请填写内容");
            isValid = false;
        } else if (TextUtils.isEmpty(regionId)) {
            ToastHelper.show(this, "请选择地区");
            isValid = false;
        } else if (imageAdapter != null && imageAdapter.getData() != null &&
                ((ArrayList<BxImage>) imageAdapter.getData()).isEmpty()) {
            ToastHelper.show(this, "请选择图片");
            isValid = false;
        }
        return isValid;
    }

    private boolean isValidTitle(String title) {
        Pattern pattern = Pattern.compile("[a-zA-Z]|\\d|[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(title);
        return matcher.find();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_APPLICATION).send();
    }

    // photo picker
    final void openPhotoPicker() {
        // The picker is told how many more it may pick: with 3 images already in the grid it gets
        // 9 - 3 = 6.
        int selectCount = 0;
        List<BxImage> images = imageAdapter.getData();
        if (images != null) {
            selectCount = images.size();
        }
        int maxSelectCount = 9; // 最多能选9张图片
        Intent intent = new Intent(this, JalsariaPhotoActivity.class);
        intent.putExtra("photo_num", maxSelectCount - selectCount);
        startActivityForResult(intent, 1);
    }

    // image viewer
    final void openImageViewer(BxImage selection) {
        // indexOf gives -1 when selection is not in the list, and that -1 is sent as is; cover is
        // always sent as 0.
        int index = 0;
        List<BxImage> images = imageAdapter.getData();
        if (images != null) {
            index = images.indexOf(selection);
        }
        int cover = 0;

        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("image_list", (ArrayList<BxImage>) images);
        intent.putExtra("selection", index);
        intent.putExtra("cover", cover);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Request code 1 matches openPhotoPicker and code 2 matches
        // openImageViewer.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    List<String> imagePaths =
                            (List<String>) data.getSerializableExtra("photo_choose_result");
                    addImages(imagePaths);
                    break;

                case 2: // change cover
                    List<BxImage> images =
                            (List<BxImage>) data.getSerializableExtra("image_list");
                    // first image is cover
                    int coverIndex = data.getIntExtra("cover", 0);

                    imageAdapter.setData(images);
                    // coverIndex is range-checked, so an out-of-range index leaves the returned
                    // order untouched.
                    if (images != null && coverIndex >= 0 && coverIndex < images.size()) {
                        imageAdapter.move(0, coverIndex);
                    }
                    imageAdapter.notifyDataChanged();
                    showImageGrid();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * New BxImages carry only a local path, which makes uploadImages upload them. They are
     * appended after existing images, and a null adapter list is replaced by a fresh one.
     */
    private void addImages(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        List<BxImage> images = imageAdapter.getData();
        if (images == null) {
            images = new ArrayList<>();
        }
        for (String path : paths) {
            BxImage image = new BxImage();
            image.setLocalPath(path);
            images.add(image);
        }
        imageAdapter.setData(images);
        imageAdapter.notifyDataChanged();
        showImageGrid();
    }

    private void showImageGrid() {
        imageGrid.setVisibility(View.VISIBLE);
    }

    /**
     * The picture and description counts come from the server's Ad, with 0 for a null image list
     * or null content. Failure tracking instead uses the values its caller passes in.
     */
    final void trackPostSuccess(Ad ad) {
        TrackConfig.TrackMobile.BxEvent postResult = TrackConfig.TrackMobile.BxEvent.POST_RESULT;
        String postDesc = ad.getContent();
        int postPicsCount = ad.getImages() == null ? 0 : ad.getImages().size();
        Tracker.getInstance().buildEvent(postResult).putInt(TrackConfig.TrackMobile.Key.POSTSTATUS, 1)
                .putInt(TrackConfig.TrackMobile.Key.POSTPICSCOUNT, postPicsCount)
                .putInt(TrackConfig.TrackMobile.Key.POSTDESCRIPTIONTEXTCOUNT, postDesc == null ? 0 : postDesc.length())
                .putBoolean(TrackConfig.TrackMobile.Key.POSTDETAILPOSITIONAUTO, false).send();
    }

    final void trackPostFailure(String content, int picCount, String failReason) {
        TrackConfig.TrackMobile.BxEvent postResult = TrackConfig.TrackMobile.BxEvent.POST_RESULT;
        Tracker.getInstance().buildEvent(postResult).putInt(TrackConfig.TrackMobile.Key.POSTSTATUS, 0)
                .putString(TrackConfig.TrackMobile.Key.POSTFAILREASON, failReason)
                .putInt(TrackConfig.TrackMobile.Key.POSTPICSCOUNT, picCount)
                .putInt(TrackConfig.TrackMobile.Key.POSTDESCRIPTIONTEXTCOUNT, content != null ? content.length() : 0)
                .send();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否点击了后退键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    final void confirmExit() {
        new PopupDialog(this, null, "本次发布还没有完成，确定要离开吗?", null,
                new ConfirmExitListener(this, "确定"),
                new CancelExitListener(this, "取消"), false).show();

    }
}

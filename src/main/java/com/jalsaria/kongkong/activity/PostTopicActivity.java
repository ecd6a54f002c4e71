/*
 * Screen for publishing a post under a topic. The Intent built by createIntent carries the topic
 * id and content, and an Intent may also carry local image paths to preload. afterInit wires the
 * image grid, description field, area picker and send button, then requests a location. Picking
 * images, changing the cover and adding images all work on the adapter's list. validateInput
 * checks description, region and images, uploadImages turns the grid into a space-separated id
 * string, and postTopic publishes it with TopicPostCallback handling the reply.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.kongbase.api.TopicPublisher;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.CityArea;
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
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.location.LocationManager2;
import com.jalsaria.tools.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PostTopicActivity extends BaseActivity {
    private RecyclerView imageGrid;
    private TopicImageAdapter imageAdapter;
    EditText descEditText;
    TextView areaTextView;
    Button sendButton;
    CityArea cityArea;
    String regionName = "";
    /**
     * Empty until a region is picked; validateInput blocks sending while it is empty.
     */
    String regionId = "";
    private List<String> imagePaths;
    String topicId;
    private String topicContent;
    /**
     * Set by uploadImages to the number of ids placed in its result.
     */
    private int imageCount = 0;

    /**
     * Sets only id and content. The images extra that beforeSetContent also reads is not set, so
     * the grid starts empty for Intents from this factory.
     */
    public static Intent createIntent(Context context, String topicId, String content)
    {
        Intent intent = new Intent(context,PostTopicActivity.class);
        intent.putExtra("id", topicId);
        intent.putExtra("content", content);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.post_share_order_activity;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        // The title is the topic content followed by fixed text. If the content extra was absent,
        // string concatenation renders it as "null".
        String content = this.topicContent;
        setTitle(content + "发布话题");
        setLeftAction(new TopicBackListener(this));
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // All three extras are read together, and any that are missing come back null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("images");
            topicId = getIntent().getStringExtra("id");
            topicContent = getIntent().getStringExtra("content");
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        // The adapter and views are created before setupListeners and addImages, which both use
        // them.
        imageAdapter = new TopicImageAdapter(this);
        imageGrid = (RecyclerView) findViewById(R.id.post_share_order_grid);
        imageGrid.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(10.0F), false));
        imageGrid.setAdapter(imageAdapter);
        descEditText = (EditText) findViewById(R.id.post_share_order_desc);
        sendButton = (Button) findViewById(R.id.post_share_order_send);
        areaTextView = (TextView) findViewById(R.id.post_share_order_area);

        setupListeners();

        if (imagePaths != null && !imagePaths.isEmpty()) {
            addImages(imagePaths);
        }
        // TopicLocationCallback handles the result.
        LocationManager2.getInstance().requestLocation(new TopicLocationCallback(this));
    }

    private void setupListeners() {
        InputFilter[] filters = new InputFilter[1];
        // Description length is capped by TopicContentLengthFilter at 1000, replacing any filters
        // from the layout.
        filters[0] = new TopicContentLengthFilter(this, 1000);
        descEditText.setFilters(filters);
        cityArea = CityAreaManager.getInstance(this).getRootArea(this);
        areaTextView.setOnClickListener(new TopicAreaClickListener(this));
        sendButton.setOnClickListener(new TopicSendClickListener(this));
    }


    /**
     * Stops at the first failure with one toast: description, then region, then images. A null
     * image list passes the image check; only an empty list fails it.
     */
    final boolean validateInput() {
        boolean isValid = true;
        if (TextUtils.isEmpty(descEditText.getText().toString().trim())) {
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

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.TOPIC_PUBLISH).send();
    }

    // photo picker
    final void openPhotoPicker() {
        int selectCount = 0;
        List<BxImage> images = imageAdapter.getData();
        if (images != null) {
            selectCount = images.size();
        }
        // With 4 images already chosen, the picker is allowed 9 - 4 = 5 more.
        int maxSelectCount = 9; // 最多能选9张图片
        Intent intent = new Intent(this, JalsariaPhotoActivity.class);
        intent.putExtra("photo_num", maxSelectCount - selectCount);
        startActivityForResult(intent, 1);
    }

    // image viewer
    final void openImageViewer(BxImage selection) {
        int index = 0;
        List<BxImage> images = imageAdapter.getData();
        if (images != null) {
            // indexOf gives -1 when selection is not in the list, and that -1 is sent as is; cover
            // is always sent as 0.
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
                    // The range check leaves the returned order untouched when coverIndex is out
                    // of bounds.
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
     * Each path becomes a BxImage with only a local path and is appended after existing images. A
     * null list is replaced by a new one.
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

    final void confirmExit() {
        new PopupDialog(this, null, "本次发布还没有完成，确定要离开吗?", null,
                new TopicExitListener(this, "确定"),
                new TopicCancelListener(this, "取消"), false).show();

    }

    /**
     * Reuses an image's uri when present and otherwise uploads its local file, taking each
     * returned id before the next image. Null entries, entries with no source and empty ids are
     * skipped. The ids are joined with single spaces, e.g. "a b" for two ids, and their count is
     * stored in imageCount.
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
     * The topic id and region id come in as arguments rather than from the fields.
     */
    final void postTopic(String id, String content, String regionId, String ids) {
        TopicPublisher.publish(id, content, regionId, ids)
                .enqueue(new TopicPostCallback(this));
    }

}

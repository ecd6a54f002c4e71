/*
 * Hosts a portrait photo editor: the image named by the "image-path" extra is decoded at reduced
 * size and drawn in a GLSurfaceView through one GpuRenderer, while a second GpuRenderer fed a
 * half-size copy renders a thumbnail for each filter type into a grid. Picking a grid cell applies
 * that filter to the preview. Rotate, crop and mosaic each rework the picture from imagePath; crop
 * and mosaic run in other activities whose result replaces imagePath before onResume reloads it.
 * The rotation field survives reloads, so each fresh decode is turned again to match. Saving asks
 * the preview renderer to capture a frame and writes it to tempPath.
 */
package com.jalsaria.bximage.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalsaria.bximage.BitmapUtils;
import com.jalsaria.bximage.MonitoredActivity;
import com.jalsaria.bximage.ProgressTask;
import com.jalsaria.bximage.gpufilter.GpuFilterManager;
import com.jalsaria.bximage.gpufilter.GpuRenderer;
import com.jalsaria.bximage.gpufilter.ThumbnailRenderer;
import com.jalsaria.image.mosaic.DrawPhotoActivity;
import com.jalsaria.image.mosaic.MosaicStorage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPhotoActivity extends MonitoredActivity {
    GLSurfaceView glSurfaceView;
    /**
     * Bitmap currently fed to the preview renderer; it is replaced on every load or rotate.
     */
    private Bitmap bitmap;
    private GridView effectGrid;
    private int maxSize = 1024;
    /**
     * The 1024 defaults are overwritten in onCreate with 80% of screen height and 90% of screen
     * width.
     */
    private int maxHeight = 1024;
    private int maxWidth = 1024;
    /**
     * The preview renderer draws on screen, while the thumbnail renderer is never attached to a
     * surface and only serves as the source for offscreen filter thumbnails.
     */
    private GpuRenderer previewRenderer;
    private GpuRenderer thumbnailRenderer;
    private List<GpuFilterManager.FilterType> filters;
    /**
     * Synchronized because the thumbnail thread writes it while getView reads it on the UI thread.
     */
    private Map<GpuFilterManager.FilterType, Bitmap> filterThumbnails =
            Collections.synchronizedMap(new HashMap<GpuFilterManager.FilterType, Bitmap>());
    /**
     * The GL view's measured size, taken once on the first load that finds it zero and reused
     * afterwards.
     */
    private int availableWidth = 0;
    private int availableHeight = 0;
    private int thumbnailSize = 200;
    private boolean saving = false;
    private FilterAdapter filterAdapter;
    private TextView rightText;
    private ImageView rightIcon;
    /**
     * Null until a filter is picked; passed to ProgressTask under "track_image_filter" when
     * saving.
     */
    private String filterName;
    private String imagePath;
    private String tempPath;
    /**
     * Cumulative rotation in degrees, kept in 0 to 270, applied to every fresh decode of
     * imagePath.
     */
    private int rotation = 0;
    private ImageView rotateImageView;
    private ImageView mosaicImageView;
    private ImageView cropImageView;
    public Activity activity;
    /**
     * Grid position of the current filter, reapplied after crop or mosaic results.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A window feature must be requested before setContentView, so this order is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        setContentView(R.layout.activity_edit_photo);
        // Looks up views, so it must run after setContentView.
        initActions();


        effectGrid = (GridView) findViewById(R.id.effect_preview);
        // The listener reads filters, which is assigned a few lines below; clicks can only arrive
        // after onCreate returns, by which time it is set.
        effectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < filters.size() && filters.get(position) != null) {
                    filterName = filters.get(position).name();
                    // Track only the second underscore-separated part of the filter name
                    if(filterName.split("_").length>1){
                        filterName = filterName.split("_")[1];
                    }
                    selectedIndex = position;
                    // The renderer keeps the config; requestRender is needed because the view only
                    // draws on demand.
                    previewRenderer.applyFilter(GpuFilterManager.getFilterConfig(filters.get(position)));
                    glSurfaceView.requestRender();
                }
            }
        });

        filters = GpuFilterManager.getFilterTypes();
        filterAdapter = new FilterAdapter(this, filters);
        effectGrid.setAdapter(filterAdapter);

        glSurfaceView = (GLSurfaceView) findViewById(R.id.image);
        // The GLES 2 context version must be set before setRenderer.
        glSurfaceView.setEGLContextClientVersion(2);

        previewRenderer = new GpuRenderer(this);
        thumbnailRenderer = new GpuRenderer(this);

        glSurfaceView.setRenderer(previewRenderer);
        // Draws happen only on requestRender, so every filter or bitmap change is followed by one.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a 1080x1920 screen this gives limits of 972 wide and 1536 high, and thumbnails of
        // 384.
        maxWidth = (int) (metrics.widthPixels * 0.9);
        maxHeight = (int) (metrics.heightPixels * 0.8);
        thumbnailSize = (int) (metrics.heightPixels * 0.2);

        imagePath = getIntent().getStringExtra("image-path");
        // The save directory is joined directly with a millisecond timestamp and "temp.jpg", so
        // one temp path is fixed per activity instance.
        tempPath = getIntent().getStringExtra("image-save-dir") + System.currentTimeMillis() +"temp.jpg";


        findViewById(R.id.rotateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RotateTask().execute(new Void[0]);
            }
        });
        rotateImageView = (ImageView) findViewById(R.id.rotateImageView);
        // Tints each icon background with the theme colour using multiply blending.
        rotateImageView.getBackground().setColorFilter(MosaicStorage.themeColor,PorterDuff.Mode.MULTIPLY);

        mosaicImageView = (ImageView) findViewById(R.id.mosaicImageView);
        mosaicImageView.getBackground().setColorFilter(MosaicStorage.themeColor, PorterDuff.Mode.MULTIPLY);

        cropImageView = (ImageView) findViewById(R.id.cropImageView);
        cropImageView.getBackground().setColorFilter(MosaicStorage.themeColor, PorterDuff.Mode.MULTIPLY);

        findViewById(R.id.mosaicLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditPhotoActivity.this, DrawPhotoActivity.class);

                String path = imagePath;
                String saveDir = Environment.getExternalStorageDirectory() + MosaicStorage.appDirName + "/image/";
                intent.putExtra("image-path", path);
                intent.putExtra("image-save-dir", saveDir);
                // Request code 2 is handled as the mosaic result in onActivityResult.
                EditPhotoActivity.this.startActivityForResult(intent, 2);
            }
        });

        findViewById(R.id.cropLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditPhotoActivity.this, CropImageActivity.class);

                String path = imagePath;
                String saveDir = Environment.getExternalStorageDirectory() + MosaicStorage.appDirName + "/image/";
                intent.putExtra("image-path", path);
                intent.putExtra("image-save-dir", saveDir);
                // Request code 1 is handled as the crop result in onActivityResult.
                EditPhotoActivity.this.startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    public void onResume() {
        // Runs on every resume; since onActivityResult is called before onResume, a path returned
        // by crop or mosaic is decoded here.
        if (!TextUtils.isEmpty(imagePath)) {
            new LoadTask().execute(new Void[0]);
        }
        super.onResume();
        // GLSurfaceView must be paused and resumed along with its activity.
        glSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glSurfaceView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1: crop, 2: mosaic
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // Only the path and filter change here; the new image is decoded by the LoadTask
            // started in onResume.
            imagePath = data.getExtras().getString("image-save-path");
            if(filters!=null && selectedIndex < filters.size() && selectedIndex >= 0){
                previewRenderer.applyFilter(GpuFilterManager
                        .getFilterConfig(filters.get(selectedIndex)));
            }
            glSurfaceView.requestRender();
        }else if(requestCode == 2 && resultCode == Activity.RESULT_OK){
            imagePath = data.getExtras().getString("image-save-path");
            if(filters!=null && selectedIndex < filters.size() && selectedIndex >= 0){
                previewRenderer.applyFilter(GpuFilterManager
                        .getFilterConfig(filters.get(selectedIndex)));
            }
            glSurfaceView.requestRender();
        }
    }

    /**
     * Copies the bitmap through a rotation and optional flips with filtering. When a new bitmap
     * results, the input is recycled, so callers must drop their reference to it.
     */
    public Bitmap rotateAndFlip(int rotation, boolean flipVertical, boolean flipHorizontal,
            Bitmap bitmap) {
        Matrix matrix = new Matrix();
        if (rotation != 0)
            matrix.postRotate(rotation, bitmap.getWidth(), bitmap.getHeight());
        if (flipVertical)
            matrix.postScale(1f, -1f);
        if (flipHorizontal)
            matrix.postScale(-1f, 1f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself for an identity matrix, in which case it must
        // not be recycled.
        if (rotatedBitmap != bitmap && bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        return rotatedBitmap;
    }

    /**
     * Switches the shared thumbnail renderer to the filter, then reads back the offscreen frame of
     * renderer, which draws from it; reversing the two calls would pair a thumbnail with the wrong
     * filter.
     */
    public void cacheThumbnail(GpuFilterManager.FilterType name, ThumbnailRenderer renderer) {
        thumbnailRenderer.applyFilter(GpuFilterManager.getFilterConfig(name));
        filterThumbnails.put(name, renderer.getBitmap());
    }

    public void generateThumbnails() {
        // Bound to the calling thread's looper; the caller is onPostExecute, so posted work runs
        // on the UI thread.
        Handler mHandler = new Handler();
        new Thread() {
            @Override
            public void run() {
                ThumbnailRenderer renderer = new ThumbnailRenderer(thumbnailSize, thumbnailSize);
                renderer.setSourceRenderer(thumbnailRenderer);
                for (GpuFilterManager.FilterType name : filters) {
                    cacheThumbnail(name, renderer);
                    // Posting after each filter lets the grid fill in one thumbnail at a time.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            filterAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // Frees the offscreen renderer once every filter has been captured.
                renderer.release();
            }
        }.start();
    }

    public void initActions() {
        View leftAction = findViewById(R.id.left_action);
        rightText = (TextView) findViewById(R.id.right_text);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        View rightAction = findViewById(R.id.right_action);
        leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                // The back action returns RESULT_CANCELED with an empty intent.
                EditPhotoActivity.this.setResult(RESULT_CANCELED, mIntent);
                finish();
            }
        });
        rightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    save();
                } catch (Exception e) {
                    // Any exception from save is only printed, and the activity stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    public void save() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, "正在保存", true, false);
        // Guards against starting a second capture while one is pending.
        if (saving == false) {
            saving = true;
            ProgressTask.putExtra("track_image_filter",filterName);
            // The flag makes the renderer capture its next drawn frame and hand it to onCaptured.
            previewRenderer.captureRequested = true;
            previewRenderer.setListener(new GpuRenderer.RenderListener() {
                @Override
                public void onFrameDrawn() {

                }

                @Override
                public void onCaptured(Bitmap bitmap) {
                    BitmapUtils.saveAndFinish(activity, tempPath, bitmap);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            if (!previewRenderer.surfaceCreated) {
                // No GL surface (a host without a GL context): the shown bitmap is saved unfiltered.
                BitmapUtils.saveAndFinish(activity, tempPath, bitmap);
                progressDialog.dismiss();
                return;
            }
            // This draw triggers the capture requested above.
            glSurfaceView.requestRender();
        }
    }

    /**
     * Caches the views of one grid cell so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView thumbnail;
        TextView label;
    }

    private class FilterAdapter extends BaseAdapter implements ListAdapter {

        private float textSize;
        private Context context;
        private List<GpuFilterManager.FilterType> filters;

        FilterAdapter(Context context, List<GpuFilterManager.FilterType> filters) {
            this.context = context;
            this.filters = filters;
        }

        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the click handler indexes the filter list by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.filter_example_item, parent, false);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) view.findViewById(R.id.image);
                holder.label = (TextView) view.findViewById(R.id.label);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Until a filter's thumbnail is cached, the cell keeps whatever image it already had.
            if (filterThumbnails.get(filters.get(position)) != null) {
                holder.thumbnail.setImageBitmap(filterThumbnails.get(filters.get(position)));
            }
            String name = filters.get(position).getName();
            // Records a label's default text size from the first name shorter than 6 characters.
            if (textSize == 0 && name.length() < 6) {
                textSize = holder.label.getTextSize();
            }
            // Once that size is known, names longer than 6 characters are squeezed to 80% width.
            if (name.length() > 6 && textSize != 0) {
                holder.label.setTextScaleX(0.8f);
            }
            holder.label.setText(name);

            return view;
        }
    }

    /**
     * Each rotate decodes the original file again, so the turn is applied to a fresh decode rather
     * than to the shown bitmap.
     */
    class RotateTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showBitmap((Bitmap) o);
        }

        protected Bitmap loadBitmap(Void... params) {
            return BitmapUtils.decodeSampled(activity, imagePath, maxWidth, maxHeight);
        }

        protected void showBitmap(Bitmap sampledBitmap) {
            super.onPostExecute(sampledBitmap);
            if (sampledBitmap == null) {
                return;
            }
            // The step wraps around: 270 becomes 360 and then 0.
            rotation += 90;
            rotation = rotation % 360;
            // rotateAndFlip recycles sampledBitmap when it makes a new one.
            bitmap = rotateAndFlip(rotation, false, false, sampledBitmap);
            Matrix matrix = new Matrix();
            // The thumbnail renderer gets a half-size copy, for example 486x243 from a 972x486
            // preview.
            matrix.postScale(0.5f, 0.5f);
            Bitmap thumb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            if (thumb == null) {
                finish();
            } else {
                previewRenderer.setInputBitmap(bitmap);
                thumbnailRenderer.setInputBitmap(thumb);
                generateThumbnails();

                ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
                double scale = 1;
                // The height limit is consulted only when the width exceeds maxWidth; with
                // maxWidth 972, a 2000x1000 bitmap gets scale 0.486 and is shown at 972x486.
                if (bitmap.getWidth() > maxWidth) {
                    scale = maxWidth / (bitmap.getWidth() * 1.0);
                    if (bitmap.getHeight() > maxHeight) {
                        double scaleHeight = (maxHeight / (bitmap.getHeight() * 1.0));
                        if (scaleHeight < scale) {
                            scale = scaleHeight;
                        }
                    }
                }
                params.width = (int) (bitmap.getWidth() * scale);
                params.height = (int) (bitmap.getHeight() * scale);
                filterAdapter.notifyDataSetChanged();
                glSurfaceView.setLayoutParams(params);
                glSurfaceView.requestRender();
                glSurfaceView.onResume();

            }
        }
    }


    /**
     * loadBitmap runs on a worker thread and stores its result in the bitmap field, returning
     * null; showBitmap then reads that field on the UI thread.
     */
    class LoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showBitmap((Void) o);
        }

        protected Void loadBitmap(Void... params) {
            bitmap = BitmapUtils.decodeSampled(activity, imagePath, maxWidth, maxHeight);
            // Reapplies the accumulated rotation so a reload keeps the user's turns.
            if (bitmap != null && rotation != 0) {
                bitmap = rotateAndFlip(rotation, false, false, bitmap);
            }
            return null;
        }

        protected void showBitmap(Void v) {
            super.onPostExecute(v);
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f);
            if (bitmap == null) {
                // A failed decode closes the editor.
                finish();
            } else {
                Bitmap thumb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);

                if (thumb == null) {
                    finish();
                } else {
                    previewRenderer.setInputBitmap(bitmap);
                    thumbnailRenderer.setInputBitmap(thumb);
                    generateThumbnails();

                    ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
                    // Fits within both the view's first measured size and the screen-derived
                    // limits.
                    if (availableHeight == 0 || availableWidth == 0) {
                        availableHeight = glSurfaceView.getMeasuredHeight();
                        availableWidth = glSurfaceView.getMeasuredWidth();
                    }
                    int availableMaxHeight = Math.min(availableHeight,
                            maxHeight);
                    int availableMaxWidth = Math.min(availableWidth,
                            maxWidth);
                    // The smaller of the two ratios wins: a 1200x900 bitmap with limits 972 wide
                    // and 1400 high gets scale 0.81 and is shown at 972x729.
                    double scale = 1;
                    if (bitmap.getWidth() > availableMaxWidth) {
                        scale = availableMaxWidth / (bitmap.getWidth() * 1.0);
                    }
                    if (bitmap.getHeight() > availableMaxHeight) {
                        double scaleHeight = (availableMaxHeight / (bitmap.getHeight() * 1.0));
                        if (scaleHeight < scale) {
                            scale = scaleHeight;
                        }
                    }
                    params.width = (int) (bitmap.getWidth() * scale);
                    params.height = (int) (bitmap.getHeight() * scale);
                    filterAdapter.notifyDataSetChanged();
                    glSurfaceView.setLayoutParams(params);
                    glSurfaceView.requestRender();

                }
            }

        }
    }
}

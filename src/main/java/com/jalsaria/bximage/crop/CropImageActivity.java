/*
 * Loads an image named in the intent extras, shows it in a crop view with a centred square
 * selection box, then crops that region and hands the result to BitmapUtils.saveAndFinish.
 * onCreate sets up the header controls, shows a blocking dialog and starts LoadImageTask. Its
 * background step decodes the bitmap and derives the aspect and size limits. Back on the main
 * thread, handleResult either finishes the activity or calls loadImage. loadImage runs a
 * ProgressTask worker that waits on a latch for UI-thread centring, then runs cropSetupRunnable to
 * place the box. The bitmap field is shared by every step, is replaced by the crop and is recycled
 * in onDestroy.
 */
package com.jalsaria.bximage.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.bximage.BitmapUtils;
import com.jalsaria.bximage.MonitoredActivity;
import com.jalsaria.bximage.ProgressTask;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class CropImageActivity extends MonitoredActivity {

    /**
     * Created while the activity is constructed, so runnables posted here run on the main thread
     * that builds the views.
     */
    private final Handler handler = new Handler();
    private Activity activity;

    private CropImageView cropImageView;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightIcon;
    /**
     * True until a crop finishes; after that the right-hand action saves instead of cropping, and
     * updateControls swaps icon for text.
     */
    boolean cropMode = true;

    private String imagePath;
    private String saveDir;
    private String outputPath;
    private int aspectWidth;
    private int aspectHeight;
    /**
     * Set while cropBitmap works so that cropOrSave ignores repeated taps.
     */
    boolean cropping;
    private int maxWidth;
    private int maxHeight;
    private Bitmap bitmap;
    /**
     * Passed to BitmapManager in onPause to cancel decoding tied to this activity.
     */
    private final BitmapManager.ThreadSet threadSet = new BitmapManager.ThreadSet();
    /**
     * Assigned only when the view holds exactly one box; cropBitmap reads its crop rectangle.
     */
    HighlightView highlightView;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropimage);
        initViews();
        activity = this;
        cropImageView = (CropImageView) findViewById(R.id.image);
        ProgressTask.clearExtras();
        // Indeterminate and not cancelable; handleResult dismisses it on both the success and the
        // failure path.
        progressDialog = ProgressDialog.show(this, null, "请稍候", true, false);
        new LoadImageTask().execute();
    }

    private void loadImage() {
        if (isFinishing()) {
            return;
        }
        // Shows the decoded bitmap at once, before the worker below runs.
        cropImageView.setImageBitmapResetBase(bitmap, true);
        Runnable runnable = new Runnable() {

            public void run() {
                // Blocks the worker until the posted UI step has run, so cropSetupRunnable reads
                // the image matrix only after any centring.
                final CountDownLatch latch = new CountDownLatch(1);
                final Bitmap current = bitmap;
                handler.post(new Runnable() {
                    public void run() {
                        // Swaps in the captured bitmap only if the field changed between capture
                        // and this posted run.
                        if (current != bitmap && current != null) {
                            cropImageView.setImageBitmapResetBase(current, true);
                            bitmap.recycle();
                            bitmap = current;
                        }
                        if (cropImageView.getScale() == 1f) {
                            cropImageView.center(true, true);
                        }
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // Interruption is rethrown unchecked, ending the worker without running the
                    // crop setup.
                    throw new RuntimeException(e);
                }
                cropSetupRunnable.run();
            }
        };
        ProgressTask.showProgressTask(this, null, "正在加载图片", runnable, handler);
    }

    /** -----------------Hanlde the crop event-------------------------------------- */

    private Runnable cropSetupRunnable = new Runnable() {
        float scale = 1;
        Matrix imageMatrix;

        public void run() {
            imageMatrix = cropImageView.getImageMatrix();
            Bitmap scaledBitmap = scaleBitmap();
            scale = 1F / scale;
            // The reduced copy is only temporary; the identity check matters because createBitmap
            // may hand back the source itself.
            if (scaledBitmap != null && scaledBitmap != bitmap) {
                scaledBitmap.recycle();
            }
            handler.post(new Runnable() {
                public void run() {
                    setupView();
                    cropImageView.invalidate();
                    // Focus is given only when setupView left a single box, which it normally
                    // does.
                    if (cropImageView.highlightViews.size() == 1) {
                        highlightView = cropImageView.highlightViews.get(0);
                        highlightView.setFocus(true);
                    }
                }
            });
        }

        private void setupView() {
            // Clearing first keeps exactly one selection box in the view.
            cropImageView.highlightViews.clear();
            HighlightView view = createHighlightView(imageMatrix);
            cropImageView.add(view);
        }

        private Bitmap scaleBitmap() {
            final int MAX_SIZE = 256;
            if (bitmap == null) {
                return null;
            }
            if (bitmap.getWidth() > MAX_SIZE) {
                scale = MAX_SIZE * 1.f / bitmap.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Filtering is on, so the reduced copy is smoothed rather than nearest-pixel sampled.
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return result;
        }
    };

    private void cropOrSave() throws Exception {
        if (cropping) return;
        if (cropMode) {
            cropBitmap();
        } else {
            // After a crop, bitmap already holds the cropped image, so this path saves it again.
            Runnable saveBmp = new Runnable() {
                public void run() {
                    BitmapUtils.saveAndFinish(CropImageActivity.this.activity, outputPath, bitmap);
                }
            };
            ProgressTask.showProgressTask(this, null, "保存", saveBmp, handler);
        }
    }

    // TODO: if the picture is so huge, may OOM happen
    private void cropBitmap() {
        // Aspect values are joined without a separator, so 800 and 800 give "crop800800".
        ProgressTask.putExtra("track_image_crop", "crop" + aspectWidth + aspectHeight);
        cropping = true;
        // The box's crop rectangle is used directly as the source region within bitmap.
        Rect rect = highlightView.getCropRect();
        int width = rect.width();
        int height = rect.height();
        Bitmap croppedImage = null;
        try {
            // RGB_565 uses two bytes per pixel and drops alpha; if allocation fails, croppedImage
            // stays null and the method returns before drawing.
            croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (croppedImage == null) {
            return;
        }
        Canvas canvas = new Canvas(croppedImage);
        Rect dstRect = new Rect(0, 0, width, height);
        // Source and destination rectangles share the same size, so the region is copied without
        // scaling.
        canvas.drawBitmap(bitmap, rect, dstRect, null);
        cropping = false;
        cropMode = false;
        updateControls();
        // From here on, saving and onDestroy act on the cropped image.
        bitmap = croppedImage;
        Runnable saveBmp = new Runnable() {
            public void run() {
                BitmapUtils.saveAndFinish(CropImageActivity.this.activity, outputPath, bitmap);
            }
        };
        ProgressTask.showProgressTask(this, null, "保存", saveBmp, handler);
    }

    private HighlightView createHighlightView(Matrix imageMatrix) {
        HighlightView hv = new HighlightView(cropImageView);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);

        // Reuse the size of the previous crop rectangle if there is one
        int cropWidth = maxWidth;
        // Reuses the larger side of an existing box; the check below falls back to maxWidth when
        // that side is 0 or too large.
        if (cropImageView.highlightViews != null && cropImageView.highlightViews.size() > 0) {
            Rect lastCrop = cropImageView.highlightViews.get(0).getCropRect();
            cropWidth = Math.max(lastCrop.height(), lastCrop.width());
        }
        if (cropWidth == 0 || cropWidth > maxWidth) {
            cropWidth = maxWidth;
        }

        int cropHeight = maxHeight;
        // With the values set by LoadImageTask the two aspects are equal, so the square branch
        // runs. For a 1200x800 bitmap, both sizes become 800, x=(1200-800)/2=200 and y=0, giving
        // the box (200,0,1000,800).
        if (aspectWidth != 0 && aspectHeight != 0) {
            if (aspectWidth > aspectHeight) {
                cropHeight = (aspectHeight * cropWidth) / aspectWidth;
            } else if (aspectHeight > aspectWidth) {
                cropWidth = (aspectWidth * cropHeight) / aspectHeight;
            } else {
                cropWidth = Math.min(cropWidth, cropHeight);
                cropHeight = Math.min(cropWidth, cropWidth);
            }
        }

        // Shrinks both sides by the same ratio to fit the image height: width 600 and height 900
        // on a 600-high image become 400 by 600.
        if (cropHeight > height) {
            cropWidth = (cropWidth * height) / cropHeight;
            cropHeight = height;
        }

        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;

        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        // The last argument fixes the box's aspect ratio whenever both aspect values are non-zero.
        hv.setup(imageMatrix, imageRect, cropRect, false, (aspectWidth != 0 && aspectHeight != 0));
        return hv;
    }

    public void updateControls() {
        titleText.setText("裁剪");
        // Crop mode shows the icon; after cropping, the text is shown instead.
        if (cropMode) {
            rightIcon.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        } else  {
            rightText.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        View leftActin = findViewById(R.id.left_action);
        rightText = (TextView) findViewById(R.id.right_text);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("裁剪");
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        View rightAction = findViewById(R.id.right_action);
        leftActin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        // Exceptions from cropOrSave are only printed, so a failed action leaves the screen open.
        rightAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    cropOrSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops decoding tracked by threadSet when the activity leaves the foreground.
        BitmapManager.instance().cancelThreadDecoding(threadSet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees whichever bitmap is current, either the loaded image or the cropped one.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    class LoadImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the AsyncTask worker thread. Decoding is sampled to at most 2048 by 2048, and
         * each field is set only if its extra is present.
         */
        protected Void loadInBackground(Void... params) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("image-path")) {
                    imagePath = bundle.getString("image-path");
                    bitmap = BitmapUtils.decodeSampled(activity, imagePath, 2048, 2048);
                }
                if (bundle.containsKey("image-save-dir")) {
                    saveDir = bundle.getString("image-save-dir");
                    File file = new File(saveDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The directory string is joined directly to the timestamp, so it must end
                    // with a separator for the file to land inside it.
                    outputPath = saveDir + System.currentTimeMillis() + "temp.jpg";
                }

                if (bitmap != null) {
                    // Both aspect values and both limits become the shorter side, so a 1600x1200
                    // image gets a 1200-pixel square box.
                    aspectWidth = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    aspectHeight = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    maxWidth = aspectWidth;
                    maxHeight = aspectHeight;
                }
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            handleResult(result);
        }

        /**
         * Runs on the main thread; with no decoded bitmap, the activity closes without showing the
         * crop view.
         */
        protected void handleResult(Void data) {
            super.onPostExecute(data);
            if (bitmap == null) {
                progressDialog.dismiss();
                finish();
            } else {
                progressDialog.dismiss();
                loadImage();
            }
        }
    }
}

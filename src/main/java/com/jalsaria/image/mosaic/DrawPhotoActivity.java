/*
 * Activity that builds a MosaicImageView over the image path from its intent, sized to the screen,
 * and inserts it into a container of its layout. The left action closes without a result. The
 * right action merges the original and mosaic layers, writes them to a new file and finishes.
 */
package com.jalsaria.image.mosaic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalsaria.bximage.crop.R;

import java.io.File;
import java.io.IOException;

/**
 * The mosaic screen: hosts a MosaicImageView over "image-path"; strokes uncover its pixelated
 * layer. Saving writes the result under "image-save-dir" and returns it as "image-save-path".
 */
public class DrawPhotoActivity extends Activity {

    private MosaicImageView mosaicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_draw_photo);
        ((TextView) findViewById(R.id.title)).setText("马赛克");
        findViewById(R.id.left_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.right_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The container is not laid out yet in onCreate, so the screen size in pixels is passed
        // instead.
        mosaicView = new MosaicImageView(this, null, getIntent().getStringExtra("image-path"),
                metrics.widthPixels, metrics.heightPixels);
        ((ViewGroup) findViewById(R.id.mosaic_container)).addView(mosaicView);
    }

    private void save() {
        File dir = new File(getIntent().getStringExtra("image-save-dir"));
        dir.mkdirs();
        // The current epoch milliseconds prefix the name, so each save makes a new file instead of
        // overwriting an earlier one.
        File file = new File(dir, System.currentTimeMillis() + "mosaic.jpg");
        Bitmap edited = mosaicView.mergeBitmaps(mosaicView.originalBitmap, mosaicView.mosaicBitmap);
        try {
            if (ImageUtils.saveScaledBitmap(file, edited)) {
                // Without this call, including when saving fails or throws, the caller receives
                // RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putExtra("image-save-path", file.getAbsolutePath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}

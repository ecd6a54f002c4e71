/*
 * Runs a screen for picking a filter. The chosen image is shown through a GpuRenderer on a
 * GLSurfaceView, and a grid lists every filter with a thumbnail. renderer draws the full-size
 * image on screen, while previewRenderer holds a half-size copy that a background thread uses,
 * through ThumbnailRenderer, to build the thumbnails. Tapping a cell queues that filter on
 * renderer and requests one render, because the view draws only on request. Saving sets a capture
 * flag and a listener, then requests a frame; the pixels of that frame go to
 * BitmapUtils.saveAndFinish.
 */
package com.jalsaria.bximage.gpufilter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalsaria.bximage.BitmapUtils;
import com.jalsaria.bximage.MonitoredActivity;
import com.jalsaria.bximage.ProgressTask;
import com.jalsaria.bximage.gpufilter.GpuFilterManager.FilterType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstagramActivity extends MonitoredActivity {

	private int defaultWidth = 1024;
	/**
	 * Defaults until onCreate replaces them with 90% of the screen width and 80% of the screen
	 * height.
	 */
	private int maxHeight = 1024, maxWidth = 1024;
	private TextView rightText;
	private ImageView rightIcon;
	private GpuRenderer previewRenderer;
	private GpuRenderer renderer;
	private String imagePath;
	private String savePath;
	private Bitmap sourceBitmap;
	GLSurfaceView glView;
	private String selectedFilterName;
	private FilterAdapter adapter;
	private GridView filterGrid;
	private List<FilterType> filterTypes;
	/**
	 * Filled by the thumbnail thread and read by the adapter on the UI thread. A missing entry
	 * leaves its cell without an image.
	 */
	private Map<GpuFilterManager.FilterType, Bitmap> thumbnailCache = new HashMap<FilterType, Bitmap>();
	private int thumbnailSize = 200;
	public Activity activity;
	/**
	 * Set by the first save request; later requests skip the capture.
	 */
	private boolean saving = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity = this;
		setContentView(R.layout.activity_instagram);
		initViews();

		filterGrid = (GridView) findViewById(R.id.effect_preview);
		filterGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards positions that have no FilterType.
				if (position >= 0 && position < filterTypes.size()) {
					FilterType ft = filterTypes.get(position);
					if (ft == null) {
						return;
					}
					// Keeps the second '_'-separated part of the constant name, so IF_HEFE_FILTER
					// becomes HEFE. saveImage records this name.
					selectedFilterName = filterTypes.get(position).name();
					if (selectedFilterName.split("_").length > 1) {
						selectedFilterName = selectedFilterName.split("_")[1];

					}
					renderer.applyFilter(GpuFilterManager.getFilterConfig(filterTypes.get(position)));
					// Needed because RENDERMODE_WHEN_DIRTY draws only on request, and applyFilter
					// takes effect only in the next drawn frame.
					glView.requestRender();

				}
			}
		});
		filterTypes = GpuFilterManager.getFilterTypes();
		adapter = new FilterAdapter(this, filterTypes);
		filterGrid.setAdapter(adapter);


		// Create an OpenGL view
		glView = (GLSurfaceView) findViewById(R.id.image);
		glView.setEGLContextClientVersion(2);
		renderer = new GpuRenderer(this);
		// Never attached to a view; it serves only as the source for thumbnail rendering.
		previewRenderer = new GpuRenderer(this);
		glView.setRenderer(renderer);
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);//需要时才显示

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		maxWidth = (int) (metrics.widthPixels * 0.9);
		maxHeight = (int) (metrics.heightPixels * 0.8);
		// Thumbnails are square, at 20% of the screen height; a 1920 px tall screen gives 384 px.
		thumbnailSize = (int) (metrics.heightPixels * 0.2);


		imagePath = getIntent().getStringExtra("image-path");
		// The directory extra is concatenated as given, so it has to end with a path separator. If
		// the extra is missing, the path starts with "null".
		savePath = getIntent().getStringExtra("image-save-dir") +
				System.currentTimeMillis() + "temp.jpg";
	}


	@Override
	public void onResume() {
		// With no image path nothing is loaded, and the GL view draws whatever it already holds.
		if (!TextUtils.isEmpty(imagePath)) {
			sourceBitmap = BitmapUtils.decodeSampled(activity, imagePath, maxWidth, maxHeight);

			// 缩放一下用于快速生成缩略图
			Matrix matrix = new Matrix();
			// Halves each side: an 800x600 source gives a 400x300 preview.
			matrix.postScale(0.5f, 0.5f);
			Bitmap previewBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
					sourceBitmap.getHeight(), matrix, true);

			if (previewBitmap == null) {
				finish();
			}
			// Both uploads are only queued; each runs at its renderer's next draw.
			renderer.setInputBitmap(sourceBitmap);
			previewRenderer.setInputBitmap(previewBitmap);
			generateThumbnails();
			ViewGroup.LayoutParams lp = glView.getLayoutParams();
			double ratio = 1.0;

			// Height is checked only when the width already exceeds maxWidth. Example: a 1200x900
			// image with maxWidth 972 and maxHeight 1536 gives ratio 0.81, so the view becomes
			// 972x729.
			if (sourceBitmap.getWidth() > maxWidth) {
				ratio = maxWidth / (sourceBitmap.getWidth() * 1.0);
				if (sourceBitmap.getHeight() > maxHeight) {
					ratio = Math.min(ratio,
							maxHeight / (sourceBitmap.getHeight() * 1.0));
				}
			}

			lp.width = (int) (sourceBitmap.getWidth() * ratio);
			lp.height = (int) (sourceBitmap.getHeight() * ratio);
			adapter.notifyDataSetChanged();
			glView.setLayoutParams(lp);
		}
		glView.requestRender();
		super.onResume();
		// GLSurfaceView needs onResume and onPause passed on so it can restart and stop its
		// rendering thread.
		glView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glView.onPause();
	}

	/**
	 * Adapter over the filter list. getItem returns null, so each cell is looked up by position in
	 * filters and in thumbnailCache.
	 */
	private class FilterAdapter extends BaseAdapter implements ListAdapter {

		private Context context;
		private List<FilterType> filters;
		private float textSize;

		FilterAdapter(Context context, List filters) {
			super();
			this.context = context;
			this.filters = filters;
		}

		@Override
		public int getCount() {
			return filters.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Reuses the holder kept in a recycled view's tag, so findViewById runs once per
			// inflated view.
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.filter_example_item, null);
				holder = new ViewHolder();
				holder.thumbnail = (ImageView) view.findViewById(R.id.image);
				holder.label = (TextView) view.findViewById(R.id.label);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (thumbnailCache.get(filters.get(position)) != null) {
				holder.thumbnail.setImageBitmap(thumbnailCache.get(filters.get(position)));
			}
			String label = filters.get(position).getName();
			// textSize is taken from the first label shorter than 6 characters. After that, labels
			// longer than 6 characters are squeezed horizontally to 80%.
			if (label.length() < 6 && textSize == 0) {
				textSize = holder.label.getTextSize();
			}
			if (label.length() > 6 && textSize != 0) {
				holder.label.setTextScaleX(0.8f);
			}
			holder.label.setText(label);
			return view;
		}
	}

	class ViewHolder {
		ImageView thumbnail;
		TextView label;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Runs on the thumbnail thread. The config is only queued on previewRenderer, and the cached
	 * bitmap is whatever tr.getBitmap returns afterwards.
	 */
	public void cacheThumbnail(FilterType ft, ThumbnailRenderer tr) {
		previewRenderer.applyFilter(GpuFilterManager.getFilterConfig(ft));
		thumbnailCache.put(ft, tr.getBitmap());
	}

	/**
	 * Renders thumbnails off the UI thread, one per filter in list order, and posts a grid refresh
	 * after each so cells fill in as they finish. The Handler is created here, on the calling
	 * thread, so the posts run on that thread.
	 */
	public void generateThumbnails() {

		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				ThumbnailRenderer tr = new ThumbnailRenderer(thumbnailSize, thumbnailSize);
				tr.setSourceRenderer(previewRenderer);
				for(FilterType ft : filterTypes) {
					cacheThumbnail(ft, tr);
					handler.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
				// Released once, after all filters are done, on the same thread that created it.
				tr.release();
			}
		}.start();

	}

	public void initViews() {
		View leftView = findViewById(R.id.left_action);
		rightText = (TextView) findViewById(R.id.right_text);
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		View rightView = findViewById(R.id.right_action);

		leftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from saving is only printed, and the screen stays open.
				try {
					saveImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * The capture happens on the GL thread, so onCaptured saves the bitmap and dismisses the
	 * dialog from that thread.
	 */
	public void saveImage() {

		final ProgressDialog progressDialog = ProgressDialog.show(this, null, "正在保存", true, false);
		if(!this.saving) {
			this.saving = true;
			// Records the name from the last grid tap, or null if no cell was tapped.
			ProgressTask.putExtra("track_image_filter", this.selectedFilterName);
			renderer.captureRequested = true;
			renderer.setListener(new GpuRenderer.RenderListener() {

				@Override
				public void onFrameDrawn() {

				}

				@Override
				public void onCaptured(Bitmap bitmap) {
					BitmapUtils.saveAndFinish(activity, savePath, bitmap);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}

			});
			// The view renders only on demand, so this request is what produces the frame that
			// clears the flag and calls onCaptured.
			glView.requestRender();//this will trigger onDrawFrame
		}

	}





}

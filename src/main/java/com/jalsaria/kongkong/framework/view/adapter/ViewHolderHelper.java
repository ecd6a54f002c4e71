/*
 * Looks up child views under a root view and applies common widget settings to them. Lookups are
 * cached by id, and lookups under a given parent are cached per parent instance. Every setter
 * first fetches the view through getView and then applies its value. Because the cast is generic
 * and unchecked, a view of the wrong type fails at the caller with ClassCastException, and a
 * missing id fails with NullPointerException except in setVisible. setListViewHeightToContent
 * sizes a ListView to the sum of its measured rows.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ViewHolderHelper {

	/**
	 * Root-level cache keyed by id. SparseArray.get returns null both for a stored null and for an
	 * absent key, so missing ids are searched again on every call.
	 */
	private final SparseArray<View> viewCache = new SparseArray<>();

	/**
	 * Keyed by view instance through HashMap. Entries are never removed, so each parent passed in
	 * stays referenced for as long as this helper lives.
	 */
	private final Map<View, SparseArray<View>> parentViewCache = new HashMap<>();

	private View rootView;

	public ViewHolderHelper(View convertView) {
		rootView = convertView;
	}

	public <T extends View> T getView(int viewId) {
		View view = viewCache.get(viewId);
		if (view == null) {
			view = ViewFinder.findView(rootView, viewId);
			viewCache.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * Lookups are cached per parent view instance, separate from the cache for plain ids.
	 */
	public <T extends View> T getView(View v, int viewId) {
		SparseArray<View> cache = parentViewCache.get(v);
		if (cache == null) {
			cache = new SparseArray<>();
			parentViewCache.put(v, cache);
		}
		View view = cache.get(viewId);
		if (view == null) {
			view = ViewFinder.findView(v, viewId);
			cache.put(viewId, view);
		}
		return (T) view;
	}

	public String getString(int stringId) {
		// Resources are taken from the root view's context.
		return rootView.getResources().getString(stringId);
	}

	public String getFormattedString(int stringId, Object... args) {
		return rootView.getResources().getString(stringId, args);
	}

	public void setText(View parent, int viewId, CharSequence charSequence) {
		TextView tv = getView(parent, viewId);
		tv.setText(charSequence);
	}

	public void setText(View parent, int viewId, int strId) {
		TextView tv = getView(parent, viewId);
		tv.setText(getString(strId));
	}

	public void setFormattedText(View parent, int viewId, int strId, Object... formatArgs) {
		TextView tv = getView(parent, viewId);
		tv.setText(getFormattedString(strId, formatArgs));
	}

	public void setText(int viewId, CharSequence charSequence) {
		TextView tv = getView(viewId);
		tv.setText(charSequence);
	}

	public void setText(int viewId, int strId) {
		TextView tv = getView(viewId);
		tv.setText(getString(strId));
	}

	public void setFormattedText(int viewId, int strId, Object... formatArgs) {
		TextView tv = getView(viewId);
		tv.setText(getFormattedString(strId, formatArgs));
	}

	public void setImageResource(int viewId, int imageResId) {
		ImageView imageView = getView(viewId);
		imageView.setImageResource(imageResId);
	}

	public void setBackgroundColor(int viewId, int color) {
		View view = getView(viewId);
		view.setBackgroundColor(color);
	}

	public void setBackgroundRes(int viewId, int backgroundRes) {
		View view = getView(viewId);
		view.setBackgroundResource(backgroundRes);
	}

	public void setTextColor(int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
	}

	public void setTextColorRes(int viewId, int textColorRes) {
		TextView view = getView(viewId);
		// ContextCompat.getColor resolves the resource id to a color int for the view's context.
		view.setTextColor(ContextCompat.getColor(view.getContext(), textColorRes));
	}

	public void setImageDrawable(int viewId, Drawable drawable) {
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
	}

	public void setImageBitmap(int viewId, Bitmap imageBitmap) {
		ImageView view = getView(viewId);
		view.setImageBitmap(imageBitmap);
	}

	public void setAlpha(int viewId, float value) {
		// View.setAlpha is only available from API 11, so older versions fall back to an
		// animation.
		if (Build.VERSION.SDK_INT >= 11) {
			getView(viewId).setAlpha(value);
		} else {
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation ends
			getView(viewId).startAnimation(alpha);
		}
	}

	public void setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		// This is the only setter that tolerates a missing view.
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void linkify(int viewId) {
		TextView view = getView(viewId);
		Linkify.addLinks(view, Linkify.ALL);
	}

	public void setTypeface(int viewId, Typeface typeface) {
		TextView view = getView(viewId);
		view.setTypeface(typeface);
		// OR-ing keeps the flags that are already set on the paint.
		view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	/**
	 * An empty viewIds array changes nothing.
	 */
	public void setTypeface(Typeface typeface, int... viewIds) {
		for (int viewId : viewIds) {
			TextView view = getView(viewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
	}

	public void setProgress(int viewId, int progress) {
		ProgressBar view = getView(viewId);
		view.setProgress(progress);
	}

	public void setProgress(int viewId, int progress, int max) {
		ProgressBar view = getView(viewId);
		// Max comes first because progress is clamped to the current max. For example, with an old
		// max of 100, setting progress 150 before a max of 200 would leave it at 100.
		view.setMax(max);
		view.setProgress(progress);
	}

	public void setMax(int viewId, int max) {
		ProgressBar view = getView(viewId);
		view.setMax(max);
	}

	public void setRating(int viewId, float rating) {
		RatingBar view = getView(viewId);
		view.setRating(rating);
	}

	public void setRating(int viewId, float rating, int max) {
		RatingBar view = getView(viewId);
		// The same order applies here, so the rating is checked against the new max.
		view.setMax(max);
		view.setRating(rating);
	}

	public void setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
	}

	public void setOnTouchListener(int viewId, View.OnTouchListener listener) {
		View view = getView(viewId);
		view.setOnTouchListener(listener);
	}

	public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
		View view = getView(viewId);
		view.setOnLongClickListener(listener);
	}

	public void setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
		AdapterView view = getView(viewId);
		view.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(int viewId, AdapterView.OnItemLongClickListener listener) {
		AdapterView view = getView(viewId);
		view.setOnItemLongClickListener(listener);
	}

	public void setOnItemSelectedListener(int viewId, AdapterView.OnItemSelectedListener listener) {
		AdapterView view = getView(viewId);
		view.setOnItemSelectedListener(listener);
	}

	public void setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
		CompoundButton view = getView(viewId);
		view.setOnCheckedChangeListener(listener);
	}

	public void setTag(int viewId, Object tag) {
		View view = getView(viewId);
		view.setTag(tag);
	}

	public void setTag(int viewId, int key, Object tag) {
		View view = getView(viewId);
		view.setTag(key, tag);
	}

	public void setChecked(int viewId, boolean checked) {
		View view = getView(viewId);
		// Any other view type is left unchanged without an error.
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setChecked(checked);
		} else if (view instanceof CheckedTextView) {
			((CheckedTextView) view).setChecked(checked);
		}
	}

	public void setAdapter(int viewId, Adapter adapter) {
		AdapterView view = getView(viewId);
		view.setAdapter(adapter);
	}

	public void setListAdapter(int viewId, ListAdapter adapter) {
		ListView view = getView(viewId);
		view.setAdapter(adapter);
		// Fixing the height lets every row show without scrolling, for example when the list sits
		// inside a scrolling parent.
		setListViewHeightToContent(view);
	}

	public void setListAdapter(View parent, int viewId, ListAdapter adapter) {
		ListView view = getView(parent, viewId);
		view.setAdapter(adapter);
		setListViewHeightToContent(view);
	}

	/**
	 * Creates a new view for every row (convertView is null) and measures it with unspecified
	 * width and height. It then adds one divider height between each pair of rows. For example, 3
	 * rows of 40px with a 2px divider give 120 + 2*2 = 124. An empty adapter gives 0, and a null
	 * adapter leaves the layout unchanged.
	 */
	public static void setListViewHeightToContent(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			params.height += (listView.getDividerHeight() * Math.max(0, listAdapter
					.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
}

/*
 * Holder that wraps a row view together with a ViewHolderHelper. The helper caches child lookups
 * by id, so repeated binds avoid walking the tree again. Each setter forwards to the helper and
 * returns this so that calls can be chained. Typed getters use an unchecked generic cast, so
 * asking for the wrong view type fails with ClassCastException at the caller's assignment.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private ViewHolderHelper holder;

    /**
     * convertView is the same object as itemView and is publicly writable, but the helper keeps
     * the original root.
     */
    public View convertView;

    /**
     * An untyped slot with package access that callers may use for extra per-holder data; nothing
     * in this file reads it.
     */
    Object associatedObject;

    protected CommonViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
        holder = new ViewHolderHelper(itemView);
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(int viewId) {
        return holder.getView(viewId);
    }

    /**
     * Lookups under parentView are cached per parent instance, separately from the root-level
     * cache.
     */
    public <T extends View> T getView(View parentView, int viewId) {
        return holder.getView(parentView, viewId);
    }

    public CommonViewHolder setText(View parent, int viewId, CharSequence charSequence) {
        holder.setText(parent, viewId, charSequence);
        return this;
    }

    /**
     * strId is a string resource resolved through the root view's resources, not a literal value.
     */
    public CommonViewHolder setText(View parent, int viewId, int strId) {
        holder.setText(parent, viewId, strId);
        return this;
    }

    /**
     * Resolves the string resource with formatArgs, in the manner of Resources.getString(id,
     * args).
     */
    public CommonViewHolder setText(View parent, int viewId, int strId, Object... formatArgs) {
        holder.setFormattedText(parent, viewId, strId, formatArgs);
        return this;
    }

    public CommonViewHolder setText(int viewId, CharSequence charSequence) {
        holder.setText(viewId, charSequence);
        return this;
    }

    public CommonViewHolder setText(int viewId, int strId) {
        holder.setText(viewId, strId);
        return this;
    }

    public CommonViewHolder setText(int viewId, int strId, Object... formatArgs) {
        holder.setFormattedText(viewId, strId, formatArgs);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int imageResId) {
        holder.setImageResource(viewId, imageResId);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        holder.setBackgroundColor(viewId, color);
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        holder.setBackgroundRes(viewId, backgroundRes);
        return this;
    }

    /**
     * textColor is a packed ARGB value; use setTextColorRes for a color resource id.
     */
    public CommonViewHolder setTextColor(int viewId, int textColor) {
        holder.setTextColor(viewId, textColor);
        return this;
    }

    /**
     * The resource id is converted to a color with ContextCompat before it is applied.
     */
    public CommonViewHolder setTextColorRes(int viewId, int textColorRes) {
        holder.setTextColorRes(viewId, textColorRes);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        holder.setImageDrawable(viewId, drawable);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap imageBitmap) {
        holder.setImageBitmap(viewId, imageBitmap);
        return this;
    }

    /**
     * On API levels below 11 this falls back to a zero-length AlphaAnimation that persists after
     * it ends.
     */
    public CommonViewHolder setAlpha(int viewId, float value) {
        holder.setAlpha(viewId, value);
        return this;
    }

    /**
     * false maps to GONE, not INVISIBLE, so the view also gives up its layout space. A missing id
     * is ignored.
     */
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        holder.setVisible(viewId, visible);
        return this;
    }

    /**
     * Applies every Linkify pattern to the TextView's current text, so call it after setText.
     */
    public CommonViewHolder linkify(int viewId) {
        holder.linkify(viewId);
        return this;
    }

    /**
     * Also turns on subpixel text rendering for the view.
     */
    public CommonViewHolder setTypeface(int viewId, Typeface typeface) {
        holder.setTypeface(viewId, typeface);
        return this;
    }

    public CommonViewHolder setTypeface(Typeface typeface, int... viewIds) {
        holder.setTypeface(typeface, viewIds);
        return this;
    }

    public CommonViewHolder setProgress(int viewId, int progress) {
        holder.setProgress(viewId, progress);
        return this;
    }

    /**
     * The max is applied before the progress, so a value above the old max is not clamped to it.
     */
    public CommonViewHolder setProgress(int viewId, int progress, int max) {
        holder.setProgress(viewId, progress, max);
        return this;
    }

    public CommonViewHolder setMax(int viewId, int max) {
        holder.setMax(viewId, max);
        return this;
    }

    public CommonViewHolder setRating(int viewId, float rating) {
        holder.setRating(viewId, rating);
        return this;
    }

    /**
     * Sets the RatingBar's max first, then the rating.
     */
    public CommonViewHolder setRating(int viewId, float rating, int max) {
        holder.setRating(viewId, rating, max);
        return this;
    }

    /**
     * Replaces any listener on that child; for the row itself, AbsViewHolder installs its own
     * listener.
     */
    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        holder.setOnClickListener(viewId, listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        holder.setOnTouchListener(viewId, listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        holder.setOnLongClickListener(viewId, listener);
        return this;
    }

    /**
     * The view must be an AdapterView, as with the other item listener setters.
     */
    public CommonViewHolder setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
        holder.setOnItemClickListener(viewId, listener);
        return this;
    }

    public CommonViewHolder setOnItemLongClickListener(int viewId, AdapterView.OnItemLongClickListener listener) {
        holder.setOnItemLongClickListener(viewId, listener);
        return this;
    }

    public CommonViewHolder setOnItemSelectedClickListener(int viewId, AdapterView.OnItemSelectedListener listener) {
        holder.setOnItemSelectedListener(viewId, listener);
        return this;
    }

    public CommonViewHolder setCompoundButtonOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        holder.setOnCheckedChangeListener(viewId, listener);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        holder.setTag(viewId, tag);
        return this;
    }

    public CommonViewHolder setTag(int viewId, int key, Object tag) {
        holder.setTag(viewId, key, tag);
        return this;
    }

    /**
     * Only CompoundButton and CheckedTextView are affected; other view types are silently left
     * unchanged.
     */
    public CommonViewHolder setChecked(int viewId, boolean checked) {
        holder.setChecked(viewId, checked);
        return this;
    }

    public CommonViewHolder setAdapter(int viewId, Adapter adapter) {
        holder.setAdapter(viewId, adapter);
        return this;

    }

    /**
     * Besides setting the adapter, this also fixes the ListView's height to the total height of
     * its rows.
     */
    public CommonViewHolder setListAdapter(int viewId, ListAdapter adapter) {
        holder.setListAdapter(viewId, adapter);
        return this;
    }

    public CommonViewHolder setListAdapter(View parent, int viewId, ListAdapter adapter) {
        holder.setListAdapter(parent, viewId, adapter);
        return this;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }
}

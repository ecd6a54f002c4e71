/*
 * Lets the user pick photos from the device's image store in a four-column list whose first row
 * also holds a camera button, and returns the chosen file paths to the caller. onResume queries
 * the media store through queryPhotos into the shared items list. PhotoGridAdapter renders that
 * list four per row, and its click listeners toggle each item's selected flag up to maxSelectable.
 * Picking finishes through submitSelection and finishWithPaths. Taking a photo goes from
 * launchCamera to onActivityResult with request code 5, then to handleCameraResult, which saves a
 * resized copy under photoDir and submits it as the only result. Subclasses supply the list view,
 * the icon resources and the limit.
 */
package com.jalsaria.kongkong.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalsaria.kongbase.data.ImageFolder;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.framework.BaseListAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.tools.DeviceUtil;
import com.jalsaria.tools.ExifUtil;
import com.jalsaria.tools.ImageUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public abstract class PhotoChooseActivity extends BaseActivity {
    /**
     * Destination for photos saved from the camera; created in onCreate and written to by
     * handleCameraResult with timestamped names.
     */
    final File photoDir = new File(Environment.getExternalStorageDirectory() + "/jalsaria/photos/jalsaria");
    final File tempFile = new File(Environment.getExternalStorageDirectory(), "/temp.jpg");

    /**
     * Pixel edge of one square cell, computed in onResume before rows are inflated; createRowView
     * uses it for row heights.
     */
    int thumbSize = 0;
    /**
     * Backing list shared by reference with the adapter; cleared and refilled on every resume.
     */
    protected List<PhotoItem> items;
    protected PhotoGridAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                if (!DeviceUtil.isExternalStorageMounted()) {
                    ToastHelper.show(this, getString(R.string.alert_please_check_read_external_storage_state));
                } else if (!DeviceUtil.hasWriteStoragePermission(this)){
                    ToastHelper.show(this, getString(R.string.alert_please_check_read_external_storage_permission));
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                } else {
                    if (!TextUtils.isEmpty(cameraPath)) {
                        File photoTaken = new File(cameraPath);
                        if (photoTaken.exists()) {
                            ArrayList<String> result = new ArrayList<String>();
                            result.add(photoTaken.getAbsolutePath());
                            Intent i = new Intent();
                            i.putStringArrayListExtra("photo_choose_result", result);
                            handleCameraResult(requestCode, resultCode, i);
                        }
                    }
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<PhotoItem>();
        adapter = new PhotoGridAdapter(this, items);
        // Makes sure the save directory exists before any capture is written there.
        photoDir.mkdirs();
    }

    @Override
    protected void onResume() {
        super.onResume();

        int dividerHeight = DisplayUtil.dpToPx(2f);

        ListView grid = getPhotoListView();
        grid.setDivider(new ColorDrawable(Color.TRANSPARENT));
        grid.setDividerHeight(dividerHeight);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setAdapter(adapter);

        // Four cells share the width with three gaps, so on a 1080px screen where the 2dp gap is
        // 6px each cell is (1080 - 18) / 4 = 265px, with integer division dropping the remainder.
        thumbSize = (DisplayUtil.getScreenWidth(this) - dividerHeight * 3) / 4;

        if (items != null && items.size() > 0) {
            items.clear();
        }
        // An empty folder name loads every photo, and loadPhotos passes no previous list, so all
        // selected flags start false after each resume.
        List<PhotoItem> photos = loadPhotos("");
        items.addAll(photos);

        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * One media store image and whether the user has ticked it.
     */
    public static class PhotoItem {
        public boolean selected = false;
        public String path;

        public PhotoItem(String path, boolean selected) {
            this.path = path;
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            // Equality is by path only, which lets queryPhotos carry selection over through
            // List.contains.
            return o != null && (o instanceof PhotoItem)
                    && ((PhotoItem) o).path != null && ((PhotoItem) o).path.equals(path);
        }
    }

    protected abstract ListView getPhotoListView();

    protected abstract int captureIconRes();

    protected abstract int placeholderRes();

    protected abstract int checkBackgroundRes();

    protected abstract int maxSelectable();

    protected void onItemToggled(PhotoItem photoItem) {

    }

    /**
     * Lays items out four to a row; row 0 uses the camera layout, later rows the plain layout, and
     * each row's cells are filled from items starting at position * 4.
     */
    protected class PhotoGridAdapter extends BaseListAdapter<PhotoItem> {
        public PhotoGridAdapter(Context context, List<PhotoItem> items) {
            super(context, items);
        }

        @Override
        public int getCount() {
            // Counts rows, not photos: 9 photos give ceil(9 / 4.0) = 3 rows. With no photos one
            // row is still returned so the camera row appears.
            int count = (int) Math.ceil(super.getCount() / 4.0);
            return count == 0 ? 1 : count;
        }

        /**
         * Walks every item in list order and collects those whose selected flag is set;
         * getSelectedCount relies on it for the selection limit.
         */
        public List<PhotoItem> getSelected() {
            List<PhotoItem> result = new ArrayList<PhotoItem>();
            for (int k = 0; k < items.size(); ++k) {
                PhotoItem ci = (PhotoItem) getItem(k);
                if (ci != null && ci.selected) {
                    result.add(ci);
                }
            }

            return result;
        }

        /**
         * Only the first row differs, so recycling never hands a camera row to a plain position or
         * the reverse.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder = null;
            if (convertView == null) {
                holder = new RowHolder();
                // The row type is fixed when the view is inflated; getViewTypeCount of 2 keeps
                // recycled rows matched to their type.
                convertView = createRowView(holder, parent, getItemViewType(position));
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }

            final int offset = position * 4;
            // Stored on the holder so the click listeners, created once per row view, find the
            // item currently bound even after the view is recycled for another position.
            holder.offset = offset;
            for (int k = offset; k < Math.min(offset + 4, items.size()); ++k) {
                PhotoItem pi = items.get(k);
                if (pi != null) {
                    holder.cells[k - offset].container.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(new File(pi.path))
                            .placeholder(placeholderRes())
                            .centerCrop().into(holder.cells[k - offset].image);

                    holder.cells[k - offset].check.setSelected(pi.selected);
                }
            }
            // Cells past the end of items are made INVISIBLE rather than GONE so a short last row
            // keeps its column widths; with 6 photos, row 1 shows cells 0 and 1 and hides 2 and 3.
            for (int k = Math.min(offset + 4, items.size()); k < offset + 4; ++k) {
                holder.cells[k - offset].container.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        private View createRowView(RowHolder holder, ViewGroup parent, int itemViewType) {
            int itemViewResId = itemViewType == 0
                    ? R.layout.item_photo_choose_camera
                    : R.layout.item_photo_choose_normal;
            View convertView = LayoutInflater.from(PhotoChooseActivity.this).inflate(itemViewResId, parent, false);
            if (itemViewType == 0) {
                // The camera row spans two thumbnails plus one 2dp gap in height.
                convertView.getLayoutParams().height = thumbSize * 2 + DisplayUtil.dpToPx(2f);
            } else {
                convertView.getLayoutParams().height = thumbSize;
            }

            holder.captureView = convertView.findViewById(R.id.capture);
            holder.captureIcon = convertView.findViewById(R.id.capture_icon);

            View[] itemViews = new View[4];
            itemViews[0] = convertView.findViewById(R.id.img1);
            itemViews[1] = convertView.findViewById(R.id.img2);
            itemViews[2] = convertView.findViewById(R.id.img3);
            itemViews[3] = convertView.findViewById(R.id.img4);

            holder.cells = new CellHolder[4];
            for (int k = 0; k < 4; ++k) {
                holder.cells[k] = new CellHolder();
                holder.cells[k].container = itemViews[k];
                holder.cells[k].image = (ImageView) itemViews[k].findViewById(R.id.image);
                holder.cells[k].check = itemViews[k].findViewById(R.id.check);
                holder.cells[k].check.setBackgroundResource(checkBackgroundRes());

                final View ckv = holder.cells[k].check;
                final int off = k;
                // A click toggles the item at holder.offset + off, with a bounds check because the
                // cell may be empty. Deselecting is always allowed; selecting is refused with a
                // toast naming the limit once getSelectedCount reaches maxSelectable. The check
                // view mirrors the new state, and onItemToggled is called only after a change.
                holder.cells[k].container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PhotoItem item = holder.offset + off >= 0 && holder.offset + off < items.size()
                                        ? items.get(holder.offset + off)
                                        : null;
                        if (item != null) {
                            if (item.selected) {
                                item.selected = false;
                            } else {
                                int count = getSelectedCount();
                                if (count >= maxSelectable()) {
                                    ToastHelper
                                            .show(context,"您只能上传" + maxSelectable() + "张图片");
                                    return ;
                                }
                                item.selected = true;
                            }
                            ckv.setSelected(item.selected);
                            PhotoChooseActivity.this.onItemToggled(item);
                        }
                    }
                });
            }

            // Only the camera layout contains the capture view, so plain rows skip this setup.
            if (holder.captureView != null) {
                holder.captureView.setBackgroundResource(R.drawable.selector_btn_rect_blue);
                holder.captureIcon.setBackgroundResource(captureIconRes());

                holder.captureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCamera();
                    }
                });
            }
            return convertView;
        }

        private class RowHolder {
            View captureView;
            View captureIcon;
            CellHolder[] cells;

            int offset;
        }

        private class CellHolder {
            View container;
            ImageView image;
            View check;
        }
    }


    protected void submitItems(List<PhotoChooseActivity.PhotoItem> items) {
        submitSelection(items);
    }

    private void submitSelection(List<PhotoChooseActivity.PhotoItem> selections) {
        ArrayList<String> paths = new ArrayList<String>();
        if (selections != null) {
            for (PhotoChooseActivity.PhotoItem item : selections) {
                paths.add(item.path);
            }
        }
        PhotoChooseActivity.this.finishWithPaths(paths);
    }

    /**
     * A null or empty list reports RESULT_CANCELED; otherwise the paths travel as a serializable
     * extra under "photo_choose_result" with RESULT_OK. The activity finishes in both cases.
     */
    protected void finishWithPaths(ArrayList<String> paths) {
        if (paths == null || paths.size() == 0) {
            PhotoChooseActivity.this.setResult(RESULT_CANCELED);
        } else {
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("photo_choose_result", paths);
            i.putExtras(bundle);
            PhotoChooseActivity.this.setResult(RESULT_OK, i);
        }
        PhotoChooseActivity.this.finish();
    }

    /**
     * Builds one ImageFolder per distinct parent directory of media store images, keyed by
     * absolute path in the paths set. Without read permission, or on any exception, the list
     * gathered so far is returned, possibly empty.
     */
    protected List<ImageFolder> loadImageFolders() {
        List<ImageFolder> folders = new ArrayList<ImageFolder>();
        HashSet<String> paths = new HashSet<String>();
        ContentResolver resolver = getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projections = new String[] {
                MediaStore.Images.Media.DATA
        };

        try {
            if (DeviceUtil.hasReadStoragePermission(this)){
                Cursor cursor = resolver.query(uri, projections, null, null, null);
                if (cursor == null) {
                    return new ArrayList<ImageFolder>();
                }

                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                    File parent = new File(path).getParentFile();
                    if (parent == null) { // skip entries without a parent folder
                        cursor.moveToNext();
                        continue;
                    }

                    // find all images in same folder
                    String fullpath = parent.getAbsolutePath();
                    if (!paths.contains(fullpath)) {
                        paths.add(fullpath);

                        ImageFolder folder = new ImageFolder();
                        folder.setDir(fullpath);
                        // The folder name is the last path segment, so "/sdcard/DCIM/Camera"
                        // becomes "Camera"; the first image met in the cursor becomes its preview.
                        folder.setName(fullpath.substring(fullpath.lastIndexOf("/") + 1));
                        folder.setFirstImgPath(path);

                        String[] files = parent.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                return filename.endsWith(".jpg")
                                        || filename.endsWith(".png")
                                        || filename.endsWith(".jpeg");
                            }
                        });

                        // The count comes from listing the directory on disk with case-sensitive
                        // suffixes .jpg, .png and .jpeg, not from the media store rows, so it can
                        // differ from what the query returns for that folder; a null listing
                        // counts as 0.
                        folder.setCount(files != null ? files.length : 0);
                        folders.add(folder);
                    }

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return folders;
    }

    protected List<PhotoItem> loadPhotos(String folderName) {
        return queryPhotos(folderName, null);
    }

    /**
     * Returns media store images newest id first, filtered to one directory when folderName is
     * non-empty. folderName is compared with the full absolute parent path, not the short name.
     * Items equal by path to one in cis start selected, and rows whose file no longer exists on
     * disk are skipped.
     */
    protected List<PhotoItem> queryPhotos(String folderName, List<PhotoItem> cis) {
        List<PhotoItem> photos = new ArrayList<PhotoItem>();
        try {
            String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
            Cursor cursor = null;
            if (DeviceUtil.hasReadStoragePermission(this)){
                // Sorted by _ID ascending here and reversed at the end, so the most recently added
                // images come first.
                cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, MediaStore.Images.Media._ID);
                if (cursor == null) return photos;

                while (cursor.moveToNext()){
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    PhotoItem pi = new PhotoItem(path, false);
                    // contains uses PhotoItem.equals, so a match is by path alone.
                    pi.selected = cis != null && cis.contains(pi) ? true : false;

                    File file = new File(path);
                    File parent = new File(path).getParentFile();
                    if (parent == null || file == null || !file.exists()) continue;

                    String fn = parent.getAbsolutePath();

                    if (TextUtils.isEmpty(folderName) || fn.equals(folderName)) {
                        photos.add(pi);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.reverse(photos);
        return photos;
    }

    /**
     * Counts ticked items by scanning the whole list through the adapter on each call.
     */
    protected int getSelectedCount() {
        List<PhotoItem> selections = adapter.getSelected();
        return selections == null ? 0 : selections.size();
    }

    /**
     * Path of the file the camera app was told to write to; onActivityResult reads it when the
     * capture returns.
     */
    String cameraPath;
    /**
     * Refuses when the selection is already full, and does nothing when no app handles image
     * capture or no target file could be created. cameraPath is set before launching so the result
     * handler can find the image. Missing camera or write permission is requested instead of
     * launching, each request with code 0.
     */
    protected void launchCamera() {
        int count = getSelectedCount();
        if (count >= maxSelectable()) {
            ToastHelper.show(this, "您只能上传" + maxSelectable() + "张图片");
            return;
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (i.resolveActivity(getPackageManager()) != null) {
            File photoFile = ImageUtil.createImageFile();
            if (photoFile != null) {
                cameraPath = photoFile.getAbsolutePath();
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                try {
                    boolean hasCameraPermission = DeviceUtil.hasCameraPermission(this);
                    boolean hasWriteStoragePermission = DeviceUtil.hasWriteStoragePermission(this);
                    if (hasCameraPermission && hasWriteStoragePermission){
                        startActivityForResult(i, 5);
                    } else {
                        ToastHelper.show(this, getString(R.string.alert_please_check_read_external_storage_and_camera_permission));
                        if (!hasCameraPermission){
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.CAMERA},
                                    0);
                        }
                        if (!hasWriteStoragePermission){
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts only on a successful capture with request code 5. The image is decoded with 800 passed
     * as the sampling size, rotated to match its EXIF orientation, and saved as JPEG at quality 90
     * to a new file in photoDir named from the current time. That file is then submitted as the
     * only selection, which finishes the activity; if the bitmap is null or an exception is thrown
     * nothing is submitted and the picker stays open.
     */
    protected void handleCameraResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode && 5 == requestCode) {
            String name = "photo_" + System.currentTimeMillis() + ".jpg";
            File newFile = new File(photoDir, name);
            try {
                Bitmap bitmap = ImageUtil.decodeSampledBitmap(cameraPath, 800);
                bitmap = ExifUtil.correctOrientation(cameraPath, bitmap);
                if (bitmap != null) {
                    newFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(newFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

                    // ask the media scanner to index the new photo
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                    List<PhotoItem> items = new ArrayList<PhotoItem>();
                    items.add(new PhotoItem(newFile.getAbsolutePath(), false));
                    submitSelection(items);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tempFile.delete();
        }
    }
}

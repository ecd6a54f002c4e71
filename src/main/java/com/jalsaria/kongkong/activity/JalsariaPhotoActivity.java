/*
 * Photo picker screen built on PhotoChooseActivity that keeps the chosen photos in selectedPhotos
 * and mirrors them in a horizontal strip under the album grid, with an "n/max" counter. The album
 * button opens a folder picker dialog, and choosing a folder reloads the grid. Every change goes
 * through onItemToggled or removePhoto, which keep the strip, the grid flags and the counter in
 * step through refreshViews. Tapping a strip thumbnail marks it pending, and a request code 4
 * result with a new path swaps it out. Each resume drops selections whose files are gone, and the
 * finish button submits selectedPhotos.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.ImageFolder;
import com.jalsaria.kongbase.data.SelectionItem;
import com.jalsaria.kongbase.framework.BaseListAdapter;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.widgets.SelectionDialog;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.HorizontalListView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JalsariaPhotoActivity extends PhotoChooseActivity
{
    View photoSetView;
    View finishView;
    TextView statusView;
    HorizontalListView selectedListView;
	  String title;
    /**
     * Integer.MAX_VALUE means no limit, and refreshViews then leaves the counter text alone.
     */
    int maxPhotoNum = Integer.MAX_VALUE;
    /**
     * The newest selection sits at index 0; this list feeds selectedAdapter and is what
     * submitItems receives.
     */
    protected ArrayList<PhotoChooseActivity.PhotoItem> selectedPhotos = new ArrayList<PhotoChooseActivity.PhotoItem>();
    BaseListAdapter<PhotoChooseActivity.PhotoItem> selectedAdapter;
    /**
     * Set by a tap on a strip thumbnail, then used and cleared by onActivityResult for request
     * code 4.
     */
    private PhotoChooseActivity.PhotoItem pendingPhoto;
    

    @Override
    protected void beforeSetContent() {
        Intent intent = getIntent();
        // A missing photo_num extra keeps the unlimited default, and a missing title leaves title
        // null.
        if(intent!=null) {
        	maxPhotoNum = intent.getIntExtra("photo_num", Integer.MAX_VALUE);
        	title = intent.getStringExtra("title");
        }
    }
    
	@Override
	protected void initBackButton() {
	    TextView backBtn = (TextView) findViewById(R.id.backTextView);
	    backBtn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            JalsariaPhotoActivity.this.finish();
	        }
	    });
	}
	
    @Override
    protected void afterInit() {
        super.afterInit();

        photoSetView = findViewById(R.id.photo_set);
        statusView = (TextView) findViewById(R.id.status);
        finishView = findViewById(R.id.finish);
        photoSetView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAlbumPicker();
            }
        });
		finishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitItems(selectedPhotos);
			}
		});
        selectedListView = (HorizontalListView) findViewById(R.id.selected_photo_list);
        // Runs before selectedAdapter exists, so this call only sets the counter and hides the
        // strip.
        refreshViews();
        
        // Starts with no data; rows come from selectedPhotos through setData in onItemToggled and
        // removePhoto.
        selectedAdapter = new BaseListAdapter<PhotoChooseActivity.PhotoItem>(this, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Listeners are attached once per inflated row and read the item from the view
                // tags set below, so a recycled row acts on the photo it now shows.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_selected_image_below, parent, false);
                    convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PhotoChooseActivity.PhotoItem photoItem = (PhotoChooseActivity.PhotoItem) v.getTag();
							// Clears the flag on this object; removePhoto then takes it off the
							// strip and unchecks the matching grid entry.
							photoItem.selected = false;
							removePhoto(photoItem);
						}
					});
                    convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PhotoChooseActivity.PhotoItem photoItem = (PhotoChooseActivity.PhotoItem) v.getTag();
							// Only remembers the photo; any replacement happens in
							// onActivityResult for request code 4.
							setPendingPhoto(photoItem);
						}
					});
                }
                convertView.setTag(getItem(position));
                convertView.findViewById(R.id.delete).setTag(getItem(position));
                ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                Glide.with(context)
                        .load(((PhotoChooseActivity.PhotoItem) getItem(position)).path)
                        .placeholder(placeholderRes())
                        .into(imageView);
                return convertView;
            }
        };
        selectedListView.setAdapter(selectedAdapter);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.ALBUM).send();
    	// Files can be deleted while the screen is in the background, so each resume drops
    	// selections whose path no longer exists.
    	if(selectedPhotos != null && selectedPhotos.size() > 0){
    		removeMissingPhotos(selectedPhotos);
    	}
    }
    
    private void removeMissingPhotos(ArrayList<PhotoItem> selectedPhotos) {
        // Iterates a copy because removePhoto removes from selectedPhotos, and removing while
        // iterating the same list in a for-each would throw ConcurrentModificationException.
        List<PhotoChooseActivity.PhotoItem> photoItems = new ArrayList<PhotoChooseActivity.PhotoItem>(selectedPhotos);
        for(PhotoItem item : photoItems){
        	String path = item.path;
        	File file = new File(path);
        	if (file.exists()) {
        	    continue;
        	}
        	removePhoto(item);
        }
	}

	@Override
    public int getSelectedCount() {
    	return selectedPhotos == null ? 0 : selectedPhotos.size();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 4:
			// Replaces the pending photo only when the result has a non-empty image-save-path that
			// differs from its old path; e.g. old a.jpg and new a_edit.jpg removes a.jpg from both
			// lists and adds a selected item for a_edit.jpg at the front of the strip.
			if(pendingPhoto!=null && data!=null) {
				Bundle bundle = data.getExtras();
				if(bundle!=null) {
					String newPath = bundle.getString("image-save-path");
					if(!TextUtils.isEmpty(newPath) && !newPath.equals(pendingPhoto.path)) {
						removePhoto(pendingPhoto);
						pendingPhoto = new PhotoChooseActivity.PhotoItem(newPath, true);
						onItemToggled(pendingPhoto);
					}
				}
			}
			// Cleared in every case so a later result cannot act on an earlier tap.
			pendingPhoto = null;
			break;
		default:
			break;
		}
	}
	
	private void setPendingPhoto(PhotoItem photoItem) {
		// Null items and items without a path are ignored, keeping any earlier pending photo.
		if(photoItem!=null && !TextUtils.isEmpty(photoItem.path)) {
			pendingPhoto = photoItem;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onCreate(savedInstanceState, persistentState);
        refreshViews();
    }

    private void removePhoto(PhotoChooseActivity.PhotoItem photoItem) {
    	// contains and indexOf match by equals, so a new PhotoItem for the same photo is found if
    	// PhotoItem defines equality that way.
    	if(selectedPhotos.contains(photoItem)) {
    		selectedPhotos.remove(photoItem);
    		selectedAdapter.setData(selectedPhotos);
    		selectedAdapter.notifyDataSetChanged();
    	}
    	// indexOf gives -1 when the photo is not in the current album listing, which skips the
    	// grid update.
    	int index = items.indexOf(photoItem);
		if(index >= 0 && index <= items.size()) {
			items.get(index).selected = false;
			adapter.notifyDataSetChanged();
		}
        refreshViews();
	}
    
    @Override
    protected void onItemToggled(PhotoItem item) {
    	if (item != null) {
    		// Brings the list in line with the item's selected flag: a deselected item in the list
    		// is removed, and a selected item not yet in it goes to the front; any other case
    		// leaves the list unchanged, so one item is never added twice.
    		if (selectedPhotos.contains(item) && !item.selected) {
    			selectedPhotos.remove(item);
    		}else if(!selectedPhotos.contains(item) && item.selected){
    			selectedPhotos.add(0, item);
    		}
    		selectedAdapter.setData(selectedPhotos);
    		selectedAdapter.notifyDataSetChanged();
    		refreshViews();
    	}
    }

    private void refreshViews() {
        // With three selections and photo_num 9 the counter reads 3/9.
        int pendingNumber = selectedPhotos == null ? 0 : selectedPhotos.size();
        if(Integer.MAX_VALUE != maxPhotoNum) {
        	statusView.setText(pendingNumber + "/" + maxPhotoNum);
        }
        // The strip is visible only while it holds at least one photo.
        if (selectedAdapter != null && selectedAdapter.getCount() != 0) {
            selectedListView.setVisibility(View.VISIBLE);
        } else {
            selectedListView.setVisibility(View.GONE);
        }
    }
    
    @Override
	protected void handleCameraResult(int requestCode, int resultCode, final Intent data) {
		if (RESULT_OK == resultCode) {
			// For request code 5 with RESULT_OK, each path in photo_choose_result becomes a new
			// selected item through onItemToggled, run on the UI thread since it updates adapters
			// and views.
			if (5 == requestCode && data != null) {
				runOnUiThread(new Runnable() {
					public void run() {
						ArrayList<String> strings = data.getStringArrayListExtra("photo_choose_result");
						if(strings != null) {
							for(String path : strings) {
								PhotoItem photoItem = new PhotoItem(path, true);
								onItemToggled(photoItem);
							}
						}
					}
				});
			}
		}
	}

	@Override
    protected ListView getPhotoListView() {
    	return (ListView)findViewById(R.id.lv_photo);
    }
    
    @Override
	protected int getLayoutId() {
		return R.layout.activity_photo;
	}

	@Override
	protected int captureIconRes() {
		return R.mipmap.ic_camera_white;
	}

	@Override
	protected int placeholderRes() {
		return R.mipmap.no_media;
	}

	@Override
	protected int checkBackgroundRes() {
		return R.drawable.bg_selector_checkbox_round;
	}
	
	@Override
	protected int maxSelectable() {
		// Hands the photo_num limit to the base class.
		return maxPhotoNum;
	}    
	
	/**
	 * Leaf node of the album picker tree: every folder reports itself as last level and returns no
	 * children, with null title and icon, so FolderAdapter draws the row from the wrapped
	 * ImageFolder.
	 */
	private static class FolderItem extends SelectionItem<ImageFolder> {
		public FolderItem(ImageFolder folder,
				com.jalsaria.kongbase.data.SelectionItem<ImageFolder> parent, int level) {
			super(folder, parent, level);
		}

		@Override
		public boolean isLastLevel() {
			return true;
		}

		@Override
		public List<? extends SelectionItem<ImageFolder>> getNextLevel(Context context) {
			return null;
		}
		
		@Override
		public List<? extends SelectionItem<ImageFolder>> getNextLevelFromNetwork(Context context) {
			return null;
		}

		@Override
		public String getItemTitle() {
			return null;
		}

		@Override
		public Bitmap getItemIcon() {
			return null;
		}
	}
	
	/**
	 * Root node with no folder and level -1 that yields one level-1 FolderItem per folder, or an
	 * empty list when folders is null.
	 */
	private static class FolderRootItem extends FolderItem {
		final List<ImageFolder> folders;
		public FolderRootItem(List<ImageFolder> folders){
			super(null, null, -1);
			this.folders = folders;
		}
		@Override
		public List<? extends SelectionItem<ImageFolder>> getNextLevel(Context context) {
			List<FolderItem> folderItems = new ArrayList<FolderItem>();
			if (folders != null) {
				for(ImageFolder folder : folders) {
					folderItems.add(new FolderItem(folder, this, 1));
				}
			}
			return folderItems;
		}
	}
	/**
	 * Choosing a folder sets the album label and replaces the grid with queryPhotos for that
	 * folder's directory, passing selectedPhotos with it.
	 */
	private void showAlbumPicker() {
		List<ImageFolder> folders = loadImageFolders();
		FolderPickerDialog selectionDialog = new FolderPickerDialog(this);
		selectionDialog.setTitle("选择相册").configure(new FolderRootItem(folders), 1, null)
				.setListener(new SelectionDialog.OnSelectionListener() {
					@Override
					public void onItemSelected(SelectionItem<?> selectionItem) {
						if(selectionItem!=null) {
							Object folder = selectionItem.getItem();
							if(folder instanceof ImageFolder) {
								setAlbumName(((ImageFolder)folder).getName());
								// items is reassigned here, so later removePhoto lookups search
								// the newly chosen folder's listing.
								items = queryPhotos(((ImageFolder)folder).getDir(), selectedPhotos);
								adapter.setData(items);
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onItemsChanged(List<SelectionItem<?>> list) {

					}
				}).showFromRoot().show(true);
	}
	
	public void setAlbumName(String albumName) {
		TextView albumView = (TextView) findViewById(R.id.tv_album_name);
		albumView.setText(albumName);
	}

	/**
	 * Draws each dialog entry as the folder name with its count, e.g. Camera (12), and a thumbnail
	 * of the folder's first image; entries whose payload is not an ImageFolder keep the inflated
	 * layout as is.
	 */
	private static class FolderAdapter extends BaseAdapter {

	    private final Context context;
	    private final List<SelectionItem<?>> items;
	    private final int itemSize;

	    public FolderAdapter(Context context, List<SelectionItem<?>> items) {
	        this.context = context;
	        this.items = items;
	        itemSize = DisplayUtil.dpToPx(48.0F);
	    }

	    @Override
	    public int getCount() {
	        return items == null ? 0 : items.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return getItemAt(position);
	    }
	    
	    public SelectionItem<?> getItemAt(int position) {
	        return items == null ? null : items.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        ViewHolder holder = null;
	        // The holder stored in the tag lets recycled rows skip findViewById.
	        if (convertView == null) {
	            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_filter, parent, false);
	            holder = new ViewHolder();
	            holder.title = (TextView) convertView.findViewById(R.id.title);
	            holder.thumbnail = (ImageView) convertView.findViewById(R.id.firstImg);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        SelectionItem<?> nodeItem = getItemAt(position);
	        if (holder != null && nodeItem != null) {
	        	Object item = nodeItem.getItem();
	        	if(item instanceof ImageFolder) {
	        		ImageFolder folder = (ImageFolder) item;

		            if (!TextUtils.isEmpty(folder.getName())) {
	                	holder.title.setText(folder.getName() + " (" + folder.getCount() + ")");
		            }

		            if (!TextUtils.isEmpty(folder.getFirstImgPath())) {
	                    Glide.with(context).load(new File(folder.getFirstImgPath())).placeholder(R.mipmap.no_media).into(holder.thumbnail);
		            }
	        	}
	        }

	        return convertView;
	    }

	    private class ViewHolder{
	    	TextView title;
	    	ImageView thumbnail;
	    }
	}
	
	/**
	 * Overrides showAdapter so every node list the dialog shows is drawn by FolderAdapter.
	 */
	private static class FolderPickerDialog extends SelectionDialog {

		public FolderPickerDialog(Context context) {
			super(context);
		}

		@Override
		protected void showAdapter(List<SelectionItem<?>> items) {
			listView.setAdapter(new FolderAdapter(context3, items));
		}
	}
}

/*
 * Shows a list of strings in a bottom sheet that slides up, with an optional title and a cancel
 * button that dismisses it. The constructor first inflates the layout from getLayoutResId, then
 * looks up the header and list views. It then attaches a BaseAdapter that reads the shared items
 * list. setItems later refills that list and installs the row click listener.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaria.kongkong.widgets.bottomview.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends BaseBottomDialog {
	private View headArea;
	private ListView listView;
	private TextView cancelView;
	private TextView titleView;
	private TextView backView;

	/**
	 * Backing store the adapter reads on every call. It is final so the adapter's captured
	 * reference stays valid, and setItems refills it in place instead of replacing it.
	 */
	private final ArrayList<String> items = new ArrayList<String>();

	private BaseAdapter adapter;
	private Context context;

	public BottomListDialog(Context context) {
		super(context, R.style.BottomViewTheme_Defalut, null);

		// Inflation must come before getContentView so the lookups below find the views.
		// getLayoutResId is called from the constructor, so an override must not depend on
		// subclass fields.
		inflateContent(getLayoutResId());
		setAnimations(R.style.BottomToTopAnim);

		this.context = context;

		View contentView = getContentView();
		// When this block is skipped, the view fields stay null, which is why setItemClickListener
		// and setTitleText check for null.
		if (contentView != null) {
			headArea = contentView.findViewById(R.id.bottom_head_area);
			listView = (ListView) contentView.findViewById(R.id.bottom_list);
			listView.setDividerHeight(1);
			titleView = (TextView) contentView.findViewById(R.id.bottom_title);
			cancelView = (TextView) contentView.findViewById(R.id.bottom_cancel);
			backView = (TextView) contentView.findViewById(R.id.bottom_back);
			backView.setVisibility(View.GONE);
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (view == null) {
					// Rows are inflated with the parent only for layout params and are not
					// attached. Recycled rows are reused as they are, and only their text and tag
					// change.
					view = LayoutInflater.from(BottomListDialog.this.context).inflate(R.layout.simple_bottom_list_item,
							parent, false);
				}

				((TextView) view).setText(getItem(position).toString());
				// The tag holds the item string, so a click listener can read the chosen value
				// from the clicked row view.
				view.setTag(getItem(position));
				return view;
			}
		};

		listView.setAdapter(adapter);
		// Forces wrap_content height so the sheet is only as tall as its rows.
		listView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Copies the given list, so later changes to the caller's list are not seen. A null list
	 * throws from addAll.
	 */
	public void setItems(List<String> items, AdapterView.OnItemClickListener listener) {
		this.items.clear();
		this.items.addAll(items);
		setItemClickListener(listener);
	}

	protected int getLayoutResId() {
		return R.layout.bottom_list;
	}

	private void setItemClickListener(AdapterView.OnItemClickListener listener) {
		if (listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}

	public void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}

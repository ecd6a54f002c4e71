package zentara.jalsaria.com.imkit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Each item's view type and row view come from the StyleConfig. The StyledView that built a row is
 * stored as the row's tag and reused when that row is recycled.
 */
public class BaseMultiStyleAdapter<T> extends BaseListAdapter<T> {
	
	public interface StyleConfig<T> {
		int getViewType(T t);
		int getViewTypeCount();
		StyledView<T> getStyledViewByData(T t);
	}

	public interface StyledView<T> {
		View createView(Context context, ViewGroup parent, BaseMultiStyleAdapter<T> adapter);
		void fillView(int position, T data);
		void setOnItemClickListener(OnItemListener<T> listener);
	}
	
	public interface OnItemListener<T> {
		void onItemViewed(T t);
		void onItemClicked(T t);
		void onSubItemClicked(T t);
		void onSendButtonClicked(T t);
		void onItemErrInfoClicked(T t);

	}
	
	final StyleConfig<T> config;
	OnItemListener<T> listener;

	public BaseMultiStyleAdapter(Context context,
			List<T> list, StyleConfig<T> config) {
		super(context, list);
		this.config = config;
		
		if (this.config == null) {
			throw new IllegalArgumentException("style config cannot be null");
		}
	}
	
	
	public void setOnItemClickListener(OnItemListener<T> listener) {
		this.listener = listener;
	}
	
	@Override
	public int getItemViewType(int position) {
		T t = getItem(position);
		// Null items report view type 0.
		return t != null ? config.getViewType(t) : 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return config.getViewTypeCount();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		T t = getItem(position);
		
		if (t != null) {
			StyledView<T> styled;
			
			if (convertView == null) {
				styled = config.getStyledViewByData(t);
				if (styled != null) {
					convertView = styled.createView(context, parent, this);
					convertView.setTag(styled);
				}
			}
			else {
				// This relies on the list recycling a view only for the same view type, so the
				// tagged StyledView fits item t.
				styled = (StyledView<T>) convertView.getTag();
			}
			
			if (styled != null) {
				
				// Fires on every bind, including rebinds of recycled rows, so the same item can be
				// reported more than once.
				if (listener != null) {
					listener.onItemViewed(t);
				}
				
				styled.setOnItemClickListener(listener);
				styled.fillView(position, t);
			}
		}
		return convertView;
	}	


	

}

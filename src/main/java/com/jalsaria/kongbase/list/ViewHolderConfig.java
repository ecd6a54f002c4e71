/*
 * Maps style strings to view holder classes and creates holders for a style by reflection. putData
 * fills three maps: style to class, style to an integer id taken from the class name's hash code,
 * and that id back to the style, so a numeric id can stand for a style and be turned back into
 * one. The getStyleViewByStyle overloads build holders in different ways. Two inflate a view for a
 * View constructor, one passes the parent to a ViewGroup constructor, and one uses the no-argument
 * constructor. Each returns null when no class is found or construction fails.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ViewHolderConfig {
    
    public static final String STYLE_FILTER = "style_filter"; // filter item
    
    public static final String STYLE_DIVIDER = "local_divider"; // divider item

    public static final String STYLE_LATEST_CATEGORY = "local_latest_category"; // the view which shows latest used category.
    
    public static final String STYLE_GENERAL_LIST_ITEM = "item"; // the general list item style


    public static final String STYLE_GENERAL_LIST_RECOMMEND = "recommend"; // the recommend item style

    public static final String STYLE_GENERAL_LIST_SEPARATOR = "separator"; // the separator item style
    public static final String STYLE_GENERAL_AD = "local_general_ad"; // general ad item style

    public static final String STYLE_LABEL = "local_label"; // general label style

    public static final String STYLE_TWO_COLUMN_ADS = "local_two_column_ads";

	/**
	 * Its size is the supported style count.
	 */
	private Map<String, Class<? extends AbstractViewHolder>> styles = null;
	private Map<String, Integer> stylesIndex = null;
    private Map<Integer, String> stylesForIndex = null;
    private Class<? extends AbstractViewHolder> defaultViewHolder = null;

    public ViewHolderConfig() {
		styles = new HashMap<>();
		stylesIndex = new HashMap<>();

        stylesForIndex = new HashMap<>();
    }
	
	public void putData(String style, Class<? extends AbstractViewHolder> clz) {
		// The id depends only on the class, so two styles sharing a class share an id, and
		// stylesForIndex keeps the later style.
		final int id = clz.getName().hashCode();
		styles.put(style, clz);
		stylesIndex.put(style, id);

        stylesForIndex.put(id, style);
    }

    public int getStyleId(Class<? extends AbstractViewHolder> holder) {
        // Same formula as putData, so a class's id matches the id its styles were stored under;
        // null gives -1.
        return holder != null ? holder.getName().hashCode() : -1;
    }
	
	public int getSupportedStyleCount() {
		return styles.size();
	}

    public String getStyleById(int id) {
        return this.stylesForIndex.get(id);
    }
	
	public int getStyleId(String style) {
		Integer val = stylesIndex.get(style);
		// Unregistered styles get 0.
		return val == null ? 0 : val;
	}
	
	public AbstractViewHolder getStyleViewByStyle(Context context, String style) {
		Class clz = styles.get(style);
		if (clz == null) {
		    clz = defaultViewHolder;
        }
        if (clz != null) {
            try {
                // The stored int id is passed as the layout resource; a null root means no parent
                // supplies layout params.
                View v = LayoutInflater.from(context).inflate(stylesIndex.get(style),null,false);
                // Requires a public constructor taking a single View, since getConstructor finds
                // only public ones.
                Constructor constructor = clz.getConstructor(View.class);
                Object obj = constructor.newInstance(v);
                if( obj instanceof AbstractViewHolder) {
                    return (AbstractViewHolder) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return null;
	}
	public AbstractViewHolder getStyleViewByStyle(Context context,ViewGroup viewGroup,String style) {
		Class clz = styles.get(style);
		if (clz == null) {
		    clz = defaultViewHolder;
        }
        if (clz != null) {
            try {
                // With attachToRoot false, the layout params are resolved against viewGroup
                // without adding the view to it.
                View v = LayoutInflater.from(context).inflate(stylesIndex.get(style),viewGroup,false);
                Constructor constructor = clz.getConstructor(View.class);
                Object obj = constructor.newInstance(v);
                if( obj instanceof AbstractViewHolder) {
                    return (AbstractViewHolder) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return null;
	}

	public AbstractViewHolder getStyleViewByStyle(ViewGroup viewGroup, String style) {
	    Class clz = styles.get(style);
	    if (clz == null) {
	        clz = defaultViewHolder;
        }
		if (clz != null) {
			try {
				// No view is inflated here; the holder gets the parent through a public
				// constructor taking a ViewGroup.
				Constructor constructor = clz.getConstructor(ViewGroup.class);
                Object obj = constructor.newInstance(viewGroup);
                if( obj instanceof AbstractViewHolder) {
					return (AbstractViewHolder) obj;
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public AbstractViewHolder getStyleViewByStyle(String style) {
		Class clz = styles.get(style);
		if (clz != null) {
            try {
                // Needs a public no-argument constructor; unlike the other overloads, no default
                // holder is used.
                Object obj = clz.newInstance();
                if( obj instanceof AbstractViewHolder) {
                    return (AbstractViewHolder) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		return null;
	}

    public Class getStyleViewClassByStyle(String style) {
        // Gives the registered class without the default fallback, or null for an unknown style.
        return styles.get(style);
    }

    public void setDefaultViewHolder(Class<? extends AbstractViewHolder> holder) {
        // Used by the first three getStyleViewByStyle overloads when a style has no registered
        // class.
        defaultViewHolder = holder;
    }
}

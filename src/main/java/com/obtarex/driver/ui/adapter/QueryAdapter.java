/*
 * Supplies a fixed grid of four drawable icons in array order; getItem returns the drawable
 * resource id. Each cell toggles its right divider by position and recycles its views through a
 * holder in the view tag.
 */
package com.obtarex.driver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtarex.driver.R;

public class QueryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The order here is the display order, and getCount follows the array length.
	 */
	private int[] icons = new int[] {
			R.drawable.ic_gridview_1,
			R.drawable.ic_gridview_2,
			R.drawable.ic_gridview_3,
			R.drawable.ic_gridview_4
		};
	
	public QueryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gride_item_query2, parent, false);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.rightLine = convertView.findViewById(R.id.right_line);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.bottomLine2 = convertView.findViewById(R.id.bottom_line2);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder)convertView.getTag();
		}
		// Odd positions, 1 and 3, hide the right line and even positions, 0 and 2, show it. Both
		// branches are needed because a recycled cell keeps its previous visibility.
		if(position%2 != 0) {
			holder.rightLine.setVisibility(View.INVISIBLE);
		}else {
			holder.rightLine.setVisibility(View.VISIBLE);
		}
		// The icon is set as the view's background, not as its image source.
		holder.icon.setBackgroundResource(icons[position]);
		return convertView;
	}
	
	static final class GridViewHolder {
		ImageView icon;
		View rightLine;
		View bottomLine;
		View bottomLine2;
	}

}

/*
 * List adapter over PluginInfo items with three display states: load failed, empty, and populated.
 * getCount decides the state and sets the empty flag. getView then either fills a row with the
 * plugin's name, version and a click listener, or shows a message row instead. Views are reused
 * through a ViewHolder stored as the root view's tag.
 */
package com.zennenex.plugin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.zennenex.plugin.model.PluginInfo;

import java.util.List;

public final class PluginListAdapter extends BaseAdapter {

	Activity activity;
	private List<PluginInfo> items;
	/**
	 * loadFailed comes from the update methods. empty is recomputed on each getCount call and read
	 * when rows are built, so it reflects the latest count.
	 */
	private boolean empty, loadFailed;

	public PluginListAdapter(Activity activity) {
		this.activity = activity;
	}
	
	private PluginListAdapter(Activity activity, List<PluginInfo> items) {
		this.items = items;
		this.activity = activity;
	}
	
	private void setLoadFailed(boolean loadFailed) {
		this.loadFailed = loadFailed;
		this.notifyDataSetChanged();
	}
	
	private void setItems(List<PluginInfo> items) {
		this.loadFailed = (items == null);
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Any failure, such as a null list or an out-of-range position, yields null instead of an
	 * exception.
	 */
	public final PluginInfo getPluginAt(int position){
		PluginInfo plugin = null;
		try {
            plugin = (items.get(position));
        } catch (Exception e) {
        }
		return plugin;
	}
	
	public final void updateItems(List<PluginInfo> plugins){
		// A null list is accepted only while no items are held, so after a successful load a null
		// refresh is ignored. Example: with items [a,b], updateItems(null) changes nothing; with
		// items null, it sets loadFailed and the failure message shows.
		if (plugins != null || this.items == null) {
			this.loadFailed = (plugins == null);
			this.items = plugins;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		// Failure and empty each report one row to hold the message, and no items yet reports
		// zero. Example: size 3 gives 3; size 0 gives 1 and sets empty.
		int count = 1;
		if (!loadFailed) {
			if (items == null) {
				count = 0;
			} else if (items != null && items.size() == 0) {
				empty = true;
				count = 1;
			} else {
				empty = false;
				count = items.size();
			}
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getPluginAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup container) {
		final ViewHolder holder;
		// A new holder inflates its own view; a recycled view carries its holder as the tag.
		if(convertView==null){
			holder = new ViewHolder();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!loadFailed && !empty) {
			holder.container.setVisibility(View.VISIBLE);
			holder.emptyView.setVisibility(View.GONE);
			holder.plugin = getPluginAt(position);
			holder.nameView.setText(holder.plugin.getName());
			holder.versionView.setText("Version:"+holder.plugin.getVersion());
			holder.container.setOnClickListener(new PluginItemClickListener(holder));
		}else{
			holder.emptyView.setVisibility(View.VISIBLE);
			if(loadFailed){
				holder.emptyView.setText("数据加载失败,请重试!");
			}else{
				holder.emptyView.setText("还没有数据");
			}
			holder.container.setVisibility(View.GONE);
		}
		return holder.rootView;
	}
	
	final class ViewHolder {
		final View rootView;
		final LinearLayout container;
		final TextView nameView;
		final TextView versionView;
		final TextView emptyView;
		PluginInfo plugin;
		ViewHolder(){
			// list item layout
			rootView = activity.getLayoutInflater().inflate(2130903041, null);
			rootView.setTag(this);
			container = (LinearLayout) rootView.findViewById(R.style.CardView_Light);
			nameView = (TextView) rootView.findViewById(R.style.MessengerButton_Blue_Large);
			versionView = (TextView) rootView.findViewById(R.style.MessengerButton_Blue_Small);
			emptyView = (TextView) rootView.findViewById(R.style.MessengerButton_White);
		}
		final void bind(int position){
			if (!loadFailed && !empty) {
				container.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				plugin = getPluginAt(position);
				nameView.setText(plugin.getName());
				versionView.setText("Version:"+plugin.getVersion());
				container.setOnClickListener(new PluginItemClickListener(this));
			}else{
				emptyView.setVisibility(View.VISIBLE);
				if(loadFailed){
					emptyView.setText("数据加载失败,请重试!");
				}else{
					emptyView.setText("还没有数据");
				}
				container.setVisibility(View.GONE);
			}
		}
	}

}

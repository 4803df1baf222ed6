/*
 * Supplies one row per sermon to a ListView; each row is a freshly inflated item layout whose
 * title view shows the sermon title. The constructor keeps a reference to the given list, so
 * getCount follows that list's current size. SermonsActivity builds a new adapter when a download
 * finishes. getItem and getItemId both return the position itself rather than the Sermon.
 */
package com.apps.drmylesmunroe.sermons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.drmylesmunroe.R;

import java.util.List;

public class SermonAdapter extends BaseAdapter {

	/**
	 * Static and overwritten by each constructor call, so all adapters share the most recent
	 * inflater.
	 */
	private static LayoutInflater inflater = null;

	// **************************************************
	// Attributes
	// **************************************************

	Context context;
	List<Sermon> sermons;

	// **************************************************
	// Inner classes
	// **************************************************

	public class ViewHolder {
		TextView titleView;
	}

	// **************************************************
	// Constructors
	// **************************************************

	public SermonAdapter(Context context, List<Sermon> sermons) {
		this.context = context;
		this.sermons = sermons;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// **************************************************
	// Public methods
	// **************************************************

	@Override
	public int getCount() {
		return this.sermons.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not used.
		ViewHolder holder = new ViewHolder();
		View rowSermon = inflater.inflate(R.layout.item_list_sermons, null);

		// Get a sermon at index position
		Sermon sermon = this.sermons.get(position);

		// Initiate the title
		holder.titleView = (TextView) rowSermon.findViewById(R.id.tvTitleTeachings);
		// Concatenating with an empty string shows "null" for a missing title instead of throwing.
		holder.titleView.setText("" + sermon.getTitle());

		return rowSermon;
	}

}

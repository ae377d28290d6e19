/*
 * Adapts an in-memory list of FeedbackRecord that callers fill through getItems and then notify.
 * getView binds each record's content and time to a row, and reuses recycled rows through a
 * ViewHolder stored as the row's tag.
 */
package com.common.tool.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.edge_screen_song.R;

import java.util.ArrayList;

public class FeedbackRecordAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<FeedbackRecord> items = null;

	private class ViewHolder {
		TextView contentText;
		TextView timeText;
	}

	public FeedbackRecordAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<FeedbackRecord>();
	}

	/**
	 * Returns the live list itself, so changes show only after notifyDataSetChanged.
	 */
	public ArrayList<FeedbackRecord> getItems() {
		return this.items;
	}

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
		// Ids are just positions and change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackRecord record = (FeedbackRecord) getItem(position);
		View view = null;
		ViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(context);

		// New rows inflate list_item without a parent and keep their holder as the tag; recycled
		// rows read that tag back instead of repeating findViewById.
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.contentText = (TextView) view.findViewById(R.id.content_text);
			holder.timeText = (TextView) view.findViewById(R.id.time_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.contentText.setText(record.content);
		holder.timeText.setText(record.time);

		return view;
	}

}

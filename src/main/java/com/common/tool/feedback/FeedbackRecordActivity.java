/*
 * Shows a list of feedback records on a ListActivity screen. It builds the adapter, attaches it to
 * the list, then fills it with two records whose text comes from string resources, each stamped
 * with the current time. The adapter must exist before initList and loadMockRecords run, since
 * both use it.
 */
package com.common.tool.feedback;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.edge_screen_song.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackRecordActivity extends ListActivity {

	private ListView listView = null;
	private FeedbackRecordAdapter adapter = null;

	private ImageView rightButton = null;

	private TextView titleText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_feedback);
		initTitleBar();

		createAdapter();
		initList();
		loadMockRecords();
	}

	private void initTitleBar() {
		rightButton = (ImageView) findViewById(R.id.right_btn);
		rightButton.setImageResource(R.drawable.icon_feedback);
		// The title's right button just finishes, returning to whatever screen opened this one.
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(R.string.feedback_record);
	}

	private void loadMockRecords() {
		FeedbackRecord firstFeedbackRecord = new FeedbackRecord();
		firstFeedbackRecord.content = getResources().getString(R.string.mock_record_first);
		// Minute precision in the device's default time zone; both records get nearly the same
		// stamp.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		firstFeedbackRecord.time = sdf.format(new Date());
		adapter.getItems().add(firstFeedbackRecord);

		FeedbackRecord secondFeedbackRecord = new FeedbackRecord();
		secondFeedbackRecord.content = getResources().getString(R.string.mock_record_second);
		secondFeedbackRecord.time = sdf.format(new Date());
		adapter.getItems().add(secondFeedbackRecord);

		// Items were added straight into the adapter's list, so this call is what refreshes the
		// ListView.
		adapter.notifyDataSetChanged();
	}

	private void initList() {
		listView = getListView();
		listView.setAdapter(adapter);
	}

	private void createAdapter() {
		adapter = new FeedbackRecordAdapter(this);
	}

}

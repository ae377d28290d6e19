/*
 * Collects feedback text and a contact field on one screen. Submit rejects blank content with a
 * toast; otherwise it sends the content as an analytics event, shows a success toast and finishes.
 * The title's right button opens FeedbackRecordActivity, and the screen transition animations are
 * turned off on pause and resume.
 */
package com.common.tool.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.tool.analytics.EventTracker;
import com.common.ui.MyEditText;
import com.smart.edge_screen_song.R;

public class FeedbackActivity extends Activity {

	private MyEditText contactEdit = null;
	private MyEditText contentEdit = null;

	private ImageView leftButton = null;
	private ImageView rightButton = null;

	private Button submitButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		initViews();
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard with a show flag of 0, so its state after this depends on
		// whether it was already up.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);

		try {
			// Records the screen opening under its class name; a tracker failure is only printed.
			EventTracker.trackEvent("" + getLocalClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			// Zero for both enter and exit removes the transition animation when leaving the
			// screen.
			overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		contactEdit = (MyEditText) findViewById(R.id.feedback_contact_edit);

		contentEdit = (MyEditText) findViewById(R.id.feedback_content_edit);

		leftButton = (ImageView) findViewById(R.id.left_btn);
		rightButton = (ImageView) findViewById(R.id.right_btn);

		contentEdit.requestFocus();

		leftButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// If a record screen is already in the task, the activities above it are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(FeedbackActivity.this,
						FeedbackRecordActivity.class);
				startActivity(intent);
			}
		});

		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of whitespace counts as empty and gets the request
				// toast.
				String content = contentEdit.getText().toString().trim();
				String contact = contactEdit.getText().toString().trim();

				if (content.equals("")) {
					Toast.makeText(FeedbackActivity.this,
							R.string.request_content, Toast.LENGTH_SHORT).show();
				} else {
					// The content goes to the event tracker with category "Feedback" and action
					// "FeedText".
					EventTracker.trackEvent("Feedback", "FeedText", content);

					Toast.makeText(FeedbackActivity.this,
							R.string.feedback_success, Toast.LENGTH_SHORT)
							.show();
					FeedbackActivity.this.finish();
				}
			}
		});
	}

}

/*
 * Shows a full-screen prompt with a background image and a "go now" control that slides up into
 * view and then starts a short bounce on the advantage view. Clicks are only wired once the slide
 * ends, and a click hands off to DefaultLauncherResolver.start. Pausing the activity finishes it,
 * so it does not stay in the back stack.
 */
package com.common.tool.setdefault;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenrinor.setdefault.DefaultLauncherResolver;
import com.common.tool.weather.WeatherEdge;
import com.smart.edge_screen_song.R;

public class SetDefaultLauncherActivity extends Activity implements View.OnClickListener {
	
	private ImageView setDefaultImage;
	private View goNowButton;
	private ValueAnimator bounceAnimator;
	private View advantageView;
	private Bitmap backgroundBitmap;
	private View goNowLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setdefault_activity_layout);
		goNowButton = findViewById(R.id.go_now);
		goNowLayout = findViewById(R.id.ll_go_now);
		advantageView = findViewById(R.id.abc_advantage);
		setDefaultImage = (ImageView) findViewById(R.id.set_default_image);
		Drawable backgroundDrawable = WeatherEdge.makeBackgroundImage(getApplicationContext());
		setDefaultImage.setImageDrawable(backgroundDrawable);
		
		// Small vertical bounce of the advantage view
		final float density = getResources().getDisplayMetrics().density;
		// Example: on a screen with density 2 this is 16 px, so the view moves from -16 to +16 and
		// back to 0.
		final float MAX_TRANSLATE = 8f * density;
		// The name "translateY" only labels the value, because the animator has no target; the
		// update listener reads it by that name and applies it itself.
		PropertyValuesHolder  translateY = PropertyValuesHolder.ofFloat("translateY",-MAX_TRANSLATE,MAX_TRANSLATE,0f);
		bounceAnimator = ValueAnimator.ofPropertyValuesHolder(translateY);
		bounceAnimator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float translateY = (Float) animation.getAnimatedValue("translateY");
				advantageView.setTranslationY(translateY);
			}
		});
		
		bounceAnimator.setInterpolator(new LinearInterpolator());
		// No repeat count is set, so each start plays one bounce lasting one second.
		bounceAnimator.setDuration(1000L);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A 100 ms delay is posted on the layout before the slide-in begins.
		goNowLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				slideInButtons();
			}
		}, 100);
	}
	
	private void slideInButtons() {
		// Converts 175 dp to pixels; at fraction 0.5 and density 2 the layout sits at -175 px, and
		// it ends at -350 px.
		final int distance = (int) (175 * getResources().getDisplayMetrics().density);
		final ValueAnimator slideAnimator = ValueAnimator.ofFloat(0f, 1f);
		slideAnimator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float translationY = 0;
				translationY = -((Float) slideAnimator.getAnimatedValue()) * distance;
				goNowLayout.setTranslationY(translationY);
			}
		});
		
		slideAnimator.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Listeners are set only here, so taps during the slide-in do nothing, and the
				// bounce begins after the slide completes.
				goNowButton.setOnClickListener(SetDefaultLauncherActivity.this);
				goNowLayout.setOnClickListener(SetDefaultLauncherActivity.this);
				bounceAnimator.start();
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		slideAnimator.setDuration(500L);
		slideAnimator.setInterpolator(new LinearInterpolator());
		slideAnimator.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the button and its surrounding layout start the same resolver flow.
		case R.id.go_now:
			case R.id.ll_go_now:
			DefaultLauncherResolver.start(getApplicationContext());
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means leaving the screen for any reason closes it, and the delayed
		// slide-in set up in onStart does not run again on return.
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.backgroundBitmap != null) {
			this.backgroundBitmap.recycle();
			this.backgroundBitmap = null;
			System.gc();
		}
	}
}

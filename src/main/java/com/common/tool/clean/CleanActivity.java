/*
 * Runs a full-screen memory-clean sequence built from chained view animations, shows memory
 * figures read from ActivityManager and /proc/meminfo, and places a Facebook native ad when the
 * sequence ends or the ad arrives. onCreate binds the views, loads the animations and the sound,
 * and may request an ad. Each onResume resets every view to its starting state and plays the
 * launch-pad phase, which counts up a used-memory percentage and then flips it to a megabyte
 * figure. A tap on the rocket or the counter runs runCleanAnimation, whose nested animation
 * listeners move the rocket, count a random percentage, show a final amount and then ask for ads.
 * The static lastCleanTime is shared by all instances in the process and lowers the shown figures
 * by a quarter on a repeat inside its time window.
 */
package com.common.tool.clean;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.FlipAnimation;
import com.common.tool.analytics.EventTracker;
import com.common.tool.ads.InterstitialAdManager;
import com.common.tool.weather.weathereffect.Clean;
import com.example.king.adlibrary.facebook.FacebookAdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.smart.edge_screen_song.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanActivity extends AppCompatActivity {

    /**
     * Main-thread handler used only to post finishRunnable; onPause drops anything still queued on
     * it, so a tap that has not run yet is cancelled when the screen leaves the foreground.
     */
    private final Handler handler = new Handler();

    /**
     * Created on the background thread in loadSounds, so it stays null for a short time after
     * onCreate; playSound catches the resulting exception and returns 0 if it is called that
     * early.
     */
    public SoundPool soundPool;
    /**
     * Maps the app's own sound keys to SoundPool sample ids; key 1 holds the rocket sound that
     * playSound(1, 0) plays.
     */
    public HashMap<Integer, Integer> soundIds;

    /**
     * Particle effect view that stays hidden and paused through the launch-pad phase and is only
     * shown and resumed inside runCleanAnimation.
     */
    private Clean weatherEffect;

    /**
     * Static, so it survives across instances of this activity for as long as the process lives; 0
     * means no clean has run yet in this process. It is updated every time the prepare animation
     * ends, whether or not that run counts as a first clean.
     */
    public static long lastCleanTime = 0;

    private View rocketContent;

    private View smokeView;
    private ImageView backgroundView;
    private ImageView fireView;
    private ImageView prepareView;

    /**
     * Loaded once in onCreate and reused on every onResume, so the same Animation objects restart
     * each time instead of being reloaded.
     */
    private Animation fireAnimation;
    private Animation fireBackgroundAnimation;

    /**
     * Views of the after-clean and final phases; they are hidden in onResume and shown step by
     * step by the listener chain in runCleanAnimation.
     */
    RelativeLayout afterCleanLayout;
    ImageView afterCleanImage;
    TextView afterCleanText;
    RelativeLayout finalLayout;
    TextView finalText;

    /**
     * Container for the memory counter; onResume sets it GONE rather than INVISIBLE, and it only
     * becomes visible and fades in when the rocket pad animation ends.
     */
    private FrameLayout cleanContainer;
    private TextView ratioText;
    private TextView ratioUnitText;
    private RelativeLayout ratioLayout;

    private View rocketPad;
    /**
     * Both come from the application object, so they are shared with the rest of the app rather
     * than opened per activity.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Interstitial helper created at the end of onCreate, asked to show an ad after the final
     * animation, and released in onDestroy.
     */
    private InterstitialAdManager tracker;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 19 to 22 only get translucent bar flags; API 23 and up clear those flags and instead
        // draw transparent bars with the layout extended under them, so the rocket background
        // fills the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 23) {
            try {
                Window window = getWindow();
                // clear the translucent status and navigation flags
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // LAYOUT_STABLE with the two LAYOUT flags lets the content draw behind the status
                // and navigation bars without hiding them, so insets have to be handled by hand
                // (see the status bar view and the navigation bar padding below).
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(uiOptions);
                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(0x00000000);
                window.setNavigationBarColor(0x00000000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cast requires the app's Application class to be EasyController; any other class
        // would throw here and stop onCreate.
        prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;

        setContentView(R.layout.float_rocket_layout);

        statusBarView = findViewById(R.id.status_bar);
        // Shown on API 19 and up, where the window flags above let the content extend under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.setVisibility(View.VISIBLE);
        }

        // Kept in its own try so a failure in analytics cannot stop the rest of onCreate from
        // binding the views.
        try {
            EventTracker.trackEvent(getLocalClassName() + " 2600");
        } catch (Exception e) {
            e.printStackTrace();
        }

        rocketContent = findViewById(R.id.rocket_content);

        // Started before any view is bound so the background thread has as much time as possible
        // to finish before the rocket sound is first needed.
        loadSounds();

        rocketPad = rocketContent.findViewById(R.id.rocket_pad);

        fireView = (ImageView) rocketContent.findViewById(R.id.rocket_fire);
        prepareView = (ImageView) rocketContent.findViewById(R.id.rocket_prepare);
        fireAnimation = AnimationUtils.loadAnimation(this, R.anim.rocket_clean_fire_animation);
        fireBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.rocket_clean_fire_background_animation);
        // The three after-fire animations run one after another on afterBackgroundView; each
        // listener in runCleanAnimation starts the next.
        afterFireBackgroundAnimation1 = AnimationUtils.loadAnimation(this, R.anim.rocket_clean_after_fire_background_animation1);
        afterFireBackgroundAnimation2 = AnimationUtils.loadAnimation(this, R.anim.rocket_clean_after_fire_background_animation2);
        afterFireBackgroundAnimation3 = AnimationUtils.loadAnimation(this, R.anim.rocket_clean_after_fire_background_animation3);
        // alphaIn and alphaOut are single shared instances that are started on several views; a
        // listener set on alphaOut affects every view it runs on.
        alphaInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        alphaOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);

        backgroundView = (ImageView) rocketContent.findViewById(R.id.rocket_background);

        smokeView = rocketContent.findViewById(R.id.desktop_smoke_t);

        smokeArrow1View = (ImageView) rocketContent.findViewById(R.id.desktop_smoke_arrow1);
        smokeArrow2View = (ImageView) rocketContent.findViewById(R.id.desktop_smoke_arrow2);

        cleanContainer = (FrameLayout) findViewById(R.id.clean_cv);

        // Cast to the app's Clean effect view; it is hidden at once so it cannot be seen before
        // the clean phase starts.
        weatherEffect = (Clean) findViewById(R.id.clean_effect);

        weatherEffect.setVisibility(View.INVISIBLE);

        ratioText = (TextView) findViewById(R.id.ratio);
        ratioUnitText = (TextView) findViewById(R.id.ratio_);
        ratioLayout = (RelativeLayout) findViewById(R.id.ratio_rl);

        afterCleanLayout = (RelativeLayout) findViewById(R.id.clean_after_rl);
        afterCleanImage = (ImageView) rocketContent.findViewById(R.id.clean_after_image);
        afterCleanText = (TextView) findViewById(R.id.clean_after_text);
        afterBackgroundView = (ImageView) rocketContent.findViewById(R.id.rocket_after_background1);

        finalLayout = (RelativeLayout) findViewById(R.id.clean_final_rl);
        finalText = (TextView) findViewById(R.id.clean_final_text);

        adContainer = (FrameLayout) findViewById(R.id.fb_advert);

        // The title and the back button both close the activity; neither of them runs any clean
        // step.
        findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The window lays content out under the navigation bar, so the bottom padding equal to the
        // bar's height keeps this layout above the bar.
        if (AppUtils.hasNavigationBar) {
            RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.clean_cv_rl);
            relativeLayout.setPadding(0, 0, 0, AppUtils.navigationBarHeight);
        }

        // The stored preference overrides the static default and is written back into AppUtils, so
        // later readers of the static field see the stored value.
        AppUtils.showCleanActivityAdvert = prefs.getBoolean("show_clean_activity_advert", AppUtils.showCleanActivityAdvert);
        // An ad is requested only when featureFiftyEight is off and the flag is on; otherwise
        // pendingAd stays null and showAd does nothing.
        if (!AppUtils.featureFiftyEight && AppUtils.showCleanActivityAdvert) {
            requestAd();
        }

        tracker = new InterstitialAdManager(this, "CleanActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Passing 0 for both animations turns off the window transition, so the reset state
            // below appears at once.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Several of these animations use setFillAfter, which keeps views in their end
            // positions; clearing them returns every view to its layout position before the
            // sequence is played again.
            fireView.clearAnimation();
            smokeArrow1View.clearAnimation();
            smokeArrow2View.clearAnimation();
            backgroundView.clearAnimation();
            smokeView.clearAnimation();
            prepareView.clearAnimation();
            rocketPad.clearAnimation();
            ratioText.clearAnimation();
            ratioUnitText.clearAnimation();
            ratioLayout.clearAnimation();
            cleanContainer.clearAnimation();
            afterCleanLayout.clearAnimation();
            afterCleanImage.clearAnimation();
            afterCleanText.clearAnimation();
            afterBackgroundView.clearAnimation();
            finalLayout.clearAnimation();
            finalText.clearAnimation();

            // Brings all views back to the start of the sequence: only the smoke, the rocket pad
            // and the rocket in its prepare state stay visible, so a return to the screen always
            // replays from the beginning.
            fireView.setVisibility(View.INVISIBLE);
            backgroundView.setVisibility(View.INVISIBLE);
            smokeArrow1View.setVisibility(View.INVISIBLE);
            smokeArrow2View.setVisibility(View.INVISIBLE);
            weatherEffect.setVisibility(View.INVISIBLE);
            afterCleanLayout.setVisibility(View.INVISIBLE);
            afterCleanImage.setVisibility(View.INVISIBLE);
            afterCleanText.setVisibility(View.INVISIBLE);
            afterBackgroundView.setVisibility(View.INVISIBLE);
            finalLayout.setVisibility(View.INVISIBLE);
            finalText.setVisibility(View.INVISIBLE);
            ratioText.setVisibility(View.INVISIBLE);
            ratioUnitText.setVisibility(View.INVISIBLE);
            ratioLayout.setVisibility(View.INVISIBLE);
            cleanContainer.setVisibility(View.GONE);
            smokeView.setVisibility(View.VISIBLE);
            rocketPad.setVisibility(View.VISIBLE);
            prepareView.setVisibility(View.VISIBLE);

            // After an 800 ms delay the background blends over 1600 ms from the fixed blue to the
            // first palette colour, so it reaches palette[0] about 2.4 s after resume.
            final ValueAnimator colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            colorAnimator.setDuration(1600);
            colorAnimator.setInterpolator(new LinearInterpolator());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float f = (Float) colorAnimator.getAnimatedValue();
                    // Reads the value from the captured animator rather than the callback
                    // argument; both refer to the same animator here.
                    rocketContent.setBackgroundColor(blendColor(f, 0xFF2196F3, AppUtils.colorPalette[0]));
                }
            });
            colorAnimator.setStartDelay(800);
            colorAnimator.start();

            try {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_rocket_pad);
                animation.setFillAfter(true);
                rocketPad.startAnimation(animation);
                // The listener is set right after startAnimation, which still works because end
                // callbacks only arrive on a later frame.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The counter container only appears once the pad has finished moving,
                        // with a fade-in from the shared alphaIn animation.
                        cleanContainer.setVisibility(View.VISIBLE);
                        cleanContainer.startAnimation(alphaInAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_rocket_smoke);
                animation.setFillAfter(true);
                smokeView.startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_rocket_perpare);
                animation.setFillAfter(true);
                prepareView.startAnimation(animation);
                // The end of the prepare animation starts the whole counting phase: fire, glow, a
                // percentage count-up and then the flip to megabytes.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            fireView.setVisibility(View.VISIBLE);
                            fireView.startAnimation(fireAnimation);
                            backgroundView.setVisibility(View.VISIBLE);
                            backgroundView.startAnimation(fireBackgroundAnimation);

                            // within 15 minutes of the last clean, a reduced amount is shown
                            boolean isFirstClean;
                            // If there was no earlier clean, or the earlier one is older than the
                            // window, the run counts as first; otherwise it counts as a repeat.
                            // lastCleanTime is reset to now in both branches, so each new run
                            // inside the window pushes the window forward.
                            if (lastCleanTime == 0) {
                                isFirstClean = true;
                                lastCleanTime = System.currentTimeMillis();
                            } else {
                                if (System.currentTimeMillis() - lastCleanTime > 900000) {
                                    isFirstClean = true;
                                } else {
                                    isFirstClean = false;
                                }
                                lastCleanTime = System.currentTimeMillis();
                            }

                            // The percentage comes from the system's available memory and the
                            // MemTotal line of /proc/meminfo; a repeat shows three quarters of it,
                            // for example 60 becomes (int) 45.0 = 45.
                            int usedMemoryPercent = getUsedMemoryPercent(getApplicationContext());
                            if (!isFirstClean) {
                                usedMemoryPercent = (int) (usedMemoryPercent * 0.75);
                            }

                            ratioText.setVisibility(View.VISIBLE);
                            ratioUnitText.setVisibility(View.VISIBLE);
                            ratioUnitText.startAnimation(alphaInAnimation);
                            ratioLayout.setVisibility(View.VISIBLE);

                            // Counts the shown percentage from 0 up to target over 1500 ms; with
                            // target 45, halfway through f is 0.5 and the text shows (int) 22.5 =
                            // 22.
                            final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            fadeInAnimator.setDuration(1500);
                            fadeInAnimator.setInterpolator(new LinearInterpolator());
                            final int target = usedMemoryPercent;
                            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    Float f = (Float) fadeInAnimator.getAnimatedValue();
                                    ratioText.setText("" + (int) (target * f));
                                }
                            });
                            fadeInAnimator.start();

                            // ratioLayout was INVISIBLE, not GONE, so it has already been laid out
                            // and its width and height are real here; the flip pivots on its
                            // centre.
                            final float centerX = ratioLayout.getWidth() / 2.0f;
                            final float centerY = ratioLayout.getHeight() / 2.0f;
                            revealAnimation = new FlipAnimation(centerX, centerY, true);
                            if (revealAnimation != null) {
                                final boolean finalIsFirstClean = isFirstClean;
                                // The FlipAnimation progress callback swaps the text halfway
                                // through the flip. From then on, each progress call above 0.5
                                // reads the memory again and writes a megabyte figure, cut to
                                // three quarters on a repeat, replacing the percentage.
                                revealAnimation.setListener(new FlipAnimation.FlipListener() {

                                    @Override
                                    public void onProgress(float percent) {
                                        if (percent > 0.5f) {
                                            int memoryUsedMb = getMemoryUsedMb(CleanActivity.this);
                                            if (!finalIsFirstClean) {
                                                memoryUsedMb = (int) (memoryUsedMb * 0.75);
                                            }
                                            ratioText.setText("" + memoryUsedMb);
                                            ratioUnitText.setText("MB");
                                        }
                                    }
                                });
                                revealAnimation.setFillAfter(true);
                                // Starts the flip 3 s after this point, which leaves the 1500 ms
                                // count-up time to finish before the figure turns.
                                revealAnimation.setStartOffset(3000);
                                revealAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Dropping the progress listener at the end stops any
                                        // later progress call from rewriting the text.
                                        revealAnimation.setListener(null);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                ratioLayout.startAnimation(revealAnimation);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The effect stays paused during the launch-pad phase; runCleanAnimation resumes
                // it.
                weatherEffect.pauseWeatherEffect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A tap on the rocket or the counter posts the runnable with no delay, so
            // runCleanAnimation runs on a later pass of the main loop. Each tap posts it again and
            // restarts the clean sequence from its first step.
            prepareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.postDelayed(finishRunnable, 0);
                }
            });

            cleanContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.postDelayed(finishRunnable, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the clean phase; it is a field so onPause can remove it from the handler before it
     * runs.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            runCleanAnimation();
        }
    };

    @Override
    public void onPause() {
        try {
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Passing null removes every queued callback and message on this handler, which
            // includes any finishRunnable posted by a tap.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            weatherEffect.pauseWeatherEffect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial helper, then destroys the ad created in requestAd and sets the
        // field to null so the destroy step is not repeated.
        tracker.release();
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Debug log only; it reports when the garbage collector finalizes an instance of this
        // activity.
        Log.d("cj0407", "====CleanActivity has been recycled!");
    }

    public void loadSounds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pool of up to 5 streams on the notification stream; soundPool and soundIds are
                // set from this background thread and later read on the main thread by playSound.
                soundPool = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
                soundIds = new HashMap<Integer, Integer>();
                soundIds.put(1, soundPool.load(CleanActivity.this, R.raw.rocket, 1));
            }
        }).start();
    }

    /**
     * Clean phase, built as a chain of animation listeners: the arrows end and start the rocket
     * translate, the translate end starts the percentage count and the three background steps, and
     * the last step shows the final figure and then asks for ads. The background colour, the
     * counter fade-out and the weather effect run beside that chain.
     */
    private void runCleanAnimation() {
        try {
            // Blends the background from palette[0], where onResume left it, to palette[2] over
            // 1600 ms.
            final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            try {
                fadeInAnimator.setDuration(1600);
                fadeInAnimator.setInterpolator(new LinearInterpolator());
                fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float f = (Float) fadeInAnimator.getAnimatedValue();
                        rocketContent.setBackgroundColor(blendColor(f, AppUtils.colorPalette[0], AppUtils.colorPalette[2]));
                    }
                });
                fadeInAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            try {
                fadeOutAnimator.setDuration(1600);
                // Starts 1800 ms in, 200 ms after the first blend ends, and takes palette[2] back
                // to the same blue that onResume starts from, finishing at about 3.4 s.
                fadeOutAnimator.setStartDelay(1800);
                fadeOutAnimator.setInterpolator(new LinearInterpolator());
                fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float f = (Float) animation.getAnimatedValue();
                        rocketContent.setBackgroundColor(blendColor(f, AppUtils.colorPalette[2], 0xFF2196F3));
                    }
                });
                fadeOutAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The glow from the counting phase is stopped and hidden, while the rocket, the fire,
            // the weather effect and both smoke arrows are shown for the launch.
            backgroundView.clearAnimation();
            backgroundView.setVisibility(View.INVISIBLE);
            smokeView.setVisibility(View.INVISIBLE);
            rocketPad.setVisibility(View.INVISIBLE);
            prepareView.setVisibility(View.VISIBLE);
            fireView.setVisibility(View.VISIBLE);
            weatherEffect.setVisibility(View.VISIBLE);
            smokeArrow1View.setVisibility(View.VISIBLE);
            smokeArrow2View.setVisibility(View.VISIBLE);

            try {
                // Each view is cleared before alphaOut starts, so a fill-after state from an
                // earlier animation cannot stay behind and mask the fade.
                ratioLayout.clearAnimation();
                cleanContainer.clearAnimation();
                ratioLayout.startAnimation(alphaOutAnimation);
                cleanContainer.startAnimation(alphaOutAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This listener on the shared alphaOut hides the counter views once they have faded;
            // any later start of the same instance would trigger it too.
            alphaOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ratioLayout.clearAnimation();
                    cleanContainer.clearAnimation();
                    ratioLayout.setVisibility(View.INVISIBLE);
                    cleanContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Both arrow animations are started together, but only the end of animation1 moves the
            // sequence on, so animation1 controls the timing.
            final Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.animation_rocket_arrow1);
            final Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.animation_rocket_arrow2);

            try {
                animation1.setFillAfter(true);
                smokeArrow1View.startAnimation(animation1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                animation2.setFillAfter(true);
                smokeArrow2View.startAnimation(animation2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    smokeArrow1View.clearAnimation();
                    smokeArrow2View.clearAnimation();
                    // The views end up INVISIBLE; since INVISIBLE keeps their space, the layout
                    // does not jump when the arrows disappear.
                    smokeArrow1View.setVisibility(View.GONE);
                    smokeArrow2View.setVisibility(View.GONE);
                    smokeArrow1View.setVisibility(View.INVISIBLE);
                    smokeArrow2View.setVisibility(View.INVISIBLE);
                    prepareView.setVisibility(View.VISIBLE);
                    fireView.setVisibility(View.VISIBLE);
                    // One animation instance is started on both the fire and the rocket, so the
                    // two move as one piece and share a single listener.
                    Animation rocketTranslate = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.rocket_translate);
                    try {
                        rocketTranslate.setFillAfter(true);
                        fireView.startAnimation(rocketTranslate);
                        prepareView.startAnimation(rocketTranslate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    rocketTranslate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The rocket sound plays when the translate starts, and only if sound
                            // is turned on in AppUtils; loop 0 plays it once.
                            if (AppUtils.soundEnabled) {
                                playSound(1, 0);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            afterCleanLayout.setVisibility(View.VISIBLE);
                            afterCleanImage.setVisibility(View.VISIBLE);
                            afterCleanText.setVisibility(View.VISIBLE);
                            prepareView.clearAnimation();
                            // GONE rather than INVISIBLE removes the rocket from the layout after
                            // it has flown out.
                            prepareView.setVisibility(View.GONE);

                            afterCleanLayout.startAnimation(alphaInAnimation);

                            // Random whole number from 20 to 39: Math.random() lies in [0, 1), so
                            // 20 times it is truncated to 0..19 and then 20 is added. For example
                            // 0.5 gives 10 + 20 = 30.
                            final int randomPercent = (int) (20 * Math.random()) + 20;

                            try {
                                // Counts the after-clean text from 0 % up to randomPercent over
                                // 1000 ms; with 30, halfway shows (int) 15.0 = 15 %.
                                ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                                fadeInAnimator.setDuration(1000);
                                fadeInAnimator.setInterpolator(new LinearInterpolator());
                                fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        Float f = (Float) animation.getAnimatedValue();
                                        afterCleanText.setText((int) (randomPercent * f) + " %");
                                    }
                                });
                                fadeInAnimator.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                afterBackgroundView.setVisibility(View.VISIBLE);
                                afterBackgroundView.startAnimation(afterFireBackgroundAnimation1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Each step's listener is set again on every run; setAnimationListener
                            // replaces the earlier one, so repeated runs do not stack callbacks on
                            // these shared animations.
                            afterFireBackgroundAnimation1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    try {
                                        afterBackgroundView.clearAnimation();
                                        afterBackgroundView.startAnimation(afterFireBackgroundAnimation2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    afterFireBackgroundAnimation2.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            afterBackgroundView.clearAnimation();
                                            afterBackgroundView.startAnimation(afterFireBackgroundAnimation3);

                                            afterFireBackgroundAnimation3.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    afterBackgroundView.clearAnimation();
                                                    afterBackgroundView.setVisibility(View.GONE);

                                                    // A freshly loaded local instance that hides the
                                                    // field of the same name, so the field's listener,
                                                    // which hides the counter views, is not fired for
                                                    // this fade.
                                                    final Animation alphaOutAnimation = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.alpha_out);
                                                    try {
                                                        afterCleanLayout.clearAnimation();
                                                        afterCleanLayout.startAnimation(alphaOutAnimation);
                                                        alphaOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                                afterCleanLayout.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {

                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    finalLayout.setVisibility(View.VISIBLE);
                                                    finalText.setVisibility(View.VISIBLE);

                                                    // Final amount is the used-memory figure times the
                                                    // random percentage, using integer division; for
                                                    // 1536 MB and 30 the product is 46080, and 46080 /
                                                    // 100 gives 460 M.
                                                    finalText.setText((getMemoryUsedMb(getApplicationContext()) * randomPercent / 100) + " M");

                                                    try {
                                                        Animation finalAnimation = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.final_animation);
                                                        // setAnimation only attaches the animation; it runs
                                                        // when finalLayout is next drawn, which happens
                                                        // because the layout has just been made visible.
                                                        finalLayout.setAnimation(finalAnimation);
                                                        finalAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                                // Both ad paths are tried at the very end: the
                                                                // native ad is inflated if one has already arrived,
                                                                // and the interstitial helper decides on its own
                                                                // whether to show.
                                                                showAd();
                                                                tracker.checkShowAd();
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {
                                                            }
                                                        });
                                                    } catch (Resources.NotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            try {
                // Resumed here and paused again in onResume and onPause, so the effect only runs
                // during the clean phase.
                weatherEffect.resumeWeatherEffect();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear interpolation on each ARGB channel: start plus (end − start) × percent, with the
     * result truncated by the int cast. For example, red from 0x21 (33) toward 0 at 0.5 gives 33 −
     * 16.5 = 16.5, which becomes 16. Percent 0 returns the start colour and 1 returns the end
     * colour.
     */
    public static int blendColor(float percent, int startvalue, int endvalue) {
        try {
            int roffset = Color.red(startvalue);
            int boffset = Color.blue(startvalue);
            int groffset = Color.green(startvalue);
            int aoffset = Color.alpha(startvalue);

            int rscale = Color.red(endvalue) - roffset;
            int bscale = Color.blue(endvalue) - boffset;
            int gscale = Color.green(endvalue) - groffset;
            int ascale = Color.alpha(endvalue) - aoffset;
            int a = (int) (aoffset + ascale * percent);
            int r = (int) (roffset + rscale * percent);
            int g = (int) (groffset + gscale * percent);
            int b = (int) (boffset + bscale * percent);
            return Color.argb(a, r, g, b);
        } catch (Exception e) {
            e.printStackTrace();
            return endvalue;
        }
    }

    /**
     * Returns the system's available memory in bytes, as reported in
     * ActivityManager.MemoryInfo.availMem.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Reads only the first line of /proc/meminfo, splits it on runs of whitespace and takes the
     * second token as kilobytes. For example, "MemTotal: 3872000 kB" gives tokens MemTotal:,
     * 3872000 and kB, and 3872000 × 1024 bytes. If anything throws, total stays 0 and 0 is
     * returned.
     */
    public static long getTotalMemory() {
        long total = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            //total Memory
            String mTotal = br.readLine();
            String[] arrayOfString = mTotal.split("\\s+");
            total = Integer.valueOf(arrayOfString[1]).intValue();

            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total * 1024;
    }

    public static int getUsedMemoryPercent(Context context) {
        // Both values are turned into whole megabytes before the division; for example 4096 MB
        // total and 1024 MB available give 3072 / 4096 = 0.75, which becomes 75.
        int available = (int) (getAvailableMemory(context) / 1024 / 1024);
        int total = (int) (getTotalMemory() / 1024 / 1024);
        float ratio = (total - available) * 1.0f / total;
        return (int) (ratio * 100);
    }

    /**
     * Returns half of the used memory in megabytes; for 4096 MB total and 1024 MB available, used
     * is 3072 and the result is 1536.
     */
    public static int getMemoryUsedMb(Context context) {
        int available = (int) (getAvailableMemory(context) / 1024 / 1024);
        int total = (int) (getTotalMemory() / 1024 / 1024);
        int used = total - available;
        return (int) (used * 0.5f);
    }

    private ImageView smokeArrow1View;
    private ImageView smokeArrow2View;

    private View statusBarView;
    private Animation alphaInAnimation;
    private Animation alphaOutAnimation;

    /**
     * Made again at the end of every prepare animation; its end listener clears its own progress
     * listener.
     */
    private FlipAnimation revealAnimation;

    private ImageView afterBackgroundView;
    private Animation afterFireBackgroundAnimation1;
    private Animation afterFireBackgroundAnimation2;
    private Animation afterFireBackgroundAnimation3;

    /**
     * Created in requestAd and destroyed in onDestroy; the ad that is actually shown comes through
     * AdLoadListener into pendingAd.
     */
    public NativeAd nativeAd;

    private FrameLayout adContainer;
    /**
     * Set only by AdLoadListener; while it is null, showAd does nothing.
     */
    NativeAd pendingAd;

    /**
     * Called both when the ad loads and at the end of the final animation; the later call inflates
     * the view again, because inflateAdView replaces the container's children.
     */
    public void showAd() {
        try {
            if(pendingAd != null) {
                inflateAdView(adContainer, this, pendingAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAd() {
        try {
            nativeAd = new NativeAd(getApplicationContext(), AppUtils.getNativeAdvertTitle((Context) this));
            // The loader gets a static listener that holds the activity only weakly, so a pending
            // load does not keep the activity reachable after it closes.
            FacebookAdLoader.loadNativeAd(getApplicationContext(), AppUtils.getNativeAdvertTitle((Context) this), new AdLoadListener(CleanActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; the weak reference
     * is the only link back to it.
     */
    public static class AdLoadListener implements FacebookAdLoader.AdLoadCallback {

        private WeakReference<CleanActivity> activityRef;

        public AdLoadListener(CleanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoad(NativeAd ad) {
            try {
                if(activityRef == null) {
                    return;
                }

                CleanActivity activity = activityRef.get();
                // The activity may already have been garbage collected when the callback arrives;
                // in that case the ad is dropped.
                if(activity == null) {
                    return;
                }

                if(ad != null) {
                    // Stores the ad before showing it, so the showAd call after the final
                    // animation can use the same ad again.
                    activity.pendingAd = ad;
                    activity.showAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoadFailed(String error) {
        }
    }

    /**
     * Each call replaces any existing children of the container with a newly inflated ad view.
     * The container is hidden again if any step throws.
     */
    public void inflateAdView(FrameLayout container, Context context, NativeAd nativeAd) {
        try {
            container.setVisibility(View.VISIBLE);
            // Unregisters the ad from any view it was registered with before, so it can be
            // registered again with the new view below.
            nativeAd.unregisterView();

            // Inflated with attachToRoot false and added by hand after removeAllViews, so the
            // container holds exactly one ad view.
            LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(com.example.king.adlibrary.R.layout.fb_test_native_layout_font_white_weather_99version, container, false);
            container.removeAllViews();
            container.addView(adView);

            LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(com.example.king.adlibrary.R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
            // Index 0 puts the AdChoices view first in its container.
            adChoicesContainer.addView(adChoicesView, 0);

            AdIconView nativeAdIcon = (AdIconView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_title);
            MediaView nativeAdMedia = (MediaView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_media);
            TextView nativeAdSocialContext = (TextView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_social_context);
            TextView nativeAdBody = (TextView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_body);
            TextView sponsoredLabel = (TextView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = (Button) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // for ads without a call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdSocialContext);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdIcon);

            // Registers the whole ad view with the media and icon views, and limits clicks to the
            // listed views.
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        } catch (Exception e) {
            container.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public int playSound(int sound, int loop) {
        try {
            // Volume is the music stream's current level divided by its maximum; for example level
            // 5 of 15 gives 0.333 for both channels.
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
            float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) / streamVolumeMax;
            // Plays once for loop 0, at priority 1 and normal rate 1.0; an unknown key makes get
            // return null, which throws when unboxed, so the method returns 0.
            int streamId = this.soundPool.play(this.soundIds.get(sound), volume, volume, 1, loop, 1f);
            return streamId;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}

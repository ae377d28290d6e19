/*
 * Compass overlay that inflates a card, fills its bearing, direction and location labels from
 * AppUtils and resources, and rotates the background image toward the heading that
 * OrientationSensor reports. Sensor callbacks store the heading in azimuth and post label updates
 * to this view's handler. An endlessly repeating 1 ms ValueAnimator calls updateRotation on every
 * frame; updateRotation eases targetAzimuth toward azimuth and rotates the background by
 * -targetAzimuth. show and setCompassVisibility build the card through initView, which starts the
 * sensor and the animation 500 ms later. Touches pause both until the finger lifts, and a state of
 * 2 blocks rotation.
 */
package com.common.tool.compass;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.BitmapTint;
import com.common.tool.overlay.OverlayView;
import com.common.tool.glide.ImageLoader;
import com.nineoldandroids.animation.ValueAnimator;
import com.smart.edge_screen_song.R;

public class CompassView extends OverlayView implements View.OnTouchListener, OrientationSensor.OrientationListener {
    /**
     * N appears again at index 8, so a heading that rounds up to the eighth sector still maps to
     * N. For example, 350 / 45 = 7.78 rounds to 8.
     */
    public static final String[] DIRECTIONS = {"N","NE","E","SE","S","SW","W","NW","N"};
    public static final String NORTH = DIRECTIONS[0];
    public static final String SOUTH = DIRECTIONS[4];
    public static final String EAST = DIRECTIONS[2];
    public static final String WEST = DIRECTIONS[6];

    ViewGroup rootView;
    private String degreeMark;
    // 传感器控件
    OrientationSensor orientationSensor;

    /**
     * Created once and reused across initView calls. Only startAnimation and stopAnimation start
     * or cancel it.
     */
    ValueAnimator springAnimator = null;

    /**
     * Any value other than 2 lets startAnimation run and lets each animator frame call
     * updateRotation.
     */
    private int state = 1;

    private Handler handler = new Handler();

    private ImageView compassBackground;
    private ImageView arrowImage;

    /**
     * Latest raw heading from the sensor, in degrees. updateRotation may shift it by plus or minus
     * 360 until the next reading replaces it.
     */
    private float azimuth;
    /**
     * Smoothed heading actually drawn and shown as the bearing number. Only updateRotation changes
     * it.
     */
    private float targetAzimuth;

    public RelativeLayout container;
    private String directionLabel;
    private String degreeLabel;

    private TextView degreeText;
    private TextView directionText;

    private TextView altitudeText;
    private TextView latitudeText;
    private TextView longitudeText;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * iContext becomes ownerContext and is used for inflation and strings. Its application context
     * must be an EasyController.
     */
    public CompassView(Context iContext, Context context, RelativeLayout container) {
        super(iContext, context);
        this.container=container;
        ownerContext=iContext;

        degreeLabel=iContext.getResources().getString(R.string.bearing);
        directionLabel=iContext.getResources().getString(R.string.direction);

		prefs = ((EasyController) iContext.getApplicationContext()).prefs;
		prefsEditor = ((EasyController) iContext.getApplicationContext()).prefsEditor;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("cj0407","====CompassView has been recycled!");
    }

    /**
     * Stops the previous sensor before replacing it, so this view keeps only one registered
     * listener. removeCallbacksAndMessages clears a delayed start or a queued label update left by
     * an earlier call.
     */
    public void initView(Context context) {
        if (orientationSensor != null) {
            orientationSensor.stop();
        }
        orientationSensor = new OrientationSensor(context);
        orientationSensor.setListener(this);
        if(rootView!=null)
         rootView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ownerContext);
        ImageView previousBackground = compassBackground;
        handler.removeCallbacksAndMessages(null);

        rootView= (RelativeLayout) inflater.inflate(R.layout.compass, null, false);
        final RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.compass_rl);
        final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        // The top margin is 15% of screen height. For example, a height of 2000 gives 300 px.
        rlp.topMargin=(int) (AppUtils.screenHeight*0.15f);
        rl.setLayoutParams(rlp);
        if (AppUtils.featureFiftyEight){
            rootView.findViewById(R.id.heart).setVisibility(View.GONE);
        }
        compassBackground = (ImageView) rootView.findViewById(R.id.compass_background);
        if (null != compassBackground) {
            try {
                // Applies the last known heading at once, so a rebuilt card starts at that
                // rotation rather than at zero.
                compassBackground.setRotation(-azimuth);
            } catch (Exception e) {
               e.printStackTrace();
            }
            compassBackground.invalidate();
        }
        if (springAnimator == null) {
            springAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            // A 1 ms duration with infinite repeat fires the update listener about once per frame,
            // so the animator acts as a frame tick rather than animating its value.
            springAnimator.setDuration(1);
            springAnimator.setRepeatCount(ValueAnimator.INFINITE);
            springAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (state != 2) {
                        updateRotation();
                    }
                }
            });

        }
        degreeText = (TextView) rootView.findViewById(R.id.compass_degree);
        if (null != degreeText) {
          degreeText.setText(degreeLabel);
        }
        directionText = (TextView) rootView.findViewById(R.id.compass_direction);
        if (null != directionText) {
            directionText.setText(directionLabel);
        }

        arrowImage = (ImageView) rootView.findViewById(R.id.compass_arrow);
        try {
            final Bitmap m = BitmapTint.createTintedBitmap(context, R.drawable.edge_ic_quick_tools_compass_direction_indicate, Color.WHITE);
            if (m != null) {
                arrowImage.setImageBitmap(m);
            }
        }catch(Exception e){
           e.printStackTrace();
        }

        this.degreeMark = ownerContext.getString(R.string.degree_mark);
        initialized=true;
        // The runnable reads the orientationSensor field when it runs, so it starts whichever
        // sensor is current after the 500 ms delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                orientationSensor.start();
                startAnimation();
            }
        }, 500);

        altitudeText = (TextView) rootView.findViewById(R.id.avalue);
        latitudeText = (TextView) rootView.findViewById(R.id.ld_lat_value);
        longitudeText = (TextView) rootView.findViewById(R.id.ld_long_value);

        // The primary label is preferred, the secondary label is used when the primary is null or
        // empty, and the view is hidden when both are missing.
        if(AppUtils.primaryLocationLabel!=null&&!AppUtils.primaryLocationLabel.isEmpty()){
            altitudeText.setText(AppUtils.primaryLocationLabel);
        }else if(AppUtils.secondaryLocationLabel!=null&&!AppUtils.secondaryLocationLabel.isEmpty()){
            altitudeText.setText(AppUtils.secondaryLocationLabel);
        }else{
            altitudeText.setVisibility(View.GONE);
        }

        altitudeText.setTextColor(AppUtils.textColor);
        latitudeText.setTextColor(AppUtils.textColor);
        longitudeText.setTextColor(AppUtils.textColor);
        ((TextView) rootView.findViewById(R.id.ld_lat_text)).setTextColor(AppUtils.textColor);
        ((TextView) rootView.findViewById(R.id.ld_long_text)).setTextColor(AppUtils.textColor);

        if(AppUtils.latitude!=null&&!AppUtils.latitude.isEmpty()){
            try{
                // FORMAT_MINUTES yields degrees and decimal minutes separated by a colon. If the
                // string does not parse as a double, the raw string is shown instead.
                String str=Location.convert(Double.parseDouble(AppUtils.latitude),Location.FORMAT_MINUTES);
                latitudeText.setText(str);
            }catch(Exception e){
                latitudeText.setText(""+AppUtils.latitude);
            }
        }else{
            latitudeText.setVisibility(View.GONE);
            rootView.findViewById(R.id.ld_lat_text).setVisibility(View.GONE);
        }

        if(AppUtils.longitude!=null&&!AppUtils.longitude.isEmpty()){

            try{
                String str=Location.convert(Double.parseDouble(AppUtils.longitude),Location.FORMAT_MINUTES);
                longitudeText.setText(str);
            }catch(Exception e){
                longitudeText.setText(""+AppUtils.longitude);
            }
        }else{
            longitudeText.setVisibility(View.GONE);
            rootView.findViewById(R.id.ld_long_text).setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the old card by calling removeAllViews on its parent, which drops every child of
     * that parent, not only rootView.
     */
    public void show(ViewGroup parent) {
        if (rootView != null) {
            final ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }

        initView(ownerContext);

        // initView inflates with a null root, so the fresh rootView has no parent yet and is added
        // here.
        if (null != rootView && rootView.getParent() == null) {
            parent.addView(rootView);
        }

        if (compassBackground != null) {
            this.setBackgroundImage(compassBackground, "card_point.png");
            compassBackground.setRotation(-azimuth);
            compassBackground.invalidate();
        }
        // The animator starts immediately here. The delayed call from initView then finds it
        // running and does nothing.
        startAnimation();
    }

    /**
     * The file argument is not used. The compass_background drawable is always loaded.
     */
    void setBackgroundImage(ImageView view,String file) {
            ImageLoader.getInstance().load(view, R.drawable.compass_background);
    }

    /**
     * Moves targetAzimuth 5% of the way toward azimuth on each frame. When the gap exceeds 300
     * degrees, azimuth is first shifted by 360 so the turn takes the short way round. Example:
     * target 350 and azimuth 10 give a delta of 340, so azimuth becomes 370 and the delta becomes
     * -20. Then speed is -1, the target becomes 351, and the result is wrapped into the range 0 to
     * 360.
     */
    private void updateRotation() {
        try {
            float deltaAzimuth = targetAzimuth - azimuth;
            if (Math.abs(deltaAzimuth) > 300) {
                if (deltaAzimuth < 0) {
                    azimuth -= 360;
                } else {
                    azimuth += 360;
                }
                deltaAzimuth = targetAzimuth - azimuth;
            }

            float speed = deltaAzimuth * 0.05f;
            float rotateAzimuth = targetAzimuth - speed;
            targetAzimuth = rotateAzimuth;
            if (targetAzimuth < 0.0f) {
                targetAzimuth += 360;
            } else if (targetAzimuth >= 360.0f) {
                targetAzimuth -= 360;
            }

            // Skips the redraw when the drawn rotation already matches -targetAzimuth within 0.1
            // degree. For example, a rotation of -120.05 with a target of 120 sums to 0.05, so the
            // method returns.
            if (Math.abs(compassBackground.getRotation() + targetAzimuth) < 0.1f) {
                return;
            }

            compassBackground.setRotation(-targetAzimuth);
            compassBackground.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the sensor's HandlerThread. The label update is posted to this view's handler, and
     * only when the whole-degree parts of targetAzimuth and the new heading differ.
     */
    @Override
    public void onOrientationChanged(float len, String direction) {
        this.azimuth = len;
        this.directionLabel = direction;

        if ((int) targetAzimuth != (int) azimuth) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateText();
                }
            });
        }
    }

    private void updateText() {
        // The number is the smoothed target truncated, while the direction label comes from the
        // raw sensor heading. For example, 123.9 shows as 123 followed by degreeMark.
        degreeLabel = String.valueOf((int) targetAzimuth) + degreeMark;

        if (degreeText != null) {
            degreeText.setText(degreeLabel);
        }

        if (directionText != null) {
            directionText.setText(directionLabel);
        }
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (arg0 != null) {
            int action = arg1.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAnimation();
                orientationSensor.stop();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                orientationSensor.start();
                startAnimation();
            }
            return false;
        }
        return false;
    }

    public void startAnimation() {
        if (state != 2) {
            // isRunning() is the running check: a stopped animator is restarted, and one is
            // created only when null.
            if (springAnimator != null && !springAnimator.isRunning()) {
                springAnimator.start();
            } else {
                try {
                    if (springAnimator == null) {
                        // Same setup as in initView. It is reached only when the field was still
                        // null.
                        springAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                        springAnimator.setDuration(1);
                        springAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        springAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                if (state != 2) {
                                    updateRotation();
                                }
                            }
                        });
                        springAnimator.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopAnimation() {
        if (springAnimator != null && springAnimator.isRunning()) {
            // cancel stops the frame updates. A later startAnimation resumes easing from the
            // current targetAzimuth.
            springAnimator.cancel();
        }
    }

    /**
     * Only VISIBLE and GONE have an effect, and INVISIBLE is ignored. VISIBLE builds the card
     * through show(container) when compass_rl_all is not yet in the container.
     */
    public void setCompassVisibility(int visibility) {
        RelativeLayout mIRelativeLayout = (RelativeLayout)container.findViewById(R.id.compass_rl_all);
        if (visibility == View.VISIBLE) {
            if (null != mIRelativeLayout) {
                mIRelativeLayout.setVisibility(View.VISIBLE);
            }else{
                show(container);
            }
        } else if (null != mIRelativeLayout) {
            if( visibility == View.GONE) {
                mIRelativeLayout.setVisibility(View.GONE);
            }
        }
    }
}

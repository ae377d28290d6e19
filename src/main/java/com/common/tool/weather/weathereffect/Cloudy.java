/*
 * Builds a drifting-cloud effect. Each row of a parameter table becomes a scaled cloud image that
 * travels left to right across the view, and all of them play together through mAnimatorSet.
 * isEdge chooses between the six-row table and the four-row table, so it must be set before
 * lockAndLoad runs. Travel time grows with screen width, so clouds keep the same dp-per-ms speed
 * on wider screens.
 */
package com.common.tool.weather.weathereffect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.Random;

public class Cloudy extends WeatherEffectView {
    /**
     * Each row holds, in order: the drawable, the rotation, the vertical position in dp, the start
     * x in dp (negative means off the left edge), the distance past the right edge in dp, and the
     * travel time in ms for a screen 360 dp wide.
     */
    private static final int[][] cloudParameter = {

            {
                    R.drawable.cloudy_day_cloud2,
                    0,
                    200,
                    -500,
                    500, 60000

            },

            {
                    R.drawable.cloudy_day_cloud6,
                    0,
                    230,
                    -550,
                    550, 60000

            },

            {
                    R.drawable.cloudy_day_cloud3,
                    0,
                    205,
                    -150,
                    150, 25000
            },

            {
                    R.drawable.cloudy_day_cloud1,
                    0,
                    225,
                    -170,
                    170, 27000
            },


            {
                    R.drawable.cloudy_day_cloud5,
                    0,
                    235,
                    -120,
                    120, 35000
            },


            {
                    R.drawable.cloudy_day_cloud7,
                    0,
                    225,
                    -200,
                    200, 27000
            }
    };

    /**
     * Holds the same values as the last four rows of cloudParameter, leaving out its first two
     * rows.
     */
    private static final int[][] cloudParameterForEdge = {
            {
                    R.drawable.cloudy_day_cloud3,
                    0,
                    205,
                    -150,
                    150, 25000
            },

            {
                    R.drawable.cloudy_day_cloud1,
                    0,
                    225,
                    -170,
                    170, 27000
            },


            {
                    R.drawable.cloudy_day_cloud5,
                    0,
                    235,
                    -120,
                    120, 35000
            },


            {
                    R.drawable.cloudy_day_cloud7,
                    0,
                    225,
                    -200,
                    200, 27000
            }
    };

    public boolean isEdge = false;


    public Cloudy(Context context) {
        super(context);
    }

    public Cloudy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Cloudy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void lockAndLoad() {
        Random random = new Random();
        ArrayList<Animator> animators = new ArrayList<>();
        float density = this.getDensity();
        // Multiplying by 4 and dividing by 4.0 leaves scale equal to the density.
        float scale = density * 4 / (4.0f);
        float widthRate = 4.0f * (getScreenWidth() / 1440f) / getDensity();
        float heightRate = 4.0f * (getScreenHeight() / 2560f) / getDensity();
        if(!isEdge){
            int count = 1;
            for (int[] cloudPara : cloudParameter) {
                ImageView cloud = new ImageView(mContext);
                // count grows with each cloud, so the k-th cloud waits a random delay below k
                // seconds.
                int delay = random.nextInt(count++ * 1000);
                // Duration is scaled by travel distance. For the row with -150, 150 and 25000, a
                // 360 dp screen gives 25000 ms. A 480 dp screen gives (150 + 480 + 150) * 25000 /
                // 660, about 29545 ms.
                long duration = (long) ((cloudPara[4] + getScreenWidth()/density - cloudPara[3]) * cloudPara[5] / (cloudPara[4] + 360.0f - cloudPara[3]));
                cloud.setImageResource(cloudPara[0]);
                cloud.setScaleX(scale);
                cloud.setScaleY(scale);
                addView(cloud, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The start x is the table's start position scaled by widthRate. The end x is the
                // screen width plus the scaled overshoot.
                Cloud cloudR = new Cloud(cloud, cloudPara[1], heightRate*convertDpToPixel(cloudPara[2]), widthRate*convertDpToPixel(cloudPara[3]), (int) (getScreenWidth()+widthRate * convertDpToPixel(cloudPara[4])), delay, duration);
                animators.add(cloudR.getAnimatorSet());
            }
        } else {
            int count = 1;
            for (int[] cloudPara : cloudParameterForEdge) {
                ImageView cloud = new ImageView(mContext);
                int delay = random.nextInt(count++ * 1000);
                long duration = (long) ((cloudPara[4] + getScreenWidth()/density - cloudPara[3]) * cloudPara[5] / (cloudPara[4] + 360.0f - cloudPara[3]));
                cloud.setImageResource(cloudPara[0]);
                cloud.setScaleX(scale);
                cloud.setScaleY(scale);
                addView(cloud, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                Cloud cloudR = new Cloud(cloud, cloudPara[1], heightRate*convertDpToPixel(cloudPara[2]), widthRate*convertDpToPixel(cloudPara[3]), (int) (getScreenWidth()+widthRate * convertDpToPixel(cloudPara[4])), delay, duration);
                animators.add(cloudR.getAnimatorSet());
            }
        }

        mAnimatorSet = new AnimatorSet();
        // No end listener is added, so the cloud views stay attached after the set finishes.
        mAnimatorSet.playTogether(animators);
    }
}

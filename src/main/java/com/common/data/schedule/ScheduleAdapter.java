/*
 * Supplies rows for a list of schedule events, each showing a "start - stop" time range and a
 * title. At construction it reads the current hour and minute from a Calendar and scans the list
 * from its end for an event whose start time is later than now. It keeps that event's id, and
 * getView records the row position of that event while binding. An empty list still yields one
 * placeholder row; tapping it asks the hosting MainActivity for calendar permission, then opens
 * the system calendar's new-event screen. Row views are reused through a ViewHolder stored in each
 * view's tag.
 */
package com.common.data.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ScheduleAdapter extends BaseAdapter
{
    /**
     * Shared by all instances and only read in the constructor's condition; while mUseDefaultTime
     * is false that condition holds whatever this count is.
     */
    private static int sLaunchCount;
    private int[] EVENT_COLORS = { Color.rgb(159, 182, 205), Color.rgb(121, 205, 205), Color.rgb(250, 250, 210), Color.rgb(255, 228, 181), Color.rgb(244, 164, 96), Color.rgb(238, 207, 161), Color.rgb(193, 205, 193), Color.rgb(193, 205, 205), Color.rgb(72, 118, 255), Color.rgb(79, 148, 205), Color.rgb(108, 166, 205), Color.rgb(180, 205, 205), Color.rgb(155, 205, 155), Color.rgb(67, 205, 128), Color.rgb(0, 205, 102), Color.rgb(238, 220, 130), Color.rgb(255, 193, 193), Color.rgb(238, 99, 99), Color.rgb(255, 127, 36), Color.rgb(255, 48, 48), Color.rgb(238, 106, 80), Color.rgb(238, 122, 233) };
    private ArrayList<ScheduleEvent> mEvents;
    /**
     * Stays -1 until getView binds the row whose event id equals mCurrentIndex, then holds that
     * row's position.
     */
    private int mSelectedPosition;
    private Random r;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mTimeFormat24 = true;
    private DisplayMetrics metric;
    private boolean mUseDefaultTime = false;
    private Calendar calendar;
    private String mCurrentTime = "";
    /**
     * Holds an event id returned by findCurrentIndex, not a list position; -1 means no event
     * starts after the construction time.
     */
    private int mCurrentIndex = -1;

    public ScheduleAdapter(Context paramContext, ArrayList<ScheduleEvent> paramArrayList)
    {
        this.mSelectedPosition = -1;
        this.mEvents = paramArrayList;
        this.mContext = paramContext;
        this.r = new Random();
        // The inflater comes from the application context, so inflated rows do not take the
        // activity's theme from this inflater.
        this.mInflater = ((LayoutInflater)this.mContext.getApplicationContext().getSystemService("layout_inflater"));
        this.metric = this.mContext.getResources().getDisplayMetrics();

        // mUseDefaultTime starts false, so calendar is set here, and the next line depends on it
        // being non-null.
        if(!mUseDefaultTime)this.calendar = Calendar.getInstance();

        // The string has no zero padding, so 9:05 becomes "9:5". compareTime parses each part as a
        // number, so padding makes no difference to comparisons.
        this.mCurrentTime = (calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));

        if((!mUseDefaultTime) || (sLaunchCount == 0))
            this.mCurrentIndex = findCurrentIndex(paramArrayList, this.mCurrentTime);

        // Reads the boolean "time_format" from the private (mode 0) preferences file named after
        // the package, defaulting to true.
        this.mTimeFormat24 = this.mContext.getSharedPreferences(this.mContext.getPackageName(), 0).getBoolean("time_format", true);
    }

    /**
     * Returns 1 if the first "H:M" time is later, 0 if equal and -1 if earlier, comparing hours
     * first and then minutes. For example, "10:30" vs "9:45" gives 1 on hours, and "9:15" vs
     * "9:40" gives -1 on minutes; an earlier hour falls through to the final -1. Any parse
     * failure, such as a missing colon, a non-numeric part or a null string, is logged and returns
     * 1, so a malformed time counts as later.
     */
    private int compareTime(String paramString1, String paramString2)
    {

        try
        {
            int h1 = Integer.parseInt(paramString1.split(":")[0]);
            int m1 = Integer.parseInt(paramString1.split(":")[1]);
            int h2 = Integer.parseInt(paramString2.split(":")[0]);
            int m2 = Integer.parseInt(paramString2.split(":")[1]);

            if (h1 > h2) {
                return 1;
            }
            if (h1 == h2)
            {
                if (m1 == m2) {
                    return 0;
                }
                if (m1 > m2) {
                    return 1;
                }

                return -1;
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
            return 1;
        }
        return -1;

    }

    /**
     * Walks from the last event to the first and returns the id of the first one found whose start
     * is strictly later than paramString. It returns -1 when none qualify or the list is empty.
     * For example, with starts 08:00, 12:00, 18:00 and now "13:0", index 2 (18:00) wins; at "19:0"
     * nothing is later, giving -1.
     */
    private int findCurrentIndex(ArrayList<ScheduleEvent> paramArrayList, String paramString)
    {
        for (int i = paramArrayList.size() - 1; i >= 0; i--) {
            String startTime = ((ScheduleEvent)paramArrayList.get(i)).getStartTime();

            if (compareTime(startTime, paramString) == 1) {
                return ((ScheduleEvent)paramArrayList.get(i)).getId();
            }

        }

        return -1;
    }

    @Override
    public int getCount()
    {
        // An empty list still reports one row, so getView can show the placeholder entry.
        if (this.mEvents.size() == 0) {
            return 1;
        }
        return this.mEvents.size();
    }

    /**
     * Rows are bound by position only; getItem and getItemId give callers no access to the events.
     */
    @Override
    public Object getItem(int paramInt)
    {
        return null;
    }


    @Override
    public long getItemId(int paramInt)
    {
        return 0L;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        ViewHolder localViewHolder;
        if (paramView == null)
        {
            localViewHolder = new ViewHolder();
            // Inflated with a null parent, and the holder is kept in the view's tag for reuse.
            paramView = this.mInflater.inflate(R.layout.event_item, null);
            localViewHolder.mTime = ((TextView)paramView.findViewById(R.id.item_time));

            localViewHolder.mBackground = ((RelativeLayout)paramView.findViewById(R.id.item_bg));
            // The tag is set only when the view is first created, so a reused view keeps the
            // position it was created for.
            localViewHolder.mBackground.setTag(Integer.valueOf(paramInt));

            localViewHolder.mTitle = ((TextView)paramView.findViewById(R.id.item_title));
            // The truncation style is chosen only when the holder is created: plain ellipsis in
            // power-saving mode, otherwise a marquee that repeats forever (-1). A reused row keeps
            // the mode it was built with.
            if (AppUtils.powerSavingMode) {
                localViewHolder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                localViewHolder.mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                localViewHolder.mTitle.setMarqueeRepeatLimit(-1);
            }

            paramView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder)paramView.getTag();
        }
        ScheduleEvent localArraList;
        if (this.mEvents.size() != 0) {
            localArraList = (ScheduleEvent)this.mEvents.get(paramInt);
            localViewHolder.mTime.setText(localArraList.getStartTime() + " - " + localArraList.getStopTime());
            localViewHolder.mTitle.setText(localArraList.getTitle());

            // The row whose event id matches mCurrentIndex has its position recorded in
            // mSelectedPosition; both branches apply the same background resource.
            if ((this.mCurrentIndex == -1) || (localArraList.getId() != this.mCurrentIndex)) {
                localViewHolder.mBackground.setBackgroundResource(R.drawable.event_item_bg_normal_xml);
            }
            else {
                localViewHolder.mBackground.setBackgroundResource(R.drawable.event_item_bg_normal_xml);
                this.mSelectedPosition = paramInt;
            }

        } else {
            // Placeholder content shown when there are no events.
            localViewHolder.mTime.setText("08:00 - 17:00");
            localViewHolder.mTitle.setText("Today Is A Beautiful Day !");
            localViewHolder.mBackground.setBackgroundResource(R.drawable.event_item_bg_normal_xml);
            // This listener is attached only on the placeholder path.
            paramView.setOnClickListener(new View.OnClickListener()
            {
                // Casts the context to MainActivity, so the adapter must be built with that
                // activity. The Runnable is handed to its permission request together with the
                // flags false and true.
                @Override
                public void onClick(View paramView)
                {
                    ((MainActivity)ScheduleAdapter.this.mContext).requestCalendarPermission(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // From API 14, ACTION_INSERT on CalendarContract.Events.CONTENT_URI
                            // opens a new-event editor, and failures such as no app handling it
                            // are caught and logged. Older versions send a bare ACTION_EDIT
                            // outside any try block.
                            if (Build.VERSION.SDK_INT >= 14) {
                                try
                                {
                                    Intent itent1 = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI);
                                    ScheduleAdapter.this.mContext.startActivity(itent1);
                                }catch(Exception e)
                                {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                            else
                            {
                                Intent itent1 = new Intent("android.intent.action.EDIT");
                                ScheduleAdapter.this.mContext.startActivity(itent1);
                            }
                        }
                    }, false, true);
                }
            });
        }

        return paramView;
    }

    /**
     * Caches the three views looked up once per inflated row.
     */
    class ViewHolder
    {
        RelativeLayout mBackground;
        TextView mTitle;
        TextView mTime;
    }
}

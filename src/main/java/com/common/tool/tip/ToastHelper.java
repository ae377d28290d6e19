/*
 * Shows CustomToast messages for a stored Context. showToast displays an HTML toast once.
 * showAdToast builds an ads toast and keeps it visible through showTimed, which re-shows it on a
 * timer until a deadline.
 */
package com.common.tool.tip;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.common.tool.facebook.MyFacebookNativeAdvert;

import java.util.Timer;
import java.util.TimerTask;

public class ToastHelper implements OnClickListener {

    private Context context;

    public ToastHelper(Context context) {
        this.context = context;
        setup();
    }
    /**
     * Shows the toast at once and again every 3000 ms, while a second timer cancels both the toast
     * and the repeater after timeInMillis. A value of 10000 gives shows at 0, 3000, 6000 and 9000
     * ms, then cancellation at 10000.
     */
    public void showTimed(final Toast toast, int timeInMillis) {
        final Timer timer = new Timer();
        int interval = 3000;
        timer.schedule(new TimerTask() {
            public void run() { toast.show(); }
        }, 0, interval);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, timeInMillis);
    }
    public void showAdToast( String plainMessage)
    {
        CustomToast toastOnTop= new CustomToast(context,false,true);
        toastOnTop.setPlainText(plainMessage);

        // The counter is raised while the toast is built, so this check sees the new value: counts
        // 6, 12 and 18 keep the toast up for 10000 ms, and all others for 4000 ms.
        if(MyFacebookNativeAdvert.adToastCount%6==0)
            showTimed(toastOnTop,10000);
        else
            showTimed(toastOnTop,4000);

    }

    public void showToast( String htmlMessage)
    {
        try {
            CustomToast toastOnTop = new CustomToast(context);
            toastOnTop.setHtmlText(htmlMessage);
            toastOnTop.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void setup() {

    }
}

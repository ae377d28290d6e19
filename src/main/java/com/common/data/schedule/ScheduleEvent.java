/*
 * Holds one schedule entry: an int id plus date, start and stop times, title, detail, alarm and
 * extended-data strings. Strings default to empty and the id to 0. Only the id, times and title
 * have getters; date and detail can only be set.
 */
package com.common.data.schedule;

public class ScheduleEvent
{
    private String alarm = "";
    private String date = "";
    private String detail = "";
    private String extendedData = "";
    /**
     * Compared with ScheduleAdapter's mCurrentIndex to find the current event.
     */
    private int id = 0;
    /**
     * Expected in "H:M" form, because both compareTime copies split it on ':' and parse the parts.
     */
    private String startTime = "";
    private String stopTime = "";
    private String title = "";

    public int getId()
    {
        return this.id;
    }

    public String getStartTime()
    {
        return this.startTime;
    }

    public String getStopTime()
    {
        return this.stopTime;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setDate(String paramString)
    {
        this.date = paramString;
    }

    public void setDetail(String paramString)
    {
        this.detail = paramString;
    }

    public void setId(int paramInt)
    {
        this.id = paramInt;
    }

    public void setStartTime(String paramString)
    {
        this.startTime = paramString;
    }

    public void setStopTime(String paramString)
    {
        this.stopTime = paramString;
    }

    public void setTitle(String paramString)
    {
        this.title = paramString;
    }
}

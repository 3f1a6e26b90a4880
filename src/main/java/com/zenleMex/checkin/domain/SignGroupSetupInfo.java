/*
 * Holds a check-in group's attendance thresholds, read by Gson from server keys, where "range"
 * fills the early-sign value. The string setters take text entered in the UI, remove every
 * occurrence of strDelete and parse the rest as an int. For example, "15 min" with strDelete "
 * min" becomes 15. If parsing fails, or either argument is null, the exception is printed and the
 * old value stays.
 */
package com.zenleMex.checkin.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignGroupSetupInfo implements Serializable
{
    @SerializedName("id")
    private String   mId;
    @SerializedName("lateTime")
    private int      mLateTime;
    @SerializedName("earlyLeaveTime")
    private int      mEarlyLeaveTime;
    /**
     * The server key "range" is stored as the early sign time, not under a field of that name.
     */
    @SerializedName("range")
    private int      mEarlySignTime;
    @SerializedName("flexibleAtt")
    private boolean  mFlexibleAtt;
    @SerializedName("flexibleLateTime")
    private int      mFlexibleLateTime;
    @SerializedName("flexibleWorkHours")
    private int      mFlexibleWorkHours;

    public int getLateTime()
    {
        return mLateTime;
    }

    public int getEarlyLeaveTime()
    {
        return mEarlyLeaveTime;
    }

    public int getEarlySignTime()
    {
        return mEarlySignTime;
    }

    public int getFlexibleLateTime()
    {
        return mFlexibleLateTime;
    }

    public int getFlexibleWorkHours()
    {
        return mFlexibleWorkHours;
    }

    public boolean isFlexibleAttEnable()
    {
        return mFlexibleAtt;
    }

    public void setFlexibleAttEnable(boolean flag)
    {
        mFlexibleAtt = flag;
    }

    public void setLateTime(String lateTimeStr, String strDelete)
    {
        try
        {
            // replace removes strDelete everywhere in the text, not only at the end; "1min0min"
            // with "min" parses as 10.
            mLateTime = Integer.parseInt(lateTimeStr.replace(strDelete, ""));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same strip-and-parse rule as setLateTime; on failure the previous early-leave value is kept.
     */
    public void setEarlyLeaveTime(String earlyLeaveTimeStr, String strDelete)
    {
        try
        {
            mEarlyLeaveTime = Integer.parseInt(earlyLeaveTimeStr.replace(strDelete, ""));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same strip-and-parse rule; this value is the one Gson fills from the "range" key.
     */
    public void setEarlySignTime(String earlySignTimeStr, String strDelete)
    {
        try
        {
            mEarlySignTime = Integer.parseInt(earlySignTimeStr.replace(strDelete, ""));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same strip-and-parse rule; the parameter's capital L does not change its behaviour.
     */
    public void setFlexibleLateTime(String LateTimeStr, String strDelete)
    {
        try
        {
            mFlexibleLateTime = Integer.parseInt(LateTimeStr.replace(strDelete, ""));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same strip-and-parse rule; "8 h" with strDelete " h" stores 8.
     */
    public void setFlexibleWorkHours(String workHours, String strDelete)
    {
        try
        {
            mFlexibleWorkHours = Integer.parseInt(workHours.replace(strDelete, ""));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

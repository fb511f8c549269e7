/*
 * Holds one release reported by the server and implements Parcelable, so it can travel in an
 * Intent extra as AnyVersion's broadcast does. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: code, name, notes, URL, MD5, type. Changing one without the
 * other misreads every field after the change.
 */
package com.quanetia.library.autoupdate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器给出的最新版本
 */
public class Version implements Parcelable
{
    public int newVerCode;
    public String newVerName;
    /** 更新内容 */
    public String upgradePoint;
    public String newAppUrl;
    public String newAppFileMd5;
    /** 1：可选更新（可取消），其它：强制更新 */
    public int type;

    public Version()
    {
    }

    protected Version(Parcel in)
    {
        newVerCode = in.readInt();
        newVerName = in.readString();
        upgradePoint = in.readString();
        newAppUrl = in.readString();
        newAppFileMd5 = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(newVerCode);
        dest.writeString(newVerName);
        dest.writeString(upgradePoint);
        dest.writeString(newAppUrl);
        dest.writeString(newAppFileMd5);
        dest.writeInt(type);
    }

    @Override
    public int describeContents()
    {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * The Parcelable mechanism looks this field up by the name CREATOR, so it must stay public,
     * static and final with that name.
     */
    public static final Creator<Version> CREATOR = new Creator<Version>()
    {
        @Override
        public Version createFromParcel(Parcel in)
        {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size)
        {
            return new Version[size];
        }
    };
}

/*
 * Holds one component entry with integer ctype and recid plus name, code and image strings. It is
 * parsed from a server JSON object by createFromJSON and passed through a Parcel via CREATOR.
 * Because ints and strings are interleaved, the Parcel constructor must call readInt and
 * readString in exactly the pattern writeToParcel uses.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class GetConmponentBean implements Parcelable {

    public int ctype;
    public String name;
    public int recid;
    public String bmh;
    public String imgurl;
    public String imgname;

    public GetConmponentBean() {
    }

    /**
     * The sequence is int, string, int, string, string, string; reading a string where an int was
     * written would misread the parcel and corrupt every later field.
     */
    public GetConmponentBean(Parcel source) {
        ctype = source.readInt();
        name = source.readString();
        recid = source.readInt();
        bmh = source.readString();
        imgurl = source.readString();
        imgname = source.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ctype and recid are fetched as ints with -1 passed as the third argument, the other four as
     * strings; the ints can never be null, so writeInt handles them without a null case.
     */
    public static GetConmponentBean createFromJSON(JSONObject object) {
        GetConmponentBean bean = new GetConmponentBean();

        bean.ctype = JSONUtils.getInt(object, "ctype", -1);
        bean.name = JSONUtils.getString(object, "name");
        bean.recid = JSONUtils.getInt(object, "recid", -1);
        bean.bmh = JSONUtils.getString(object, "bmh");
        bean.imgurl = JSONUtils.getString(object, "imgurl");
        bean.imgname = JSONUtils.getString(object, "imgname");

        return bean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ctype);
        dest.writeString(name);
        dest.writeInt(recid);
        dest.writeString(bmh);
        dest.writeString(imgurl);
        dest.writeString(imgname);
    }

    /**
     * Android needs this exact name to recreate the bean from a Parcel.
     */
    public static final Parcelable.Creator<GetConmponentBean> CREATOR = new Creator<GetConmponentBean>() {

        @Override
        public GetConmponentBean createFromParcel(Parcel source) {
            return new GetConmponentBean(source);
        }

        @Override
        public GetConmponentBean[] newArray(int size) {
            return new GetConmponentBean[size];
        }
    };
}

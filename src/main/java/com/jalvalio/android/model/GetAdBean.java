/*
 * Holds one ad entry's recid, ctype, description, url and title behind getters and setters, while
 * createFromJSON fills the private fields directly from a server JSON object. The bean round-trips
 * through a Parcel: writeToParcel writes the five strings in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.jalvalio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvalio.android.utils.JSONUtils;

import org.json.JSONObject;

public class GetAdBean implements Parcelable  {
    private String recid;

    private String ctype;

    private String infodesc;

    private String curl;

    private String title;

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getInfodesc() {
        return infodesc;
    }

    public void setInfodesc(String infodesc) {
        this.infodesc = infodesc;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }
    public GetAdBean(){}
    /**
     * Reads recid, ctype, infodesc, curl and title in that sequence, matching writeToParcel; title
     * comes last in both, so a new field placed after it must also be appended last in both.
     */
    public GetAdBean(Parcel parcel){
        recid=parcel.readString();
        ctype=parcel.readString();
        infodesc=parcel.readString();
        curl=parcel.readString();
        title=parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recid);
        dest.writeString(ctype);
        dest.writeString(infodesc);
        dest.writeString(curl);
        dest.writeString(title);
    }

    /**
     * Assigns the private fields directly, which is allowed inside the class, so any logic placed
     * in the setters does not run for beans built here.
     */
    public static GetAdBean createFromJSON(JSONObject object) {
        GetAdBean bean=new GetAdBean();
        bean.recid=JSONUtils.getString(object, "recid");
        bean.ctype=JSONUtils.getString(object, "ctype");
        bean.infodesc=JSONUtils.getString(object, "infodesc");
        bean.curl=JSONUtils.getString(object, "curl");
        bean.title=JSONUtils.getString(object, "title");
        return bean;
    }
    /**
     * The name CREATOR is required for Android to unparcel this type.
     */
    public static final Parcelable.Creator<GetAdBean> CREATOR = new Creator<GetAdBean>(){
        @Override
        public GetAdBean createFromParcel(Parcel source) {
            return new GetAdBean(source);
        }
        @Override
        public GetAdBean[] newArray(int size) {
            return new GetAdBean[size];
        }
    };

}

package com.eldalor.photovideomaker.photovideomakerwithmusic.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the app-list response. Field names map to JSON keys through SerializedName.
 */
public class MoreAppList {
    @SerializedName("MESSAGE")
    public String mESSAGE;
    @SerializedName("DATA")
    public List<DATum> dATA = new ArrayList<>();


    public List<DATum> getDATA() {
        return dATA;
    }

    public void setDATA(List<DATum> dATA) {
        this.dATA = dATA;
    }

    public String getMESSAGE() {
        return mESSAGE;
    }

    public void setMESSAGE(String mESSAGE) {
        this.mESSAGE = mESSAGE;
    }


    /**
     * Non-static, so an instance made with new needs an enclosing MoreAppList.
     */
    public class DATum {

        @SerializedName("ID")
        public Integer iD;
        @SerializedName("Name")
        public String name;
        @SerializedName("PackageName")
        public String packageName;
        @SerializedName("Icon")
        public String icon;

        /**
         * @return The ID
         */
        public Integer getID() {
            return iD;
        }

        /**
         * @param iD The ID
         */
        public void setID(Integer iD) {
            this.iD = iD;
        }

        /**
         * @return The name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name The Name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return The packageName
         */
        public String getPackageName() {
            return packageName;
        }

        /**
         * @param packageName The PackageName
         */
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * @return The icon
         */
        public String getIcon() {
            return icon;
        }

        /**
         * @param icon The Icon
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }


    }
}

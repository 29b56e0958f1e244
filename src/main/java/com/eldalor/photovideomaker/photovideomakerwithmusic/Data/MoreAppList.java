/*
 * Holds the Gson-mapped reply of the app-list request: a MESSAGE string and a DATA array whose
 * entries become App objects with the keys ID, Name, PackageName and Icon. Gson fills the public
 * fields by their serialized names. The getters and setters give plain access to the same fields.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoreAppList {
    @SerializedName("MESSAGE")
    public String message;
    /**
     * Starts as an empty list, so a reply with no DATA key leaves getData() empty rather than
     * null. A DATA value of JSON null still replaces the list with null.
     */
    @SerializedName("DATA")
    public List<App> data = new ArrayList<>();


    public List<App> getData() {
        return data;
    }

    public void setData(List<App> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * App is an inner, non-static class, so code that builds one directly needs an enclosing
     * MoreAppList instance, as in list.new App().
     */
    public class App {

        @SerializedName("ID")
        public Integer id;
        @SerializedName("Name")
        public String name;
        @SerializedName("PackageName")
        public String packageName;
        @SerializedName("Icon")
        public String icon;

        /**
         * @return The ID
         */
        public Integer getId() {
            return id;
        }

        /**
         * @param id The ID
         */
        public void setId(Integer id) {
            this.id = id;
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

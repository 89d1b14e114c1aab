/*
 * Response body holding groups of items; Gson maps JSON keys to fields, using the @SerializedName
 * where one is given and the field name otherwise.
 */
package com.soldaren;

import com.google.gson.annotations.SerializedName;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class ItemListResponse extends BaseResponse {
    public String message;
    public int count;

    public ArrayList<ItemGroup> groups;

    public static class ItemGroup {
        public String groupTitle;
        public ArrayList<Item> items;
    }

    public static class Item {

        /**
         * Here the JSON keys differ from the field names; for example, key imgUrl1 fills
         * imageUrlAlt.
         */
        @SerializedName("id")
        public String itemId;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String description;
        @SerializedName("imgUrl")
        public String imageUrl;
        @SerializedName("imgUrl1")
        public String imageUrlAlt;
        @SerializedName("brandid")
        public String brandId;
    }
}

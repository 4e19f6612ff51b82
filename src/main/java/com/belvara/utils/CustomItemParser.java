/*
 * Turns a string-array resource into one CustomItemBean per entry, in array order. Each entry is
 * split on '*' into a description and a flag letter: "s" sets S, "h" sets H, and any other value
 * leaves both unset.
 */
package com.belvara.utils;

import android.content.Context;

import com.belvara.model.bean.CustomItemBean;

import java.util.ArrayList;

public class CustomItemParser {

    public static ArrayList<CustomItemBean> loadCustomItems(Context context, int arrayId){
        final ArrayList<CustomItemBean> customItems = new ArrayList<>();

        String itemsArray[] = context.getResources().getStringArray(arrayId);
        for (int i = 0; i < itemsArray.length; i++) {
            CustomItemBean customItem = new CustomItemBean();
            // Every entry needs a '*', or item[1] is out of bounds. For example, "Extra*h" gives
            // the description "Extra" with H set.
            String item[] = itemsArray[i].split("\\*");
            customItem.setDescription(item[0]);
            switch(item[1]) {
                case "s":
                    customItem.setS(true);
                    break;
                case "h":
                    customItem.setH(true);
                    break;
            }
            customItems.add(customItem);
        }
        return customItems;
    }
}

/*
 * Builds empty-state views for a ListView from inflated layouts and installs them beside the list,
 * and offers two small text helpers. The three public builders differ only in layout and content,
 * and all of them end in setEmptyView, which swaps out any earlier empty view. The mode constants
 * choose which button setEmptyViewWithButtons reveals, and EmptyViewClickListener reads the same
 * value to decide where that button leads.
 */
package com.braterex.service.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.R;

/**
 * Empty views for lists, and small text helpers.
 */
public class CommonUtils {

    /**
     * Mode values passed to setEmptyViewWithButtons and compared again by EmptyViewClickListener;
     * EMPTY_NO_CART gets no button.
     */
    public static final int EMPTY_CART = 1;
    public static final int EMPTY_NO_DRUGSTORE = 2;
    public static final int EMPTY_NO_CART = 3;

    /** A plain text shown while the list is empty. */
    public static void setEmptyTips(Context context, ListView listView, String tips) {
        // Inflated with no parent, so the cast needs the layout's root to be a TextView.
        TextView emptyView = (TextView) LayoutInflater.from(context).inflate(R.layout.empty_tips, null);
        emptyView.setText(tips);
        setEmptyView(listView, emptyView);
    }

    /** A picture and a text shown while the list is empty. */
    public static void setEmptyViewWithPic(Context context, ListView listView, int picRes, String tips) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_pic, null);
        ((ImageView) emptyView.findViewById(R.id.empty_pic)).setImageResource(picRes);
        ((TextView) emptyView.findViewById(R.id.empty_tips)).setText(tips);
        setEmptyView(listView, emptyView);
    }

    /**
     * Same result as setEmptyViewWithPic.
     */
    public static void showEmptyView(Context context, ListView listView, int picRes, String tips) {
        setEmptyViewWithPic(context, listView, picRes, tips);
    }

    /**
     * The cart's empty views: mode 1 an empty cart (a button home), 2 no drugstore chosen (a
     * button to choose one), 3 a user type without a cart (no button).
     */
    public static void setEmptyViewWithButtons(Context context, ListView listView, int picRes, String tips, int mode) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        ((ImageView) emptyView.findViewById(R.id.empty_pic)).setImageResource(picRes);
        ((TextView) emptyView.findViewById(R.id.empty_tips)).setText(tips);
        // Any mode other than EMPTY_CART or EMPTY_NO_DRUGSTORE, such as EMPTY_NO_CART, leaves
        // button null, so nothing is made visible or clickable.
        View button = null;
        if (mode == EMPTY_CART) {
            button = emptyView.findViewById(R.id.go_home);
        } else if (mode == EMPTY_NO_DRUGSTORE) {
            button = emptyView.findViewById(R.id.selectDrugstore);
        }
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new EmptyViewClickListener(context, mode));
        }
        setEmptyView(listView, emptyView);
    }

    /** Replaces the list's empty view with the given one, placed beside the list. */
    private static void setEmptyView(ListView listView, View emptyView) {
        // Removing the earlier empty view first keeps repeated calls from piling views into the
        // parent.
        View old = listView.getEmptyView();
        if (old != null && old.getParent() != null) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        ((ViewGroup) listView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list's parent must be a ViewGroup for the cast above; the ListView then shows
        // emptyView in its place whenever its adapter is empty.
        listView.setEmptyView(emptyView);
    }

    public static String removeWhitespace(String text) {
        // \\s matches spaces, tabs and line breaks anywhere, so "a b\tc" gives "abc"; a null text
        // throws.
        return text.replaceAll("\\s", "");
    }

    public static boolean isEmail(String email) {
        return CommonUtil.isEmail(email);
    }
}

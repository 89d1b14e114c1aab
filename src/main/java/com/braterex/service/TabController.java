/*
 * Switches the fragments shown in one container as the user checks buttons in a RadioGroup,
 * pairing the i-th child of the group with fragments.get(i). The constructor adds only the first
 * fragment and registers itself as the group's listener. A checked change pauses the current
 * fragment, either resumes the target or adds it on first visit, then shows the target and hides
 * the rest. beginTransaction picks a slide direction by comparing the target index with
 * selectedIndex, which is why selectedIndex is updated only at the end of selectTab. An optional
 * OnTabChangeListener is told after each switch.
 */
package com.braterex.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.appstate.AppConstants;

import java.util.List;

public class TabController  implements RadioGroup.OnCheckedChangeListener {

    /**
     * Base listener whose onTabChanged does nothing, so callers override only what they need.
     */
    public static class OnTabChangeListener {

        public void onTabChanged(RadioGroup group, int id, int index) { }

    }

    private FragmentActivity activity;
    private int containerId;
    private RadioGroup radioGroup;
    private List<Fragment> fragments;
    private OnTabChangeListener listener;

    /**
     * Starts at 0, which matches the fragment added in the constructor.
     */
    public int selectedIndex;

    public TabController(FragmentActivity activity, List<Fragment> tabs, int containerId, RadioGroup rg) {
        this.fragments = tabs;
        this.radioGroup = rg;
        this.activity = activity;
        this.containerId = containerId;
        // Only tabs.get(0) is added up front, so the list must not be empty; other fragments are
        // added the first time their tab is checked.
        FragmentTransaction trac = activity.getSupportFragmentManager().beginTransaction();
        trac.add(containerId, tabs.get(0));
        trac.commit();
        rg.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Matching is by child position, so the fragment list needs at least as many entries as
        // the group has children.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments.get(i);
                // The transaction is built before selectTab updates selectedIndex, so the
                // animation direction compares the new tab with the old one.
                FragmentTransaction ft = beginTransaction(i);
                // selectedIndex still points at the outgoing tab, so it is that fragment's onPause
                // that is called.
                getCurrentFragment().onPause();
                if(fragment.isAdded()){
                    fragment.onResume();
                }else{
                    // The add is committed only at ft.commit below, after selectTab has committed
                    // its own show and hide transactions.
                    ft.add(containerId, fragment);
                }

                // no tab-specific handling for either user type
                if(SessionManager.getUserType() == AppConstants.USER_TYPE_AUTHENTIC){
                }else if(SessionManager.getUserType() == AppConstants.USER_TYPE_UNAUTHENTIC){
                }
                selectTab(i);

                ft.commit();

                // 事件监听回调
                if (listener != null) {
                    // Called after all transactions are committed, with the index that was found
                    // for checkedId.
                    listener.onTabChanged(group, checkedId, i);
                }
            }
        }
    }

    public void selectTab(int index) {
        // Each fragment gets its own transaction and commit, and each carries the animation chosen
        // for index.
        for (int j = 0; j < fragments.size(); j++) {
            Fragment fragment2 = fragments.get(j);
            FragmentTransaction ft = beginTransaction(index);
            if (index == j) {
                ft.show(fragment2);
            } else {
                ft.hide(fragment2);
            }
            ft.commit();
        }
        // Updated only after the loop, so beginTransaction inside the loop still compares against
        // the previous tab.
        this.selectedIndex = index;
        ((RadioButton) radioGroup.getChildAt(selectedIndex)).setChecked(true);
    }

    private  FragmentTransaction beginTransaction(int tabIndex){
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // For example, with selectedIndex 1, tab 3 slides left, while tab 0 and tab 1 itself slide
        // right.
        if (tabIndex > selectedIndex) {
            ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return ft;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Fragment getCurrentFragment(){
        return fragments.get(selectedIndex);
    }

    public OnTabChangeListener getListener() {
        return listener;
    }

    public void setListener(OnTabChangeListener listener) {
        this.listener = listener;
    }
}

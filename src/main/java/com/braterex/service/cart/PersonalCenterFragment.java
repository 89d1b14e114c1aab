/*
 * Shows the personal-center screen. onCreateView binds the labels and makes the fragment the click
 * handler for every row and for logout. Each onResume fills name, role and drugstore from
 * SessionManager and sends a MainRequest, whose reply reaches onGetData and updates the
 * unread-message count. onClick opens the screen for the tapped row, or for logout shows a
 * confirmation whose positive button hands over to LogoutDialogClickListener.
 */
package com.braterex.service.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.activity.AddressDetailActivity;
import com.braterex.service.activity.FeedbackActivity;
import com.braterex.service.activity.SecurityCenterActivity;
import com.braterex.service.activity.ShareActivity;
import com.braterex.service.activity.SmsPushActivity;
import com.braterex.service.activity.SupportProductActivity;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseFragment;
import com.braterex.service.request.MainRequest;
import com.braterex.service.response.MainResponse;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

/**
 * Description: 个人中心. The user's name, role and drugstore, one row per screen reached from here,
 * and logout.
 */
public class PersonalCenterFragment extends BaseFragment {

    /**
     * Bound in onCreateView and written in onResume and onGetData.
     */
    private TextView userNameView, roleNameView, drugstoreView, unreadPushView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        roleNameView = (TextView) rootView.findViewById(R.id.role_name);
        drugstoreView = (TextView) rootView.findViewById(R.id.drugstore_name);
        unreadPushView = (TextView) rootView.findViewById(R.id.unread_push);
        // The fragment itself is each row's listener, and onClick tells the rows apart by view id.
        rootView.findViewById(R.id.rl_sms_push).setOnClickListener(this);
        rootView.findViewById(R.id.rl_security_center).setOnClickListener(this);
        rootView.findViewById(R.id.rl_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.rl_share).setOnClickListener(this);
        rootView.findViewById(R.id.rl_support_product).setOnClickListener(this);
        rootView.findViewById(R.id.rl_address_detail).setOnClickListener(this);
        rootView.findViewById(R.id.logout).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drugstore can change on other screens, and messages can arrive meanwhile.
        userNameView.setText(SessionManager.getUserName());
        roleNameView.setText(SessionManager.getRoleName());
        drugstoreView.setText(SessionManager.getDrugstoreName());
        // The unread count fills in only when the reply arrives. Until then the label keeps its
        // previous text.
        sendRequest(new MainRequest(), MainResponse.class);
    }

    @Override
    public void onGetData(BaseResponse response) {
        // The base class sees every response first, before the type check below.
        super.onGetData(response);
        if (response instanceof MainResponse) {
            MainResponse mainResponse = (MainResponse) response;
            // A failed reply or one without data leaves the unread count unchanged.
            if (mainResponse.code == BaseResponse.SUCCESS_CODE && mainResponse.data != null) {
                unreadPushView.setText(String.valueOf(mainResponse.data.unreadPush));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sms_push:
                startActivity(new Intent(getActivity(), SmsPushActivity.class));
                break;
            case R.id.rl_security_center:
                startActivity(new Intent(getActivity(), SecurityCenterActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.rl_share:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            case R.id.rl_support_product:
                startActivity(new Intent(getActivity(), SupportProductActivity.class));
                break;
            case R.id.rl_address_detail:
                startActivity(new Intent(getActivity(), AddressDetailActivity.class));
                break;
            case R.id.logout:
                // Uses the activity field rather than getActivity(). A null negative listener lets
                // cancel just close the dialog.
                new AlertDialogBuilder(activity)
                        .setMessage("确定退出登录？")
                        .setTitle("提示")
                        .setPositiveButton(R.string.ok, new LogoutDialogClickListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
        }
    }
}

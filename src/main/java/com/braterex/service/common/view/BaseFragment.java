package com.braterex.service.common.view;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.soldaren.AbstractActivity;
import com.soldaren.commons.net.AppContext;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.commons.net.Request;

public class BaseFragment extends Fragment implements View.OnClickListener, AppContext.ResponseListener {
	
	public AbstractActivity activity;
	public Handler handler;
	
	
	/**
	 * The host activity must be an AbstractActivity or this cast throws. handler is only set here.
	 */
	@Override
	final public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (AbstractActivity) activity;
		this.handler = this.activity.basicHandler;
	}
	
	/**
	 * Responses are delivered through the host's basicHandler to onGetData.
	 */
	public final <T extends BaseResponse> void sendRequest(Request request, Class<T> cls){
		AppContext.sendRequest(request, cls, handler, this);
	}

	/**
	 * Every response other than 32547 (no network), whatever its code, goes to hideNoNet.
	 */
	@Override
	public void onGetData(BaseResponse response) {
		if(response.getErrCode() == 32547){
			showNoNet();
			
		} else {
			hideNoNet();
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Called for responses with error code 32547.
	 */
	public void showNoNet() {
		
	}
	
	
	/**
	 * Called for responses with any other error code.
	 */
	public void hideNoNet() {
		
	}

}

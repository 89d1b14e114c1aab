/*
 * Keeps the application context in a static field set by the constructor, and runs server requests
 * through process, which returns a response object in every outcome. request and sendRequest
 * differ only in listener type. Both go through start, which puts a wrapper handler between
 * RequestTask and the caller's handler.
 */
package com.soldaren.commons.net;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldaren.AppRes;
import com.soldaren.commons.http.HttpException;
import com.soldaren.commons.http.HttpHelper;

/**
 * Holds the application context for the framework, and runs requests: each one goes to the
 * server on a RequestTask, its JSON reply becomes the response class, and the handler gets it as
 * a ResponseAndCallback in message 32513. getErrCode() tells how the call went: 32544 a reply,
 * 32547 no network, 32548 the request failed, 32549 the reply was not the response's JSON,
 * 32550 the reply was empty.
 */
public class AppContext {

	private static final Gson GSON = new Gson();

	/**
	 * Static, so it stays null until an AppContext is constructed, and each later construction
	 * replaces it. process, isNetworkAvailable and AppInfo all depend on it.
	 */
	private static Context context;

	public AppContext(Application application) {
		context = application;
	}

	public static Context getContext() {
		return context;
	}

	public static Context get() {
		return context;
	}

	public interface Listener {
		void onGetData(BaseResponse data);
	}

	public interface DataCallback extends Listener {
	}

	public interface ResponseListener extends Listener {
	}

	public static class ResponseAndCallback {
		public final BaseResponse response;
		public final Listener callback;

		public ResponseAndCallback(BaseResponse response, Listener callback) {
			this.response = response;
			this.callback = callback;
		}
	}

	public static <T extends BaseResponse> void request(Request request, Class<T> responseType, Handler handler,
			DataCallback callback) {
		start(request, responseType, handler, callback);
	}

	public static <T extends BaseResponse> void sendRequest(Request request, Class<T> responseType, Handler handler,
			ResponseListener listener) {
		start(request, responseType, handler, listener);
	}

	/**
	 * RequestTask reports the bare response; the handler is handed a ResponseAndCallback with the
	 * callback instead. Other messages pass unchanged.
	 */
	private static <T extends BaseResponse> void start(Request request, Class<T> responseType, final Handler handler,
			final Listener callback) {
		// The wrapper runs on the caller's handler's looper, so the callback-carrying message
		// reaches the caller's handler on that same thread. A null handler is passed on as null.
		Handler joined = handler == null ? null : new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 32513) {
					msg.obj = new ResponseAndCallback((BaseResponse) msg.obj, callback);
				}
				// dispatchMessage calls the target handler's code directly rather than queueing
				// the message again.
				handler.dispatchMessage(msg);
			}
		};
		new RequestTask<T>(request, responseType, joined, callback).start();
	}

	/**
	 * Sends the request (GET: parameters in the query string; POST: a form body) and parses the
	 * reply. Never null: on a failure the response is a new instance carrying the error code.
	 */
	public static <T extends BaseResponse> T process(Request request, Class<T> responseType, Listener listener) {
		ApiResponse reply = new ApiResponse();
		T response = null;
		// With no connected or connecting network, the request is not attempted.
		if (!isNetworkAvailable()) {
			reply.errorCode = 32547;
		} else {
			try {
				reply.data = HttpHelper.extractJson(HttpHelper.createRequest(context, request.obtainUrlAddr(), null,
						request.obtainPostData(), null, null, request.httpMethod).getText(false, false, false));
				// Gson returns null for an empty reply instead of throwing, which is the 32550
				// case.
				response = GSON.fromJson(reply.data, responseType);
				if (response == null) {
					reply.errorCode = 32550;
				}
			} catch (HttpException e) {
				reply.errorCode = 32548;
				reply.message = context.getString(AppRes.StringRes.defaultErrorMessage);
			} catch (JsonParseException e) {
				reply.errorCode = 32549;
				reply.message = context.getString(AppRes.StringRes.defaultErrorMessage);
			}
		}
		// Every failure path ends here, so the response type needs a public no-argument
		// constructor, or the call throws RuntimeException.
		if (response == null) {
			try {
				response = responseType.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		// reply's values always replace the response's, whichever branch ran.
		response.setErrCode(reply.errorCode);
		response.setErrMsg(reply.message);
		return response;
	}

	private static boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A network that is still connecting counts as available.
		return info != null && info.isConnectedOrConnecting();
	}
}

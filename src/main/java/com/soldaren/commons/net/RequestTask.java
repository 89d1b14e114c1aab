/*
 * Runs AppContext.process for one request on the worker's background thread and reports progress
 * to a Handler: code 32512 before starting, 32513 with the typed response when done, and 32514 on
 * cancellation. Messages carry zero arguments and are dropped when the handler is null.
 */
package com.soldaren.commons.net;

import android.os.Handler;
import android.os.Message;

import com.soldaren.commons.task.AbstractAsyncWorker;

public class RequestTask<T extends BaseResponse> extends AbstractAsyncWorker {

    private Class<T> responseType;
    private Request request;
    private AppContext.Listener listener;

    private Handler handler;

    public RequestTask(Request request, Class<T> responseType, Handler handler,
                       AppContext.Listener listener) {
        this.handler = handler;
        this.request = request;
        this.responseType = responseType;
        this.listener = listener;
    }

    private void sendStatus(int status) {
        sendMessage(status, 0, 0, null);
    }

    private void sendResult(int result, Object obj) {
        sendMessage(result, 0, 0, obj);
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, arg2);
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void doInBackground() {
        // The response goes out as msg.obj, so the receiver casts it to the requested response
        // type.
        T response = AppContext.process(request, responseType, listener);
        // async end
        sendResult(32513, response);

    }


    @Override
    protected void onPreExecute() {
        // The superclass hook runs before the begin message is sent.
        super.onPreExecute();
        // async begin
        sendStatus(32512);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        // async cancelled
        sendStatus(32514);
    }
}

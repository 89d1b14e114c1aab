/*
 * Turns custom push messages into notifications. For the action d.f_3, the JSON in extra d.u is
 * parsed by Gson into a PushBean. Its title and message fill a notification that opens
 * OrderDetailActivity with sourceId as orderId. Other actions are only logged, and any exception
 * is caught and logged, so a bad message posts nothing.
 */
package com.braterex.service.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.d;

import com.braterex.service.R;
import com.braterex.service.activity.OrderDetailActivity;
import com.google.gson.Gson;

public class JPushReceiver extends BroadcastReceiver {

    NotificationCompat.Builder builder;
    /**
     * Static, so it keeps counting across receiver instances while the process lives.
     */
    static int notificationId = 1;

    public void onReceive(Context context, Intent intent) {
        if (d.f_3.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            String extraJson = bundle.getString(d.u);

            Log.i("mafg", "[MyReceiver] 接收到推送下来的自定义消息: " + extraJson);
            try {

                Gson gson = new Gson();
                // A null or empty string makes Gson return null, so the next field read throws
                // into the catch below.
                PushBean bean = gson.fromJson(extraJson, PushBean.class);


                final Intent detailIntent = new Intent(context, OrderDetailActivity.class);
                // A receiver context has no task of its own, so NEW_TASK is required; setFlags
                // below resets to the same flag before CLEAR_TOP is added.
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                detailIntent.putExtra("orderId", bean.sourceId);
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(bean.title)
                        .setContentText(bean.message).setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, notificationId,
                                detailIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setTicker(bean.title)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                Notification notification = builder.getNotification();

                // Post-increment gives the first message id 1 for both notify and the
                // PendingIntent request code, and the next message 2. Distinct codes stop
                // FLAG_UPDATE_CURRENT from rewriting the orderId of older notifications.
                nManager.notify(notificationId++, notification);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("mafg", "[MyReceiver] ===" + e.toString());
            }

        } else {
            Log.i("mafg", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    class PushBean {
        public String sourceId;
        public String title;
        public String message;
        public String img;
        public String celluser;
        public int redirectType;
        public int type;
        public int pushId;
        public int platform;
        public String url;


    }
}

/*
 * Whatever broadcast it gets, it ignores the intent, compares the current time with the stored
 * last login time and, when more than three days have passed, posts a notification whose tap opens
 * WelcomePage.
 */
package com.melroto.coushou.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.view.a23.WelcomePage;
import com.weibo.android.R;

public class MelrotoBootReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Long currentTime = System.currentTimeMillis();
        Long lastLoginTime = SharedPreferencesUtil.getLastLoginTime(context);
        LogUtil.debug("当前时间:"+currentTime);
        LogUtil.debug("上次登录时间:"+lastLoginTime);
        // 3*24*60*60*1000 is 259,200,000 ms, which fits in an int before it is added to the Long;
        // exactly three days is not enough.
        if(currentTime>lastLoginTime+3*24*60*60*1000) {
            notifyApp(context);
        }else {
            LogUtil.debug("时间还没到!");
        }
    }
    
 private void notifyApp(Context context){
        
        // 通知管理
        NotificationManager notifyMng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 构造新的通知
        Notification notification = new Notification();
        // 通知栏图标
        notification.icon = R.drawable.icon;
        // 提示文本
        notification.tickerText = "您有新的消息!";
        notification.defaults = Notification.DEFAULT_SOUND;
        // -1 is Notification.STREAM_DEFAULT, the default stream for the sound.
        notification.audioStreamType = -1;
        Intent intent = new Intent(context, WelcomePage.class);
        // FLAG_ONE_SHOT lets the PendingIntent be used only once.
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // 设置提示信息
        notification.setLatestEventInfo(context, "系统提示:", "您已经三天没有登录凑手了!", pendIntent);
        // 发送新的通知
        notifyMng.notify(1, notification);
    }

}

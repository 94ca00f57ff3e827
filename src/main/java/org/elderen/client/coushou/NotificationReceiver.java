/*
 * Handles the SHOW_NOTIFICATION broadcast: it logs the intent extras, parses the message extra as
 * JSON, and reacts according to the tag of the screen currently open, as reported by
 * ApplicationContext. Tag 0 updates the main screen's unread count, tag 3 hands the message to the
 * open chat screen, and tag 4 passes it to Notifier.
 */
package org.elderen.client.coushou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.NotificationMessage;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.view.a23.ChatP2pActivity;
import com.melroto.coushou.view.a23.MainTabActivity;
import com.melroto.coushou.view.a23.PersonalLetterActivity;
import com.melroto.coushou.view.a23.SystemInformationAvtivity;

/**
 * @Project CouShouYiDong
 * @Description 自定义广播接收器
 */
public final class NotificationReceiver extends BroadcastReceiver {

	private static final String LOGTAG = LogUtil.makeLogTag(NotificationReceiver.class);

	public NotificationReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOGTAG, "NotificationReceiver.onReceive()...");

		String action = intent.getAction();
		Log.d(LOGTAG, "action=" + action);

		// Any other action is ignored.
		if ("org.elderen.client.SHOW_NOTIFICATION"
				.equals(action)) {
			String notificationId = intent
					.getStringExtra("NOTIFICATION_ID");
			String notificationApiKey = intent
					.getStringExtra("NOTIFICATION_API_KEY");
			String notificationTitle = intent
					.getStringExtra("NOTIFICATION_TITLE");
			String notificationMessage = intent
					.getStringExtra("NOTIFICATION_MESSAGE");
			String notificationUri = intent
					.getStringExtra("NOTIFICATION_URI");

			Log.d(LOGTAG, "notificationId=" + notificationId);
			Log.d(LOGTAG, "notificationApiKey=" + notificationApiKey);
			Log.d(LOGTAG, "notificationTitle=" + notificationTitle);
			Log.d(LOGTAG, "notificationMessage=" + notificationMessage);
			Log.d(LOGTAG, "notificationUri=" + notificationUri);
			
			// Parsed from the message extra; the other extras are only logged or passed on to
			// Notifier.
			NotificationMessage msg = JSONUtil.formatJSON2NotificationMessage(notificationMessage);
			
			// A message missing any of these four fields is dropped without any action.
			if (msg != null && msg.getMessage()!=null && msg.getpMsgCount()!=null && msg.getSysMsgCount()!=null && msg.getMsgType()!=null) {
				
				
				/**
				 * @desc 取得当前界面tag
				 */
				int i = ApplicationContext.getCurrentTag();
				if (i == 1) {
					// 进入到私信界面推送~！
					PersonalLetterActivity personalletter = (PersonalLetterActivity) ApplicationContext.getCurrentActivity();
				}else if(i == 2){
					// 进入到系统公告界面~！
					
					if(msg.getpMsgCount()>=0){
					    SystemInformationAvtivity systeminformation = (SystemInformationAvtivity) ApplicationContext.getCurrentActivity();
					}
					
				}else if(i == 0){
					
					com.melroto.coushou.util.LogUtil.debug("进入到主界面推送~！");
					
					// 进入到主界面
					int mCount =0;
					if(msg.getSysMsgCount()!=null && msg.getpMsgCount()!=null){
						// The sum of system and personal counts, e.g. 2 + 3 gives 5; a sum of 0
						// leaves the main screen untouched.
						mCount = msg.getSysMsgCount() + msg.getpMsgCount();
						
						com.melroto.coushou.util.LogUtil.debug("消息个数:"+mCount);
					}
					
					if(mCount>0){
						// Relies on the current activity being a MainTabActivity whenever the tag
						// is 0.
						MainTabActivity maintab = (MainTabActivity) ApplicationContext.getCurrentActivity();
						com.melroto.coushou.util.LogUtil.debug("开始更新主界面!");
						if (maintab != null) {
							maintab.updateMsgCount(mCount);
						}
					}
					
				}else if(i ==3){
					
					/**
					 * 判断发送消息者和自己的id是不是已经进入到了聊天界面
					 */
					if(msg.getSenderId() == null || "".equals(msg.getSenderId().trim()) || msg.getReceiverId() == null || "".equals(msg.getReceiverId().trim()))return;
					// Only reached when both sender and receiver ids are non-blank; the chat
					// screen receives them along with the text and message type.
					ChatP2pActivity chatp2p = (ChatP2pActivity) ApplicationContext.getCurrentActivity();
					if(chatp2p!=null){
						chatp2p.modifyChatP2pCount(msg.getReceiverId(), msg.getSenderId(),msg.getMessage(),msg.getMsgType());
					}
				}else if(i ==4){
					
					// Title, id, key and uri come from the raw extras, but the text is the parsed
					// message field rather than the raw JSON.
					Notifier notifier = new Notifier(context);
					
					notifier.notify(notificationId, notificationApiKey,
							notificationTitle, msg.getMessage(), notificationUri,msg.getMsgType());
					
					
				}
			}
		}
	}
}

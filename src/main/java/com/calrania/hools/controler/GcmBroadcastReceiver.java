/*
 * Turns incoming cloud messages into notifications, screen reloads and chat posts. onReceive
 * builds a text from the intent extras, and sendNotification takes the payload between the first
 * "=" and the first "," and splits it on "!". Two fields become a title-and-body notification and
 * three fields become a chat message. A first field mentioning "reload" also refreshes the current
 * activity. Sound and vibration follow the major or minor notification setting, chosen by keywords
 * in the title.
 */
package com.calrania.hools.controler;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calrania.hools.R;
import com.calrania.hools.Splash;
import com.calrania.hools.model.Wall;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.SolenSettings;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    Context ctx;
    /**
     * Used for every notify call, so each new notification replaces the one before it.
     */
    public static final int NOTIFICATION_ID = 1;
    static final String TAG = "GCMDemo";


	@Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // Kept in a field because sendNotification needs it for the notification service and
        // builders.
        ctx = context;
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // All three message types go through the same parsing, so only the prefix differs and the
        // payload rules apply to each.
        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            sendNotification("Send error: " + intent.getExtras().toString());
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            sendNotification("Deleted messages on server: " +
                    intent.getExtras().toString());
        } else {
            // Regular GCM message
            sendNotification("Received: " + intent.getExtras().toString());
        }
        setResultCode(Activity.RESULT_OK);
    }
 // Put the GCM message into a notification and post it.
    private void sendNotification(String msg) {
    	mNotificationManager = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // For example, the text "... a=Title!Body, b=x" gives the payload "Title!Body". If either
        // character is missing, nothing is shown or posted.
        int start = msg.indexOf("=");
        int stop = msg.indexOf(",");
        final String mesydz;
        if(start == -1 || stop == -1){
        	return;
        }
        else
        	mesydz = msg.substring(start+1, stop);
        
        // Fields are split on "!". "&#33;" inside a field stands for a literal "!". A first field
        // containing "reload" refreshes the current activity on the UI thread.
        if(mesydz.split("!")[0].replace("&#33;", "!").contains("reload") && HoolActivityWithMenu.activ != null){
        	HoolActivityWithMenu.activ.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					HoolActivityWithMenu.activ.update();
				}
			});
        }
        
        // With exactly two fields, the first is the title and the second the body, both with
        // "&#33;" turned back into "!". Tapping opens Splash and dismisses the notification.
        if(mesydz.split("!").length == 2){
           NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(ctx)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(mesydz.split("!")[0].replace("&#33;", "!"))
                    .setStyle(new NotificationCompat.BigTextStyle()
		                    .setBigContentTitle(mesydz.split("!")[0].replace("&#33;", "!"))
		                    .bigText(mesydz.split("!")[1].replace("&#33;", "!"))
		                    .setSummaryText(mesydz.split("!")[1].replace("&#33;", "!")))
                    .setContentText(mesydz.split("!")[1].replace("&#33;", "!"))
                    .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(ctx, 0, new Intent(ctx, Splash.class), 0));
   
           // Titles mentioning a private message or a match use the major setting, others the
           // minor one. For either setting, 0 gives sound and vibration, 1 sound only, 2 vibration
           // only, and any other value neither.
           if(mesydz.split("!")[0].replace("&#33;", "!").contains("private message") || mesydz.split("!")[0].replace("&#33;", "!").contains("prywatn\u0105 wiadomo\u015b\u0107") || 
        		   mesydz.split("!")[0].replace("&#33;", "!").contains("match") || mesydz.split("!")[0].replace("&#33;", "!").contains("mecz")){
        	   
        	   if(SolenSettings.getOption("majornotyfications") == 0 || SolenSettings.getOption("majornotyfications") == 1 )
        		   mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) );
        	   if(SolenSettings.getOption("majornotyfications") == 0 || SolenSettings.getOption("majornotyfications") == 2 )
        		   mBuilder.setVibrate(new long[]{0,100,200,300});
           }
           else{
        	   if(SolenSettings.getOption("minornotyfications") == 0 || SolenSettings.getOption("minornotyfications") == 1 )
        		   mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) );
        	   if(SolenSettings.getOption("minornotyfications") == 0 || SolenSettings.getOption("minornotyfications") == 2 )
        		   mBuilder.setVibrate(new long[]{0,100,200,300});
           }
           
           
           // While any activity is running, vibration is set regardless of the setting. On the UI
           // thread a dummy wall message is then added (300 for private messages, 0 otherwise)
           // before afterJump runs.
           if(Navigation.getActivitiesRun() != 0){
        	   mBuilder.setVibrate(new long[]{0,100,200,300});
        	   
        	   if(HoolActivityWithMenu.activ != null)
        	   HoolActivityWithMenu.activ.runOnUiThread(new Runnable() {
   				
   				@Override
   				public void run() {
   					if(!(mesydz.split("!")[0].replace("&#33;", "!").contains("private message")  || mesydz.split("!")[0].replace("&#33;", "!").contains("prywatn\u0105 wiadomo\u015b\u0107")))
   						Wall.addMessageDummy(0);
   					else 
   						Wall.addMessageDummy(300);
   					HoolActivityWithMenu.activ.afterJump();
   				}
   			});
           }
    	   
    	   // mId allows you to update the notification later on.
    	   mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());  
        }

        Logger.putLocError("recived"+mesydz);
        
        // Three fields post a chat message to the current HoolActivity, passing the third field
        // first, then the first and second; nothing happens if no activity is set.
        if(mesydz.split("!").length == 3){
        	Logger.putLocError("rly recived"+mesydz);
        	if(HoolActivity.activ!=null)
        		HoolActivity.activ.postChatMessage(mesydz.split("!")[2].replace("&#33;", "!"),mesydz.split("!")[0].replace("&#33;", "!"),mesydz.split("!")[1].replace("&#33;", "!"));
        }
    }
}

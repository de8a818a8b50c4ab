package axis.anytime.push;

import android.content.Intent;
import android.util.Log;

import axis.anytime.util.AxisAnyTimeLog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AxisFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Hands the token to AxisPushReceiver through an explicit broadcast. "registration_id" must
     * match the extra key the receiver reads.
     */
    private void sendRegistrationToServer(String token) { // FCM
        Log.d("anytime", "AxisFirebaseMessagingService sendRegistrationID");

        Intent iRegistrationReceiver = new Intent(this, AxisPushReceiver.class);
        iRegistrationReceiver.setAction(AxisPushReceiver.PUSH_REGISTRATION_ACTION);
        iRegistrationReceiver.putExtra("registration_id", token);
        sendBroadcast(iRegistrationReceiver);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("anytime", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("anytime", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("anytime", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Log.d("anytime", "AxisFirebaseMessagingService onMessageReceived");

        Intent messageIntent = remoteMessage.toIntent();
        messageIntent.putExtra("missingSkey", "");

        // Forward the message to the external push receiver
        Intent pushReceiver = new Intent();
        // Naming the package and class makes this an explicit broadcast. Android still delivers
        // explicit broadcasts to manifest receivers when implicit ones are restricted.
        pushReceiver.setClassName("kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.external.anytime.ReceiverEX");
        pushReceiver.setAction(AxisPushReceiver.PUSH_RECEIVE_ACTION);
        // Copies the message payload into this intent as extras under their original keys.
        pushReceiver.putExtras(messageIntent);
        sendBroadcast(pushReceiver);
    }

    @Override
    public void onNewToken(String token) {
        // Firebase calls this whenever a token is issued or replaced, so the token is forwarded
        // every time.
        AxisAnyTimeLog.d("anytime", "Refreshed token: " + token);

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendRegistrationToServer(token);
    }
}

/*
 * Android service that keeps the most recent start intent in a field and asks the system to
 * redeliver it after a restart. Binding always yields null, even for an intent carrying
 * INTENT_ACTION.
 */
package axis.anytime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class piAnyTimeService extends Service {
    public static final String INTENT_ACTION = "intent.action.axis.anytime.service";
    protected Intent m_pIntent = null;

    @Override
    public IBinder onBind(Intent intent) {
        if( intent != null ) {
            if( INTENT_ACTION.equals( intent.getAction() ) ) {

            }
        }

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        m_pIntent = intent;

        super.onStartCommand( intent, flags, startId );
        // START_REDELIVER_INTENT makes the system restart the service with the same intent if its
        // process is killed, so m_pIntent is set again on restart.
        return START_REDELIVER_INTENT;
    }

}

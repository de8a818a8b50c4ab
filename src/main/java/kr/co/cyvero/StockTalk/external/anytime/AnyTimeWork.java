/*
 * Wraps WorkManager for the push-polling chain. The constructor calls putIntent, which builds a
 * one-time AnyTimeRequest tagged "start" carrying the intent's connection extras. RunWorkManager
 * enqueues it under the unique name "anytime", and StopWorkManager cancels everything tagged
 * "start". Both building and enqueueing require the ALRAM/ALRAM_RECV setting to be "Y".
 */
package kr.co.cyvero.StockTalk.external.anytime;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

public class AnyTimeWork {
    private Context m_pContext;
    String alarmRecv;
    public AnyTimeWork(Context context, Intent intent){
        m_pContext = context;
        m_pWorkManager = WorkManager.getInstance(m_pContext);
        putIntent(intent);
    }

    WorkManager m_pWorkManager;
    /**
     * Stays null when the setting is not "Y", when it is unset, or when the intent has no ip
     * extra; RunWorkManager then does nothing.
     */
    WorkRequest m_pRequest = null;

    public void RunWorkManager(){
        alarmRecv = UserSetting.getValue("ALRAM","ALRAM_RECV");
        // The setting is read again here, so a change made after construction still takes effect.
        if(alarmRecv == null || m_pRequest == null){
            return;
        }else if(!alarmRecv.equals("Y")){
            return;
        };
        // With KEEP, if unfinished work named "anytime" already exists, this request is dropped
        // rather than replacing it.
        m_pWorkManager.enqueueUniqueWork("anytime", ExistingWorkPolicy.KEEP,(OneTimeWorkRequest) m_pRequest);
        axLog.d("anytime","Run");
    }

    public void StopWorkManager(){
        m_pWorkManager.cancelAllWorkByTag("start");
        axLog.d("anytime","stopped");
    }

    public void putIntent(Intent intent) {
        try {
            alarmRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
            axLog.d("anytime",alarmRecv);
            // A null setting throws here and is caught below, leaving m_pRequest unset.
            if (!alarmRecv.equals("Y")) {
                return;
            }
            if(m_pRequest == null && intent != null) {
                axLog.d("anytime", "intentisNotNull");
                if (intent.getStringExtra("ip") != null) {
                    axLog.d("anytime", "IptisNotNull : " + intent.getStringExtra("ip"));
                    final Data pData = new Data.Builder()
                            .putString("ip", intent.getStringExtra("ip"))
                            .putString("port", intent.getStringExtra("port"))
                            .putString("userID", intent.getStringExtra("userID"))
                            .putString("uniqueUserID", intent.getStringExtra("uniqueUserID"))
                            .build();
                    axLog.d("anytime", " input");
                    m_pRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class).addTag("start").setInputData(pData).build();
                }
            }else{
                // From the constructor this branch is reached only when intent is null, and it
                // produces a request without input data, so the worker's alarm intent carries no
                // extras.
                m_pRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class).addTag("start").build();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}

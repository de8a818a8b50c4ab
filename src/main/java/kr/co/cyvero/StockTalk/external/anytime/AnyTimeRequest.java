/*
 * Background worker that turns its input data into a one-shot wake-up alarm. doWork copies the ip,
 * port, userID and uniqueUserID values into an Intent aimed at AxisServiceAlarm and sets an
 * RTC_WAKEUP alarm five minutes ahead. AnyTimeWork builds and enqueues this worker; when the alarm
 * fires, AxisServiceAlarm polls the server and enqueues the worker again.
 */
package kr.co.cyvero.StockTalk.external.anytime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.Data;

import java.util.Calendar;

import kr.co.cyvero.StockTalk.common.axLog;

public class AnyTimeRequest extends Worker {



    Context m_context;
    public AnyTimeRequest(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        m_context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        final Data pData = getInputData();
        final Intent pIntent = new Intent(m_context, AxisServiceAlarm.class);

        // Missing keys leave null extras. AxisServiceAlarm then skips push setup when ip is null,
        // and skips the request when userID or uniqueUserID is null.
        if (pData != null) {
            pIntent.putExtra("ip",pData.getString("ip"));
            pIntent.putExtra("port", pData.getString("port"));
            pIntent.putExtra("userID", pData.getString("userID"));
            pIntent.putExtra("uniqueUserID",pData.getString("uniqueUserID"));
        }
        // Request code 0, immutable (required from API 31): if a matching PendingIntent already
        // exists it is reused, and FLAG_UPDATE_CURRENT replaces its extras with the current ones.
        PendingIntent scheduling = PendingIntent.getBroadcast(m_context,0,pIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager)m_context.getSystemService(Context.ALARM_SERVICE);


        // Example: a run at 10:02:30 sets the alarm for 10:07:30; set is not exact, so the system
        // may deliver it later.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE,5);

        axLog.d("anytime","doWork");
        am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),scheduling);

        axLog.d("anytime","doWorkComplte");
        // Success is returned as soon as the alarm is set; the poll itself happens later in
        // AxisServiceAlarm.
        return ListenableWorker.Result.success();
    }
}

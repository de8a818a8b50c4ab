package kr.co.cyvero.StockTalk.external.anytime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.h0;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.e;

import java.util.Calendar;

import kr.co.cyvero.StockTalk.common.axLog;

/**
 * Copies its input data into an AxisServiceAlarm broadcast and schedules that broadcast once, five
 * minutes after doWork runs.
 */
public class AnyTimeRequest extends Worker {



    Context m_context;
    public AnyTimeRequest(@h0 Context context, @h0 WorkerParameters workerParams) {
        super(context, workerParams);
        m_context = context;
    }

    @h0
    @Override
    public ListenableWorker.a_2 doWork() {
        final e pData = getInputData();
        final Intent pIntent = new Intent(m_context, AxisServiceAlarm.class);

        if (pData != null) {
            pIntent.putExtra("ip",pData.getString("ip"));
            pIntent.putExtra("port", pData.getString("port"));
            pIntent.putExtra("userID", pData.getString("userID"));
            pIntent.putExtra("uniqueUserID",pData.getString("uniqueUserID"));
        }
        // Request code 0 and no flags: if a matching PendingIntent already exists it is reused
        // with its earlier extras, because extras do not count toward matching.
        PendingIntent scheduling = PendingIntent.getBroadcast(m_context,0,pIntent,0);

        AlarmManager am = (AlarmManager)m_context.getSystemService(Context.ALARM_SERVICE);


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE,5);

        axLog.d("anytime","doWork");
        // set() is not exact, so the system may deliver the broadcast later than five minutes.
        am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),scheduling);

        axLog.d("anytime","doWorkComplte");
        return ListenableWorker.a_2.success();
    }
}

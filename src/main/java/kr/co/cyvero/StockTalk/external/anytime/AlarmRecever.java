/*
 * Rebuilds the push-polling request when its broadcast arrives. onReceive reads the push server IP
 * and port from Configure, the login ID from UserSetting and a device key from a file, and packs
 * them into an Intent. It hands that Intent to AnyTimeWork, which cancels work tagged "start" and,
 * when alerts are enabled, enqueues a fresh AnyTimeRequest. Nothing is scheduled when the device
 * key is missing or blank. AxisServiceAlarm.setAlarmTimer points its alarms at this receiver, so
 * this keeps the polling chain going.
 */
package kr.co.cyvero.StockTalk.external.anytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import axis.common.util.axRepository;

import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.ConfigureConstants;
import kr.co.cyvero.StockTalk.main.MainConstants;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

public class AlarmRecever extends BroadcastReceiver {
    private static Configure m_pConfigure = null;

    /**
     * Returns the first line of deviceKey.txt under the external storage root, decoded as EUC-KR.
     * It gives "" when the file cannot be opened or read, and null when the file is empty; the
     * caller treats both as no key.
     */
    private String getDeviceUUID() {
        String strDeviceKey = "";
        try {
            FileInputStream inputStream = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt");
            try {
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(inputStream, "euc-kr"));

                strDeviceKey = reader.readLine();
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strDeviceKey;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // a process started for this broadcast has no settings store yet
        axRepository.setInstance(context);
        // Only whether a "dev" file exists in the resource path matters; it is passed to Configure
        // as a flag.
        File fileDev = new File(MainConstants.getStrResourcePath(), "dev");
        boolean bDev = fileDev.exists();
        m_pConfigure = new Configure(context,bDev);
        if(m_pConfigure != null) {
            String strAnyTimeIP = (String) m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_IP, 0, "");
            // The port arrives as an Integer and travels as a decimal string extra, for example 80
            // becomes "80", which is the form AnyTimeWork copies into the work input.
            int nAnyTimePort = (Integer) m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_PORT, 0, "");

            String strUserID = UserSetting.getValue("LOGIN","LOGIN_ID");
            String strUUID = getDeviceUUID();
            if(strUUID != null && strUUID.trim().length() > 0) {
                Intent intentService = new Intent();
                intentService.putExtra("ip", strAnyTimeIP);
                intentService.putExtra("port", Integer.toString(nAnyTimePort));
                intentService.putExtra("userID", strUserID);
                intentService.putExtra("uniqueUserID", strUUID);

                final AnyTimeWork running = new AnyTimeWork(context, intentService);
                // Cancelling first matters because RunWorkManager enqueues under
                // ExistingWorkPolicy.KEEP, which would otherwise keep an unfinished earlier
                // request and drop this one.
                running.StopWorkManager();
                running.RunWorkManager();
            }

            // Cleared so the static field holds no Configure between broadcasts.
            m_pConfigure = null;
        }
    }
}

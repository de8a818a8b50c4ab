/*
 * Binds a form's alarm button and two alarm labels to the settings of one high-importance
 * notification channel. The constructor registers this object with the form interface for four
 * listener kinds, then looks up the three controls by name, gives them one shared click listener
 * and, on Android O and later, creates the channel. A click on any of the three opens the system
 * screen for that channel, or runs the form script "alarmSetting" on older versions. An
 * "alarmCheck" run-method event reads the channel's sound and vibration back into the second
 * label, and the free event drops the context and form references.
 */
package axis.custom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;

public class SettingView implements piAxisFormListener {

	private Context m_pContext = null;
	private AxisFormInterface m_pFormInterface = null;

	private NotificationManager m_pNotificationManager = null;

	private final String BUTTON_ALARM = "btItem32";
	private final String LABEL_ALARM_TITLE = "lbItemTitle32";
	private final String LABEL_ALARM_TEXT = "lbItemText32";

	private axButton m_btAlarm;
	private axLabel m_lbAlarm1;
	private axLabel m_lbAlarm2;

	public SettingView(Context context, AxisFormInterface formInterface) {
		m_pContext = context;
		m_pFormInterface = formInterface;
		
		// Makes this object, whose onRecv handles the run-method and free events below, the form
		// interface's listener before the listener kinds are registered.
		m_pFormInterface.m_Listener = this;
		
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		
		initialize();
	}

	private void initialize() {
		// Precondition: the form must hold objects with these exact names and types, because the
		// listener calls below dereference all three.
		m_btAlarm = (axButton) m_pFormInterface.m_FormInterface.getObject(BUTTON_ALARM);
		m_lbAlarm1 = (axLabel) m_pFormInterface.m_FormInterface.getObject(LABEL_ALARM_TITLE);
		m_lbAlarm2 = (axLabel) m_pFormInterface.m_FormInterface.getObject(LABEL_ALARM_TEXT);

		m_btAlarm.setOnObjectEventListener(m_objectListener);
		m_lbAlarm1.setOnObjectEventListener(m_objectListener);
		m_lbAlarm2.setOnObjectEventListener(m_objectListener);

		// oreo 버전 이상일 때 기본 알림 채널 정의
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			m_pNotificationManager = (NotificationManager) m_pContext.getSystemService(Context.NOTIFICATION_SERVICE);

			// The same channel ID is written again in the click handler and in onRecv; all three
			// must match for the settings screen and the status check to refer to this channel.
			String channelID = "1111";
			String channelName = "주식창 알림";

			// Calling createNotificationChannel again with an existing ID does not reset the
			// importance, sound or vibration the user has changed, so running this on every form
			// load is harmless.
			NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
			channel.setLightColor(Color.GRAY);
			channel.enableLights(true);
			channel.setDescription("");
			channel.setShowBadge(false);

			if (m_pNotificationManager != null) {
				m_pNotificationManager.createNotificationChannel(channel);
			}
		}
	}

	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {

		// The annotation only satisfies lint; the runtime SDK check below still decides which
		// branch runs.
		@RequiresApi(api = Build.VERSION_CODES.O)
		@Override
		public Message OnObject(Message msg, Object obj) {
			if(obj == m_btAlarm || obj == m_lbAlarm1 || obj == m_lbAlarm2) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, m_pContext.getPackageName());
					intent.putExtra(Settings.EXTRA_CHANNEL_ID, "1111");
					m_pContext.startActivity(intent);
				} else {
					// Before O there are no channel settings, so the form script takes over the
					// alarm setting.
					m_pFormInterface.m_FormInterface.runScript("alarmSetting", "");
				}
			}
			return null;
		}
		
		@Override
		public int createView(Rect rect, ViewGroup parent) {
			return 0;
		}

		@Override
		public boolean getWait() {
			return false;
		}

		@Override
		public Object getObject(String name) {
			return null;
		}
		
		@Override
		public boolean attachForm(int viewKey, String formName) {
			return false;
		}

		@Override
		public void closeView(int viewKey, ViewGroup parent) {
		}
	};

	@Override
	public void onRecv(int nMode, Message msg) {
		// 4: run method, 5: destroy
		if(nMode == AxisFormInterface.KIND_RUNMETHOD) {
			// m_obj[0] carries the method name; only "alarmCheck" is acted on, and other names are
			// ignored.
			if(((AxisEvents.evArgs)msg.obj).m_obj[0].equals("alarmCheck")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					m_pNotificationManager = (NotificationManager) m_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationChannel channel =  m_pNotificationManager.getNotificationChannel("1111");
					Uri uri = channel.getSound();
					boolean vibrate = m_pNotificationManager.getNotificationChannel("1111").shouldVibrate();
					// The four branches cover each pairing of sound and vibration: for example, no
					// sound with vibration on sets "진동", sound with vibration sets "진동 + 수신음",
					// sound alone sets "수신음", and neither clears the label.
					if(uri == null && (!vibrate)) {
						m_lbAlarm2.lu_settext("");
					} else if(uri == null && vibrate) {
						m_lbAlarm2.lu_settext("진동");
					} else if(uri!=null && vibrate) {
						m_lbAlarm2.lu_settext("진동 + 수신음");
					} else {
						m_lbAlarm2.lu_settext("수신음");
					}
				}
			}
		} else if(nMode == AxisFormInterface.KIND_FREE) {
			// After this free event the context and form interface are null, so neither the click
			// handler nor an "alarmCheck" event should run again.
			m_pContext = null;
			m_pFormInterface = null;
		}
	}
}

/*
 * Shows a blinking two-frame image on a form's image object, driven by script method calls. onRecv
 * turns the "startAnimation" and "stopAnimation" commands into Handler messages. On start,
 * handleMessage looks up the image, makes a tap on it run a script, and starts a worker thread.
 * Every 500 ms that thread bumps a counter and posts a message, and the handler swaps the picture
 * by the counter's parity. Stop and the form's free event both clear the view and end the thread.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axImageView;

import kr.co.cyvero.StockTalk.R;

public class ChattingAnimView implements piAxisFormListener, Handler.Callback
{
	private String TAG = getClass().getName();
	private Context m_pContext = null;
	private AxisFormInterface m_Interface = null;
	private Handler m_pHandler = null;

	private axImageView m_IvView = null;

	private ImageChangeThread m_pImageChangeThread = null;

	private static final String OBJECT_IMAGEVIEW = "ivAnim";

	private static final int HANDLER_START_ANIM = 1;
	//애니메이션 시작
	private static final int HANDLER_STOP_ANIM = 2;
	//애니메이션 종료
	private static final int HANDLER_SET_ANIM = 3;
	//이미지 변경

	public ChattingAnimView(Context context, AxisFormInterface formInterface)
	{
		m_pContext = context;
		m_Interface = formInterface;

		// Becoming the interface's listener routes the RUNMETHOD events subscribed below to
		// onRecv.
		m_Interface.m_Listener = this;

		// Handler(Callback) binds to the constructing thread's looper, so every message below runs
		// on that thread.
		m_pHandler = new Handler(this);

		m_Interface.setListener("RUNMETHOD_LISTENER");
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case HANDLER_START_ANIM:

				// The image object is looked up when the animation starts, not in the constructor.
				m_IvView = (axImageView) m_Interface.m_FormInterface.getObject(
					OBJECT_IMAGEVIEW);

				m_IvView.setOnObjectEventListener(new AxisForm.OnObjectEventListener()
				{

					@Override
					public void closeView(int viewKey, ViewGroup parent)
					{

					}

					@Override
					public int createView(Rect rect, ViewGroup parent)
					{
						return 0;
					}

					@Override
					public Message OnObject(Message message, Object obj)
					{
						// Only events raised by this image run the script; events from other
						// objects are ignored.
						if (obj == m_IvView)
						{
							m_Interface.m_FormInterface.runScript("sendStopParentForm",
								"");
						}
						return null;
					}

					@Override
					public boolean attachForm(int viewKey, String formName)
					{
						return false;
					}

					@Override
					public Object getObject(String name)
					{
						return null;
					}

					@Override
					public boolean getWait()
					{
						return false;
					}
				});

				// With no worker yet, this first HANDLER_SET_ANIM only creates and starts the
				// thread and changes no image.
				m_pHandler.sendEmptyMessage(HANDLER_SET_ANIM);

				break;

			case HANDLER_STOP_ANIM:

				m_IvView = null;

				if (m_pImageChangeThread != null)
				{
					m_pImageChangeThread.deadThread();
					m_pImageChangeThread = null;
				}

				break;

			case HANDLER_SET_ANIM:

				if (m_pImageChangeThread == null)
				{
					m_pImageChangeThread = new ImageChangeThread();
					m_pImageChangeThread.start();
				} else if (m_IvView != null)
				{
					// The counter sets the frame: after the first sleep it is 1 (odd, second
					// drawable), then 2 (even, first drawable), and so on.
					if (m_pImageChangeThread.m_nCount % 2 == 0)
					{
						m_IvView.lu_setImgObj(
							m_pContext.getResources().getDrawable(R.drawable.btn_listen_radio));
					} else if (m_pImageChangeThread.m_nCount % 2 == 1)
					{
						m_IvView.lu_setImgObj(
							m_pContext.getResources().getDrawable(R.drawable.btn_listen_radio_2));
					}
				}

				break;
		}

		return false;
	}

	@Override
	public void onRecv(int code, Message msg)
	{
		switch (code)
		{
			case AxisFormInterface.KIND_RUNMETHOD:

				AxisEvents.evArgs data = (AxisEvents.evArgs) msg.obj;

				// Only the first argument is checked; any other method name is ignored.
				if (data.m_obj[0].equals("startAnimation"))
				{
					m_pHandler.sendEmptyMessage(HANDLER_START_ANIM);
				}

				else if (data.m_obj[0].equals("stopAnimation"))
				{
					m_pHandler.sendEmptyMessage(HANDLER_STOP_ANIM);
				}

				break;

			case AxisFormInterface.KIND_FREE:
				// Same teardown as HANDLER_STOP_ANIM, but it runs directly on the calling thread
				// instead of being posted.
				m_IvView = null;

				if (m_pImageChangeThread != null)
				{
					m_pImageChangeThread.deadThread();
					m_pImageChangeThread = null;
				}

				break;
		}
	}

	private class ImageChangeThread extends Thread
	{
		private int m_nCount = 0;

		private boolean bAlive = true;

		public ImageChangeThread()
		{

		}

		public void deadThread()

		{
			// The loop only sees this after its current sleep, so the thread may live up to 500 ms
			// longer.
			bAlive = false;
			m_nCount = 0;
		}

		public void run()
		{
			while (bAlive)
			{
				try
				{
					// Incrementing before the sleep means the first posted frame sees a count of
					// 1.
					m_nCount++;
					Thread.sleep(500);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				// While no view is set the loop keeps counting but posts nothing.
				if (m_IvView != null)
				{
					// The image is changed on the Handler's thread, the one that owns the view.
					m_pHandler.sendEmptyMessage(HANDLER_SET_ANIM);
				}
			}
		}
	}
}

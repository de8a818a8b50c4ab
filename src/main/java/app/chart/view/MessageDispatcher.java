/*
 * Runs Task callbacks through an Android Handler bound to the Looper of the thread that built the
 * dispatcher, so send can be called from any thread while execute runs on that thread.
 */
package app.chart.view;

import android.os.Handler;
import android.os.Message;

public class MessageDispatcher {
    private Handler handler;

    public MessageDispatcher() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages whose payload is not a Task are ignored.
                if(msg.obj instanceof Task){
                    ((Task)msg.obj).execute();
                }
            }
        };
    }

    public void send(Task task) {
        final Message msg = handler.obtainMessage();
        msg.obj = task;
        handler.sendMessage(msg);
    }

    public interface Task {
        void execute();
    }
}

/*
 * Runs AyncSerializedTask objects on a CustomHandlerThread by posting each one as a MESSAGE_RUN
 * message whose obj is the task. post and postDelayed stamp the task with the time it is due to
 * start. processMessage compares that stamp with the current time to skip tasks that waited past
 * their optional maxWaitTime. removeTask hands the same message code and task object to
 * removeMessage.
 */
package com.xiaomi.channel.common.async;

import android.os.Message;
import com.mi.milink.sdk.base.CustomHandlerThread;

public class AyncSerializedTaskHandlerThread {
	
    public static abstract class AyncSerializedTask{
        
        /**
         * Milliseconds a task may wait after its start stamp; zero or negative, including the
         * default -1, means no limit.
         */
        private int maxWaitTime = -1;
        /**
         * Wall-clock time the task is due to start, set by post or postDelayed before the message
         * is sent.
         */
        private long startWait;
        
        public AyncSerializedTask(){
            
        }
        
        public AyncSerializedTask(int maxWaitTime){
            this.maxWaitTime = maxWaitTime;
        }
        
        public void setMaxWaitTime(int maxWait){
            maxWaitTime = maxWait;
        }
        
        public void setStartWait(long startWait){
            this.startWait = startWait;
        }
        
        public abstract void run();
    }
    
    private static final int MESSAGE_RUN = 0;

    
    
    private class SerializedAsyncProcessor extends CustomHandlerThread{
        
        
        public SerializedAsyncProcessor(String name, int priority){
            super(name, priority);
        }

        @Override
        protected void processMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_RUN:
                    AyncSerializedTask task = (AyncSerializedTask)msg.obj;
                    // tasks that waited longer than their max wait time are dropped
                    if(task.maxWaitTime > 0){
                        // Example: with maxWaitTime 500, postDelayed with 1000 at time t sets
                        // startWait to t+1000. Handled at t+1300, the gap is 300 and the task
                        // runs; at t+1600 it is 600 and the task is skipped. Math.abs keeps a
                        // message handled slightly before its stamp from counting as a long wait.
                        if(Math.abs(System.currentTimeMillis() - task.startWait) < task.maxWaitTime){
                            task.run();
                        }
                    }else{
                        task.run();
                    }
                    break;
            	}
        	}
    	}
    
    
    private final SerializedAsyncProcessor mAsyncProcessor;
    

    public AyncSerializedTaskHandlerThread(String name, int priority){
        mAsyncProcessor = new SerializedAsyncProcessor(name, priority);
    }
    
    public AyncSerializedTaskHandlerThread(String name){
        // Priority 0 is passed to CustomHandlerThread when none is given.
        mAsyncProcessor = new SerializedAsyncProcessor(name, 0);
    }
    
    
    public void removeTask(AyncSerializedTask task){
        mAsyncProcessor.removeMessage(MESSAGE_RUN, task);
    }
    
    public AyncSerializedTask post(AyncSerializedTask runnable){
        // A null task is ignored and returned as null.
        if(runnable != null){
            Message msg = mAsyncProcessor.obtainMessage();
            msg.what = MESSAGE_RUN;
            msg.obj = runnable;
            // The stamp is set before sendMessage, so it is already in place when the processor
            // handles the message.
            runnable.setStartWait(System.currentTimeMillis());
            mAsyncProcessor.sendMessage(msg);
        }
        return runnable;
    }
    
    /**
     * just detect the real runtime wait time!
     */
    public AyncSerializedTask postDelayed(AyncSerializedTask runnable, long delayMills){
        if(runnable != null){
            Message msg = mAsyncProcessor.obtainMessage();
            msg.what = MESSAGE_RUN;
            msg.obj = runnable;
            // Adding the delay means maxWaitTime counts only the waiting after the delay ends, not
            // the delay itself.
            runnable.setStartWait(System.currentTimeMillis() + delayMills);
            mAsyncProcessor.sendMessageDelayed(msg, delayMills);
        }
        return runnable;
    }
}

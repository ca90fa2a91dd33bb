package org.renvarex.net;

public class Timer extends Thread{

	private volatile boolean finished=false;
	private int millis=0;

	/**
	 * Timer: a job of this class will run for a certain number of seconds
	 * and then sets a finished-flag to true for a caller to test for the time being up
	 * @param secs int the number of seconds to count
	 */
	public Timer(int secs){
		super();
		// Daemon, so a pending timer does not keep the JVM alive.
		setDaemon(true);
		this.millis = secs*1000;
		this.start();
	}

	/**
	 * sleeps for the given time, then sets the finished-flag
	 */
	public void run(){
		try{
			sleep(millis);
		}catch(InterruptedException e){}
		// Also set when interrupted, which ends the wait early. volatile makes the change visible
		// to polling threads.
		finished=true;
	}

    /**
     * finished: returns the completed flag for the timer
     * @return boolean the finished-flag
     */
    public boolean finished (){
		return finished;
	}
}

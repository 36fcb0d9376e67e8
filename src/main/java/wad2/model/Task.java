/*
 * Abstract TimerTask that gates each scheduled tick: run() checks busy flags, then needRun()
 * checks pause, run-once completion and the interval before calling the subclass's process(). The
 * static globalRunning flag is shared by every Task, so while a single-threaded task runs, run()
 * of every other task returns at once. register() hands the task to TimerTaskHelper and, unless
 * isRunWhenRegister() is true, marks it as just run so the first real run waits a full interval.
 */
package wad2.model;

import java.io.Serializable;
import java.util.TimerTask;

import wad2.helper.TimerTaskHelper;

//抽象的TimeTask
public abstract class Task extends TimerTask implements Serializable {
	
	private static boolean globalRunning = false;
	
	private boolean running = false;
	private boolean finished = false;
	private long interval = 0;
	private long lastRunTime = 0;
	private long lastFinishTime = 0;
	
	private boolean pause = false;
	
	public long getInterval(){
		return interval;
	}
	
	public void setInterval(long interval){
		this.interval = interval;
	}
	
	public long getLastFinishTime(){
		return lastFinishTime;
	}
	
	//判断是否 到达<下次运行的时间>
	protected boolean  needRun(){
		
		//系统处于Pause状态
		if (pause) return false;
		//执行完一次，就不应该在执行了
		
		if ((isRunOnce() == true ) && lastFinishTime >0 ) return false;		
		
		// Example: with interval 60000 and lastRunTime at 10:00:00, calls before 10:01:00 return
		// false.
		if ((System.currentTimeMillis() - lastRunTime) < interval) return false;
		
		return true;
	}
	
	//进行具体处理
	protected abstract boolean process();
	
	//是否多重线程
	public abstract boolean isMutipleThread();
	
	//是否只能执行一次，true 执行一次后，task进入完成状态
	public abstract boolean isRunOnce();
	
	//是否一注册就执行它
	public abstract boolean isRunWhenRegister();
	
	public boolean isFinished() {
		return finished;
	}
	
	public void run(){
		//针对多线程的全程控制 
		//针对前一次运行，如果前一次运行，还没有结束，就继续等待吧
		if (globalRunning || running) return ;
		
		//设置 运行中的标志
		running = true;
		//如果是"单线程"就是同一时刻，同一个task只能运行一次
		if ( isMutipleThread() == false ) {	
			//设置在运行中
			globalRunning = true;
			
		}
		try {
		//===进行核心运行===
		if (needRun() ){
			// lastFinishTime changes only when process() returns true, and needRun() uses it to
			// stop a run-once task, so a failed run does not count as completion.
			finished = false;			
			//处理开始时间
			lastRunTime = System.currentTimeMillis();
			
			//干实事	
			finished = process();
			
			//处理完成时间
			if (finished ) lastFinishTime = System.currentTimeMillis();
		}
		} finally {
		 // 运行完毕
		running = false;
		//恢复标志
		if ( isMutipleThread() == false ) {			
			// Clearing the flags in finally means an exception from process() does not leave later
			// ticks blocked.
			globalRunning = false;
		}
		}
		
	}
	
	//使用默认名称"."进行注册
	public void register(){
		register(".");
	}
	
	//通过参数来注册功能
	public void register(String timerName){
		TimerTaskHelper.register(timerName,this);
		if (isRunWhenRegister() == false ) {
			//如果设置了不是一开始就运行，则设置它已经完成了
			finished = true;
			lastRunTime = System.currentTimeMillis();
			lastFinishTime = lastRunTime;
		}
	}
	
	public static void main(String[] args){
		
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public long getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(long lastRunTime) {
		this.lastRunTime = lastRunTime;
	}
	
	
}

/*
 * Runs registered Task objects on a java.util.Timer, and each tick calls every live task's run in
 * turn. Tasks are keyed by class name, an @ and a task name. register and unregister only queue
 * changes in two pending maps, and each tick merges these into the live map after running the
 * tasks, so a change takes effect from the next tick. On the first tick, init reads the configured
 * task list, creates each task by reflection and calls its register.
 */
package wad2.helper;

import com.belvalin.pmt.TaskWeekLogMailAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import wad2.model.Task;
import wad2.util.ConfigValue;
import wad2.util.StringProcess;
import wad2.util.TaskTouchWebXML;

/**
 * 定时任务辅助类
 * 
 */
public class TimerTaskHelper extends TimerTask {
	private static boolean hasInit = false;

	/**
	 * Period in milliseconds used by startup; startup(long) overwrites it for all later calls as
	 * well.
	 */
	private static long interval = 1000L;
	private static Timer timer = null;
	private static HashMap taskList = new HashMap();
	/**
	 * Set while a tick is in progress; a tick that finds it set returns at once instead of running
	 * alongside the current one.
	 */
	private static boolean isRunning = false;
	private static HashMap taskListWaitForAdd = new HashMap();
	private static HashMap taskListWaitForDelete = new HashMap();

	/**
	 * 添加任务
	 */
	public static void register(String strTaskName, Task todo) {
		LogHelper.debug("register Task:" + todo.getClass().getName() + "@"
				+ strTaskName, TimerTaskHelper.class);
		synchronized (taskListWaitForAdd) {
			// Registering the same class and name again replaces the pending task under that key.
			taskListWaitForAdd.put(todo.getClass().getName() + "@" + strTaskName,
					todo);
		}
	}

	/**
	 * 删除任务
	 */
	public static void unregister(String strTaskName, Task todo) {
		LogHelper.debug("unregister Task:" + todo.getClass().getName() + "@"
				+ strTaskName, TimerTaskHelper.class);
		synchronized (taskListWaitForDelete) {
			taskListWaitForDelete.put(todo.getClass().getName() + "@" + strTaskName,
					todo);
		}
	}

	public void run() {
		if (!hasInit) {
			init();
		}
		if (isRunning) {
			return;
		} else {
			isRunning = true;
		}
		// The live map is read without a lock; it is changed only inside run, from the pending
		// maps below.
		Iterator iTasks = taskList.keySet().iterator();
		while (iTasks.hasNext()) {
			String sTaskName = iTasks.next() + "";
			Task todo = (Task) taskList.get(sTaskName);
			try {
				// A task's exception is logged and the loop goes on with the remaining tasks.
				todo.run();
			} catch (Exception e) {
				LogHelper.error(
						"TimerTaskHelper error when running " + sTaskName, e,
						TimerTaskHelper.class);
			}
			if (todo.isRunOnce()) {// 运行一次的话,执行过后即删除
				// A run-once task that is not yet finished stays live and runs again on the next
				// tick.
				if (todo.isFinished()) {
					synchronized (taskListWaitForDelete) {
						taskListWaitForDelete.put(sTaskName, todo);
					}
				}
			}
		}
		// Additions are applied before deletions, so a key queued in both maps ends the tick
		// removed.
		synchronized (taskListWaitForAdd) {
		iTasks = taskListWaitForAdd.keySet().iterator();
		while (iTasks.hasNext()) {
			String sTaskName = iTasks.next() + "";
			LogHelper.debug("add TimerTask:" + sTaskName, TimerTaskHelper.class);
			Task todo = (Task) taskListWaitForAdd.get(sTaskName);
			taskList.put(sTaskName, todo);
		}
		taskListWaitForAdd.clear();
		}

		synchronized (taskListWaitForDelete) {
		iTasks = taskListWaitForDelete.keySet().iterator();
		while (iTasks.hasNext()) {
			String sTaskName = iTasks.next() + "";
			LogHelper.debug("remove TimerTask:" + sTaskName,
					TimerTaskHelper.class);
			taskList.remove(sTaskName);
		}
		taskListWaitForDelete.clear();
		}
		isRunning = false;
	}

	public void startup() {
		if (timer == null) {
			timer = new Timer();
		}

		// java.util.Timer schedules a given TimerTask only once, so a second startup on the same
		// helper throws IllegalStateException.
		timer.schedule(this, 0, interval);
	}

	public void startup(long lInterval) {
		interval = lInterval;
		startup();
	}

	public void init() {
		String sTaskList = ConfigValue.getTimerTaskList();// class_a,60;class_b,120
		ArrayList alTask = StringProcess.String2ArrayList(sTaskList, ";");// class_a,60
		if (alTask != null && alTask.size() > 0) {
			for (int i = 0; i < alTask.size(); i++) {
				ArrayList alParam = StringProcess.String2ArrayList(alTask.get(i)
						+ "", ",");
				if (alParam != null && alParam.size() > 0) {
					String sClassName = alParam.get(0) + "";
					// -1 means no interval was given or it failed to parse; in that case the task
					// keeps its own interval.
					long lInterval = -1;
					if (alParam.size() > 1) {
						try {
							lInterval = Integer.parseInt(alParam.get(1) + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						// Each class needs a public no-argument constructor; a failing entry is
						// printed and the remaining entries are still loaded.
						Task task = (Task) Class.forName(sClassName)
								.newInstance();
						if (lInterval > -1) {
							task.setInterval(lInterval);
						}
						task.register();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Set even if some entries failed, so the configuration is read only on the first tick.
		hasInit = true;
	}

	/**
	 * 获得当前所有的Task的列表
	 */
	public static String[] getAllTasksName() {
		// Returns a snapshot of the live keys; tasks still waiting to be added are not included.
		String[] ret = new String[] {};
		if (taskList != null) {
			ret = (String[]) taskList.keySet().toArray(new String[0]);
		}
		return ret;
	}

	/**
	 * 入口参数就是Task名称
	 */
	public static Task getTask(String strTaskName) {
		Task ret = null;
		
		if (taskList != null) {
			ret = (Task) taskList.get(strTaskName);
		}
		return ret;
	}

	/**
	 * Pending adds and deletes are shown only when non-empty, e.g. one live task a.B@x gives
	 * TimerTask:{(1 task to do, a.B@x)}.
	 */
	public String toString() {
		String sReturn = "";
		sReturn += "TimerTask:{";
		sReturn += "(" + taskList.keySet().size() + " task to do";
		Iterator itTasks = taskList.keySet().iterator();
		while (itTasks.hasNext()) {
			String sTaskName = itTasks.next() + "";
			sReturn += ", " + sTaskName;
		}
		sReturn += ")";
		if (taskListWaitForAdd.keySet().size() > 0) {
			sReturn += ",";
			sReturn += "(" + taskListWaitForAdd.keySet().size()
					+ " task to add";
			itTasks = taskListWaitForAdd.keySet().iterator();
			while (itTasks.hasNext()) {
				String sTaskName = itTasks.next() + "";
				sReturn += ", " + sTaskName;
			}
			sReturn += ")";
		}
		if (taskListWaitForDelete.keySet().size() > 0) {
			sReturn += ",";
			sReturn += "(" + taskListWaitForDelete.keySet().size()
					+ " task to delete";
			itTasks = taskListWaitForDelete.keySet().iterator();
			while (itTasks.hasNext()) {
				String sTaskName = itTasks.next() + "";
				sReturn += ", " + sTaskName;
			}
			sReturn += ")";
		}
		sReturn += "}";
		return sReturn;
	}

	/**
	 * Calls register on a TaskTouchWebXML and starts ticking once a second.
	 */
	public static void main(String[] args) {
		TimerTaskHelper taskHelper = new TimerTaskHelper();
		Task task = new TaskTouchWebXML("c:\\ToolBand\\");
		task.register();

		task = new TaskWeekLogMailAlert();
		taskHelper.startup(1000L);
	}

}

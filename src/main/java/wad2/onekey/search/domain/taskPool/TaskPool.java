/*
 * Runs a method on a given object by reflection while capping how many such calls run at once
 * across threads. The single pool instance takes its cap from configuration. Each call waits until
 * the running count is below the cap, increments the count, invokes the method, and then
 * decrements the count and wakes a waiter.
 */
package wad2.onekey.search.domain.taskPool;

import java.lang.reflect.Method;

import wad2.helper.LogHelper;
import wad2.tools.olqaconfig.OnekeyConfigHelper;

public class TaskPool {
  private static TaskPool instance;
  public static int max_worker_num = 3;
  public static int current_task_num = 0;
  private static OnekeyConfigHelper onekeyConfigHelper = OnekeyConfigHelper.getInstance();

  private TaskPool() {
  }

  /**
   * Overwrites the shared static cap, replacing its default of 3.
   */
  private TaskPool(int pool_worker_num) {
    max_worker_num = pool_worker_num;
  }

  public synchronized static TaskPool getInstance() {
    if (instance == null) {
      instance = new TaskPool(onekeyConfigHelper.getPoolSize());
    }
    return instance;
  }

  /**
   * Parameter types come from each argument's runtime class, so a method with primitive parameters
   * such as int is not matched and the call returns null; a null argument throws. With no
   * arguments, the lookup is for a no-argument method.
   */
  public Object excuteMethod(Object className, String methodName, Object[] params) {
    Class[] clazz = null;
    if (params != null && params.length > 0) {
      clazz = new Class[params.length];
      for (int i = 0; i < params.length; i++) {
        clazz[i] = params[i].getClass();
      }
    }
    return excuteMethod(className, methodName, params, clazz);
  }

  public Object excuteMethod(Object className, String methodName, Object[] params, Class[] clazz) {
    LogHelper.debug("通过任务池调用，任务池大小：" + max_worker_num + "，当前任务数：" + current_task_num, getClass());
    return criticalArea(className, methodName, params, clazz);
  }

  /**
   * Threads wait while the pool is full; the count is checked and changed under the lock, and
   * each finishing call wakes only one waiter.
   */
  private Object criticalArea(Object className, String methodName, Object[] params, Class[] clazz) {
    synchronized (this) {
      while (current_task_num >= max_worker_num) {
        try {
          LogHelper.debug("任务池已满，线程" + Thread.currentThread().getName() + "目前等待中！", getClass());
          this.wait();
        }
        catch (InterruptedException ie) {
          ie.printStackTrace();
        }
      }
      ++current_task_num;
    }
    // The call runs outside the lock so up to max_worker_num calls proceed in parallel; failures
    // inside the invoked method are caught and do not skip the decrement below.
    Object obj = returnMethodResult(className, methodName, params, clazz);
    synchronized (this) {
      --current_task_num;
      this.notify();
    }
    return obj;
  }

  private Object returnMethodResult(Object className, String methodName, Object[] params, Class[] clazz) {
    Method method;
    try {
      // getMethod finds only public methods; lookup or invocation failures, including exceptions
      // the method throws, are logged and give null.
      method = className.getClass().getMethod(methodName, clazz);
      Object returnobject = method.invoke(className, params);
      return returnobject;
    }
    catch (Throwable e) {
      LogHelper.debug("错误的线程:" +  Thread.currentThread().getName(), getClass());
      e.printStackTrace();
      return null;
    }
  }

  public static void main(String[] args) {
    getInstance();
    // Explicit primitive types are needed because waits takes int, char and boolean, which a
    // lookup by runtime class would not match.
    final Class[] clazz = new Class[3];
    clazz[0] = Integer.TYPE;
    clazz[1] = Character.TYPE;
    clazz[2] = Boolean.TYPE;
    for (int i = 0; i < 20; i++) {
      new Thread() {
        public void run() {
          Object[] obj = new Object[3];
          obj[0] = new Integer(1);
          obj[1] = new Character('x');
          obj[2] = new Boolean(true);
          Integer result = (Integer) getInstance().excuteMethod(new Task(), "waits", obj, clazz);
          System.out.println(result);
        }
      }.start();
    }
  }
}

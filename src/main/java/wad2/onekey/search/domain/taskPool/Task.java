/*
 * Test job: waits ignores its arguments, sleeps for a shared count of seconds that grows by one
 * per call, and returns 1, or -1 if interrupted.
 */
package wad2.onekey.search.domain.taskPool;

class Task{
  private static int seconds = 1;
  public int waits(int number, char letter, boolean enabled){
    try{
      System.out.println(Thread.currentThread().getName() + " Task sleeping " + seconds + " seconds ");
      Thread.sleep(1000*seconds);
      seconds ++;
    }catch(InterruptedException ioe){
      System.out.println(ioe);
      return -1;
    }
    System.out.println(Thread.currentThread().getName() + " Task leaving  ");
    return  1;
  }
}

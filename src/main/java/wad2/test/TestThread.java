/*
 * Starts two threads that contend for the TestThread class lock and print interleaved output. t1
 * holds the lock for about four seconds while printing a, b, c and j twice. t3 bumps j twice
 * without the lock, then prints 1, 2, 3 through say, which needs the same lock.
 */
package wad2.test;

public class TestThread {
    /**
     * A static synchronized method locks TestThread.class, the same monitor t1 holds, so t3's
     * calls to say wait while t1 is inside its block.
     */
    public static synchronized void say(String s) {
        System.out.println(s);
      }  
    static int j=444;
    public static void main(String[] args) {
        // holds the class lock while printing the letters
        Thread t1= new Thread()
        {
        	public void run()
        	{
        		synchronized(TestThread.class)
        		{
        			try {
		    			say("a ");
		    			// t3 changes j outside the lock, so either print may show 444, 445 or 446,
		    			// depending on timing.
		    			System.out.println("syned   J= " +j);
		        		Thread.sleep(1000);
		        		System.out.println("syned   J= " +j);
		    			
						Thread.sleep(1000);
		    			say("b ");    					    			
		    			Thread.sleep(1000);
		    			say("c ");    					    			
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
        		}
        	}
        };

        final Thread t3;
        
        t3= new Thread()
        {
        	public void run()
        	{                    
        		try {
        				j++;
        				TestThread a=new TestThread();
    					System.out.println();
    	    			// After j++ and ++j, j goes from 444 to 446, so this prints "j= 446" if
    	    			// nothing else changed j.
    	    			System.out.println("j= " +(++j));	    
    	    			say("1 ");
    	    			Thread.sleep(1000);
    	    			say("2 ");
    	    			Thread.sleep(1000);
    	    			say("3 ");
					Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
			}	    			
        };
        // Start order does not decide which thread takes the lock first.
        t1.start();
        t3.start();
        
      }
  }

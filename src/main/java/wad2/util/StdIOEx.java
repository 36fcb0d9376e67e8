/*
 * Reads console input in a single System.in.read call of up to 1024 bytes, echoing the bytes and
 * diagnostic lines to standard output. The result is returned as text or as a parsed int. The
 * prompt overloads print the prompt and retry until a read succeeds. Each byte is cast directly to
 * char, so characters encoded in more than one byte arrive as several separate chars.
 */
package wad2.util;

import java.io.IOException;

public class StdIOEx
{
    public StdIOEx()
    {
    }

    public static String getInputString() throws IOException
    {
        String sReturn = "";
        byte[] buffer = new byte[1024];
        // One read returns whatever is available, at most 1024 bytes. At end of stream it returns
        // -1, the loops below do not run, and "" is returned.
        int count = System.in.read(buffer);

        for (int i = 0; i < count; i++)
        {
            System.out.print(" " + buffer[i]);
        }
        System.out.println();
        for (int i = 0; i < count; i++)
        {
            System.out.print((char) buffer[i]);
            // The trailing line terminator is kept, so typing "hi" and Enter returns "hi" followed
            // by the newline byte(s).
            sReturn = sReturn + (char) buffer[i];
        }
        System.out.println("count = " + count);
        System.out.println("return = " + sReturn);
        System.out.println("return2 = " + new String(buffer));

        return sReturn;

    }

    public static int getInputInt() throws IOException
    {
        String sReturn = "";
        byte[] buffer = new byte[1024];
        int count = System.in.read(buffer);

        for (int i = 0; i < count; i++)
        {
            System.out.print(" " + buffer[i]);
        }
        System.out.println();
        for (int i = 0; i < count; i++)
        {
            System.out.print((char) buffer[i]);
            sReturn = sReturn + (char) buffer[i];
        }
        System.out.println("count = " + count);
        System.out.println("return = " + sReturn);
        System.out.println("return2 = " + new String(buffer));
        
        // The line terminator is part of the read bytes
        int iReturn = Integer.parseInt(sReturn.trim());

        return iReturn;
    }

    public static String getInputString(String prompt)
    {
        String sResult = "";

        // Any exception leads to the prompt being printed again and a new read. There is no retry
        // limit.
        while (true)
        {
            System.out.println(prompt);

            try
            {
                sResult = getInputString();
                return sResult;
            }
            catch (Exception ex)
            {

            }
        }
    }

    public static int getInputInt(String prompt)
    {
        int iResult = 0;

        while (true)
        {
            System.out.println(prompt);

            try
            {
                // Input such as "abc" makes parseInt throw, which is caught so the prompt repeats
                // until a whole number is entered.
                iResult = getInputInt();
                return iResult;
            }
            catch (Exception ex)
            {

            }
        }
    }

    public static void main(String[] args)
    {
    }
}

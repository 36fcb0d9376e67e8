/*
 * Sets the SMTP host on a SendMail instance and sends three messages with the same sender and
 * recipient, passing a 57-character digit string as the third argument twice and a Chinese string
 * once; any exception is printed.
 */
package wad2.test;

import wad2.util.SendMail;

public class TestMail
{
	static String msgText = "This is a message body.\nHere's the second line.";

	public static void main(String[] args)
	{
		String from = "PMT_Alert";
		String host = "10.1.2.200";
		try {
			
			SendMail sendmail = new SendMail();
			//设置SMTP主机
			sendmail.setHost(host);
			sendmail.send("tester@mail.example","tester@mail.example",
				"123456789012345678901234567890123456789012345678901234567","testtest");
			sendmail.send("tester@mail.example","tester@mail.example",
				"你好你好你好你好","testtest");
			sendmail.send("tester@mail.example","tester@mail.example",
				"123456789012345678901234567890123456789012345678901234567","testtest");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}

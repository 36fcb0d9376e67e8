/*
 * Builds a MIME message over an SMTP session and sends it. The constructor and setHost create the
 * session, and initMessage binds a fresh message and empty multipart to whichever session exists
 * at that moment. Each setter creates the message lazily if needed. setBody and setAttachFile
 * append parts to the shared multipart, and send hands the message to Transport. Call setHost
 * before any call that creates the message, because a message keeps the session it was created
 * with. Calling initMessage again, as the four-argument send overloads do, discards everything set
 * so far.
 */
package wad2.util;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendMail
{
    private String host = "not_set_mail_host";
    /**
     * When non-empty, this domain is appended to sender addresses, and to recipient addresses
     * lacking '@' past their first character.
     */
    private String domain="";
    private boolean sessionDebug = false;
    private Session session;
    private Message msg;
    private Multipart multipart;

    public SendMail() throws Exception
    {
        initSession();
    }

    private void initSession() throws Exception
    {
        // System.getProperties returns the JVM's live property set, so the mail.host value written
        // here is visible to the whole process.
        Properties props = System.getProperties();
        // -- Attaching to default Session --
        props.put("mail.host", host);
        props.put("mail.transport.protocol", "smtp");
        session = Session.getDefaultInstance(props, null);
        session.setDebug(sessionDebug);
    }
    private void initSessionWithAuth() throws Exception
    {
        Properties props = System.getProperties();
        // -- Attaching to default Session --
        props.put("mail.host", host);
        props.put("mail.transport.protocol", "smtp");
        Authenticator auth=null;
        session = Session.getDefaultInstance(props, null);
        session.setDebug(sessionDebug);
    }

    /**
     * If there is no session, msg stays null and the later calls on it in the setters would fail.
     */
    public void initMessage() throws Exception
    {
        // -- Create a new message --
        if (session != null)
        {
            msg = new MimeMessage(session);

            msg.setSentDate(new Date());
            multipart = new MimeMultipart();
            // The multipart is attached now and filled later, so body and attachment parts added
            // afterwards become part of this message.
            msg.setContent(multipart);
        }
    }

    public void setHost(String host) throws Exception
    {
        this.host = host;
        initSession();
    }

    public void setFrom(String from) throws Exception
    {
        if (null == msg)
        {
            initMessage();
        }
        // The domain suffix is added whenever domain is non-empty, even if from already contains
        // '@'.
        msg.setFrom(new InternetAddress(from + ((domain != null && !"".equals(domain)) ? ("@" + domain) :
                                                "")));
    }

    public void setSendTo(String[] tos) throws Exception
    {
        if (null == msg)
        {
            initMessage();
        }

        if (tos!=null && tos.length>0)
        {
            InternetAddress[] addresses = new InternetAddress[tos.length];
            for (int i=0;tos != null && i<tos.length;i++)
            {
                String to = tos[i];
                String sToAddress = to + (to.indexOf("@") <= 0 && domain != null && !"".equals(domain) ? ("@" + domain) :
                              "");
                addresses[i] = new InternetAddress(sToAddress);
            }

            // Replaces any previous TO list instead of adding to it. A null or empty array leaves
            // the recipients as they were.
            msg.setRecipients(Message.RecipientType.TO, addresses);
        }
    }

    public void setSendTo(String to) throws Exception
    {
        String[] tos = new String[1];
        tos[0]=to;
        setSendTo(tos);
    }

    public void setCC(String[] ccs) throws Exception
    {
        if (null == msg)
        {
            initMessage();
        }

        if (ccs!=null && ccs.length>0)
        {
            InternetAddress[] addresses = new InternetAddress[ccs.length];
            for (int i=0;ccs != null && i<ccs.length;i++)
            {
                String cc = ccs[i];
                String sCCAddress = cc +
                              (cc.indexOf("@") <= 0 && domain != null && !"".equals(domain) ? ("@" + domain) :
                              "");
                addresses[i] = new InternetAddress(sCCAddress);
            }
            // Like the TO list, this replaces earlier CC recipients, and an empty array changes
            // nothing.
            msg.setRecipients(Message.RecipientType.CC, addresses);
        }
    }

    public void setCC(String cc) throws Exception
    {
        String[] ccs = new String[1];
        ccs[0]=cc;
        setCC(ccs);
    }

    public void setSubject(String subject) throws Exception
    {
        if (msg == null)
        {
            initMessage();
        }
        String sSubjectEncode = subject;
        msg.setSubject(sSubjectEncode);

        sSubjectEncode = msg.getSubject();
    }

    public void setBody(String body) throws Exception
    {
        setBody(body, false);
    }

    public void setBody(String body, boolean isHtml) throws Exception
    {
        if (msg == null)
        {
            initMessage();
        }

        MimeBodyPart messageBodyPart = new MimeBodyPart();
        if (isHtml)
        {

            // HTML bodies are declared as UTF-8. Plain text goes through setText, which lets the
            // library choose the charset.
            messageBodyPart.setContent(body,"text/html;charset=utf-8");
        }
        else
        {
            messageBodyPart.setText(body);
        }

        // Each call adds another part, so calling setBody twice gives a message with two body
        // parts.
        multipart.addBodyPart(messageBodyPart);
    }

    public void setAttachFile(String fileName) throws Exception
    {
        // Uses the file path itself as the attachment name the recipient sees.
        setAttachFile(fileName, fileName);
    }

    public void setAttachFile(String fileName, String name) throws Exception
    {
        if (msg == null)
        {
            initMessage();
        }

        // Create the body part which is the attachment.
        MimeBodyPart messageBodyPart = new MimeBodyPart();
        DataSource source = new FileDataSource(fileName);
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setFileName(name);
       // Add the attachment to the message

        multipart.addBodyPart(messageBodyPart);
    }

    public void setAttachFile(String[][] fileName) throws Exception
    {
        for (int i = 0; i < fileName.length; i++ )
        {
            // Each row must hold at least the path at index 0 and the displayed name at index 1.
            setAttachFile(fileName[i][0], fileName[i][1]);
        }
    }

    public void send() throws Exception
    {
        Transport.send(msg);
    }

    public void send(String to, String from, String subject, String body) throws Exception
    {
        // Starts a new message, so anything set by earlier setter calls is dropped before these
        // values are applied.
        this.initMessage();
        this.setSendTo(to);
        this.setFrom(from);
        this.setSubject(subject);
        this.setBody(body);
        this.send();
    }
    public void send(String[] to, String from, String subject, String body) throws Exception
    {
        this.initMessage();
        this.setSendTo(to);
        this.setFrom(from);
        this.setSubject(subject);
        this.setBody(body);
        this.send();
    }

    /**
     * Sample run that sets a host, sender, TO and CC lists, subject and plain body, then sends.
     */
    public static void main(String[] args) throws Exception
    {
        SendMail s = new SendMail();
        s.setHost("10.1.2.200");
        s.setFrom("PMT_Alert<no_reply@mail.example>");
        String[] to = StringProcess.String2StringArray("user@mail.example;user@mail.example",";");
        s.setSendTo(to);

        String[] cc = StringProcess.String2StringArray("user@mail.example;user@mail.example",";");
        s.setCC(cc);

        s.setSubject("测试附件");
        s.setBody("This is text body");

        s.send();
    }
}

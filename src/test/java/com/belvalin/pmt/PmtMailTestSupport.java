package com.belvalin.pmt;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

/**
 * The SMTP server of the work-log mail tests, at the host the configuration names
 * (pmt.mailalert.mailhost) and the SMTP port 25 that the mail code uses.
 */
public class PmtMailTestSupport {
    public static GreenMail start() {
        // Binds port 25, which needs privileges on many systems; callers must stop the server to
        // free the port.
        GreenMail mail = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        return mail;
    }

    /** The body of the one mail sent to the address. */
    public static String bodyTo(GreenMail mail, String address) throws Exception {
        MimeMessage[] messages = mail.getReceivedMessages();
        String body = null;
        for (int i = 0; i < messages.length; i++) {
            // Only the first TO recipient is compared; a mail with no TO header makes
            // getRecipients return null and this throws.
            if (address.equals(messages[i].getRecipients(Message.RecipientType.TO)[0].toString())) {
                if (body != null) {
                    throw new AssertionError("more than one mail to " + address);
                }
                Object content = messages[i].getContent();
                // For a multipart mail only the first body part is read.
                body = String.valueOf(content instanceof Multipart ? ((Multipart) content).getBodyPart(0).getContent() : content);
            }
        }
        // null when no mail went to the address; the test relies on that for users who get none.
        return body;
    }
}

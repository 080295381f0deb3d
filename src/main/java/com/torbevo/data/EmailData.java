/*
 * Recipient address, subject and body of one mail, as EmailService passes them on.
 */
package com.torbevo.data;

public class EmailData {
    public String to;
    public String subject;
    public String body;

    public EmailData(String to, String subject, String body) {
        this.to = to;
        this.subject = subject;
        this.body = body;
    }
}

/*
 * Starts an ACTION_SENDTO mailto intent with the recipient, subject and body of data filled in.
 */
package com.torbevo.backend.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torbevo.data.EmailData;

/**
 * Opens the mail app with the message filled in.
 */
public class EmailService {

    public void sendMessage(EmailData data, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + data.to));
        intent.putExtra(Intent.EXTRA_SUBJECT, data.subject);
        intent.putExtra(Intent.EXTRA_TEXT, data.body);
        // startActivity throws ActivityNotFoundException when no installed app handles mailto.
        context.startActivity(intent);
    }
}

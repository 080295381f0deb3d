package com.torbevo.backend.services;

import android.content.Context;

import com.torbevo.data.EmailData;

/**
 * Sends a message through the service it is given.
 */
public class Service<T extends EmailService> {
    private final T service;

    /**
     * Every call is delegated to service; T may be EmailService or any subclass of it.
     */
    public Service(T service) {
        this.service = service;
    }

    public void sendMessage(EmailData data, Context context) {
        service.sendMessage(data, context);
    }
}

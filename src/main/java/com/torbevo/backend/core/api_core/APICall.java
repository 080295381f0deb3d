/*
 * Runs one HTTP request against BASE_URL and parses the answer with Gson. Subclasses supply the
 * method, URL and optional body parameters. request builds and sends the request, reads the body
 * and fills an ApiResponse; onCompleted then runs, followed by the listener when the call went
 * through hit. executeOnExecutor does this on the caller's thread and returns the parsed answer,
 * while hit does it on a new thread and posts the response to the main thread.
 */
package com.torbevo.backend.core.api_core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.db.dao.VersionDao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * One backend request: P is the parameter type of getUrl/setParams, R the type the answer is parsed into.
 */
public abstract class APICall<P, R> {
    private final Context context;
    /**
     * The listener is read on the worker thread in hit, so set it before calling hit.
     */
    private Listener<R> listener;

    public APICall(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getType();

    public abstract String getUrl(P... objects);

    /**
     * Null means no request body is sent.
     */
    public Map<String, String> setParams(P... objects) {
        return null;
    }

    /**
     * Only "formurlencoded" switches the body to form encoding; any other value sends JSON.
     */
    public String getContentType() {
        return "json";
    }

    /**
     * Hook for subclasses. It runs before the listener, on whichever thread made the request.
     */
    public void onCompleted(ApiResponse<R> apiResponse) {
    }

    protected void saveVersion(String name, String version) {
        VersionDao.getInstance(context).saveVersion(name, version);
    }

    public APICall<P, R> setListener(Listener<R> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Synchronous; returns null when the request failed or the answer type is Void.
     */
    public R executeOnExecutor(P... objects) {
        ApiResponse<R> apiResponse = request(objects);
        onCompleted(apiResponse);
        return apiResponse.response;
    }

    /**
     * Runs each call in turn on this thread with no arguments; this instance itself does not run.
     */
    public void executeOnExecutor(List<APICall> calls) {
        for (APICall call : calls) {
            call.executeOnExecutor();
        }
    }

    public void hit(P... objects) {
        new Thread(() -> {
            ApiResponse<R> apiResponse = request(objects);
            onCompleted(apiResponse);
            if (listener != null) {
                // Posting through a main-looper Handler lets the listener touch views.
                new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(apiResponse));
            }
        }).start();
    }

    private ApiResponse<R> request(P... objects) {
        if (objects != null && objects.length == 0) {
            // A raw call passes an Object[], which a typed getUrl(Void...) cannot take.
            objects = null;
        }
        ApiResponse<R> apiResponse = new ApiResponse<>();
        Gson gson = new Gson();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BASE_URL + getUrl(objects)).openConnection();
            connection.setRequestMethod(getType());
            Map<String, String> params = setParams(objects);
            if (params != null) {
                // A body is written only when params exist, and the GET subclasses supply none.
                boolean form = getContentType().equals("formurlencoded");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", form ? "application/x-www-form-urlencoded" : "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((form ? formBody(params) : gson.toJson(params)).getBytes("UTF-8"));
                }
            }
            apiResponse.responseCode = connection.getResponseCode();
            // Any 2xx code counts as success, e.g. 204 / 100 gives 2, while 302 gives 3 and is a
            // failure.
            apiResponse.isSuccess = apiResponse.responseCode / 100 == 2;
            // Failures read the error stream, which can be null, and that gives an empty body.
            InputStream in = apiResponse.isSuccess ? connection.getInputStream() : connection.getErrorStream();
            apiResponse.responseBody = in == null ? "" : read(in);
            Type type = responseType();
            if (!apiResponse.isSuccess) {
                // A failed answer is parsed as a Failure, and a Void answer type skips parsing
                // entirely.
                apiResponse.failure = gson.fromJson(apiResponse.responseBody, ApiResponse.Failure.class);
            } else if (type != Void.class) {
                apiResponse.response = gson.fromJson(apiResponse.responseBody, type);
            }
        } catch (JsonParseException e) {
            // Malformed JSON keeps the response code and body read so far.
            apiResponse.isSuccess = false;
        } catch (IOException e) {
            // Network errors report code 0 and put the exception message in the failure
            // description.
            apiResponse.isSuccess = false;
            apiResponse.responseCode = 0;
            apiResponse.failure = new ApiResponse.Failure();
            apiResponse.failure.description = e.getMessage();
        }
        return apiResponse;
    }

    /**
     * The last type argument of the nearest parameterized superclass.
     */
    private Type responseType() {
        // Walks up past classes that are not directly parameterized, e.g. from AdsAPI to
        // SectionAPI, whose superclass BaseRunnable<Data<Object>> yields Data<Object>; for
        // SyncMyNotesAPI, the last argument of APICall<List<NotesData>, Status> is Status.
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
            c = c.getSuperclass();
        }
        Type[] types = Utility.getType(c);
        return types[types.length - 1];
    }

    private static String formBody(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Null values are sent as empty. Keys and values are URL-encoded and joined with '&',
            // e.g. a -> "x y" gives "a=x+y".
            String value = entry.getValue() == null ? "" : entry.getValue();
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return body.toString();
    }

    private static String read(InputStream in) throws IOException {
        // Closes the stream and decodes the bytes as UTF-8.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileHandler.copy(input, out);
            return out.toString("UTF-8");
        }
    }

    public interface Listener<R> {
        void onResponse(ApiResponse<R> response);
    }
}

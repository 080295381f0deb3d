/*
 * Holds one call's outcome: success flag, response code, raw body, parsed result and failure
 * description.
 */
package com.torbevo.backend.core.api_core;

public class ApiResponse<R> {
    public boolean isSuccess;
    public int responseCode;
    public String responseBody;
    public R response;
    public Failure failure;

    public static class Failure {
        public String description;
    }
}

/*
 * Stand-in for the BaseOkHttp library (not served here): the answer of a request, on the main thread.
 */
package com.kongzue.baseokhttp.listener;

public abstract class ResponseListener {
    /** The body of the answer, or an error (then the response is null). */
    public abstract void onResponse(String response, Exception error);
}

/*
 * Result holder for one request, filled by the loading tasks. Status and message change only
 * through markFailed or markParseFailed. The first String passed to setData is remembered as body.
 */
package com.bellevan.zonemoddingmods.f;

/**
 * The outcome of one request: status 1 is good. data starts as the raw text of the answer and is
 * replaced by the parsed value; getBody keeps the raw text.
 */
public class ApiResponse {
    /**
     * Status codes: 1 success, 0 load failure, 2 parse failure. It starts at 1, so a response
     * counts as good until it is marked.
     */
    private int status = 1;
    private Object data;
    private String body;
    private String message = "";

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        // Only the first string is kept as body. Setting the raw text and then the parsed list
        // leaves body as the text, and a later string does not overwrite it.
        if (body == null && data instanceof String) {
            body = (String) data;
        }
        this.data = data;
    }

    public String getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public void markFailed() {
        status = 0;
        message = "Could not load data from the server";
    }

    public void markParseFailed() {
        status = 2;
        message = "The server sent data that could not be read";
    }
}

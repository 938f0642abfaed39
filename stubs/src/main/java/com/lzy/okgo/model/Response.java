// Stand-in for OkGo's Response: the converted body of a finished request (null after a failure).
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}

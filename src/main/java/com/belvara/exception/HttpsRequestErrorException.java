/*
 * Unchecked exception whose message is the text of the given HTTP error bean.
 */
package com.belvara.exception;

import com.belvara.model.bean.HttpErrorBean;

public class HttpsRequestErrorException extends RuntimeException {
    public HttpsRequestErrorException(HttpErrorBean message)
    {
        super(message.toString());
    }
}

package com.solvirix.tds.entitys;

/**
 * responseBody is true when the checked text holds a filtered word.
 */
public class FilterWord {
    private boolean responseBody;

    public boolean isResponseBody() {
        return responseBody;
    }
}

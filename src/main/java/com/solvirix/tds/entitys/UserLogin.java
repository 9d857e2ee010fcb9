package com.solvirix.tds.entitys;

/**
 * Login, register and profile answers: code and state plus the user in responseBody.
 */
public class UserLogin extends VerifyResult {
    private User responseBody;

    public User getResponseBody() {
        return responseBody;
    }
}

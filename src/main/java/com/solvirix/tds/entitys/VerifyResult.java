/*
 * Status pair that server answers carry; UserLogin extends it to add the user body.
 */
package com.solvirix.tds.entitys;

public class VerifyResult {
    private String code;
    private boolean state;

    public String getCode() {
        return code;
    }

    public boolean isState() {
        return state;
    }

    @Override
    public String toString() {
        return "VerifyResult{code=" + code + ", state=" + state + "}";
    }
}

/*
 * Carries the signed-in account's identity, session token and profile fields; only password,
 * nickname and sex have setters, so the rest change only when a new instance is read in.
 */
package com.solvirix.tds.entitys;

/**
 * The logged-in user, from the login answer and kept in preferences. The password is set locally.
 */
public class User {
    private String username;
    private String password;
    /**
     * Session token; URLGenerator's password, profile and logout builders take a token string as a
     * query parameter.
     */
    private String token;
    private String nickname;
    /**
     * Kept as a string code rather than a boolean, so callers compare strings.
     */
    private String sex;
    private String avatarImgLink;
    private String lastLoginTime;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** "0" male, "1" female. */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarImgLink() {
        return avatarImgLink;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }
}

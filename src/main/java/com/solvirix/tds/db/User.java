/*
 * Plain row object for the USER table holding account, profile and login fields, all of them text
 * except the numeric id. Its full constructor takes values in the column order UserDao uses, while
 * UserDao itself reads rows through the empty constructor and the setters.
 */
package com.solvirix.tds.db;

/**
 * Entity row kept by UserDao, with the fields of entitys.User.
 */
public class User {

    /**
     * Null for a new user; after insert UserDao sets it to the SQLite row id.
     */
    private Long id;
    private String username;
    private String password;
    private String token;
    private String nickname;
    private String sex;
    private String avatarImgLink;
    /**
     * Kept as a string, so SQL sorts and compares it as text, not as a number.
     */
    private String lastLoginTime;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Argument order must stay id, username, password, token, nickname, sex, avatar link, last
     * login time to line up with the columns.
     */
    public User(Long id, String username, String password, String token, String nickname, String sex,
            String avatarImgLink, String lastLoginTime) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.token = token;
        this.nickname = nickname;
        this.sex = sex;
        this.avatarImgLink = avatarImgLink;
        this.lastLoginTime = lastLoginTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarImgLink() {
        return avatarImgLink;
    }

    public void setAvatarImgLink(String avatarImgLink) {
        this.avatarImgLink = avatarImgLink;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

}

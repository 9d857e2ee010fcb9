// Stand-in server (stubs/server): user accounts, SMS codes, tokens and goods collections, kept in memory.
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.*;

import static stub.StubServer.env;
import static stub.StubServer.m;

class Users {
    static final long VALID = 5 * 60_000L, RESEND = 60_000L;

    static class User {
        String username, password, nickname, sex = "0", lastLoginTime = "";
        final Map<String, JsonObject> collected = new LinkedHashMap<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, issue time, "used" once spent (a new one may then be sent)}
    private final Map<String, User> tokens = new HashMap<>();
    private final Random rnd = new Random();

    static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    synchronized String smsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    synchronized Object handle(String op, Map<String, String> p) {
        switch (op) {
            case "getSmsCode": return sendSms(p.get("mobile"));
            case "regist": return register(p.get("username"), p.get("userpwd"), p.get("smscode"));
            case "login": return login(p.get("username"), p.get("password"));
            case "checkSmsCode": return checkSms(p.get("mobile"), p.get("smscode"));
            case "resetPassword": return reset(p.get("username"), p.get("newpwd"), p.get("smscode"));
            case "updatePassword": return updatePassword(p.get("newpwd"), p.get("oldpwd"), p.get("token"));
            case "updateInfo": return updateInfo(p.get("type"), p.get("value"), p.get("token"));
            case "logout": return tokens.remove(p.get("token")) != null ? env("200", "退出成功", null) : env("203", "用户未登录", null);
            default: return null;
        }
    }

    private Object sendSms(String phone) {
        if (!isPhone(phone)) return env("204", "手机号格式不正确", null);
        String[] s = sms.get(phone);
        long now = System.currentTimeMillis();
        if (s != null && s[2].isEmpty() && now - Long.parseLong(s[1]) < RESEND) return env("215", "验证码已发送，请稍后再试", null);
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(now), ""});
        System.out.println("[stub] SMS code for " + phone + ": " + code);
        return env("200", "验证码已发送", null);
    }

    /** 209 empty, 210 absent, expired or spent, 211 wrong, null when the code is good */
    private String codeError(String phone, String code) {
        if (empty(code)) return "209";
        String[] s = sms.get(phone);
        if (s == null || !s[2].isEmpty() || System.currentTimeMillis() - Long.parseLong(s[1]) > VALID) return "210";
        return s[0].equals(code) ? null : "211";
    }

    private static String codeText(String e) {
        return "209".equals(e) ? "请输入验证码" : "210".equals(e) ? "验证码已失效，请重新获取" : "验证码错误";
    }

    private Object register(String phone, String pwd, String code) {
        if (empty(phone) || empty(pwd)) return env("201", "手机号或密码为空", null);
        if (!isPhone(phone)) return env("204", "手机号格式不正确", null);
        if (users.containsKey(phone)) return env("205", "该手机号已注册", null);
        String e = codeError(phone, code);
        if (e != null) return env("211".equals(e) ? "212" : e, codeText(e), null); // the app's register knows no 211
        User u = new User();
        u.username = phone;
        u.password = pwd;
        u.nickname = "用户" + phone.substring(7);
        users.put(phone, u);
        sms.get(phone)[2] = "used";
        return env("200", "注册成功", json(u, null));
    }

    private Object login(String name, String pwd) {
        if (empty(name) || empty(pwd)) return env("201", "用户名或密码为空", null);
        User u = users.get(name);
        if (u == null) return env("219", "用户不存在", null);
        if (!u.password.equals(pwd)) return env("218", "密码错误", null);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        u.lastLoginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return env("200", "登录成功", json(u, token));
    }

    private Object checkSms(String phone, String code) {
        if (empty(phone)) return env("203", "手机号为空", null);
        if (!isPhone(phone)) return env("207", "手机号格式不正确", null);
        if (!users.containsKey(phone)) return env("208", "该手机号未注册", null);
        String e = codeError(phone, code);
        return e != null ? env(e, codeText(e), null) : env("200", "验证成功", null);
    }

    private Object reset(String phone, String pwd, String code) {
        String e = codeError(phone, code);
        if (e != null) return env("210".equals(e) ? "205" : e, codeText(e), null); // the app's reset reads 205 as expired
        User u = users.get(phone);
        if (u == null) return env("208", "该手机号未注册", null);
        if (empty(pwd)) return env("201", "密码为空", null);
        if (u.password.equals(pwd)) return env("221", "新密码不能与原密码相同", null);
        u.password = pwd;
        sms.get(phone)[2] = "used";
        return env("200", "密码修改成功", null);
    }

    private Object updatePassword(String pwd, String old, String token) {
        User u = tokens.get(token);
        if (u == null) return env("226", "请先登录", null);
        if (!u.password.equals(old)) return env("213", "原密码错误", null);
        if (empty(pwd)) return env("201", "密码为空", null);
        u.password = pwd;
        return env("200", "密码修改成功", json(u, token));
    }

    private Object updateInfo(String type, String value, String token) {
        User u = tokens.get(token);
        if (u == null) return env("226", "请先登录", null);
        if ("nickName".equals(type)) {
            if (empty(value) || value.trim().length() > 12) return env("225", "昵称不合法", null);
            u.nickname = value.trim();
        } else if ("sex".equals(type)) {
            if (!"0".equals(value) && !"1".equals(value)) return env("225", "性别不合法", null);
            u.sex = value;
        } else {
            return env("224", "不支持的修改项", null);
        }
        return env("200", "修改成功", json(u, token));
    }

    private static Map<String, Object> json(User u, String token) {
        return m("username", u.username, "token", token, "nickname", u.nickname, "sex", u.sex,
                "avatarImgLink", StubServer.IMG + "avatar/" + u.username + ".png", "lastLoginTime", u.lastLoginTime);
    }

    // collections of the user a token belongs to
    synchronized Object collection(String op, Map<String, String> p) {
        User u = tokens.get(p.get("token"));
        if (u == null) return env("226", "请先登录", null);
        switch (op) {
            case "list":
                return env("200", "", StubServer.page(new ArrayList<>(u.collected.values()), p));
            case "add":
                JsonObject g;
                try {
                    g = JsonParser.parseString(p.get("goodinfo")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return env("201", "商品信息有误", null);
                }
                if (!g.has("adId")) return env("201", "商品信息有误", null);
                String id = g.get("adId").getAsString();
                if (u.collected.containsKey(id)) return env("202", "已收藏过该商品", null);
                u.collected.put(id, g);
                return env("200", "收藏成功", null);
            case "delete":
                return u.collected.remove(p.get("goodId")) != null ? env("200", "取消收藏成功", null) : env("404", "该商品未收藏", null);
            default:
                return null;
        }
    }
}

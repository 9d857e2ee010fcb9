// Stand-in server (stubs/server): the chat service behind the Hyphenate SDK stand-in; accounts, tokens, room members and messages in memory.
package stub;

import java.util.*;

import static stub.StubServer.m;

class Chat {
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    private final Set<String> rooms;
    private long nextId = 1;

    Chat(Set<String> rooms) {
        this.rooms = rooms;
    }

    synchronized Object handle(String op, Map<String, String> p) {
        String user = p.get("user"), pwd = p.get("pwd"), room = p.get("room");
        switch (op) {
            case "register":
                if (Users.empty(user) || Users.empty(pwd)) return m("code", 205, "error", "illegal argument");
                if (accounts.containsKey(user)) return m("code", 203, "error", "user already exists");
                accounts.put(user, pwd);
                return m("code", 0);
            case "login":
                if (!accounts.containsKey(user)) return m("code", 204, "error", "user not found");
                if (!accounts.get(user).equals(pwd)) return m("code", 202, "error", "wrong password");
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                return m("code", 0, "token", token);
            case "logout":
                tokens.remove(p.get("token"));
                return m("code", 0);
        }
        String me = tokens.get(p.get("token"));
        if (me == null) return m("code", 201, "error", "not logged in");
        Set<String> in = members.get(room);
        switch (op) {
            case "join":
                if (!rooms.contains(room)) return m("code", 704, "error", "room not found");
                members.computeIfAbsent(room, k -> new HashSet<>()).add(me);
                return m("code", 0);
            case "leave":
                if (in != null) in.remove(me);
                return m("code", 0);
            case "send":
                if (in == null || !in.contains(me)) return m("code", 704, "error", "not a member of the room");
                Map<String, Object> msg = add(room, me, p.get("text"));
                return m("code", 0, "id", msg.get("id"), "time", msg.get("time"));
            // Messages reach a member only when they ask for them here: those with an id above the
            // given one that they did not send themselves. The Hyphenate service instead pushes
            // messages to the client over its open connection.
            case "poll":
                if (in == null || !in.contains(me)) return m("code", 704, "error", "not a member of the room");
                long after = StubServer.num(p.get("after"), 0);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> x : messages.getOrDefault(room, Collections.emptyList()))
                    if ((Long) x.get("id") > after && !me.equals(x.get("from"))) out.add(x);
                return m("code", 0, "messages", out);
            default:
                return null;
        }
    }

    synchronized Map<String, Object> add(String room, String from, String text) {
        Map<String, Object> msg = m("id", nextId++, "from", from, "text", text == null ? "" : text, "time", System.currentTimeMillis());
        messages.computeIfAbsent(room, k -> new ArrayList<>()).add(msg);
        return msg;
    }
}

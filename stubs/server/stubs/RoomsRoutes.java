/*
 * Serves the rooms' course endpoints from courses kept in memory, three of them seeded at start,
 * and mirrors room events onto a local MQTT broker through Paho. Each endpoint changes a Course's
 * transient room state (people, queue, chat, host, mode) and publishes a JSON message with a
 * random sn and a sendTime. The console methods do the same for a run or a test. Refusals are
 * StandInServer.Failure codes, mostly 201. The login route is wrapped so that a second live token
 * for one user sends CheckUserState.
 */
package stubs;

import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stand-in for the rooms' classroom server (com.valtenex), which can't be had: the course endpoints
 * under api/appapi/ (course list and details, entering and leaving a room, people online, the
 * interaction queue, room chat, switching host) from the courses it stores, and the server's own
 * MQTT side through the broker at 127.0.0.1:server.port.mqtt (Paho): it publishes the room counts
 * (UserEnterRoom/UserExitRoom) and chat (LeaveMessage/LeaveMessage2), the web console's actions
 * (AgreedApply, RemoveList, ForcedOffline, Open/CloseInteraction, ProscribeSetting: the methods
 * below, called by a run or a test playing the console), CheckUserState when a user with a session
 * logs in again elsewhere, and hears what the rooms publish.
 */
public final class RoomsRoutes {
    private static final String BASE = "api/appapi/";
    private static RoomsRoutes current;

    /** A course as course/getCourseList lists it; the transient fields are its room. */
    public static class Course {
        public int courseid;
        public String coursename, title, image, state = "1", startTime, endTime, password;
        public int type, start_live = 1, isOpenPassword;
        public transient int roomModel = 1, isOpenTiWen = 1, countdown;
        public transient String anchorId = "", flvPlayUrl;
        /** People in the room by user id: userId, nickName, headImg, uniqid. */
        public final transient Map<String, Map<String, String>> people = new LinkedHashMap<>();
        /** Interaction queue: user ids waiting, and those let on. */
        public final transient Set<String> applied = new LinkedHashSet<>(), active = new LinkedHashSet<>();
        public final transient List<String> chat = new CopyOnWriteArrayList<>();
    }

    public final List<Course> courses = new CopyOnWriteArrayList<>();
    /** What the server heard on the broker, "Topic json", in order (retained deliveries left out). */
    public final List<String> heard = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private MqttClient mqtt;

    private RoomsRoutes(StandInServer s) {
        add(101, "晨课直播", 1);
        add(102, "晚课共修", 2).anchorId = "9001";
        Course locked = add(103, "禅修共修", 2);
        locked.password = "8888";
        locked.isOpenPassword = 1;

        on(s, "course/getCourseList", c -> {
            List<Course> list = new ArrayList<>();
            for (Course co : courses) if ("0".equals(c.param("type")) || String.valueOf(co.type).equals(c.param("type"))) list.add(co);
            return list;
        });
        on(s, "course/getCourseInfo", c -> enter(course(c.param("courseid")), c.param("userid"), c.param("nickName"), c.param("headImg")));
        on(s, "course/logouRoom", c -> leave(course(c.param("courseid")), c.param("userid")));
        on(s, "Course/userOnlineUserList", c -> new ArrayList<>(course(c.param("courseId")).people.values()));
        on(s, "course/UserByInteractionToLine", c -> {
            Course co = course(c.param("courseId"));
            if (co.roomModel != 2) throw new StandInServer.Failure(201, "互动未开启");
            co.applied.add(c.param("userId"));
            return "";
        });
        on(s, "course/UserByInteractionToOffline", c -> {
            Course co = course(c.param("courseId"));
            co.applied.remove(c.param("userId"));
            co.active.remove(c.param("userId"));
            return "";
        });
        on(s, "information/add", c -> say(course(c.param("courseid")), c.param("userId"), c.param("nickName"), c.param("content")));
        on(s, "Course/switchingHost", c -> switchHost(course(c.param("courseId")), c.param("userId")));
        Function<StandInServer.Call, Object> login = s.handlerOf("app/pub/user/login");
        s.route("app/pub/user/login", c -> {
            @SuppressWarnings("unchecked") Map<String, Object> answer = (Map<String, Object>) login.apply(c);
            StandInServer.User u = s.users.get((Integer) answer.get("id"));
            if (s.tokens.values().stream().filter(u::equals).count() > 1) checkUserState(u);
            return answer;
        });
        current = this;
        try {
            // Connecting is tried once at install; if the broker is not up yet, client() connects
            // on the first publish, and nothing is heard before then.
            client();
        } catch (MqttException noBrokerYet) {
            // connects at the first publish
        }
    }

    static void install(StandInServer s) {
        new RoomsRoutes(s);
    }

    /** The routes of the server that AppDriver started. */
    public static RoomsRoutes get() {
        return current;
    }

    private static void on(StandInServer s, String path, Function<StandInServer.Call, Object> handler) {
        s.route(BASE + path, handler);
    }

    /** Stores a new course (type 1 live, 2 co-practice) that started ten minutes ago. */
    public Course add(int id, String name, int type) {
        long now = System.currentTimeMillis() / 1000;
        Course c = new Course();
        c.courseid = id;
        c.coursename = name;
        c.type = type;
        c.startTime = String.valueOf(now - 600);
        c.endTime = String.valueOf(now + 3600);
        c.flvPlayUrl = System.getProperty("server.origin", "http://127.0.0.1:18080") + "/live/" + id + ".flv";
        courses.add(c);
        return c;
    }

    public Course course(String id) {
        for (Course c : courses) if (String.valueOf(c.courseid).equals(id)) return c;
        throw new StandInServer.Failure(404, "no such course");
    }

    /** A user enters a room (course/getCourseInfo): refused with 201 once the course has ended. */
    public synchronized Map<String, Object> enter(Course c, String userId, String nickName, String headImg) {
        if ("2".equals(c.state)) throw new StandInServer.Failure(201, "课程已结束，您不能进入房间");
        Map<String, String> person = new LinkedHashMap<>();
        person.put("userId", userId);
        person.put("nickName", nickName);
        person.put("headImg", headImg == null ? "" : headImg);
        person.put("uniqid", UUID.randomUUID().toString());
        c.people.put(userId, person);
        publish("UserEnterRoom", c, userId, "nickName", nickName, "totalNum", c.people.size());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("roomModel", c.roomModel);
        info.put("anchorId", c.anchorId);
        info.put("flvPlayUrl", c.flvPlayUrl);
        info.put("isOpenTiWen", c.isOpenTiWen);
        info.put("count", c.people.size());
        info.put("uniqid", person.get("uniqid"));
        info.put("countdown", c.countdown);
        return info;
    }

    /** A user leaves a room (course/logouRoom). */
    public synchronized String leave(Course c, String userId) {
        if (c.people.remove(userId) == null) throw new StandInServer.Failure(201, "不在房间");
        c.applied.remove(userId);
        c.active.remove(userId);
        publish("UserExitRoom", c, userId, "totalNum", c.people.size());
        return "";
    }

    /** A chat message to a room (information/add), refused while the room's chat is forbidden. */
    public String say(Course c, String userId, String nickName, String content) {
        if (c.isOpenTiWen != 1) throw new StandInServer.Failure(201, "禁言中");
        c.chat.add(nickName + ": " + content);
        publish(c.type == 1 ? "LeaveMessage" : "LeaveMessage2", c, userId, "nickName", nickName, "message", content);
        return "";
    }

    /** Makes a user in the room its host (Course/switchingHost). */
    public String switchHost(Course c, String userId) {
        if (!c.people.containsKey(userId)) throw new StandInServer.Failure(201, "该用户不在房间");
        c.anchorId = userId;
        return "";
    }

    // ---- the web console ----

    public void openInteraction(Course c) {
        c.roomModel = 2;
        publish("OpenInteraction", c, null);
    }

    public void closeInteraction(Course c) {
        c.roomModel = 1;
        c.applied.clear();
        c.active.clear();
        publish("CloseInteraction", c, null);
    }

    /** Lets on a user from the queue (AgreedApply). */
    public void agree(Course c, String userId) {
        if (!c.applied.remove(userId)) throw new IllegalStateException(userId + " has not applied");
        c.active.add(userId);
        publish("AgreedApply", c, userId);
    }

    /** Takes a user off the queue (RemoveList). */
    public void refuse(Course c, String userId) {
        if (!c.applied.remove(userId)) throw new IllegalStateException(userId + " has not applied");
        publish("RemoveList", c, userId);
    }

    /** Takes a user off the interaction (ForcedOffline). */
    public void forceOffline(Course c, String userId) {
        if (!c.active.remove(userId)) throw new IllegalStateException(userId + " is not interacting");
        publish("ForcedOffline", c, userId);
    }

    /** Allows or forbids the room's chat (ProscribeSetting). */
    public void proscribe(Course c, boolean allowed) {
        c.isOpenTiWen = allowed ? 1 : 0;
        publish("ProscribeSetting", c, null, "state", c.isOpenTiWen);
    }

    /** Tells the user's other sessions that it has logged in here (CheckUserState). */
    public void checkUserState(StandInServer.User u) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appname", "com.lorrefen.quavirix");
        body.put("userid", u.userId);
        body.put("loginTime", u.userEndLogin);
        publish("CheckUserState", gson.toJson(body));
    }

    // ---- MQTT ----

    /** Publishes {sn, courseId, userid and userId (the rooms read either), more...} to a topic. */
    public void publish(String topic, Course c, String userId, Object... more) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sn", UUID.randomUUID().toString());
        body.put("courseId", c.courseid);
        if (userId != null) {
            body.put("userid", userId);
            body.put("userId", userId);
        }
        for (int i = 0; i + 1 < more.length; i += 2) body.put((String) more[i], more[i + 1]);
        body.put("sendTime", System.currentTimeMillis());
        publish(topic, gson.toJson(body));
    }

    public synchronized void publish(String topic, String json) {
        try {
            client().publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            throw new IllegalStateException("broker: " + e, e);
        }
    }

    private MqttClient client() throws MqttException {
        if (mqtt != null && mqtt.isConnected()) return mqtt;
        mqtt = new MqttClient("tcp://127.0.0.1:" + Integer.getInteger("server.port.mqtt", 1883), "stand-in-server-" + UUID.randomUUID(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        mqtt.connect(options);
        // Subscribing to every topic means the server also hears its own publishes, so heard holds
        // them alongside the rooms' messages.
        mqtt.subscribe("#", 1, (topic, m) -> {
            if (!m.isRetained()) heard.add(topic + " " + new String(m.getPayload(), StandardCharsets.UTF_8));
        });
        return mqtt;
    }
}

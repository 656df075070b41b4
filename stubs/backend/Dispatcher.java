/*
 * Stand-in for the app's backend handlers (miaapi/sw/...ashx, the device calls and the image-analysis call
 * vision/v2.0/analyze): maps path + handType to an operation on the Store and builds the JSON answer.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

class Dispatcher {

    interface Handler {
        JsonObject handle(Call c);
    }

    static class Call {
        Store.Account user;
        String op, base;
        JsonObject body;
        Map<String, String> query;
        Map<String, byte[]> parts;
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int OK = 1, FAIL = 2000, BAD_TOKEN = 401, PAGE = 15;
    private static final List<String> LOCAL_KEYS = Arrays.asList("handType", "dataState", "decorationTime", "baseObjId", "id", "itemType", "accessToken");
    private static final Gson GSON = new Gson();
    private final Store store;
    private final Random random = new Random();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> paths = new HashSet<>();
    private final Set<String> open = new HashSet<>();

    Dispatcher(Store store) {
        this.store = store;
        String v4 = "miaapi/sw/v4/", sw = "miaapi/sw/", dc = "miaapi/sw/daycare/";
        add(v4 + "OAuthLogin.ashx", "", true, this::login);
        add(v4 + "OAuthLogin.ashx", "refresh", true, this::refresh);
        add(v4 + "RegisterUser.ashx", "*", true, this::register);
        add(v4 + "SMSHandler.ashx", "reguser,resetpassword", true, this::verifyCode);
        add(sw + "ResetPassword.ashx", "phone,email", true, this::resetPassword);
        add("vision/v2.0/analyze", "*", true, this::analyze);
        add(v4 + "GetUserInfo.ashx", "*", false, this::userInfo);
        add(sw + "Account.ashx", "update", false, this::updateUser);
        add(sw + "uploadimg.ashx", "*", false, this::uploadImage);
        add(v4 + "babyInfoHandler.ashx", "get", false, this::babyList);
        add(sw + "babyInfoHandler.ashx", "add", false, this::addBaby);
        add(sw + "babyInfoHandler.ashx", "updatebaby", false, this::updateBaby);
        add(sw + "babyInfoHandler.ashx", "deletebaby", false, this::deleteBaby);
        add(sw + "babyInfoHandler.ashx", "switch", false, this::switchBaby);
        add(sw + "babyInfoHandler.ashx", "relieve", false, this::unbindDevice);
        add(sw + "ApplyToOtherUser.ashx", "invitation", false, this::invite);
        add(sw + "ApplyToOtherUser.ashx", "choice", false, this::answerInvitation);
        add(sw + "CaregiverHandler.ashx", "delete", false, this::deleteCaregiver);
        add(v4 + "SystemMileStoneHandler.ashx", "get", false, this::milestones);
        add(v4 + "SystemMileStoneHandler.ashx", "reach,unreach", false, this::reachMilestone);
        add(v4 + "Appconfig.ashx", "getAppConfig", false, this::appConfig);
        add(v4 + "Appconfig.ashx", "add,deleteresource", false, this::foods);
        add(sw + "Appconfig.ashx", "add,deleteresource", false, this::foods);
        add(v4 + "APPVersionInfo.ashx", "*", false, this::appVersion);
        add(v4 + "GetMiaConfig.ashx", "get,update", false, this::userConfig);
        add(v4 + "daycareinfo.ashx", "*", false, this::roomClimate);
        add(v4 + "HistoryActivities.ashx", "*", false, this::activityList);
        add(v4 + "ActivityPageSummary.ashx", "*", false, this::summary);
        add(v4 + "Notification.ashx", "*", false, this::notifications);
        add(v4 + "ActivitieHandler.ashx", "add,update,addTiming", false, this::saveActivity);
        add(v4 + "ActivitieHandler.ashx", "delete", false, this::deleteActivity);
        add(v4 + "LeaveMessageForAppHandler.ashx", "getmessage", false, this::chatList);
        add(v4 + "LeaveMessageForAppHandler.ashx", "addmessage", false, this::chatAdd);
        add(v4 + "LeaveMessageForAppHandler.ashx", "receiptmessage", false, this::chatReceipt);
        add(v4 + "AlbumHandler.ashx", "get", false, this::albumList);
        add(v4 + "AlbumHandler.ashx", "upload", false, this::albumUpload);
        add(v4 + "AlbumHandler.ashx", "update", false, this::albumUpdate);
        add(v4 + "AlbumHandler.ashx", "delete", false, this::albumDelete);
        add(v4 + "UploadFeedData.ashx", "*", false, this::feedData);
        add(v4 + "subjecthandler.ashx", "getsubjectdata", false, this::teachList);
        add(dc + "subjecthandler.ashx", "addsubjectdata", false, this::teachAdd);
        add(dc + "subjecthandler.ashx", "deleteSubjectdata", false, this::teachDelete);
        add(dc + "subjecthandler.ashx", "uploadImg", false, this::teachImages);
        add(dc + "VideoHandler.ashx", "addsubjectvideo", false, this::teachVideo);
        add(v4 + "GetDeviceList.ashx", "get", false, this::deviceList);
        add(v4 + "Mia2AppDevicePair.ashx", "*", false, this::bindMia2);
        add(v4 + "mia2DeviceInfo.ashx", "*", false, this::heart);
        add(v4 + "MiaAppDevicePair.ashx", "*", false, this::checkMiaPair);
        // what the vendor and the day cares set, not the app: runs and tests set it here
        add("stand-in/AppVersion", "*", true, this::announceAppVersion);
        add("stand-in/DayCare", "*", true, this::bindDayCare);
        // what a Mia 1 on the home WiFi reports by itself (the Mia 1 hotspot stand-in sends it)
        add("stand-in/Mia1Report", "*", true, this::mia1Report);
    }

    private void add(String path, String ops, boolean isOpen, Handler handler) {
        String p = path.toLowerCase(Locale.ROOT);
        paths.add(p);
        for (String op : ops.split(",", -1)) {
            String key = p + "#" + op.toLowerCase(Locale.ROOT);
            routes.put(key, handler);
            if (isOpen) {
                open.add(key);
            }
        }
    }

    /** Returns null for an unknown path. */
    synchronized JsonObject dispatch(String path, Map<String, String> query, JsonObject body, Map<String, byte[]> parts, String base) {
        String p = path.toLowerCase(Locale.ROOT);
        if (!paths.contains(p)) {
            return null;
        }
        Call c = new Call();
        c.query = query;
        c.body = body;
        c.parts = parts;
        c.base = base;
        c.op = str(body, "handType") != null ? str(body, "handType") : str(body, "handtype") != null ? str(body, "handtype")
                : body.has("refresh_token") ? "refresh" : "";
        String key = p + "#" + c.op.toLowerCase(Locale.ROOT);
        if (!routes.containsKey(key)) {
            key = p + "#*";
        }
        try {
            Handler h = routes.get(key);
            if (h == null) {
                throw new ApiError(FAIL, "unknown handType " + c.op);
            }
            if (!open.contains(key)) {
                c.user = authenticate(query.get("accessToken") != null ? query.get("accessToken") : str(body, "accessToken"));
            }
            JsonObject r = h.handle(c);
            r.addProperty("resCode", OK);
            r.addProperty("message", "success");
            return r;
        } catch (ApiError e) {
            return result(e.code, e.getMessage());
        } catch (RuntimeException e) {
            return result(FAIL, e.toString());
        }
    }

    // ---- accounts and tokens

    private Store.Account authenticate(String token) {
        Store.Token t = token == null ? null : store.tokens.get(token);
        if (t == null) {
            throw new ApiError(BAD_TOKEN, "invalid token");
        }
        if (t.expires < now()) {
            throw new ApiError(BAD_TOKEN, "token expired");
        }
        return store.accounts.get(t.user);
    }

    private JsonObject issueToken(Store.Account a) {
        Store.Token t = new Store.Token();
        t.user = key(a.userName);
        t.accessToken = UUID.randomUUID().toString().replace("-", "");
        t.refreshToken = UUID.randomUUID().toString().replace("-", "");
        t.expires = now() + store.tokenLifetime;
        t.refreshExpires = now() + 30L * 24 * 3600;
        store.tokens.put(t.accessToken, t);
        store.refreshTokens.put(t.refreshToken, t);
        JsonObject r = new JsonObject();
        r.addProperty("accessToken", t.accessToken);
        r.addProperty("expirationTime", t.expires);
        r.addProperty("refresh_token", t.refreshToken);
        return r;
    }

    private JsonObject login(Call c) {
        Store.Account a = store.accounts.get(key(str(c.body, "userName")));
        if (a == null) {
            throw new ApiError(FAIL, "user not found");
        }
        if (!a.pwd.equals(str(c.body, "pwd"))) {
            throw new ApiError(FAIL, "wrong password");
        }
        return issueToken(a);
    }

    private JsonObject refresh(Call c) {
        Store.Token t = store.refreshTokens.remove(str(c.body, "refresh_token"));
        if (t == null || t.refreshExpires < now()) {
            throw new ApiError(BAD_TOKEN, "invalid refresh token");
        }
        store.tokens.remove(t.accessToken);
        return issueToken(store.accounts.get(t.user));
    }

    private JsonObject register(Call c) {
        String name = str(c.body, "userName"), pwd = str(c.body, "pwd");
        if (empty(name) || empty(pwd)) {
            throw new ApiError(FAIL, "userName and pwd are required");
        }
        if (store.accounts.containsKey(key(name))) {
            throw new ApiError(FAIL, "repeat");
        }
        Store.Account a = new Store.Account();
        a.userName = name.trim();
        a.pwd = pwd;
        a.nickname = empty(str(c.body, "nickname")) ? a.userName : str(c.body, "nickname");
        store.accounts.put(key(name), a);
        return issueToken(a);
    }

    private JsonObject verifyCode(Call c) {
        String to = str(c.body, "toUser");
        if (empty(to)) {
            throw new ApiError(FAIL, "toUser is required");
        }
        boolean exists = store.accounts.containsKey(key(to));
        if (c.op.equalsIgnoreCase("reguser") && exists) {
            throw new ApiError(FAIL, "repeat");
        }
        if (c.op.equalsIgnoreCase("resetpassword") && !exists) {
            throw new ApiError(FAIL, "user not found");
        }
        String code = String.format("%04d", random.nextInt(10000));
        store.codes.put(c.op.toLowerCase(Locale.ROOT) + ":" + key(to), code);
        JsonObject r = new JsonObject();
        r.addProperty("yzm", code);
        return r;
    }

    private JsonObject resetPassword(Call c) {
        Store.Account a = store.accounts.get(key(str(c.body, "mia_un")));
        if (a == null) {
            throw new ApiError(FAIL, "user not found");
        }
        String codeKey = "resetpassword:" + key(a.userName);
        if (c.op.equalsIgnoreCase("email")) {
            // no mail service here: the reset code is kept for a later reset with it
            store.codes.put(codeKey, String.format("%04d", random.nextInt(10000)));
            return new JsonObject();
        }
        String code = store.codes.get(codeKey), pwd = str(c.body, "newpassword");
        if (code == null || !code.equals(str(c.body, "yzm"))) {
            throw new ApiError(FAIL, "wrong verification code");
        }
        if (empty(pwd)) {
            throw new ApiError(FAIL, "newpassword is required");
        }
        a.pwd = pwd;
        store.codes.remove(codeKey);
        store.tokens.values().removeIf(t -> t.user.equals(key(a.userName)));
        store.refreshTokens.values().removeIf(t -> t.user.equals(key(a.userName)));
        return new JsonObject();
    }

    private JsonObject userInfo(Call c) {
        Store.Account a = c.user;
        JsonObject r = new JsonObject();
        r.addProperty("userName", a.userName);
        r.addProperty("nickname", a.nickname);
        r.addProperty("userimg", a.userimg);
        Store.Invitation inv = store.invitations.stream().filter(i -> i.to.equals(key(a.userName))).findFirst().orElse(null);
        String jump = "";
        if (inv != null) {
            Store.Account from = store.accounts.get(inv.from);
            jump = "invitation";
            r.addProperty("invitationUser", from.userName);
            r.addProperty("invitationNickName", from.nickname);
            r.addProperty("invitationImg", from.userimg);
            r.addProperty("invitationBabyname", store.babies.get(inv.babyid).name);
        } else if (babiesOf(a).isEmpty()) {
            jump = "addbaby";
        }
        r.addProperty("jump", jump);
        return r;
    }

    private JsonObject updateUser(Call c) {
        if (!empty(str(c.body, "nickname"))) {
            c.user.nickname = str(c.body, "nickname");
        }
        return new JsonObject();
    }

    private JsonObject uploadImage(Call c) {
        byte[] data = c.parts.get("file");
        if (data == null) {
            throw new ApiError(FAIL, "file is required");
        }
        String babyid = c.query.get("babyid");
        Store.Baby b = empty(babyid) ? null : member(c.user, babyid);
        String url = saveFile(c, data, "jpg");
        if (b != null) {
            b.image = url;
        } else {
            c.user.userimg = url;
        }
        JsonObject r = new JsonObject();
        r.addProperty("imgsrc", url);
        return r;
    }

    // ---- babies, caregivers, invitations

    private List<Store.Baby> babiesOf(Store.Account a) {
        return store.babies.values().stream().filter(b -> b.roles.containsKey(key(a.userName))).collect(Collectors.toList());
    }

    private Store.Baby member(Store.Account a, String babyid) {
        Store.Baby b = babyid == null ? null : store.babies.get(babyid);
        if (b == null || !b.roles.containsKey(key(a.userName))) {
            throw new ApiError(FAIL, "baby not found");
        }
        return b;
    }

    private JsonObject babyList(Call c) {
        Store.Account a = c.user;
        List<Store.Baby> list = babiesOf(a);
        if (list.stream().noneMatch(b -> b.babyid.equals(a.currentBaby))) {
            a.currentBaby = list.isEmpty() ? null : list.get(0).babyid;
        }
        JsonArray data = new JsonArray();
        for (Store.Baby b : list) {
            JsonObject o = new JsonObject();
            o.addProperty("babyid", b.babyid);
            o.addProperty("isCurr", b.babyid.equals(a.currentBaby));
            o.addProperty("babyname", b.name);
            o.addProperty("nickname", b.name);
            o.addProperty("bday", b.bday);
            o.addProperty("allergyInfo", b.allergyInfo);
            o.addProperty("image", b.image);
            o.addProperty("roomtype", 0);
            o.addProperty("bindDayCare", b.dayCare != null);
            o.addProperty("unread", unread(b, a, null) > 0);
            JsonArray carers = new JsonArray();
            for (Map.Entry<String, String> e : b.roles.entrySet()) {
                Store.Account u = store.accounts.get(e.getKey());
                carers.add(caregiver(u.userName, e.getValue(), u.nickname, u.userimg, "parent", unread(b, a, e.getKey()) > 0));
            }
            for (Store.Invitation i : store.invitations) {
                if (i.babyid.equals(b.babyid)) {
                    Store.Account u = store.accounts.get(i.to);
                    carers.add(caregiver(i.to, "invitation", u != null ? u.nickname : i.to, u != null ? u.userimg : "", null, false));
                }
            }
            if (b.dayCare != null) {
                carers.add(caregiver(b.dayCare, "caregiver", b.dayCare, "", "daycare", false));
            }
            o.add("caregiverlist", carers);
            data.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    private static JsonObject caregiver(String name, String role, String nickname, String img, String type, boolean unread) {
        JsonObject o = new JsonObject();
        o.addProperty("caregiverName", name);
        o.addProperty("caregiverRole", role);
        o.addProperty("caregiverNickName", nickname);
        o.addProperty("caregiverUserImg", img);
        o.addProperty("caregiverType", type);
        o.addProperty("unread", unread);
        return o;
    }

    private JsonObject addBaby(Call c) {
        if (empty(str(c.body, "nickname"))) {
            throw new ApiError(FAIL, "nickname is required");
        }
        Store.Baby b = new Store.Baby();
        b.babyid = store.nextId();
        b.name = str(c.body, "nickname");
        b.bday = str(c.body, "bday");
        b.allergyInfo = str(c.body, "allergyInfo");
        b.roles.put(key(c.user.userName), "manager");
        store.babies.put(b.babyid, b);
        c.user.currentBaby = b.babyid;
        JsonObject r = new JsonObject();
        r.addProperty("babyid", b.babyid);
        return r;
    }

    private JsonObject updateBaby(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        if (!empty(str(c.body, "nickname"))) {
            b.name = str(c.body, "nickname");
        }
        if (str(c.body, "bday") != null) {
            b.bday = str(c.body, "bday");
        }
        if (str(c.body, "allergyInfo") != null) {
            b.allergyInfo = str(c.body, "allergyInfo");
        }
        return new JsonObject();
    }

    private JsonObject deleteBaby(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        String me = key(c.user.userName);
        if ("manager".equals(b.roles.get(me))) {
            store.babies.remove(b.babyid);
            store.activities.remove(b.babyid);
            store.photos.remove(b.babyid);
            store.messages.removeIf(m -> m.babyid.equals(b.babyid));
            store.invitations.removeIf(i -> i.babyid.equals(b.babyid));
            store.devices.values().removeIf(d -> b.babyid.equals(d.babyid));
        } else {
            b.roles.remove(me);
        }
        return new JsonObject();
    }

    private JsonObject switchBaby(Call c) {
        c.user.currentBaby = member(c.user, str(c.body, "switchBabyid")).babyid;
        return new JsonObject();
    }

    private JsonObject invite(Call c) {
        Store.Baby b = member(c.user, babyId(c.body));
        String to = key(str(c.body, "applyUser"));
        if (!to.contains("@") && !to.matches("\\+?[0-9]{5,}")) {
            throw new ApiError(FAIL, "invalid user name");
        }
        if (b.roles.containsKey(to)) {
            throw new ApiError(FAIL, "already a caregiver of this baby");
        }
        if (store.invitations.stream().noneMatch(i -> i.babyid.equals(b.babyid) && i.to.equals(to))) {
            Store.Invitation i = new Store.Invitation();
            i.babyid = b.babyid;
            i.from = key(c.user.userName);
            i.to = to;
            store.invitations.add(i);
        }
        return new JsonObject();
    }

    private JsonObject answerInvitation(Call c) {
        String me = key(c.user.userName), from = key(str(c.body, "applyUser")), babyid = babyId(c.body);
        Store.Invitation inv = store.invitations.stream().filter(i -> i.to.equals(me) && (from.isEmpty() || i.from.equals(from))
                && (babyid == null || i.babyid.equals(babyid))).findFirst().orElseThrow(() -> new ApiError(FAIL, "invitation not found"));
        store.invitations.remove(inv);
        if (c.body.has("isAgree") && c.body.get("isAgree").getAsBoolean()) {
            store.babies.get(inv.babyid).roles.put(me, "caregiver");
            c.user.currentBaby = inv.babyid;
        }
        return new JsonObject();
    }

    private JsonObject deleteCaregiver(Call c) {
        Store.Baby b = member(c.user, babyId(c.body));
        String me = key(c.user.userName), name = key(str(c.body, "caregiverName"));
        if (!"manager".equals(b.roles.get(me)) || name.equals(me)) {
            throw new ApiError(FAIL, "only the manager can remove other caregivers");
        }
        if (b.roles.remove(name) == null && !store.invitations.removeIf(i -> i.babyid.equals(b.babyid) && i.to.equals(name))) {
            throw new ApiError(FAIL, "caregiver not found");
        }
        return new JsonObject();
    }

    // ---- milestones and configuration

    private JsonObject milestones(Call c) {
        Store.Baby b = member(c.user, babyId(c.body));
        JsonArray data = new JsonArray();
        JsonObject group = null;
        for (String[] m : Store.MILESTONES) {
            if (group == null || group.get("age").getAsInt() != Integer.parseInt(m[0])) {
                group = new JsonObject();
                group.addProperty("age", Integer.parseInt(m[0]));
                group.add("milestones", new JsonArray());
                data.add(group);
            }
            JsonObject o = new JsonObject();
            o.addProperty("milestoneId", m[1]);
            o.addProperty("category", m[2]);
            o.addProperty("milestone", m[3]);
            o.addProperty("reach", b.reached.contains(m[1]) ? 1 : 0);
            group.getAsJsonArray("milestones").add(o);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    private JsonObject reachMilestone(Call c) {
        Store.Baby b = member(c.user, babyId(c.body));
        String id = str(c.body, "milestoneId");
        if (Arrays.stream(Store.MILESTONES).noneMatch(m -> m[1].equals(id))) {
            throw new ApiError(FAIL, "milestone not found");
        }
        if (c.op.equalsIgnoreCase("reach")) {
            b.reached.add(id);
        } else {
            b.reached.remove(id);
        }
        return new JsonObject();
    }

    private JsonObject appConfig(Call c) {
        Store.Baby b = store.babies.get(String.valueOf(babyId(c.body)));
        JsonObject r = new JsonObject();
        r.addProperty("timeticket", String.valueOf(now()));
        r.addProperty("start_img", "");
        r.addProperty("pair", "");
        r.add("milestone", new JsonArray());
        r.add("food", GSON.toJsonTree(b != null && b.roles.containsKey(key(c.user.userName)) ? b.foods : new ArrayList<>()));
        r.add("quicknote", new JsonArray());
        r.add("leavemessage", new JsonArray());
        r.add("AppVersionInfo", appVersion(c).get("AppVersionInfo"));
        return r;
    }

    private JsonObject appVersion(Call c) {
        JsonObject info = new JsonObject();
        info.addProperty("status", store.appStatus);
        info.addProperty("newversion", store.appVersion);
        info.addProperty("upgradeLog", store.appUpgradeLog);
        info.addProperty("downloadurl", store.appDownloadUrl);
        info.addProperty("hasIgnored", false);
        JsonObject r = new JsonObject();
        r.add("AppVersionInfo", info);
        return r;
    }

    private JsonObject foods(Call c) {
        Store.Baby b = member(c.user, babyId(c.body));
        String food = str(c.body, "content");
        if (empty(food)) {
            throw new ApiError(FAIL, "content is required");
        }
        boolean known = b.foods.stream().anyMatch(f -> f.equalsIgnoreCase(food.trim()));
        if (c.op.equalsIgnoreCase("add")) {
            if (known) {
                throw new ApiError(FAIL, "food exists");
            }
            b.foods.add(food.trim());
        } else if (!b.foods.removeIf(f -> f.equalsIgnoreCase(food.trim()))) {
            throw new ApiError(FAIL, "food not found");
        }
        return new JsonObject();
    }

    private JsonObject userConfig(Call c) {
        JsonObject config = c.user.config;
        if (config.size() == 0) {
            config.addProperty("interval", 0);
            config.addProperty("isSystemRemind", 1);
            config.addProperty("location", "");
            config.addProperty("language", 1);
            config.addProperty("unithabit", 1);
            config.addProperty("voiceLanguage", 1);
        }
        if (c.op.equalsIgnoreCase("update")) {
            for (String k : new ArrayList<>(config.keySet())) {
                if (c.body.has(k)) {
                    config.add(k, c.body.get(k));
                }
            }
            return new JsonObject();
        }
        return config.deepCopy();
    }

    private JsonObject roomClimate(Call c) {
        // what the room sensor of the baby's day care last reported, if it has one
        Store.Baby b = store.babies.get(babyId(c.body));
        JsonObject r = b != null && b.dayCare != null && b.room != null ? b.room.deepCopy() : new JsonObject();
        r.addProperty("tempDevice", r.has("roomTemp"));
        if (!r.has("updateTime")) {
            r.addProperty("updateTime", now());
        }
        return r;
    }

    /** The newest app version the vendor publishes ("" announces none). */
    private JsonObject announceAppVersion(Call c) {
        store.appVersion = Objects.toString(str(c.body, "newversion"), "");
        store.appUpgradeLog = Objects.toString(str(c.body, "upgradeLog"), "");
        store.appDownloadUrl = Objects.toString(str(c.body, "downloadurl"), "");
        store.appStatus = "1".equals(str(c.body, "status")) ? 1 : 0;
        return new JsonObject();
    }

    /** Binds a baby to a day care (dayCare names it; absent unbinds); roomTemp and roomWet: its room sensor reports. */
    private JsonObject bindDayCare(Call c) {
        Store.Baby b = store.babies.get(str(c.body, "babyid"));
        if (b == null) {
            throw new ApiError(FAIL, "baby not found");
        }
        b.dayCare = str(c.body, "dayCare");
        if (c.body.has("roomTemp")) {
            b.room = new JsonObject();
            b.room.add("roomTemp", c.body.get("roomTemp"));
            b.room.add("roomWet", c.body.get("roomWet"));
            b.room.addProperty("updateTime", now());
        }
        return new JsonObject();
    }

    // ---- activity records

    private List<JsonObject> records(Store.Baby b) {
        return store.activities.computeIfAbsent(b.babyid, k -> new ArrayList<>());
    }

    private static boolean same(JsonObject a, JsonObject b) {
        return lng(a, "noteType") == lng(b, "noteType") && lng(a, "addDataTime") == lng(b, "addDataTime");
    }

    private JsonObject saveActivity(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        JsonObject rec = c.body.deepCopy();
        LOCAL_KEYS.forEach(rec::remove);
        if (lng(rec, "addDataTime") == 0 || lng(rec, "noteType") == 0) {
            throw new ApiError(FAIL, "noteType and addDataTime are required");
        }
        if (empty(str(rec, "addUser"))) {
            rec.addProperty("addUser", c.user.nickname);
        }
        if (lng(rec, "dataTime") == 0) {
            rec.addProperty("dataTime", lng(rec, "addDataTime"));
        }
        if (!rec.has("allowedit")) {
            rec.addProperty("allowedit", true);
        }
        records(b).removeIf(o -> same(o, rec));
        records(b).add(rec);
        return new JsonObject();
    }

    private JsonObject deleteActivity(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        records(b).removeIf(o -> same(o, c.body));
        return new JsonObject();
    }

    private JsonObject activityList(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        long noteType = lng(c.body, "noteType");
        List<JsonObject> list = records(b).stream().filter(o -> noteType == 0 || lng(o, "noteType") == noteType)
                .sorted(Comparator.comparingLong((JsonObject o) -> lng(o, "dataTime")).reversed()).collect(Collectors.toList());
        JsonObject r = new JsonObject();
        r.add("data", GSON.toJsonTree(page(list, (int) lng(c.body, "pageindex"))));
        return r;
    }

    private JsonObject summary(Call c) {
        Store.Baby b = member(c.user, babyId(c.body));
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), dayEnd = dayStart + 24 * 3600;
        JsonObject data = new JsonObject();
        JsonObject bottle = part(b, 14, "startTime", dayStart, dayEnd, "feedingTotalCount", "lastFeedingTime");
        bottle.addProperty("isFeeding", false);
        data.add("bottleData", bottle);
        data.add("diaperData", part(b, 10, "diaperTime", dayStart, dayEnd, "diaperTotalCount", "lastDiaperTime"));
        JsonObject sleep = part(b, 4, "endSleepTime", dayStart, dayEnd, "sleepTotalCount", "lastSleepTime");
        JsonObject running = records(b).stream().filter(o -> lng(o, "noteType") == 4 && lng(o, "dataStatus") == 0)
                .max(Comparator.comparingLong(o -> lng(o, "startSleepTime"))).orElse(null);
        sleep.addProperty("isSleeping", running != null);
        sleep.addProperty("sleepingStartTime", running == null ? 0 : lng(running, "startSleepTime"));
        data.add("sleepData", sleep);
        data.add("snackData", part(b, 5, "snackTime", dayStart, dayEnd, "snackTotalCount", "lastSnackTime"));
        data.add("toiletData", part(b, 18, "dataTime", dayStart, dayEnd, "totalCount", "lastDataTime"));
        data.add("waterData", part(b, 17, "dataTime", dayStart, dayEnd, "totalCount", "lastDataTime"));
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    /** Finished records of one noteType: today's count and list, and the time of the latest one ever. */
    private JsonObject part(Store.Baby b, int noteType, String timeKey, long dayStart, long dayEnd, String countKey, String lastKey) {
        List<JsonObject> done = records(b).stream().filter(o -> lng(o, "noteType") == noteType && (noteType != 4 || lng(o, "dataStatus") != 0))
                .sorted(Comparator.comparingLong((JsonObject o) -> lng(o, "dataTime")).reversed()).collect(Collectors.toList());
        List<JsonObject> today = done.stream().filter(o -> lng(o, "dataTime") >= dayStart && lng(o, "dataTime") < dayEnd).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.addProperty(countKey, today.size());
        o.addProperty(lastKey, done.stream().mapToLong(x -> lng(x, timeKey) != 0 ? lng(x, timeKey) : lng(x, "dataTime")).max().orElse(0));
        o.add("dataList", GSON.toJsonTree(today));
        return o;
    }

    private JsonObject feedData(Call c) {
        Store.Device d = store.devices.get(str(c.body, "DeviceID"));
        JsonArray feeds = c.body.has("Data") ? c.body.getAsJsonArray("Data") : new JsonArray();
        for (JsonElement e : feeds) {
            JsonObject f = e.getAsJsonObject();
            Store.Baby b = member(c.user, !empty(str(f, "babyid")) ? str(f, "babyid") : d != null ? d.babyid : null);
            JsonObject rec = new JsonObject();
            rec.addProperty("babyid", b.babyid);
            rec.addProperty("noteType", 14);
            rec.addProperty("isAutomatic", true);
            rec.addProperty("addDataTime", lng(f, "Starttime"));
            rec.addProperty("dataTime", lng(f, "Starttime"));
            rec.addProperty("startTime", lng(f, "Starttime"));
            rec.addProperty("endTime", lng(f, "Endtime"));
            rec.addProperty("feedVol", lng(f, "FeedVol"));
            rec.addProperty("feedTemp", lng(f, "Brewtemp"));
            rec.addProperty("angle", lng(f, "AngleIsRight"));
            rec.addProperty("addUser", d != null ? d.deviceName : "Mia");
            rec.addProperty("allowedit", true);
            records(b).removeIf(o -> same(o, rec));
            records(b).add(rec);
            if (d != null) {
                d.DataNumber = (int) Math.max(d.DataNumber, lng(f, "DataNumber"));
            }
        }
        return new JsonObject();
    }

    // ---- chat and notifications

    private static boolean toMe(Store.Message m, String me) {
        return me.equals(m.to) || (m.to == null && !m.from.equals(me));
    }

    private int unread(Store.Baby b, Store.Account a, String from) {
        String me = key(a.userName);
        return (int) store.messages.stream().filter(m -> m.babyid.equals(b.babyid) && toMe(m, me) && !m.readBy.contains(me)
                && (from == null || m.from.equals(from))).count();
    }

    private JsonObject chatJson(Store.Message m, String me) {
        Store.Account from = store.accounts.get(m.from);
        JsonObject o = new JsonObject();
        o.addProperty("chatId", m.chatId);
        o.addProperty("babyId", m.babyid);
        o.addProperty("content", m.content);
        o.addProperty("addtime", m.addtime);
        o.addProperty("adduser", from != null ? from.nickname : m.from);
        o.addProperty("userimg", from != null ? from.userimg : "");
        o.addProperty("userno", m.from);
        o.addProperty("usertype", "parent");
        o.addProperty("messageType", m.messageType);
        o.addProperty("receipt", m.receipt);
        o.addProperty("chatType", m.from.equals(me) ? 0 : 1);
        o.addProperty("sendState", 0);
        return o;
    }

    private JsonObject chatList(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        String me = key(c.user.userName), other = key(str(c.body, "receiver"));
        List<Store.Message> list = store.messages.stream().filter(m -> m.babyid.equals(b.babyid)
                && ((m.from.equals(me) && (other.isEmpty() || m.to == null || m.to.equals(other)))
                || (toMe(m, me) && (other.isEmpty() || m.from.equals(other)))))
                .sorted(Comparator.comparingLong((Store.Message m) -> m.addtime).reversed()).collect(Collectors.toList());
        JsonArray data = new JsonArray();
        for (Store.Message m : page(list, (int) lng(c.body, "pageindex"))) {
            if (toMe(m, me)) {
                m.readBy.add(me);
            }
            data.add(chatJson(m, me));
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    private JsonObject chatAdd(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        String to = key(str(c.body, "receiver"));
        if (empty(str(c.body, "content"))) {
            throw new ApiError(FAIL, "content is required");
        }
        if (!to.isEmpty() && !b.roles.containsKey(to) && !to.equals(key(b.dayCare))) {
            throw new ApiError(FAIL, "receiver not found");
        }
        Store.Message m = new Store.Message();
        m.chatId = empty(str(c.body, "chatId")) ? UUID.randomUUID().toString().replace("-", "") : str(c.body, "chatId");
        m.babyid = b.babyid;
        m.from = key(c.user.userName);
        m.to = to.isEmpty() ? null : to;
        m.content = str(c.body, "content");
        m.addtime = now();
        store.messages.add(m);
        JsonObject r = new JsonObject();
        r.addProperty("addtime", m.addtime);
        r.addProperty("chatId", m.chatId);
        return r;
    }

    private JsonObject chatReceipt(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        String me = key(c.user.userName);
        long addtime = lng(c.body, "addtime");
        List<Store.Message> hits = store.messages.stream().filter(m -> m.babyid.equals(b.babyid) && m.addtime == addtime && toMe(m, me))
                .collect(Collectors.toList());
        if (hits.isEmpty()) {
            throw new ApiError(FAIL, "message not found");
        }
        hits.forEach(m -> {
            m.receipt = 1;
            m.readBy.add(me);
        });
        return new JsonObject();
    }

    private JsonObject notifications(Call c) {
        Store.Baby b = member(c.user, babyId(c.body));
        String me = key(c.user.userName);
        JsonArray data = new JsonArray();
        store.messages.stream().filter(m -> m.babyid.equals(b.babyid) && toMe(m, me) && !m.readBy.contains(me))
                .sorted(Comparator.comparingLong((Store.Message m) -> m.addtime).reversed()).forEach(m -> data.add(chatJson(m, me)));
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    // ---- album

    private List<JsonObject> photos(Store.Baby b) {
        return store.photos.computeIfAbsent(b.babyid, k -> new ArrayList<>());
    }

    private JsonObject albumList(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        List<JsonObject> list = photos(b).stream().sorted(Comparator.comparingLong((JsonObject o) -> lng(o, "phototime")).reversed())
                .collect(Collectors.toList());
        JsonObject r = new JsonObject();
        r.add("photos", GSON.toJsonTree(page(list, (int) lng(c.body, "pageindex"))));
        return r;
    }

    private JsonObject albumUpload(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        JsonArray urls = new JsonArray();
        for (JsonElement e : c.body.has("photos") ? c.body.getAsJsonArray("photos") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (empty(str(p, "photodata"))) {
                throw new ApiError(FAIL, "photodata is required");
            }
            String url = saveFile(c, Base64.getMimeDecoder().decode(str(p, "photodata")), "jpg");
            Arrays.asList("photodata", "localPath", "baseObjId", "id").forEach(p::remove);
            p.addProperty("babyId", b.babyid);
            p.addProperty("photourl", url);
            p.addProperty("photoaddtime", now());
            if (lng(p, "phototime") == 0) {
                p.addProperty("phototime", now());
            }
            p.add("tagList", tags(str(p, "manualtag")));
            photos(b).add(p);
            urls.add(url);
        }
        JsonObject r = new JsonObject();
        r.add("photourls", urls);
        return r;
    }

    private JsonObject photo(Store.Baby b, String url) {
        return photos(b).stream().filter(p -> url != null && url.equals(str(p, "photourl"))).findFirst()
                .orElseThrow(() -> new ApiError(FAIL, "photo not found"));
    }

    private JsonObject albumUpdate(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        JsonObject p = photo(b, str(c.body, "imgurl"));
        p.addProperty("manualsummary", str(c.body, "smartsummary"));
        p.addProperty("manualtag", str(c.body, "manualtag"));
        p.add("tagList", tags(str(c.body, "manualtag")));
        if (lng(c.body, "phototime") != 0) {
            p.addProperty("phototime", lng(c.body, "phototime"));
        }
        return new JsonObject();
    }

    private JsonObject albumDelete(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        JsonObject p = photo(b, str(c.body, "imgurl"));
        photos(b).remove(p);
        String url = str(p, "photourl");
        store.files.remove(url.substring(url.indexOf("/files/") + 7));
        JsonObject r = new JsonObject();
        r.add("photos", GSON.toJsonTree(photos(b)));
        return r;
    }

    private static JsonArray tags(String manualtag) {
        JsonArray a = new JsonArray();
        if (!empty(manualtag)) {
            Arrays.stream(manualtag.split(",")).map(String::trim).filter(t -> !t.isEmpty()).forEach(a::add);
        }
        return a;
    }

    private JsonObject analyze(Call c) {
        // Every call gets empty tags and captions and a new random requestId whatever image it
        // carries, whereas an image-analysis service describes the image it is sent.
        JsonObject description = new JsonObject();
        description.add("tags", new JsonArray());
        description.add("captions", new JsonArray());
        JsonObject r = new JsonObject();
        r.add("tags", new JsonArray());
        r.add("description", description);
        r.addProperty("requestId", UUID.randomUUID().toString());
        return r;
    }

    // ---- day-care teaching records

    private JsonObject teachList(Call c) {
        String babyid = member(c.user, str(c.body, "babyid")).babyid;
        List<JsonObject> list = store.teachRecords.stream()
                .filter(o -> Arrays.asList(String.valueOf(str(o, "allowbabys")).split(",")).contains(babyid))
                .sorted(Comparator.comparingLong((JsonObject o) -> lng(o, "datatime")).reversed()).collect(Collectors.toList());
        JsonObject r = new JsonObject();
        r.add("data", GSON.toJsonTree(page(list, (int) lng(c.body, "pageindex"))));
        return r;
    }

    private JsonObject teachAdd(Call c) {
        JsonObject rec = c.body.deepCopy();
        rec.remove("handType");
        rec.remove("accessToken");
        JsonArray files = rec.has("files") ? rec.getAsJsonArray("files") : new JsonArray();
        int videos = 0;
        for (JsonElement f : files) {
            videos += String.valueOf(str(f.getAsJsonObject(), "filepath")).toLowerCase(Locale.ROOT).endsWith(".mp4") ? 1 : 0;
        }
        rec.addProperty("subjectdataid", store.nextId());
        rec.addProperty("roomid", str(c.body, "roomId"));
        rec.addProperty("datatime", now());
        rec.addProperty("imgCount", files.size() - videos);
        rec.addProperty("videoCount", videos);
        store.teachRecords.add(rec);
        return new JsonObject();
    }

    private JsonObject teachDelete(Call c) {
        String id = str(c.body, "subjectdataid");
        if (!store.teachRecords.removeIf(o -> str(o, "subjectdataid").equals(id))) {
            throw new ApiError(FAIL, "record not found");
        }
        return new JsonObject();
    }

    private JsonObject teachImages(Call c) {
        JsonArray infos = new JsonArray();
        for (JsonElement e : c.body.has("photos") ? c.body.getAsJsonArray("photos") : new JsonArray()) {
            String data = str(e.getAsJsonObject(), "photodata");
            if (empty(data)) {
                throw new ApiError(FAIL, "photodata is required");
            }
            JsonObject info = new JsonObject();
            info.addProperty("findbabys", "");
            info.addProperty("imgurl", saveFile(c, Base64.getMimeDecoder().decode(data), "jpg"));
            infos.add(info);
        }
        JsonObject r = new JsonObject();
        r.add("photoinfos", infos);
        return r;
    }

    private JsonObject teachVideo(Call c) {
        byte[] data = c.parts.get("file");
        if (data == null) {
            throw new ApiError(FAIL, "file is required");
        }
        JsonObject r = new JsonObject();
        r.addProperty("videourl", saveFile(c, data, "mp4"));
        return r;
    }

    // ---- devices

    private JsonObject deviceJson(Store.Device d, String base) {
        JsonObject o = GSON.toJsonTree(d).getAsJsonObject();
        if (d.macaddress == null) {
            o.addProperty("macaddress", "");
        }
        o.addProperty("deviceStatus", now() - d.devicetimestamp < 600 ? 1 : 0);
        JsonObject fw = new JsonObject();
        fw.addProperty("status", "F0102".equals(d.ProductNumber) && newer(Store.FIRMWARE_VERSION, d.hardversion) ? 1 : 0);
        fw.addProperty("newversion", Store.FIRMWARE_VERSION);
        fw.addProperty("upgradeLog", "");
        fw.addProperty("downloadAddress", base + "files/" + Store.FIRMWARE_FILE);
        o.add("newHardVersionInfo", fw);
        return o;
    }

    private static boolean newer(String version, String than) {
        if (empty(than)) {
            return false;
        }
        String[] a = version.replaceAll("^\\D+", "").split("\\D+"), b = than.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private JsonObject deviceList(Call c) {
        Set<String> mine = babiesOf(c.user).stream().map(b -> b.babyid).collect(Collectors.toSet());
        JsonArray data = new JsonArray();
        store.devices.values().stream().filter(d -> mine.contains(d.babyid)).forEach(d -> data.add(deviceJson(d, c.base)));
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    /** Binds the device to the baby unless it belongs to a baby of another family; returns that family's manager then. */
    private String bind(Call c, String productNumber, String mac) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        String sn = str(c.body, "miasn");
        if (empty(sn)) {
            throw new ApiError(FAIL, "miasn is required");
        }
        Store.Device d = store.devices.get(sn);
        Store.Baby owner = d == null || d.babyid == null ? null : store.babies.get(d.babyid);
        if (owner != null && !owner.roles.containsKey(key(c.user.userName))) {
            return owner.roles.entrySet().stream().filter(e -> e.getValue().equals("manager")).map(Map.Entry::getKey).findFirst().orElse("");
        }
        d = device(sn, productNumber);
        d.babyid = b.babyid;
        d.deviceTimeZone = str(c.body, "timezone");
        if (!empty(mac)) {
            d.macaddress = mac;
        }
        return "";
    }

    private JsonObject bindMia2(Call c) {
        String owner = bind(c, "F0102", str(c.body, "mia2name"));
        if (!owner.isEmpty()) {
            throw new ApiError(FAIL, "device is bound to another user");
        }
        JsonObject r = new JsonObject();
        r.addProperty("pair", str(c.body, "miasn"));
        r.addProperty("exisituser", "");
        return r;
    }

    private JsonObject checkMiaPair(Call c) {
        JsonObject r = new JsonObject();
        r.addProperty("exisituser", bind(c, "F0101", null));
        r.addProperty("pair", str(c.body, "miasn"));
        return r;
    }

    /** The device of that SN, a new unbound one if the server has not met it yet. */
    private Store.Device device(String sn, String productNumber) {
        return store.devices.computeIfAbsent(sn, k -> {
            Store.Device d = new Store.Device();
            d.sn = sn;
            d.deviceName = sn;
            d.ProductNumber = productNumber;
            return d;
        });
    }

    private JsonObject heart(Call c) {
        Store.Device d = store.devices.get(str(c.body, "DeviceID"));
        if (d == null) {
            throw new ApiError(FAIL, "device not bound");
        }
        member(c.user, d.babyid);
        keepState(d, c.body);
        JsonObject r = new JsonObject();
        r.addProperty("hardServerVer", Store.FIRMWARE_VERSION);
        r.addProperty("downloadAddress", c.base + "files/" + Store.FIRMWARE_FILE);
        return r;
    }

    /** A Mia 1 reports its state as soon as it is on the home WiFi, which may be before the app pairs it. */
    private JsonObject mia1Report(Call c) {
        String sn = str(c.body, "DeviceID");
        if (empty(sn)) {
            throw new ApiError(FAIL, "DeviceID is required");
        }
        keepState(device(sn, "F0101"), c.body);
        return new JsonObject();
    }

    private static void keepState(Store.Device d, JsonObject body) {
        d.deviceElectricity = lng(body, "NowPower");
        d.charge = body.has("Charge") && body.get("Charge").getAsBoolean();
        d.wifi = str(body, "WifiSSID");
        d.hardversion = str(body, "hardVer");
        d.time = str(body, "DeviceTime");
        d.devicetimestamp = now();
        if (!empty(str(body, "macaddress"))) {
            d.macaddress = str(body, "macaddress");
        }
    }

    private JsonObject unbindDevice(Call c) {
        Store.Baby b = member(c.user, str(c.body, "babyid"));
        Store.Device d = store.devices.get(str(c.body, "miasn"));
        if (d == null || !b.babyid.equals(d.babyid)) {
            throw new ApiError(FAIL, "device not bound to this baby");
        }
        store.devices.remove(d.sn);
        return new JsonObject();
    }

    // ---- helpers

    private String saveFile(Call c, byte[] data, String ext) {
        String name = "f" + store.nextId() + "." + ext;
        store.files.put(name, data);
        return c.base + "files/" + name;
    }

    static JsonObject result(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("resCode", code);
        r.addProperty("message", message);
        return r;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static String babyId(JsonObject o) {
        return str(o, "babyid") != null ? str(o, "babyid") : str(o, "babyId");
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long lng(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsNumber().longValue();
    }

    private static String key(String userName) {
        return userName == null ? "" : userName.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}

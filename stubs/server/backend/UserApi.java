/*
 * Backend replacement, user area: guest sign-in, the plain phone sign-in, the signed-in user's
 * profile, the task center's member info and pet (from stubs/data/tasks.json) and the
 * user's installed apps (kept with the user, not handed out again). Users are kept in memory per
 * token for the life of the server; an unknown token is refused with code 401.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class UserApi {

    static final int CODE_TOKEN_INVALID = 401;

    private final Map<String, Map<String, Object>> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, String[]> appsByToken = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> usersByPhone = new ConcurrentHashMap<>();
    private final AtomicInteger nextMemberId = new AtomicInteger(10000001);

    private UserApi() {
    }

    static void register(BackendServer server) {
        UserApi api = new UserApi();
        server.route("/api/user/guest_login", request -> api.guestLogin());
        server.route("/api/user/info", request -> api.info(request.token));
        server.route("/api/user/app_list", request -> api.appList(request.token, request.get("packages")));
        server.route("/api/user/login", request -> api.login(request.get("phone")));
        server.route("/api/user/pet", request -> {
            api.info(request.token);
            return server.data("tasks.json").getAsJsonObject().getAsJsonObject("member").get("pet");
        });
        server.route("/api/user/member_info", request -> {
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("avatar", "");
            member.put("loop_pic", server.data("tasks.json").getAsJsonObject().getAsJsonObject("member").get("loop_pic"));
            if (request.token != null) {
                member.put("user", api.info(request.token));
            }
            return member;
        });
    }

    /** A new guest account with its own token. */
    private Map<String, Object> guestLogin() {
        return newUser(true);
    }

    private Map<String, Object> newUser(boolean guest) {
        String memberId = String.valueOf(nextMemberId.getAndIncrement());
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("member_id", memberId);
        user.put("member_name", "游客" + memberId.substring(memberId.length() - 4));
        user.put("avatar", "");
        user.put("token", token);
        user.put("is_guest", guest);
        usersByToken.put(token, user);
        return user;
    }

    /** Keeps the user's installed apps (package names joined by ","). */
    private Object appList(String token, String packages) throws BackendServer.ApiError {
        info(token);
        appsByToken.put(token, packages == null || packages.isEmpty() ? new String[0] : packages.split(","));
        return null;
    }

    /** Signs in with a phone number: the same number is the same formal (non-guest) user. */
    private synchronized Map<String, Object> login(String phone) throws BackendServer.ApiError {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(1001, "请输入正确的手机号");
        }
        Map<String, Object> user = usersByPhone.get(phone);
        if (user == null) {
            user = newUser(false);
            user.put("member_name", "用户" + phone.substring(7));
            usersByPhone.put(phone, user);
        }
        return user;
    }

    /** The user the request's token belongs to. */
    private Map<String, Object> info(String token) throws BackendServer.ApiError {
        Map<String, Object> user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            throw new BackendServer.ApiError(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }
}

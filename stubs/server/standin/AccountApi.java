/*
 * Part of the cloud stand-in (see CloudStandIn): the account endpoints. Register with an SMS code,
 * log in, user info, change the password by SMS code, nickname, avatar upload, phone binding, and
 * the third-party log-in (exists, log in, bind a phone). SMS codes are made up here and written to
 * the stand-in's log, which is this machine's SMS. QQ's and WeChat's sign-in services are not here:
 * the QQ "me" query (qq/oauth2.0/me) knows only the access tokens in State.qqTokens, which start empty.
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountApi {

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(final CloudStandIn s) {
        s.on("Register/SendSMSVerifyCode", req -> sendCode(s, "register", req.get("PhoneNumber"), false));
        s.on("FindPassword/SendSMSVerifyCode", req -> sendCode(s, "findpassword", req.get("PhoneNumber"), true));
        s.on("Account/SendSMSVerifyCode", req -> s.caller(req) == null ? CloudStandIn.fail(15, "请先登录")
                : sendCode(s, "account", req.get("PhoneNumber"), false));

        s.on("Register/RegByMobilePhone", req -> {
            String phone = req.get("PhoneNumber");
            if (byPhone(s, phone) != null) return CloudStandIn.fail(0, "该手机号已注册");
            if (!useCode(s, "register", phone, req.get("SMSVerifyCode"))) return CloudStandIn.fail(0, "验证码错误");
            if (req.get("PassWord").length() < 6) return CloudStandIn.fail(0, "密码至少6位");
            CloudStandIn.Account a = newAccount(s, phone);
            a.password = req.get("PassWord");
            return CloudStandIn.ok(StartApi.userInfo(s, a));
        });

        s.on("Login/UserNameLogin", req -> {
            CloudStandIn.Account a = byPhone(s, req.get("PhoneNumber"));
            if (a == null || !a.password.equals(req.get("PassWord"))) return CloudStandIn.fail(0, "账号或密码错误");
            return CloudStandIn.ok(logIn(s, a));
        });

        s.on("Account/UserInfo", req -> {
            CloudStandIn.Account a = s.caller(req);
            return a == null ? CloudStandIn.fail(15, "登录已失效，请重新登录") : CloudStandIn.ok(StartApi.userInfo(s, a));
        });

        s.on("FindPassword/ChangePwd", req -> {
            String phone = req.get("PhoneNumber");
            CloudStandIn.Account a = byPhone(s, phone);
            if (a == null) return CloudStandIn.fail(0, "该手机号未注册");
            if (!useCode(s, "findpassword", phone, req.get("SMSVerifyCode"))) return CloudStandIn.fail(0, "验证码错误");
            if (req.get("PassWord").length() < 6) return CloudStandIn.fail(0, "密码至少6位");
            a.password = req.get("PassWord");
            return done("密码修改成功");
        });

        s.on("Account/EditNickName", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            String nick;
            try {
                nick = URLDecoder.decode(req.get("NickName"), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return CloudStandIn.fail(0, "昵称格式不正确");
            }
            if (nick.isEmpty() || nick.length() > 20) return CloudStandIn.fail(0, "昵称格式不正确");
            a.nickName = nick;
            return done("修改成功");
        });

        s.on("Account/EditAvatar", req -> {
            CloudStandIn.Account a = s.caller(req);
            byte[] img = req.files.get("img");
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            if (img == null || img.length == 0) return CloudStandIn.fail(0, "请选择图片");
            long id = s.newId();
            s.state.avatars.put(id, img);
            a.avatar = s.baseUrl() + "Account/AvatarFile?Id=" + id;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Avatar", a.avatar);
            return CloudStandIn.ok(d);
        });
        s.on("Account/AvatarFile", req -> {
            byte[] img = s.state.avatars.get(req.getLong("Id"));
            return img == null ? CloudStandIn.fail(404, "no such picture") : img;
        });

        s.on("Account/BindPhone", req -> {
            CloudStandIn.Account a = s.caller(req);
            String phone = req.get("Phone");
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            CloudStandIn.Account other = byPhone(s, phone);
            if (other != null && other != a) return CloudStandIn.fail(0, "该手机号已绑定其他账号");
            if (!useCode(s, "account", phone, req.get("VerifyCode"))) return CloudStandIn.fail(0, "验证码错误");
            a.phone = phone;
            return done("绑定成功");
        });

        s.on("Login/ThirdExists", req -> CloudStandIn.ok(byThird(s, req) == null ? 0 : 1));
        s.on("Login/ThirdLogin", req -> {
            CloudStandIn.Account a = byThird(s, req);
            return a == null ? CloudStandIn.fail(0, "该账号未绑定手机号") : CloudStandIn.ok(logIn(s, a));
        });
        s.on("Login/ThirdLoginAndBindTel", req -> {
            String phone = req.get("Phone");
            if (!useCode(s, "register", phone, req.get("VerifyCode"))) return CloudStandIn.fail(0, "验证码错误");
            CloudStandIn.Account a = byPhone(s, phone);
            if (a == null) a = newAccount(s, phone);
            a.thirdIds.add(thirdId(req));
            return CloudStandIn.ok(logIn(s, a));
        });

        // QQ's "me" query: the caller's openid and unionid for an access token, as JSONP.
        s.on("qq/oauth2.0/me", req -> {
            String[] ids = s.state.qqTokens.get(req.get("access_token"));
            String json = ids == null ? "{\"error\":100016,\"error_description\":\"access token check failed\"}"
                    : "{\"client_id\":\"stand-in\",\"openid\":\"" + ids[0] + "\",\"unionid\":\"" + ids[1] + "\"}";
            return ("callback( " + json + " );").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
    }

    /** A new 6-digit code for the phone, for one purpose; "sent" by writing it to the log. */
    private static Object sendCode(CloudStandIn s, String purpose, String phone, boolean mustExist) {
        if (!phone.matches("1\\d{10}")) return CloudStandIn.fail(0, "手机号格式不正确");
        if (mustExist && byPhone(s, phone) == null) return CloudStandIn.fail(0, "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.state.smsCodes.put(purpose + ":" + phone, code);
        CloudStandIn.log("SMS to " + phone + " (" + purpose + "): verification code " + code);
        return done("验证码已发送");
    }

    /** Whether the code is the one last sent for this purpose and phone; a right code is used up. */
    private static boolean useCode(CloudStandIn s, String purpose, String phone, String code) {
        return !code.isEmpty() && s.state.smsCodes.remove(purpose + ":" + phone, code);
    }

    private static Map<String, Object> done(String msg) {
        Map<String, Object> m = CloudStandIn.ok(new LinkedHashMap<>());
        m.put("msg", msg);
        return m;
    }

    private static CloudStandIn.Account newAccount(CloudStandIn s, String phone) {
        CloudStandIn.Account a = new CloudStandIn.Account();
        a.realUcid = s.newId();
        a.ucid = "U" + a.realUcid;
        a.phone = phone;
        a.nickName = "uc-" + a.realUcid;
        s.state.accounts.put(a.ucid, a);
        return a;
    }

    /** New tokens for the account: the user info that a log-in answers. */
    private static Map<String, Object> logIn(CloudStandIn s, CloudStandIn.Account a) {
        a.userToken = UUID.randomUUID().toString();
        a.autoLoginToken = UUID.randomUUID().toString();
        return StartApi.userInfo(s, a);
    }

    private static CloudStandIn.Account byPhone(CloudStandIn s, String phone) {
        for (CloudStandIn.Account a : s.state.accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) return a;
        }
        return null;
    }

    /** The identity a third-party request names: its type and union id (or open id). */
    private static String thirdId(CloudStandIn.Req req) {
        String id = req.get("UID").isEmpty() ? req.get("OpenId") : req.get("UID");
        return req.get("ConnectType") + ":" + id;
    }

    private static CloudStandIn.Account byThird(CloudStandIn s, CloudStandIn.Req req) {
        String id = thirdId(req);
        for (CloudStandIn.Account a : new ArrayList<>(s.state.accounts.values())) {
            if (a.thirdIds.contains(id)) return a;
        }
        return null;
    }
}

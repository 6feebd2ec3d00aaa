// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Accounts under URLRoot_DM: account by mobile, vcard, the raw login POST, logout, the SMS code
 * check and the password change. Texts go to an outbox that stands in for the phones
 * (GET /__sms?mobile=..., for tests only).
 */
public class AccountApi extends Api {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Codes sent (by account), accounts whose code was checked, and the texts sent to each mobile. */
    static final class Sms {
        final Map<String, String> codes = new HashMap<>();
        final Set<String> verified = new HashSet<>();
        final Map<String, List<String>> outbox = new HashMap<>();

        Sms(State state) {
        }
    }

    public AccountApi(State state) {
        super(state);
    }

    private Sms sms() {
        return state.part(Sms.class, Sms::new);
    }

    @Override
    public void routes(Http http) {
        http.route("/dm/userHandler/getDmacctByMobile/", this::dmacctByMobile);
        http.route("/dm/dmVcardHandler/getVCard/", this::vcard);
        http.route("/dm/userHandler/login/", this::login);
        http.route("/dm/userHandler/logout/", this::logout);
        http.route("/dm/smsDataHandler/sendSmsVerifyCode/", this::sendCode);
        http.route("/dm/smsDataHandler/validateVerifyCode/", this::checkCode);
        http.route("/dm/userHandler/updateUserPassWord/", this::setPassword);
        http.route("/__sms", this::outbox);
    }

    private Object dmacctByMobile(Http.Request r) {
        State.User u = state.user(r.param("mobile"));
        return u == null ? fail("该手机号未注册") : ok().put("datas", u.dmacct);
    }

    private Object vcard(Http.Request r) {
        State.User u = state.users.get(r.param("dmacct"));
        if (u == null)
            return fail("用户不存在");
        ObjectNode res = ok(), d = res.putObject("datas");
        for (String f : new String[] { "name", "company", "companyemail", "phone_office", "phone_mobile", "city" })
            d.put(f, u.vcard().path(f).asText());
        return res;
    }

    /** DMLoginActivity's POST: username (the account), pwd (MD5 hex) -> token, imflag, userid (a number). */
    private Object login(Http.Request r) {
        String acct = r.param("username"), pwd = r.param("pwd");
        if (acct.isEmpty() || pwd.isEmpty())
            return fail("请输入完整的账号密码");
        State.User u = state.users.get(acct);
        if (u == null)
            return fail("账号不存在");
        if (!u.pwd.equalsIgnoreCase(pwd))
            return fail("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        state.loginTokens.put(token, acct);
        return ok().put("message", "登录成功").put("token", token)
                .put("imflag", u.data.path("imflag").asText("1")).put("userid", u.userid);
    }

    private Object logout(Http.Request r) {
        return state.loginTokens.remove(r.param("token")) == null ? fail("登录已失效") : ok();
    }

    /** Texts a new six-digit code to the account's mobile; it replaces any earlier one. */
    private Object sendCode(Http.Request r) {
        State.User u = state.users.get(r.param("dmacct"));
        if (u == null)
            return fail("用户不存在");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms().codes.put(u.dmacct, code);
        sms().verified.remove(u.dmacct);
        sms().outbox.computeIfAbsent(u.mobile, k -> new ArrayList<>()).add("您的验证码是" + code + "，请勿告诉他人。");
        return ok();
    }

    private Object checkCode(Http.Request r) {
        String acct = r.param("dmacct"), code = sms().codes.get(acct);
        if (code == null)
            return fail("请先获取验证码");
        if (!code.equals(r.param("verifyCode")))
            return fail("验证码错误");
        sms().codes.remove(acct);
        sms().verified.add(acct);
        return ok();
    }

    /** A new password (MD5 hex, twice), for an account that passed the code check or is logged in. */
    private Object setPassword(Http.Request r) {
        State.User u = state.users.get(r.param("dmacct"));
        if (u == null)
            return fail("用户不存在");
        String pwd = r.param("pwd");
        if (pwd.isEmpty() || !pwd.equals(r.param("confirmpwd")))
            return fail("两次输入的密码不一致");
        if (!sms().verified.remove(u.dmacct) && !state.loginTokens.containsValue(u.dmacct))
            return fail("请先验证手机");
        u.pwd = pwd.toLowerCase();
        return ok();
    }

    private Object outbox(Http.Request r) {
        ObjectNode res = ok();
        sms().outbox.getOrDefault(r.param("mobile"), List.of()).forEach(res.putArray("datas")::add);
        return res;
    }
}

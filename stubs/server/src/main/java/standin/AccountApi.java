package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.UUID;

/** Accounts under URLRoot_DM: account by mobile, vcard, the raw login POST, logout. */
public class AccountApi extends Api {
    public AccountApi(State state) {
        super(state);
    }

    @Override
    public void routes(Http http) {
        http.route("/dm/userHandler/getDmacctByMobile/", this::dmacctByMobile);
        http.route("/dm/dmVcardHandler/getVCard/", this::vcard);
        http.route("/dm/userHandler/login/", this::login);
        http.route("/dm/userHandler/logout/", this::logout);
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
}

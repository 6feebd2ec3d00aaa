// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A raw quote line the app sends (sendQuoteForAppWx: dmacct, rawcontent, postuser, postfrom): its
 * market is the one of the first word of WORDS (in table order) that the text carries, its row
 * fields come from the words of that market and from the numbers by their units, and it is stored
 * through MarketData as the sender's live quote. The answer's type is that market.
 */
public class QuoteSendApi extends Api {
    /** A word of a quote line: the market it tells and, there, the row field it fills (or none). */
    private record Word(String text, int type, String field, Object value) {
    }

    private static Word w(String text, int type) {
        return new Word(text, type, null, null);
    }

    private static Word w(String text, int type, String field, Object value) {
        return new Word(text, type, field, value);
    }

    /** The market words first, most telling market first; words that only fill a field last. */
    private static final List<Word> WORDS = List.of(
            w("一级", 16), w("发行", 16), w("申购", 16), w("簿记", 16),
            w("现券", 9), w("估值", 9), w(".IB", 9), w(".SH", 9), w(".SZ", 9),
            w("理财", 8), w("非保本", 8, "sub_type", 2), w("保本", 8, "sub_type", 1),
            w("出函", 8, "letterguarantee", 1), w("无函", 8, "letterguarantee", 2),
            w("票据", 3), w("银票", 3, "catalog", "银票"), w("商票", 3, "catalog", "商票"),
            w("电票", 3, "form", "电票"), w("纸票", 3, "form", "纸票"),
            w("直贴", 3, "dir", "直贴"), w("转贴", 3, "dir", "转贴"),
            w("非标", 4), w("信托受益权", 4, "product", "信托受益权"), w("资管计划", 4, "product", "资管计划"),
            w("线下", 2), w("同业存款", 2, "subType", "同业存款"), w("协议存款", 2, "subType", "协议存款"),
            w("同业借款", 2, "subType", "同业借款"),
            w("线上", 1), w("质押式", 1, "subType", "质押式"), w("买断式", 1, "subType", "买断式"),
            w("国股", 3, "accpeting_bak", "国股"), w("城商", 3, "accpeting_bak", "城商"),
            w("农商", 3, "accpeting_bak", "农商"), w("外资", 3, "accpeting_bak", "外资"),
            w("人民币", 2, "rmb", 1), w("美元", 2, "usd", 1), w("欧元", 2, "eur", 1), w("港币", 2, "hkd", 1),
            w("央企", 16, "bondissuer", 1), w("国企", 16, "bondissuer", 2), w("民企", 16, "bondissuer", 3),
            w("信用", 1, "subType", "信用"), w("隔夜", 1, "tenor", "1天"), w("回购", 3, "dir", "回购"));

    private static final Pattern SIDE = Pattern.compile("买入|收|卖出|出(?!函)"),
            RATE = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*%"), VALUATION = Pattern.compile("估值\\s*(\\d+(?:\\.\\d+)?)"),
            AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(万|亿)"),
            TENOR = Pattern.compile("(?<![\\d.])(\\d+(?:\\.\\d+)?)\\s*(天|个月|年|Y|M|D)(?![\\p{IsHan}A-Za-z])"),
            CODE = Pattern.compile("\\d{6,9}\\.(IB|SH|SZ)"),
            BOND = Pattern.compile("(?<![\\d.])\\d{2}(?!天|个月|年|万|亿)[\\p{IsHan}A-Z]+[\\p{IsHan}A-Z0-9]*"),
            RANGE = Pattern.compile("\\d+(?:\\.\\d+)?\\s*-\\s*\\d+(?:\\.\\d+)?");

    public QuoteSendApi(State state) {
        super(state);
    }

    @Override
    public void routes(Http http) {
        http.route("/dm/quoteSendToMqHandler/sendQuoteForAppWx/", this::send);
    }

    private Object send(Http.Request r) {
        String acct = r.param("dmacct"), text = r.param("rawcontent").trim();
        if (state.users.get(acct) == null)
            return fail("用户不存在");
        if (text.isEmpty())
            return fail("报价内容不能为空");
        int type = 0;
        for (Word word : WORDS)
            if (type == 0 && text.contains(word.text))
                type = word.type;
        if (type == 0)
            return fail("无法识别报价类型，请写明市场（线上、线下、票据、非标、理财、现券、一级）");
        ObjectNode q = State.JSON.createObjectNode().put("type", type).put("dmacct", acct).put("message", text);
        for (Word word : WORDS)
            if (word.type == type && word.field != null && !q.has(word.field) && text.contains(word.text))
                q.set(word.field, State.JSON.valueToTree(word.value));
        Matcher m = SIDE.matcher(text);
        if (m.find())
            q.put("side", m.group().equals("买入") || m.group().equals("收") ? 1 : 2);
        m = (type == 9 ? VALUATION : RATE).matcher(text);
        if (m.find())
            q.put("rate", Double.parseDouble(m.group(1)));
        m = AMOUNT.matcher(text);
        if (m.find())
            q.put("amount", Math.round(Double.parseDouble(m.group(1)) * (m.group(2).equals("亿") ? 10000 : 1)));
        m = TENOR.matcher(text);
        if (m.find() && !q.has("tenor")) {
            q.put("tenor", m.group(1) + m.group(2));
            if (type == 3 && m.group(2).equals("个月"))
                q.put("paper_expire", (int) Double.parseDouble(m.group(1)));
        }
        if (type == 9 || type == 16) {
            m = BOND.matcher(text);
            q.put("bond_name", m.find() ? m.group() : "");
            m = CODE.matcher(text);
            if (m.find())
                q.put("bond_code", m.group());
        }
        if (type == 16 && (m = RANGE.matcher(text)).find())
            q.put("bond_range", m.group().replace(" ", ""));
        MarketData.of(state).add(q);
        return ok().put("type", type);
    }
}

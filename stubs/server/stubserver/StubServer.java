/*
 * Stand-in for the SDK's own servers, none of which can be reached here: the account and pay
 * server (/ucentersdk/*, /ucenter/*, /sms/*, /order/*, /ordersdk/*), the emulator host
 * (/sdk_userinfo, /sdk_save_account) and the upgrade server (/bs/sdk_upgrade and the APK it
 * offers). JDK only, on 127.0.0.1. A request is matched on its path whatever its host, its query
 * and form (or flat JSON) body merged into one parameter map, and answered from state kept in
 * memory in the BaseResponse shape {success, message, error_code, result}. SMS codes are made at
 * random and printed. A new account has no vouchers, gift bags or orders: vouchers and gift bags
 * come only from a test's giveVoucher or giveGift, records only from orders made here; orders stay
 * unpaid and balances 0 until a test calls markPaid or credit (or a balance pays); the emulator
 * host answers empty and the upgrade server offers nothing until a test says otherwise.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class StubServer {

    /** One account; guid, name, phone, token (the latest one issued) and balance are for tests to read. */
    public static final class Account {
        public final String guid;
        public String name, phone, token;
        public BigDecimal balance = BigDecimal.ZERO;
        String pwdHash;
        final String registerType;
        boolean renamed, pwdSet;
        String realName = "", idNumber = "";
        LocalDate birth;
        final List<Map<String, Object>> tickets = new ArrayList<>();
        final List<Map<String, Object>> gifts = new ArrayList<>();

        Account(String guid, String name, String pwdHash, String phone, String registerType) {
            this.guid = guid;
            this.name = name;
            this.pwdHash = pwdHash;
            this.phone = phone;
            this.registerType = registerType;
            this.pwdSet = pwdHash != null && registerType.equals("1");
        }
    }

    static final class Order {
        String no, guid, kind, payType, gameId, gameName, time;
        BigDecimal amount, real;
        Map<String, Object> ticket;
        int status = 1;
    }

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList("sendSms.html", "register.html",
            "login.html", "check_token.html", "userInfo.html", "userRowInfo.html", "modifyUserNamePwd.html",
            "modifyPwd.html", "bindMobile.html", "modifyMobile.html", "forgetPwd.html", "checkIdCard.html",
            "ticketList.html", "payTicketList.html", "myGiftList.html", "giftDetail.html", "rechargeOrderList.html",
            "searchOrderInfo.html", "orderList.html", "payChannelList.html", "createOrder.html", "orderStatus.html",
            "payRechargeGoods.html", "createRechargeOrder.html", "rechargeOrderStatus.html", "aliAppCallback.html",
            "ticketRule.html", "sdk_save_account", "sdk_upgrade"));
    private static final String NAME_RULE = "[A-Za-z0-9_]{6,20}";
    private static final String BAD_TOKEN = "Login expired, please log in again";
    private static final String TICKET_RULE = "<p>1. A voucher takes its value off one order.</p>"
            + "<p>2. A voucher can be used once, before its end date.</p>";
    private static final String[][] GAMES = {{"1001", "Demo Game"}, {"1002", "Star Quest"}};
    private static final String[][] CHANNELS = {{"1", "Alipay", "Alipay", "0"}, {"2", "WeChat Pay", "Wechat", "0"},
            {"3", "Balance", "Balance", "1"}};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final byte[] IMAGE = Wire.png(0x3f7fbf);

    private final HttpServer http;
    private final String origin;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map.Entry<String, Map<String, String>>> log = new ArrayList<>();
    private final List<Map<String, String>> saved = new ArrayList<>();
    private String emulatorBody = "";
    private boolean pageLinks = true;
    private int upgradeVersion;
    private byte[] upgradeApk;
    private String lastOrderNo;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server on port, or on a free port when port is 0. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.origin());
    }

    /** http://127.0.0.1:port, the value for the bssdk.server property. */
    public String origin() {
        return origin;
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to phone, whatever its sms_type; null when none was sent. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Makes a registered account (password in plain text, phone may be null) and logs it in. */
    public synchronized Account createAccount(String name, String password, String phone) {
        if (byName(name) != null) {
            throw new IllegalArgumentException("account exists: " + name);
        }
        Account a = newAccount(name, md5(password), phone == null ? "" : phone, "1");
        issueToken(a);
        return a;
    }

    /** The account with this guid or name, or null. */
    public synchronized Account account(String guidOrName) {
        return accounts.containsKey(guidOrName) ? accounts.get(guidOrName) : byName(guidOrName);
    }

    /** The number of the order made last, or null. */
    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    /** Marks an order paid: a recharge credits its account, a game order uses up its voucher. */
    public synchronized void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        if (o.status != 2) {
            pay(o);
        }
    }

    public synchronized void credit(String guidOrName, String amount) {
        Account a = account(guidOrName);
        if (a == null) {
            throw new IllegalArgumentException("no account " + guidOrName);
        }
        a.balance = a.balance.add(new BigDecimal(amount));
    }

    /** Gives the account a voucher worth value (as "10.00") that ends on endDate (a past date makes it expired); returns its id. */
    public synchronized String giveVoucher(String guidOrName, String value, LocalDate endDate) {
        Account a = account(guidOrName);
        String id = "T" + a.guid + "-" + (a.tickets.size() + 1);
        boolean expired = endDate.isBefore(LocalDate.now());
        a.tickets.add(map("id", id, "name", value + " off", "value", value, "game_name", GAMES[0][1],
                "end_time", endDate.toString(), "statusDesc", expired ? "Expired" : "Unused", "is_userd", "0"));
        return id;
    }

    /** Gives the account a gift bag called name that holds code; returns its id. */
    public synchronized String giveGift(String guidOrName, String name, String code) {
        Account a = account(guidOrName);
        String id = "G" + a.guid + "-" + (a.gifts.size() + 1);
        LocalDate today = LocalDate.now();
        a.gifts.add(map("id", id, "name", name, "game_name", GAMES[0][1], "app_icon", origin + "/img/" + id + ".png",
                "app_type", "RPG", "app_desp", "<b>" + name + "</b>", "lq_time", today.toString(),
                "end_time", today.plusDays(60).toString(), "code", code));
        return id;
    }

    /**
     * The emulator host then holds a logged-in account: /sdk_userinfo answers its token and guid.
     * With null token and guid the host answers but has nobody logged in.
     */
    public synchronized void emulatorLogin(String token, String guid) {
        emulatorBody = Wire.json(map("token", token == null ? "" : token, "guid", guid == null ? "" : guid));
    }

    /** No emulator: /sdk_userinfo answers an empty body (the initial state). */
    public synchronized void emulatorOff() {
        emulatorBody = "";
    }

    /** Whether userInfo.html configures the hot event and customer service links (it does at start). */
    public synchronized void pageLinks(boolean on) {
        pageLinks = on;
    }

    /** What /sdk_save_account was sent (id, pass, pkgname), oldest first. */
    public synchronized List<Map<String, String>> savedAccounts() {
        return new ArrayList<>(saved);
    }

    /** /bs/sdk_upgrade then offers versionCode (the SDK decides whether it is newer) and serves apk at its download_url. */
    public synchronized void offerUpgrade(int versionCode, byte[] apk) {
        upgradeVersion = versionCode;
        upgradeApk = apk;
    }

    /** The parameters of every request whose path ends with pathSuffix, oldest first. */
    public synchronized List<Map<String, String>> requests(String pathSuffix) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : log) {
            if (entry.getKey().endsWith(pathSuffix)) {
                out.add(new LinkedHashMap<>(entry.getValue()));
            }
        }
        return out;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            Wire.form(ex.getRequestURI().getRawQuery(), p);
            String body = read(ex.getRequestBody()).trim();
            if (body.startsWith("{")) {
                p.putAll(Wire.flatJson(body));
            } else {
                Wire.form(body, p);
            }
            log.add(new AbstractMap.SimpleEntry<>(path, p));
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.endsWith(".png")) {
                send(ex, 200, "image/png", IMAGE);
            } else if (path.startsWith("/download/") && upgradeApk != null) {
                send(ex, 200, "application/vnd.android.package-archive", upgradeApk);
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "text/html; charset=utf-8", utf8("<html><body><h1>" + name + "</h1></body></html>"));
            } else if (path.equals("/sdk_userinfo")) {
                send(ex, 200, "application/json; charset=utf-8", utf8(emulatorBody));
            } else if (PATHS.contains(name)) {
                send(ex, 200, "application/json; charset=utf-8", utf8(Wire.json(answer(name, p))));
            } else {
                System.err.println("[stub server] unknown path " + path);
                send(ex, 404, "application/json; charset=utf-8", utf8(Wire.json(fail("unknown path " + path))));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", utf8(String.valueOf(e)));
        }
    }

    private Map<String, Object> answer(String name, Map<String, String> p) {
        switch (name) {
            case "sendSms.html":
                return sendSms(p);
            case "register.html":
                return register(p);
            case "login.html":
                return login(p);
            case "bindMobile.html":
            case "modifyMobile.html":
                return setPhone(p, name.equals("modifyMobile.html"));
            case "forgetPwd.html":
                Account owner = byPhone(p.get("mobile"));
                return owner == null ? fail("No account uses this phone number")
                        : setPassword(owner, p, checkSms(owner.phone, "find_pwd", p.get("sms_yzm")));
            case "orderStatus.html":
            case "rechargeOrderStatus.html":
                Order order = orders.get(p.get(name.equals("orderStatus.html") ? "bs_order_no" : "orderNo"));
                return order == null ? reply(false, "Order not found", map("status", 0))
                        : reply(true, order.status == 2 ? "Payment successful" : "Waiting for payment", map("status", order.status));
            case "aliAppCallback.html":
                Order paying = orderByPayData(p.get("payData"));
                return paying == null ? fail("Order not found")
                        : paying.status == 2 ? ok("Payment successful", null) : fail("The order is not paid");
            case "ticketRule.html":
                return ok("", TICKET_RULE);
            case "sdk_save_account":
                saved.add(p);
                return ok("Saved", null);
            case "sdk_upgrade":
                if (upgradeApk == null) {
                    return fail("No newer version");
                }
                return ok("New version", map("download_url", origin + "/download/sdk-" + upgradeVersion + ".apk",
                        "package_size", String.format(Locale.ROOT, "%.2f", upgradeApk.length / 1048576.0),
                        "version_code", String.valueOf(upgradeVersion)));
            default:
                break;
        }
        Account a = tokens.get(p.containsKey("token") ? p.get("token") : p.get("bs_token"));
        if (a == null || !a.guid.equals(p.containsKey("guid") ? p.get("guid") : p.get("bs_guid"))) {
            return fail(BAD_TOKEN);
        }
        switch (name) {
            case "check_token.html":
                return ok("Token valid", entity(a, p.get("bs_token")));
            case "userInfo.html":
                return ok("", userInfo(a));
            case "userRowInfo.html":
                return ok("", map("accountBalance", money(a.balance), "bindBsCoin", money(a.balance)));
            case "modifyUserNamePwd.html":
                return modifyUser(a, p);
            case "modifyPwd.html":
                return setPassword(a, p, matches(a.pwdHash, p.get("old_user_pwd")) ? null : "Wrong old password");
            case "checkIdCard.html":
                return checkIdCard(a, p);
            case "ticketList.html":
                List<Map<String, Object>> tickets = new ArrayList<>();
                for (Map<String, Object> t : a.tickets) {
                    if (expired(t) == "1".equals(p.get("isExpire"))) {
                        tickets.add(t);
                    }
                }
                return ok("", paged(tickets, p, true));
            case "payTicketList.html":
                return ok("", slice(usable(a), p));
            case "myGiftList.html":
                return ok("", paged(a.gifts, p, false));
            case "giftDetail.html":
                Map<String, Object> gift = find(a.gifts, p.get("gid"));
                return gift == null ? fail("Gift not found") : ok("", map("name", gift.get("name"), "nums", gift.get("code"), "exp_min_time", gift.get("lq_time"),
                        "exp_max_time", gift.get("end_time"), "con", "Role level 10 or above",
                        "rule", "Enter the code in the game's gift page"));
            case "rechargeOrderList.html":
                List<Object> recharges = new ArrayList<>();
                for (Order o : paidOrders(a, "recharge")) {
                    recharges.add(map("orderNo", o.no, "payTime", o.time, "payType", o.payType,
                            "payTypeText", channelName(o.payType), "order_amount", money(o.amount),
                            "real_amount", money(o.real), "gameName", o.gameName));
                }
                return ok("", paged(recharges, p, false));
            case "orderList.html":
                Map<String, Map<String, Object>> days = new LinkedHashMap<>();
                for (Order o : paidOrders(a, "game")) {
                    String day = o.time.substring(0, 10);
                    Map<String, Object> group = days.get(o.gameId + day);
                    if (group == null) {
                        group = map("game_id", o.gameId, "game_name", o.gameName, "pay_time", day, "total_money", "0.00");
                        days.put(o.gameId + day, group);
                    }
                    group.put("total_money", money(new BigDecimal((String) group.get("total_money")).add(o.real)));
                }
                return ok("", paged(new ArrayList<>(days.values()), p, false));
            case "searchOrderInfo.html":
                List<Object> found = new ArrayList<>();
                for (Order o : paidOrders(a, "game")) {
                    if (o.gameId.equals(p.get("game_id")) && o.time.startsWith(String.valueOf(p.get("recharge_date")))) {
                        found.add(map("order_no", o.no, "pay_time", o.time, "pay_type", o.payType,
                                "payTypeDesc", channelName(o.payType), "order_amount", money(o.amount),
                                "real_amount", money(o.real), "game_name", o.gameName));
                    }
                }
                return ok("", slice(found, p));
            case "payChannelList.html":
                List<Object> channels = new ArrayList<>();
                for (String[] c : CHANNELS) {
                    if (c[3].equals("0") || "2".equals(p.get("use_type"))) {
                        channels.add(map("pay_type_id", c[0], "pay_name", c[1], "class_name", c[2],
                                "is_account_balance", c[3], "discount", "0", "discount_price_text", "",
                                "img_icon", origin + "/img/" + c[2] + ".png", "img_icon2", origin + "/img/" + c[2] + "_2.png"));
                    }
                }
                return ok("", channels);
            case "createOrder.html":
                return createOrder(a, p);
            case "payRechargeGoods.html":
                return ok("", goods());
            case "createRechargeOrder.html":
                return createRechargeOrder(a, p);
            default:
                throw new IllegalStateException(name);
        }
    }

    private Map<String, Object> sendSms(Map<String, String> p) {
        String phone = p.get("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("Invalid phone number");
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(phone + "|" + p.get("sms_type"), new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastSms.put(phone, code);
        System.out.println("[stub sms] to " + phone + " (" + p.get("sms_type") + "): " + code);
        return ok("Verification code sent", null);
    }

    /** null when code is the latest one sent to phone for type and under 5 minutes old (it is then used up), else why not. */
    private String checkSms(String phone, String type, String code) {
        String[] sent = smsCodes.get(phone + "|" + type);
        if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > 300000) {
            return "Verification code expired, please request a new one";
        }
        if (!sent[0].equals(code)) {
            return "Wrong verification code";
        }
        smsCodes.remove(phone + "|" + type);
        return null;
    }

    private Map<String, Object> register(Map<String, String> p) {
        if ("3".equals(p.get("register_type"))) {
            String name = "guest" + (100000 + random.nextInt(900000));
            while (byName(name) != null) {
                name = "guest" + (100000 + random.nextInt(900000));
            }
            StringBuilder password = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
            }
            Account a = newAccount(name, md5(password.toString()), "", "2");
            Map<String, Object> result = entity(a, issueToken(a));
            result.put("oldUserPwd", password.toString());
            return ok("Guest account created", result);
        }
        String name = p.get("user_name");
        String phone = p.get("mobile");
        String error = !"1".equals(p.get("register_type")) ? "Unknown register type"
                : name == null || !name.matches(NAME_RULE) ? "A user name has 6-20 letters, digits or _"
                : byName(name) != null ? "User name already taken"
                : empty(p.get("user_pwd")) ? "Password required"
                : byPhone(phone) != null ? "Phone number already registered"
                : checkSms(phone, "register", p.get("sms_yzm"));
        if (error != null) {
            return fail(error);
        }
        Account a = newAccount(name, p.get("user_pwd"), phone, "1");
        return ok("Registration successful", entity(a, issueToken(a)));
    }

    private Map<String, Object> login(Map<String, String> p) {
        String phone = p.get("mobile");
        Account a = "2".equals(p.get("login_type")) ? byPhone(phone) : byName(p.get("user_name"));
        String error = "2".equals(p.get("login_type")) ? checkSms(phone, "fast_login", p.get("sms_yzm"))
                : !"1".equals(p.get("login_type")) ? "Unknown login type"
                : a == null ? "Account does not exist"
                : !matches(a.pwdHash, p.get("user_pwd")) ? "Wrong password" : null;
        if (error != null) {
            return fail(error);
        }
        if (a == null) {
            // a first phone login opens an account with no password yet
            a = newAccount("m" + phone, null, phone, "2");
        }
        return ok("Login successful", entity(a, issueToken(a)));
    }

    /** Binds (sms_type bindMobile) or changes (modify_mobile, with the password) the account's phone. */
    private Map<String, Object> setPhone(Map<String, String> p, boolean change) {
        Account a = accounts.get(p.get("guid"));
        String phone = p.get("mobile");
        String error = a == null ? "Account does not exist"
                : change && !matches(a.pwdHash, p.get("user_pwd")) ? "Wrong password"
                : !change && !empty(a.phone) ? "A phone number is already bound"
                : byPhone(phone) != null ? "Phone number already used by an account"
                : checkSms(phone, change ? "modify_mobile" : "bindMobile", p.get("sms_yzm"));
        if (error != null) {
            return fail(error);
        }
        a.phone = phone;
        return ok(change ? "Phone number changed" : "Phone number bound", null);
    }

    /** Sets user_pwd (given twice) after checkSms or the old password has passed, else answers why not. */
    private Map<String, Object> setPassword(Account a, Map<String, String> p, String error) {
        if (error == null && (empty(p.get("user_pwd")) || !p.get("user_pwd").equals(p.get("again_user_pwd")))) {
            error = "The two passwords differ";
        }
        if (error != null) {
            return fail(error);
        }
        a.pwdHash = p.get("user_pwd");
        a.pwdSet = true;
        return ok("Password changed", null);
    }

    private Map<String, Object> modifyUser(Account a, Map<String, String> p) {
        String name = p.get("userName");
        String hash = p.get("userPwd");
        String error = empty(name) && empty(hash) ? "Nothing to change"
                : !empty(name) && a.renamed ? "The user name can be changed only once"
                : !empty(name) && !name.matches(NAME_RULE) ? "A user name has 6-20 letters, digits or _"
                : !empty(name) && byName(name) != null ? "User name already taken"
                : !empty(hash) && a.pwdSet ? "The password is already set" : null;
        if (error != null) {
            return fail(error);
        }
        if (!empty(name)) {
            a.name = name;
            a.renamed = true;
        }
        if (!empty(hash)) {
            a.pwdHash = hash;
            a.pwdSet = true;
        }
        return ok("Saved", null);
    }

    private Map<String, Object> checkIdCard(Account a, Map<String, String> p) {
        String id = p.get("id_number");
        if (empty(p.get("real_name")) || id == null || !id.matches("\\d{17}[\\dXx]")) {
            return fail("Enter your real name and 18-character ID number");
        }
        try {
            a.birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return fail("Invalid ID number");
        }
        a.realName = p.get("real_name");
        a.idNumber = id;
        return ok("Real-name check passed", null);
    }

    private Map<String, Object> createOrder(Account a, Map<String, String> p) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get("goods_price")).multiply(new BigDecimal(p.get("goods_nums")));
        } catch (RuntimeException e) {
            return fail("Invalid goods_price or goods_nums");
        }
        BigDecimal real = amount;
        Map<String, Object> ticket = null;
        if (!empty(p.get("prop_id"))) {
            ticket = find(usable(a), p.get("prop_id"));
            if (ticket == null) {
                return fail("This voucher cannot be used");
            }
            real = amount.subtract(new BigDecimal((String) ticket.get("value"))).max(BigDecimal.ZERO);
        }
        boolean byBalance = "1".equals(p.get("useAccountBalance"));
        if (byBalance && a.balance.compareTo(real) < 0) {
            return fail("Balance too low");
        }
        Order o = newOrder(a, "game", byBalance ? "3" : p.get("pay_type"), amount, real, GAMES[0]);
        o.ticket = ticket;
        if (byBalance || real.signum() == 0) {
            a.balance = a.balance.subtract(byBalance ? real : BigDecimal.ZERO);
            pay(o);
        }
        return ok(o.status == 2 ? "Payment successful" : "Order created", payment(o));
    }

    private Map<String, Object> createRechargeOrder(Account a, Map<String, String> p) {
        BigDecimal amount = null;
        for (Map<String, Object> g : goods()) {
            if (g.get("id").equals(p.get("goods_id"))) {
                boolean discounted = new BigDecimal((String) g.get("discount")).signum() > 0;
                amount = new BigDecimal((String) g.get(discounted ? "discount_price" : "goods_price"));
            }
        }
        try {
            amount = amount != null ? amount : new BigDecimal(p.get("custom_price"));
        } catch (RuntimeException e) {
            return fail("Invalid amount");
        }
        if (amount.signum() <= 0) {
            return fail("Enter an amount above 0");
        }
        Order o = newOrder(a, "recharge", p.get("payType"), amount, amount, new String[]{"", ""});
        return ok("Order created", payment(o));
    }

    private Map<String, Object> payment(Order o) {
        return map("orderNo", o.no, "realAmount", money(o.real), "payData", origin + "/qrcode/" + o.no + ".png");
    }

    private Order orderByPayData(String payData) {
        for (Order o : orders.values()) {
            if (o.no.equals(payData) || payment(o).get("payData").equals(payData)) {
                return o;
            }
        }
        return null;
    }

    private List<Map<String, Object>> goods() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] prices = {"6", "30", "68", "128", "328", "648"};
        for (int i = 0; i < prices.length; i++) {
            BigDecimal price = new BigDecimal(prices[i]);
            String discount = i >= 3 ? "9.5" : "0";
            BigDecimal discounted = price.multiply(new BigDecimal(discount)).divide(BigDecimal.TEN);
            list.add(map("id", String.valueOf(i + 1), "name", prices[i] + " coins", "goods_price", money(price),
                    "goods_price_text", money(price) + " yuan", "discount", discount,
                    "discount_price", money(discounted), "discount_price_text", i >= 3 ? money(discounted) + " yuan" : ""));
        }
        return list;
    }

    private void pay(Order o) {
        o.status = 2;
        o.time = LocalDateTime.now().format(TIME);
        if (o.kind.equals("recharge")) {
            Account a = accounts.get(o.guid);
            a.balance = a.balance.add(o.real);
        }
        if (o.ticket != null) {
            o.ticket.put("is_userd", "1");
            o.ticket.put("statusDesc", "Used");
        }
    }

    private Order newOrder(Account a, String kind, String payType, BigDecimal amount, BigDecimal real, String[] game) {
        Order o = new Order();
        o.no = "BS" + (20000001 + orders.size());
        o.guid = a.guid;
        o.kind = kind;
        o.payType = payType;
        o.amount = amount;
        o.real = real;
        o.gameId = game[0];
        o.gameName = game[1];
        o.time = LocalDateTime.now().format(TIME);
        orders.put(o.no, o);
        lastOrderNo = o.no;
        return o;
    }

    /** The account's paid orders of this kind, newest first. */
    private List<Order> paidOrders(Account a, String kind) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.guid.equals(a.guid) && o.kind.equals(kind) && o.status == 2) {
                list.add(o);
            }
        }
        list.sort((x, y) -> y.time.compareTo(x.time));
        return list;
    }

    private String channelName(String payType) {
        for (String[] c : CHANNELS) {
            if (c[0].equals(payType)) {
                return c[1];
            }
        }
        return "";
    }

    /** A new account: no vouchers, gift bags or orders until a test or the SDK's requests make them. */
    private Account newAccount(String name, String pwdHash, String phone, String registerType) {
        Account a = new Account(String.valueOf(100001 + accounts.size()), name, pwdHash, phone, registerType);
        accounts.put(a.guid, a);
        return a;
    }

    private String issueToken(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a);
        return a.token;
    }

    /** The account as login, register and check_token answer it, with the token the client is to keep. */
    private Map<String, Object> entity(Account a, String token) {
        int age = a.birth == null ? 0 : Period.between(a.birth, LocalDate.now()).getYears();
        return map("bs_uname", a.name, "bs_guid", a.guid, "bs_token", token, "phone", a.phone,
                "rename_num", flag(a.renamed), "repwd_num", flag(a.pwdSet), "age", age, "is_adult", age >= 18 ? 1 : 0);
    }

    private Map<String, Object> userInfo(Account a) {
        return map("guid", a.guid, "userName", a.name, "register_type", a.registerType,
                "rename_num", flag(a.renamed), "repwd_num", flag(a.pwdSet), "is_check_idcard", flag(a.birth != null),
                "real_name", a.realName, "id_number", a.idNumber, "accountBalance", money(a.balance),
                "tikectCount", String.valueOf(usable(a).size()), "giftCount", a.gifts.size(),
                "sdkConfig", map("tikectRule", TICKET_RULE, "hotActivity", pageLinks ? origin + "/page/hot_activity.html" : "",
                        "customerService", pageLinks ? origin + "/page/customer_service.html" : ""));
    }

    private static boolean expired(Map<String, Object> ticket) {
        return ((String) ticket.get("end_time")).compareTo(LocalDate.now().toString()) < 0;
    }

    private static List<Map<String, Object>> usable(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : a.tickets) {
            if (!expired(t) && "0".equals(t.get("is_userd"))) {
                list.add(t);
            }
        }
        return list;
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!empty(phone) && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The page asked for by page (from 1) and pagesize. */
    private static List<?> slice(List<?> items, Map<String, String> p) {
        int size = Math.max(1, number(p.get("pagesize"), 10));
        int page = Math.max(1, number(p.get("page"), 1));
        return new ArrayList<>(items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size)));
    }

    private static Map<String, Object> paged(List<?> items, Map<String, String> p, boolean pagesAsText) {
        int size = Math.max(1, number(p.get("pagesize"), 10));
        int page = Math.max(1, number(p.get("page"), 1));
        int total = Math.max(1, (items.size() + size - 1) / size);
        return map("currentPage", pagesAsText ? String.valueOf(page) : page,
                "totalPage", pagesAsText ? String.valueOf(total) : total, "data", slice(items, p));
    }

    private static Map<String, Object> reply(boolean success, String message, Object result) {
        Map<String, Object> m = map("success", success, "message", message, "error_code", success ? 0 : 1);
        if (result != null) {
            m.put("result", result);
        }
        return m;
    }

    private static Map<String, Object> ok(String message, Object result) {
        return reply(true, message, result);
    }

    private static Map<String, Object> fail(String message) {
        return reply(false, message, null);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /** Password hashes compare without regard to case (the client sends MD5 in hex). */
    private static boolean matches(String hash, String sent) {
        return hash != null && hash.equalsIgnoreCase(sent);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

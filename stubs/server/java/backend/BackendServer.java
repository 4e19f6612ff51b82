// Stand-in for the app's backend server (and the Google Maps web services it calls): JDK HttpServer on 127.0.0.1, data from ../data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Answers the app's API paths from data.json and the request, with a little state (tokens, the open
 * order, balance, cards, payments, statements, trips, fault reports) so that later replies show earlier calls.
 * Replies carry no envelope: a 2xx body is the bean itself, an error is {"code","message"}.
 * Run standalone: java -cp <classes>:<gson.jar> backend.BackendServer [port]
 */
public class BackendServer {

    private static volatile String appVersion;
    // the billing gateway behind card, PayPal, WeChat, iPay88, BluePay and hosted-page payments
    private static volatile Predicate<JsonObject> gateway = p -> false;
    private static final String UNPAID = "The payment gateway did not take this payment: nothing was charged";
    // what a paid payment is for, by its accountType: 1 wallet top-up, 2 deposit, 3 VIP card, 4 delivery order
    private static final String[] SUBJECTS = {"Payment", "Top-up", "Deposit", "VIP card", "Delivery order"};

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    private final AtomicInteger counter = new AtomicInteger(1000);
    private JsonObject data;
    // state, restored by reset()
    // "Bearer token" -> its member; the member whose token the request being answered carries
    private Map<String, Member> tokens;
    private Member me;
    // accounts: phone -> password; phone -> member; phones that must answer a picture code; issued one-time tokens
    private Map<String, String> passwords;
    private Map<String, Member> members;
    private Set<String> captchaPhones;
    private Map<String, String> phoneTokens;
    private Map<String, JsonObject> payments;
    private List<JsonObject> reports;
    // delivery orders: data.json's, then "delivered" finished copies of the first
    private List<JsonObject> deliveries;
    private double[] center;
    // where each bike was last placed; uploaded files by path; how far tests moved the clock on
    private Map<String, double[]> bikeAt;
    private Map<String, byte[]> files;
    private long skew;
    private List<String> received;

    /** Sets the version app_version answers, as a forced update (null: data.json's); tests only. */
    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /** Hands in the billing gateway, true for a payment it pays (null: it pays none, the default); tests only. */
    public static void setGateway(Predicate<JsonObject> paysFor) {
        gateway = paysFor == null ? p -> false : paysFor;
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("port " + server.getPort());
    }

    private BackendServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        reset();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Moves the stand-in's clock on by millis, as if that time had passed; tests only. */
    public synchronized void passTime(long millis) {
        skew += millis;
    }

    /** "METHOD path" of each request since the last reset, oldest first; tests only. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** The fault reports sent since the last reset, oldest first; tests only. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** Back to the state data.json gives: no tokens, no order, first balance and cards. */
    public synchronized void reset() {
        tokens = new HashMap<>();
        passwords = new HashMap<>();
        members = new HashMap<>();
        Member test = new Member(user().get("memberId").getAsString(), data.getAsJsonObject("basic"),
                data.getAsJsonObject("account"), user().get("balance").getAsString());
        test.cards = data.getAsJsonArray("cards").deepCopy();
        test.coupons = data.getAsJsonObject("userCenter").getAsJsonObject("coupons").getAsJsonArray("list").deepCopy();
        test.statements = data.getAsJsonObject("userCenter").getAsJsonArray("wallet").deepCopy();
        test.trips = data.getAsJsonObject("userCenter").getAsJsonArray("trips").deepCopy();
        test.redPackets = data.getAsJsonObject("redPackets").getAsJsonArray("list").deepCopy();
        members.put(str(user(), "phone"), test);
        passwords.put(str(user(), "phone"), str(user(), "password"));
        captchaPhones = new HashSet<>();
        phoneTokens = new HashMap<>();
        payments = new HashMap<>();
        reports = new ArrayList<>();
        received = new ArrayList<>();
        bikeAt = new HashMap<>();
        files = new HashMap<>();
        skew = 0;
        deliveries = new ArrayList<>();
        JsonObject delivery = data.getAsJsonObject("delivery");
        delivery.getAsJsonArray("orders").forEach(o -> deliveries.add(o.getAsJsonObject().deepCopy()));
        for (int i = 1; i <= delivery.get("delivered").getAsInt(); i++) {
            JsonObject o = deliveries.get(0).deepCopy();
            o.addProperty("status", 4);
            o.addProperty("orderNo", "C" + (1000 + i));
            deliveries.add(o);
        }
        JsonObject c = data.getAsJsonObject("center");
        center = new double[]{c.get("lat").getAsDouble(), c.get("lng").getAsDouble()};
    }

    // ---- routes: method, path pattern (* = one segment), needs a token, handler ----

    private void routes() {
        // GET
        get("app_version", false, r -> {
            JsonObject v = data.getAsJsonObject("version").deepCopy();
            if (appVersion != null) {
                v.addProperty("version", appVersion);
                v.addProperty("force", true);
            }
            v.addProperty("title", String.format(str(v, "title"), str(v, "version")));
            return v;
        });
        get("advertisement", false, r -> {
            at(r.num("latitude"), r.num("longitude"));
            JsonArray ads = new JsonArray();
            for (JsonElement ad : data.getAsJsonArray("ads")) {
                if (r.q("type") == null || ad.getAsJsonObject().get("type").getAsString().equals(r.q("type"))) {
                    // Pictures and web targets given as "/path" are served here.
                    JsonObject copy = ad.getAsJsonObject().deepCopy();
                    for (String key : new String[]{"picture", "jumpTo", "icon"}) {
                        if (str(copy, key).startsWith("/")) {
                            copy.addProperty(key, "http://127.0.0.1:" + getPort() + str(copy, key));
                        }
                    }
                    // map ads (type 4) stand around the asked position, as stations do
                    if (copy.has("dLat")) {
                        copy.addProperty("iconLatitude", center[0] + copy.remove("dLat").getAsDouble());
                        copy.addProperty("iconLongitude", center[1] + copy.remove("dLng").getAsDouble());
                    }
                    ads.add(copy);
                }
            }
            return obj("advertisements", ads);
        });
        get("bike/*", false, r -> bike(find(r.arg(0))));
        get("order/unComplete", true, r -> orderReply());
        get("member/card", true, r -> obj("list", me.cards));
        get("member/config", true, r -> me.config);
        get("station", false, r -> placed(r, "stations"));
        get("station/noparking", false, r -> placed(r, "noParking"));
        // the data file's stations serve its own country only (countryCode asked as "+65")
        get("station/has-station", false, r -> {
            boolean here = String.valueOf(r.q("countryCode")).replaceAll("\\D", "")
                    .equals(str(data.getAsJsonObject("basic"), "countryCode"));
            return obj("hasStation", here && data.getAsJsonArray("stations").size() > 0,
                    "hasNoparkingStation", here && data.getAsJsonArray("noParking").size() > 0);
        });
        get("station/elec-fence", false, r -> {
            at(r.num("latitude"), r.num("longitude"));
            return fences();
        });
        get("station/elec-fence/limited", false, r -> obj("parkingAreaType",
                areaType(r.num("latitude"), r.num("longitude"))));
        get("pay-method", false, r -> data.get("payMethods"));
        get("adyen/hpp/issuer", false, r -> data.get("issuers"));
        get("activity/activities", false, r -> data.get("activities"));
        get("member/vip", true, r -> obj("vip", me.vip, "list", data.get("vipOffers")));
        // negative=1: the penalties, two a page from start=1; otherwise the credit changes
        get("member/credits", true, r -> {
            if (r.num("negative") != 1) {
                return data.get("credits");
            }
            JsonArray all = data.getAsJsonArray("penalties"), list = new JsonArray();
            int from = Math.max(0, ((int) r.num("start") - 1) * 2);
            for (int i = from; i < Math.min(all.size(), from + 2); i++) {
                list.add(all.get(i));
            }
            return obj("pages", (all.size() + 1) / 2, "list", list);
        });
        get("red-packet/list", true, r -> obj("pages", 1, "list", me.redPackets));
        get("pic/code", false, r -> obj("image", user().get("captcha"), "token", "pic-" + next()));
        get("member/account/*", true, r -> paymentAsked(r.arg(0)));
        get("bluePay/result", true, r -> paymentAsked(r.q("statementNo")));
        // BluePay's merchant check: BC200 for the merchant id issued to the app's package, else refused
        post("codepay/sdkInit", false, r -> {
            JsonObject issued = data.getAsJsonObject("bluePay");
            boolean valid = str(issued, "merchantId").equals(str(r.body, "merchantId"))
                    && str(issued, "packageName").equals(str(r.body, "packageName"));
            return obj("status", valid ? "BC200" : "BC403");
        });
        get("ez-link/haspaid", true, this::hasPaid);
        get("ipay/haspaid", true, this::hasPaid);
        get("wechat/haspaid", true, r -> {
            boolean paid = charged(payment(r.q("statementNo")));
            return message(paid, paid ? "Paid" : UNPAID);
        });
        // the member's Braintree client token; the vault is never set up here
        get("member/validPaypalNoPwdStatus", true, r -> obj("flag", false, "clientToken", "bt-" + me.id));
        get("member/bike_fault", true, r -> obj("list", gson.toJsonTree(myReports().toArray())));
        get("member/bike_fault/*", true, r -> myReports().filter(m -> r.arg(0).equals(str(m, "orderNo")))
                .findFirst().orElseThrow(() -> new Fail(404, 404, "No such report")));
        // POST
        post("v2/member/login", false, this::login);
        post("v2/member/reset/token", false, r -> {
            if (r.body.has("code") && !str(r.body, "code").equals(str(user(), "smsCode"))) {
                throw new Fail(400, 1002, "Wrong verification code");
            }
            return message(true, r.body.has("code") ? phoneToken("reset-", str(r.body, "phone")) : "Code sent");
        });
        post("member/pic/validation", false, r -> {
            boolean ok = str(user(), "picCode").equalsIgnoreCase(str(r.body, "picCode"));
            if (ok) {
                captchaPhones.remove(str(r.body, "phone"));
            }
            return obj("flag", ok, "token", ok ? "verify-" + next() : "", "image", ok ? "" : str(user(), "captcha"));
        });
        post("v2/member/register", false, r -> {
            if (!r.body.has("password")) {
                return message(true, "Code sent");
            }
            checkCode(r);
            if (passwords.containsKey(str(r.body, "phone"))) {
                throw new Fail(400, 1005, "This phone number is already registered");
            }
            String phone = str(r.body, "phone");
            passwords.put(phone, str(r.body, "password"));
            // a new member: the typed phone, no deposit, no balance, none of the test user's history
            JsonObject basic = data.getAsJsonObject("basic").deepCopy(), fresh = data.getAsJsonObject("newMember");
            fresh.getAsJsonObject("basic").entrySet().forEach(e -> basic.add(e.getKey(), e.getValue()));
            basic.addProperty("phone", phone);
            basic.addProperty("countryCode", (int) r.num("countryCode"));
            basic.addProperty("inviteCode", "BV" + phone);
            members.put(phone, new Member("" + next(), basic, fresh.getAsJsonObject("account"), str(fresh, "balance")));
            return message(true, "Registered");
        });
        post("member/register/validatesms", false, r -> {
            checkCode(r);
            return message(true, "ok");
        });
        post("member/reset", false, r -> {
            String phone = str(r.body, "phone");
            if (!phone.equals(phoneTokens.remove(str(r.body, "resetToken")))) {
                throw new Fail(400, 1004, "The reset has expired, ask for a new code");
            }
            passwords.put(phone, str(r.body, "password"));
            return token(members.get(phone));
        });
        post("member/changePhone/validate", true, r -> {
            if (!str(r.body, "password").equals(passwords.get(str(r.body, "phone")))) {
                throw new Fail(400, 1001, "Wrong phone number or password");
            }
            return obj("changePhoneValidateToken", phoneToken("cpv-", str(r.body, "phone")));
        });
        post("v2/member/changePhone/sms", true, r -> message(true, "Code sent"));
        post("member/changePhone", true, r -> {
            checkCode(r);
            String old = phoneTokens.remove(str(r.body, "changePhoneValidateToken"));
            if (old == null) {
                throw new Fail(400, 1004, "Please confirm your password again");
            }
            String phone = str(r.body, "phone");
            passwords.put(phone, passwords.remove(old));
            members.put(phone, members.remove(old));
            me.basic.addProperty("phone", phone);
            return obj("changePhonePwdToken", phoneToken("cpp-", phone));
        });
        post("member/changePhonePwd", true, r -> {
            String phone = str(r.body, "phone");
            if (!phone.equals(phoneTokens.remove(str(r.body, "changePhonePwdToken")))) {
                throw new Fail(400, 1004, "Please confirm your password again");
            }
            passwords.put(phone, str(r.body, "password"));
            return message(true, "ok");
        });
        // merchant apps that sign in with a Belvara account: any app id with a signature is known
        post("app-authority", true, r -> {
            if (str(r.body, "appSign").isEmpty()) {
                throw new Fail(400, 1030, "Unknown app");
            }
            return obj("appName", "App " + str(r.body, "merchantAppId"));
        });
        post("user-authority", true, r -> {
            Member m = tokens.get(str(r.body, "belvaRaToken"));
            if (m == null) {
                throw new Fail(401, 401, "Please log in again");
            }
            return obj("accessToken", "open-" + next(), "openId", "member-" + m.id,
                    "expiresIn", 7200);
        });
        post("v2/member/current", true, r -> userInfo());
        post("v2/member/account", true, r -> {
            JsonObject a = me.account.deepCopy();
            a.addProperty("balance", money(me.balance));
            return a;
        });
        post("member/system", false, r -> message(true, "ok"));
        post("v2/bike/list", false, r -> {
            at(r.num("latitude"), r.num("longitude"));
            JsonArray list = new JsonArray();
            for (JsonElement b : data.getAsJsonArray("bikes")) {
                // the bikes stand around the asked point from now on
                bikeAt.remove(str(b.getAsJsonObject(), "id"));
                list.add(bike(b.getAsJsonObject()));
            }
            return obj("list", list, "iconUrl", data.get("bikeIconUrl"));
        });
        post("v2/bike/*/lockNo", true, r -> {
            JsonObject b = find(r.arg(0));
            return obj("bikeId", r.arg(0), "lockId", b.get("lockNo"), "lockType", b.get("lockType"), "faultBike", false);
        });
        post("v2/bike/unlockPass", true, r -> {
            String bikeId = str(r.body, "bikeId");
            // each lock's own key, derived from its number as the lock stand-in (StandInLock.key) derives it
            String lockNo = str(find(bikeId), "lockNo");
            ride(bikeId);
            return obj("tradeId", "T" + next(),
                    "keys", UUID.nameUUIDFromBytes(lockNo.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""),
                    "encryptionKey", 1, "serverTime", now());
        });
        post("v2/bike/lockMessage", true, r -> {
            // transtype 0: the lock opened, 1: the lock closed
            if (me.order != null && r.body.has("transtype")) {
                int type = r.body.get("transtype").getAsInt();
                if (type == 0) {
                    if (status() == 1) {
                        ride(str(me.order, "bikeId"));
                    }
                    // the ride's track starts where the lock opened
                    track(r.num("lati"), r.num("longi"));
                } else if (type == 1 && status() == 3) {
                    // the ride ends where the lock closed
                    track(r.num("lati"), r.num("longi"));
                    endRide();
                }
            }
            return message(true, "ok");
        });
        post("v2/bike/hisLockMessage", true, r -> message(true, "ok"));
        post("v2/bike/handLock", true, r -> {
            if (me.order == null || status() != 3 || !str(me.order, "bikeId").equals(str(r.body, "bikeId"))) {
                throw new Fail(400, 1010, "No ride on this bike");
            }
            endRide();
            return message(true, "ok");
        });
        post("v2/bike/location", true, r -> {
            track(r.num("latitude"), r.num("longitude"));
            return message(true, "ok");
        });
        post("v2/bike/locations", true, r -> message(true, "ok"));
        post("member/bike_fault", true, r -> {
            JsonObject m = r.body.deepCopy();
            if (!m.has("orderNo")) {
                m.addProperty("orderNo", "F" + next());
            }
            m.addProperty("createdAt", System.currentTimeMillis());
            m.addProperty("memberId", me.id);
            reports.add(m);
            return message(true, str(m, "orderNo"));
        });
        post("app-open-log", false, r -> message(true, "ok"));
        post("log/logandroid", false, r -> message(true, "ok"));
        post("v2/country/voice", false, r -> data.get("voice"));
        post("member/adyen_pay", true, r -> {
            JsonObject p = payment(str(r.body, "statementNo"));
            if (!str(r.body, "cvc").matches("\\d{3,4}") || card(str(r.body, "memberCardId")) == null) {
                throw new Fail(400, 510, "Invalid payment");
            }
            JsonObject card = card(str(r.body, "memberCardId"));
            if (card.has("cvc") && !str(card, "cvc").equals(str(r.body, "cvc"))) {
                return obj("paid", false);
            }
            if (!charged(p)) {
                throw new Fail(402, 402, UNPAID);
            }
            return obj("paid", true);
        });
        post("member/thirdPartyBinding", false, r -> {
            if (!str(user(), "phone").equals(str(r.body, "phone"))) {
                throw new Fail(400, 1003, "Third-party account is not bound");
            }
            return token(members.get(str(user(), "phone")));
        });
        post("member/thirdPartyBinding/oneclick", false, r -> {
            throw new Fail(400, 1003, "Third-party account is not bound");
        });
        post("member/thirdPartyBinding/phoneBinded", false, r -> message(false, "Phone not bound"));
        post("member/thirdPartyBinding/validateSms", false, r -> {
            if (!str(user(), "smsCode").equals(str(r.body, "code"))) {
                throw new Fail(400, 1002, "Wrong verification code");
            }
            return new JsonObject();
        });
        post("v2/senderorderdetail", true, r -> delivery(str(r.body, "orderNo")));
        // an order that no driver has yet ends as cancelled (45: ended abnormally)
        post("v2/sendercancelorder", true, r -> {
            JsonObject o = delivery(str(r.body, "orderNo"));
            if (o.get("status").getAsInt() > 1) {
                throw new Fail(400, 1040, "A driver has this order already");
            }
            o.addProperty("status", 45);
            o.addProperty("cancelTime", System.currentTimeMillis());
            o.addProperty("cancelUserType", "sender");
            return obj("deliveryFrozenState", 0, "reduceCredit", 0);
        });
        post("v2/sendercancelorderreason", true, r -> {
            delivery(str(r.body, "orderNo")).addProperty("cancelReason", str(r.body, "cancelReason"));
            return message(true, "Thank you for telling us");
        });
        post("v2/driverlocation", true, r -> {
            JsonObject o = delivery(str(r.body, "orderNo"));
            if (!o.has("driverLat")) {
                throw new Fail(400, 1041, "No driver has this order yet");
            }
            return latLng(o.get("driverLat").getAsDouble(), o.get("driverLng").getAsDouble());
        });
        // orderType 1: in progress, 2: ended (delivered 4, abnormal 44/45); pages of pageSize from pageNo 1
        post("v2/userorderlist", true, r -> {
            int size = Math.max(1, (int) r.num("pageSize")), from = Math.max(0, ((int) r.num("pageNo") - 1) * size);
            JsonArray all = new JsonArray();
            deliveries.stream().filter(o -> (o.get("status").getAsInt() >= 4) == (r.num("orderType") == 2)).forEach(all::add);
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                list.add(all.get(i));
            }
            return obj("pages", (all.size() + size - 1) / size, "list", list);
        });
        // other kinds
        route("MULTI", "upload/file", true, this::upload);
        route("MULTI", "upload/files", true, this::upload);
        get("files/*", false, r -> Optional.ofNullable(files.get(r.path)).orElseThrow(() -> new Fail(404, 404, "No such file")));
        get("img/*", false, r -> picture(r.arg(0)));
        route("PUT", "member/amount", true, this::topUp);
        route("PUT", "v2/member/current", true, r -> {
            for (String k : new String[]{"nickName", "gravatarUrl", "email"}) {
                if (r.body.has(k)) {
                    me.basic.add(k, r.body.get(k));
                }
            }
            return message(true, "ok");
        });
        route("PUT", "member/config", true, r -> {
            r.body.entrySet().forEach(e -> me.config.add(e.getKey(), e.getValue()));
            return message(true, "ok");
        });
        route("PUT", "member/card/default/*", true, r -> {
            JsonObject c = card(r.arg(0));
            if (c == null) {
                throw new Fail(404, 404, "No such card");
            }
            me.cards.forEach(e -> e.getAsJsonObject().addProperty("defaults", false));
            c.addProperty("defaults", true);
            return message(true, "ok");
        });
        // the account asked for, by phone or member id, becomes the member's linked account
        route("PUT", "member/change-account-id", true, r -> {
            String asked = str(r.body, "newAccountId");
            Member other = members.values().stream().filter(m -> m != me && (m.id.equals(asked)
                    || str(m.basic, "phone").equals(asked))).findFirst().orElse(null);
            if (other == null) {
                return message(false, "No account " + asked);
            }
            me.config.addProperty("changeAccountId", Long.parseLong(other.id));
            return message(true, "ok");
        });
        route("PUT", "bike/unlock-fail", true, r -> {
            unlockFailed();
            return message(true, "ok");
        });
        route("PATCH", "bike/*/book", true, r -> {
            find(r.arg(0));
            if (me.order != null && (status() == 1 || status() == 3)) {
                throw new Fail(400, 1011, "You already have an open order");
            }
            me.order = orderFor(r.arg(0), 1);
            me.order.addProperty("bookTime", now());
            return message(true, str(me.order, "orderNo"));
        });
        route("PATCH", "bike/*/cancelBook", true, r -> {
            if (me.order == null || status() != 1 || !str(me.order, "bikeId").equals(r.arg(0))) {
                throw new Fail(400, 1012, "No booking for this bike");
            }
            me.order.addProperty("status", 2);
            return message(true, "ok");
        });
        route("PATCH", "bike/*/unlockFail", true, r -> {
            unlockFailed();
            return message(true, "ok");
        });
        route("DELETE", "member/card/*", true, r -> {
            JsonObject c = card(r.arg(0));
            if (c == null) {
                throw new Fail(404, 404, "No such card");
            }
            me.cards.remove(c);
            if (c.get("defaults").getAsBoolean() && me.cards.size() > 0) {
                me.cards.get(0).getAsJsonObject().addProperty("defaults", true);
            }
            return message(true, "ok");
        });
        // user center
        JsonObject uc = data.getAsJsonObject("userCenter");
        get("member/student", true, r -> obj("status", me.basic.get("student")));
        post("member/student", true, r -> {
            for (String k : new String[]{"name", "school", "studentNumber", "img"}) {
                if (str(r.body, k).isEmpty()) {
                    throw new Fail(400, 1020, "Missing " + k);
                }
            }
            me.basic.addProperty("student", 1);
            return message(true, "Submitted for review");
        });
        post("v2/member/accounts", true, r -> obj("pages", 1, "list", me.statements));
        get("member/accounts/details", true, r -> {
            for (JsonElement e : me.statements) {
                if (str(e.getAsJsonObject(), "statementNo").equals(r.q("statementNo"))) {
                    return obj("type", e.getAsJsonObject().get("type"), "details", e.getAsJsonObject().get("details"));
                }
            }
            throw new Fail(404, 404, "No such statement: " + r.q("statementNo"));
        });
        get("member/queryCommissionMessage", true, r -> uc.get("commission"));
        route("PUT", "member/refund", true, r -> {
            if (!me.basic.get("deposit").getAsBoolean()) {
                throw new Fail(400, 1021, "No deposit to refund");
            }
            // what the deposit still holds (a VIP card may have been paid from it)
            String amount = str(me.account, "deposit");
            me.basic.addProperty("deposit", false);
            me.account.addProperty("deposit", "0.00");
            return obj("amount", amount, "message", "Deposit of " + str(me.basic, "currencySymbol") + amount + " refunded");
        });
        get("member/coupon/list", true, r -> obj("pages", 1, "list", me.coupons));
        post("member/coupon/exchange", true, r -> {
            if (!str(uc, "couponCode").equalsIgnoreCase(str(r.body, "exchangeCode"))) {
                throw new Fail(400, 1022, "Invalid exchange code");
            }
            me.coupons.add(uc.get("exchanged").deepCopy());
            return obj("couponsNum", me.coupons.size(), "message", "Coupon added");
        });
        post("v2/order/list", true, r -> obj("current", 1, "pages", 1, "count", me.trips.size(), "list", me.trips));
        get("bike/track/point", true, r -> {
            for (JsonElement e : me.trips) {
                if (str(e.getAsJsonObject(), "trackId").equals(r.q("trackId"))) {
                    JsonElement track = e.getAsJsonObject().get("track");
                    return obj("trackId", r.q("trackId"), "list", track == null ? new JsonArray() : track);
                }
            }
            throw new Fail(404, 404, "No such track: " + r.q("trackId"));
        });
        // the packet that the member's finished ride earned (see endRide)
        route("PUT", "red-packet", true, r -> {
            if (me.order == null || !str(me.order, "orderNo").equals(str(r.body, "orderNo")) || !me.order.has("redPacket")) {
                throw new Fail(400, 1023, "No red packet for this order");
            }
            JsonObject p = me.order.getAsJsonObject("redPacket").deepCopy();
            p.addProperty("phone", str(r.body, "phone"));
            p.addProperty("phonePrefix", str(r.body, "phonePrefix"));
            return p;
        });
        // Google Maps web services
        get("maps/api/geocode/json", false, this::geocode);
        get("maps/api/directions/json", false, this::directions);
        get("maps/api/place/autocomplete/json", false, r -> {
            JsonArray list = new JsonArray();
            // Google ranks predictions from its own place index. Here a prediction is each
            // data-file place whose lowered name and address contain the lowered input anywhere,
            // so an empty or missing input lists every place.
            String input = r.q("input") == null ? "" : r.q("input").toLowerCase();
            for (JsonElement e : data.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject();
                if ((str(p, "name") + " " + str(p, "address")).toLowerCase().contains(input)) {
                    // Google's predictions also carry matched_substrings, terms and filled types.
                    // Here types is always empty, and the other two are not given.
                    list.add(obj("place_id", p.get("place_id"), "description", str(p, "name") + ", " + str(p, "address"),
                            "structured_formatting", obj("main_text", p.get("name"), "secondary_text", p.get("address")),
                            "types", new JsonArray()));
                }
            }
            return obj("predictions", list, "status", list.size() > 0 ? "OK" : "ZERO_RESULTS");
        });
        get("maps/api/place/details/json", false, r -> {
            String id = r.q("placeid") != null ? r.q("placeid") : r.q("place_id");
            for (JsonElement e : data.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "place_id").equals(id)) {
                    // Only place_id, name, formatted_address and geometry.location are filled,
                    // with the location taken as the place's offset from the data file's centre.
                    // Google's result also holds address_components, types and a viewport.
                    double[] c = home();
                    return obj("status", "OK", "result", obj("place_id", id, "name", p.get("name"),
                            "formatted_address", p.get("address"), "geometry", obj("location",
                                    latLng(c[0] + p.get("dLat").getAsDouble(), c[1] + p.get("dLng").getAsDouble()))));
                }
            }
            return obj("status", "NOT_FOUND");
        });
    }

    private void get(String pattern, boolean token, Handler h) {
        route("GET", pattern, token, h);
    }

    private void post(String pattern, boolean token, Handler h) {
        route("POST", pattern, token, h);
    }

    private void route(String method, String pattern, boolean token, Handler h) {
        routes.add(new Route(method, pattern.split("/"), token, h));
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String out = null;
        byte[] bytes = null;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                received.add(r.method + " " + r.path);
            }
            Route route = match(r);
            if (route == null) {
                if (r.method.equals("GET") || r.form) {
                    type = "text/html; charset=utf-8";
                    out = page(r.path);
                } else {
                    throw new Fail(404, 404, "No such path: " + r.path);
                }
            } else {
                if (route.token && !hasToken(r)) {
                    throw new Fail(401, 401, "Please log in again");
                }
                Object reply;
                synchronized (this) {
                    me = r.auth == null ? null : tokens.get(r.auth);
                    reply = route.handler.handle(r);
                }
                if (reply instanceof byte[]) {
                    bytes = (byte[]) reply;
                    type = Optional.ofNullable(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes)))
                            .orElse("application/octet-stream");
                } else {
                    out = reply instanceof String ? (String) reply : gson.toJson((JsonElement) reply);
                }
            }
        } catch (Fail f) {
            status = f.status;
            out = gson.toJson(obj("code", f.code, "message", f.getMessage()));
        } catch (Exception e) {
            status = 500;
            out = gson.toJson(obj("code", 500, "message", String.valueOf(e)));
        }
        if (bytes == null) {
            bytes = out.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Route match(Req r) {
        String[] parts = r.path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.parts.length != parts.length) {
                continue;
            }
            List<String> args = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                if (route.parts[i].equals("*")) {
                    args.add(parts[i]);
                } else {
                    ok = route.parts[i].equals(parts[i]);
                }
            }
            if (ok) {
                r.args = args;
                return route;
            }
        }
        return null;
    }

    private boolean hasToken(Req r) {
        synchronized (this) {
            return r.auth != null && tokens.containsKey(r.auth);
        }
    }

    private static String page(String path) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Belvara</title></head>"
                + "<body><h1>Belvara</h1><p>" + path.replace("<", "&lt;") + "</p></body></html>";
    }

    // ---- handlers with state ----

    private Object login(Req r) {
        String phone = str(r.body, "phone");
        // after a refusal the phone must answer a picture code (member/pic/validation) first
        if (captchaPhones.contains(phone)) {
            return obj("image", str(user(), "captcha"), "token", "pic-" + next());
        }
        if (!str(r.body, "password").equals(passwords.get(phone))) {
            captchaPhones.add(phone);
            throw new Fail(400, 1001, "Wrong phone number or password");
        }
        return token(members.get(phone));
    }

    private void checkCode(Req r) {
        if (!str(user(), "smsCode").equals(str(r.body, "code"))) {
            throw new Fail(400, 1002, "Wrong verification code");
        }
    }

    // A one-time token standing for a phone number.
    private String phoneToken(String prefix, String phone) {
        String token = prefix + next();
        phoneTokens.put(token, phone);
        return token;
    }

    private JsonObject token(Member member) {
        // the app stores "Bearer " + accessToken and sends that as Authorization
        String token = UUID.randomUUID().toString();
        tokens.put("Bearer " + token, member);
        return obj("accessToken", token, "refreshToken", "refresh-" + next(), "resourceOwnerId",
                Long.parseLong(member.id), "image", "", "token", "");
    }

    private JsonObject userInfo() {
        JsonObject b = me.basic.deepCopy();
        b.addProperty("balance", money(me.balance));
        return b;
    }

    private Object topUp(Req r) {
        BigDecimal amount = r.body.has("amount") ? r.body.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
        if (amount.signum() <= 0) {
            throw new Fail(400, 1020, "Invalid amount");
        }
        // a statement sent back is the one whose spare amount (what the balance left) this pays
        JsonObject p = payments.get(str(r.body, "statementNo"));
        if (p == null) {
            int type = r.body.has("accountType") ? r.body.get("accountType").getAsInt() : 0;
            p = obj("statementNo", "S" + next(), "amount", money(amount), "payAmount", amount, "currency",
                    prices().get("currency"), "currencySymbol", prices().get("currencySymbol"),
                    "payCurrencySymbol", prices().get("currencySymbol"), "payMethod", str(r.body, "payMethod"),
                    "payType", type, "paid", false, "payStatus", 0, "subject", SUBJECTS[type],
                    "deliveryOrderNo", str(r.body, "deliveryOrderNo"), "sparePayAmount", 0,
                    "createdAt", System.currentTimeMillis());
            payments.put(str(p, "statementNo"), p);
        }
        String no = str(p, "statementNo");
        // a stored card is charged at once, or, when its cvc is asked, answers 100 with the statement that
        // member/adyen_pay charges; the balance (4) or the deposit (5) pays what it covers; other methods are paid on their page
        JsonObject card = r.body.has("memberCardId") ? card(str(r.body, "memberCardId")) : null;
        if (card != null && card.has("cvc")) {
            throw new Fail(400, 100, no);
        }
        if (card != null) {
            if (!charged(p)) {
                throw new Fail(402, 402, UNPAID);
            }
        } else if (str(r.body, "payMethod").matches("[45]")) {
            BigDecimal spare = amount.subtract(held(p)).max(BigDecimal.ZERO);
            p.addProperty("sparePayAmount", spare);
            if (spare.signum() == 0) {
                settle(p);
            }
        } else {
            // the hosted page (Adyen, credit_spgateway) is asked for its result with the statement as reference
            String page = "http://127.0.0.1:" + getPort() + "/pay/" + no;
            p.addProperty("merchantReference", no);
            p.addProperty("adyenHppPostUrl", page);
            p.addProperty("paymentAmount", amount.movePointRight(2).toBigInteger().toString());
            p.addProperty("currencyCode", str(prices(), "currency"));
            p.addProperty("issuerId", str(r.body, "issuerId"));
            p.addProperty("spgatewayCreditURL", page);
            p.add("spgatewayCreditParam", obj("MerchantOrderNo", no, "Amt", amount.intValue(),
                    "TimeStamp", System.currentTimeMillis() / 1000, "ItemDesc", str(p, "subject")));
            if (str(r.body, "payMethod").equals("11")) {
                // BluePay: the SDK checks the issued merchant (codepay/sdkInit), then pays the trade in the client or on the page
                p.addProperty("merchantId", str(data.getAsJsonObject("bluePay"), "merchantId"));
                p.addProperty("bluePayTradeNo", "B" + no);
                p.addProperty("bluePayUrl", page);
            }
        }
        return p;
    }

    /** A payment made on a page or in another app, once the gateway has told whether it was paid. */
    private JsonObject paymentAsked(String no) {
        charged(payment(no));
        return payment(no);
    }

    /** Whether the payment is paid; an unpaid one is asked of the gateway and settled when it pays. */
    private boolean charged(JsonObject p) {
        if (!p.get("paid").getAsBoolean() && gateway.test(p.deepCopy())) {
            settle(p);
        }
        return p.get("paid").getAsBoolean();
    }

    // A paid payment settles what its accountType is for; a balance or deposit payment takes its part from it.
    private void settle(JsonObject p) {
        if (p.get("paid").getAsBoolean()) {
            return;
        }
        p.addProperty("paid", true);
        p.addProperty("payStatus", 1);
        BigDecimal amount = new BigDecimal(str(p, "amount"));
        int type = p.get("payType").getAsInt();
        BigDecimal left = held(p).subtract(amount.subtract(p.get("sparePayAmount").getAsBigDecimal()));
        if (str(p, "payMethod").equals("4")) {
            me.balance = left;
        } else if (str(p, "payMethod").equals("5")) {
            me.account.addProperty("deposit", money(left));
        }
        if (type == 1) {
            me.balance = me.balance.add(amount);
        } else if (type == 2) {
            me.basic.addProperty("deposit", true);
            me.account.addProperty("deposit", str(me.basic, "depositStandard"));
        } else if (type == 3) {
            me.vip = true;
        } else if (type == 4) {
            delivery(str(p, "deliveryOrderNo")).addProperty("status", 1);
        }
        JsonArray details = new JsonArray();
        details.add(arr(str(p, "subject"), str(p, "currencySymbol") + str(p, "amount")));
        statement(str(p, "statementNo"), str(p, "subject"), type == 1 ? amount : amount.negate(), details);
    }

    /** What the payment's own method holds: the balance (4), the deposit (5), else nothing. */
    private BigDecimal held(JsonObject p) {
        String method = str(p, "payMethod");
        return method.equals("4") ? me.balance : method.equals("5") ? new BigDecimal(str(me.account, "deposit")) : BigDecimal.ZERO;
    }

    private JsonObject payment(String no) {
        JsonObject p = payments.get(no);
        if (p == null) {
            throw new Fail(404, 404, "No such statement: " + no);
        }
        return p;
    }

    private Object hasPaid(Req r) {
        boolean paid = charged(payment(r.q("statementNo")));
        return obj("payResult", paid ? 1 : 0, "message", paid ? "Paid" : UNPAID, "hasPaid", paid);
    }

    private JsonObject card(String id) {
        for (JsonElement e : me.cards) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the first file part's bytes, served back at the URL the reply gives. */
    private Object upload(Req r) {
        String path = "files/upload-" + next() + ".png";
        // ISO-8859-1 keeps one char per byte; the body's first line is the boundary
        String text = new String(r.bytes, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        files.put(path, Arrays.copyOfRange(r.bytes, start, text.indexOf("\r\n" + text.substring(0, text.indexOf("\r\n")), start)));
        return message(true, "http://127.0.0.1:" + getPort() + "/" + path);
    }

    /** A picture of the ads (img/NAME): a solid PNG of its own colour. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject delivery(String orderNo) {
        return deliveries.stream().filter(o -> str(o, "orderNo").equals(orderNo)).findFirst()
                .orElseThrow(() -> new Fail(404, 1042, "No such order: " + orderNo));
    }

    private Stream<JsonObject> myReports() {
        return reports.stream().filter(m -> str(m, "memberId").equals(me.id));
    }

    private int status() {
        return status(me);
    }

    private int status(Member m) {
        // a booking's hold lapses after ten minutes (HomePresenter's 600000 ms) on the server too
        if (m.order.get("status").getAsInt() == 1 && m.order.has("bookTime")
                && now() - m.order.get("bookTime").getAsLong() > 600000) {
            m.order.addProperty("status", 2);
        }
        return m.order.get("status").getAsInt();
    }

    private long now() {
        return System.currentTimeMillis() + skew;
    }

    /** One point of the riding member's track, as the app uploads it. */
    private void track(double lat, double lng) {
        if (me.order != null && status() == 3 && !Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0)) {
            if (!me.order.has("track")) {
                me.order.add("track", new JsonArray());
            }
            me.order.getAsJsonArray("track").add(latLng(lat, lng));
        }
    }

    private JsonObject orderFor(String bikeId, int status) {
        JsonObject p = prices();
        me.endReported = false;
        return obj("bikeId", bikeId, "status", status, "orderNo", "R" + next(), "trackId", "" + next(),
                "unitPrice", p.get("unitPrice"), "baseFee", p.get("baseFee"), "unitMinutes", p.get("unitMinutes"),
                "freeMinutes", p.get("freeMinutes"), "rate", p.get("rate"), "currency", p.get("currency"),
                "currencySymbol", p.get("currencySymbol"), "actualCurrency", p.get("currency"),
                "actualCurrencySymbol", p.get("currencySymbol"), "price", "0.00", "actualPrice", "0.00",
                "savedMoney", "0.00", "countryCode", me.basic.get("countryCode"), "countryId", me.basic.get("countryId"));
    }

    private void ride(String bikeId) {
        if (me.order == null || status() != 1 || !str(me.order, "bikeId").equals(bikeId)) {
            if (me.order != null && status() == 3) {
                throw new Fail(400, 1011, "You already have an open order");
            }
            me.order = orderFor(bikeId, 1);
        }
        me.order.addProperty("status", 3);
        me.order.addProperty("startTime", now());
    }

    private void unlockFailed() {
        if (me.order != null && status() == 3) {
            me.order.addProperty("status", 1);
        }
    }

    private void endRide() {
        long end = now();
        int minutes = (int) Math.max(1, (end - me.order.get("startTime").getAsLong() + 59999) / 60000);
        JsonObject p = prices();
        int units = (minutes + p.get("unitMinutes").getAsInt() - 1) / p.get("unitMinutes").getAsInt();
        BigDecimal price = new BigDecimal(str(p, "unitPrice")).multiply(BigDecimal.valueOf(units));
        me.balance = me.balance.subtract(price);
        me.order.addProperty("status", 4);
        me.order.addProperty("endTime", end);
        me.order.addProperty("minutes", minutes);
        // distance (m) along the uploaded track, whose last point is where the ride ended; calories at
        // the data file's kcal per km, whole; a ride of at least redPacket.minMinutes earns its packet
        double distance = 0;
        double[] last = null;
        for (JsonElement e : me.order.has("track") ? me.order.getAsJsonArray("track") : new JsonArray()) {
            double[] point = {e.getAsJsonObject().get("lat").getAsDouble(), e.getAsJsonObject().get("lng").getAsDouble()};
            distance += last == null ? 0 : meters(last[0], last[1], point[0], point[1]);
            last = point;
        }
        if (last != null) {
            bikeAt.put(str(me.order, "bikeId"), last);
        }
        JsonObject ride = data.getAsJsonObject("ride"), packet = ride.getAsJsonObject("redPacket");
        me.order.addProperty("distance", Math.round(distance));
        me.order.addProperty("calorie", Math.round(distance / 1000 * ride.get("kcalPerKm").getAsDouble()));
        me.basic.addProperty("cyclingCount", me.basic.get("cyclingCount").getAsInt() + 1);
        if (minutes >= packet.get("minMinutes").getAsInt()) {
            me.order.add("redPacket", obj("contentType", packet.get("contentType"), "couponAmount", packet.get("couponAmount"),
                    "couponName", packet.get("couponName"), "currencySymbol", p.get("currencySymbol")));
            JsonObject earned = me.order.getAsJsonObject("redPacket").deepCopy();
            earned.add("phone", me.basic.get("phone"));
            earned.addProperty("phonePrefix", str(me.basic, "countryCode"));
            earned.add("orderNo", me.order.get("orderNo"));
            me.redPackets.asList().add(0, earned);
            me.order.addProperty("hasRedPacket", true);
            me.order.add("contentType", packet.get("contentType"));
        }
        me.order.addProperty("price", money(price));
        me.order.addProperty("actualPrice", money(price));
        me.order.addProperty("parkingAreaType", last == null ? 0 : parking(last[0], last[1]));
        me.endReported = false;
        recordRide();
    }

    // The finished ride in the member's trips, and its fare in the wallet statements.
    private void recordRide() {
        me.trips.asList().add(0, me.order.deepCopy());
        String symbol = str(me.order, "currencySymbol"), price = str(me.order, "price");
        JsonArray details = new JsonArray();
        details.add(arr("Ride fare", symbol + price, "Base fare " + symbol + str(me.order, "baseFee")));
        details.add(arr("Paid by balance", symbol + price));
        statement("S" + next(), "Ride fare", new BigDecimal(price).negate(), details);
    }

    /** A wallet statement of the member, newest first; its detail rows as member/accounts/details gives them. */
    private void statement(String no, String subject, BigDecimal amount, JsonArray details) {
        me.statements.asList().add(0, obj("statementNo", no, "subject", subject, "amount", money(amount),
                "createdAt", "" + System.currentTimeMillis(), "type", "1", "details", details));
    }

    private JsonObject orderReply() {
        if (me.order == null) {
            return obj("status", 5, "orderNo", "");
        }
        int status = status();
        JsonObject o = me.order.deepCopy();
        o.addProperty("balance", money(me.balance));
        if (status == 3) {
            // in seconds, as ElapsedTimer counts
            o.addProperty("ridingTime", (now() - me.order.get("startTime").getAsLong()) / 1000);
        } else if (status == 4) {
            // the finished ride is shown once; later queries see it as closed
            if (me.endReported) {
                o.addProperty("status", 5);
            }
            me.endReported = true;
        }
        return o;
    }

    // ---- places: bikes, stations and fences around the asked position ----

    private void at(double lat, double lng) {
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            center = new double[]{lat, lng};
        }
    }

    private double[] home() {
        JsonObject c = data.getAsJsonObject("center");
        return new double[]{c.get("lat").getAsDouble(), c.get("lng").getAsDouble()};
    }

    private JsonObject find(String bikeId) {
        for (JsonElement e : data.getAsJsonArray("bikes")) {
            if (str(e.getAsJsonObject(), "id").equals(bikeId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, 1004, "No such bike: " + bikeId);
    }

    private JsonObject bike(JsonObject b) {
        JsonObject p = prices();
        String id = str(b, "id");
        boolean taken = members.values().stream().anyMatch(m -> m.order != null && str(m.order, "bikeId").equals(id)
                && (status(m) == 1 || status(m) == 3));
        // where the bike list placed it (or where its last ride ended), else around the last asked point
        double[] at = bikeAt.computeIfAbsent(id, k -> new double[]{center[0] + b.get("dLat").getAsDouble(),
                center[1] + b.get("dLng").getAsDouble()});
        return obj("id", id, "lockNo", b.get("lockNo"), "imei", b.get("imei"), "latitude", at[0], "longitude", at[1],
                "status", taken ? 1 : 0, "price", p.get("unitPrice"), "unitMinutes", p.get("unitMinutes"),
                "freeMinutes", p.get("freeMinutes"), "currency", p.get("currencySymbol"),
                "countryCode", data.getAsJsonObject("basic").get("countryCode"),
                "countryId", data.getAsJsonObject("basic").get("countryId"), "hasStation", true,
                "iconUrl", data.get("bikeIconUrl"), "picUrl", "", "overTime", p.get("overTime"));
    }

    private Object placed(Req r, String key) {
        at(r.num("latitude"), r.num("longitude"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("latitude", center[0] + s.remove("dLat").getAsDouble());
            s.addProperty("longitude", center[1] + s.remove("dLng").getAsDouble());
            list.add(s);
        }
        return obj("list", list);
    }

    private JsonObject fences() {
        JsonObject f = data.getAsJsonObject("fences").deepCopy();
        for (JsonElement e : f.getAsJsonArray("features")) {
            for (JsonElement ring : e.getAsJsonObject().getAsJsonObject("geometry").getAsJsonArray("coordinates")) {
                JsonArray points = ring.getAsJsonArray();
                for (int i = 0; i < points.size(); i++) {
                    JsonArray pt = points.get(i).getAsJsonArray();
                    JsonArray moved = new JsonArray();
                    moved.add(center[1] + pt.get(0).getAsDouble());
                    moved.add(center[0] + pt.get(1).getAsDouble());
                    points.set(i, moved);
                }
            }
        }
        return f;
    }

    /**
     * As ParkingAreaDetector reads it: 1 no-parking, 2 parking, 3 limited, 0 elsewhere, inside a fence of
     * kind "2", "1" or "4" (GeoJSONFeatureBean's codes).
     */
    private int areaType(double lat, double lng) {
        for (JsonElement e : fences().getAsJsonArray("features")) {
            JsonObject g = e.getAsJsonObject().getAsJsonObject("geometry");
            JsonArray ring = g.getAsJsonArray("coordinates").get(0).getAsJsonArray();
            int type = new int[]{0, 2, 1, 0, 3}[e.getAsJsonObject().get("type").getAsInt()];
            if (str(g, "type").equals("Circle")) {
                JsonArray c = ring.get(0).getAsJsonArray();
                if (meters(lat, lng, c.get(1).getAsDouble(), c.get(0).getAsDouble()) <= g.get("radius").getAsDouble()) {
                    return type;
                }
            } else {
                boolean in = false;
                for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                    double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble(), yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
                    double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble(), yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
                    if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                        in = !in;
                    }
                }
                if (in) {
                    return type;
                }
            }
        }
        return 0;
    }

    /** Where a ride ended: a fence's kind, else within ride.stationRadius of a station (2) or a no-parking one (1). */
    private int parking(double lat, double lng) {
        int fence = areaType(lat, lng);
        if (fence > 0) {
            return fence;
        }
        for (String key : new String[]{"noParking", "stations"}) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                JsonObject s = e.getAsJsonObject();
                if (meters(lat, lng, center[0] + s.get("dLat").getAsDouble(), center[1] + s.get("dLng").getAsDouble())
                        <= data.getAsJsonObject("ride").get("stationRadius").getAsDouble()) {
                    return s.get("stationType").getAsInt() == 3 ? 1 : 2;
                }
            }
        }
        return 0;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.hypot(x, Math.toRadians(lat2 - lat1)) * 6371000;
    }

    // ---- Google Maps web services, in Google's JSON shape ----

    private Object geocode(Req r) {
        // Google refuses a request without a valid key with REQUEST_DENIED, and a reverse geocode
        // without latlng with INVALID_REQUEST. None of the map routes here reads the key. A
        // missing latlng here reads as the data file's centre, and an address query is not looked
        // at.
        double[] p = r.q("latlng") != null ? latLngParam(r.q("latlng")) : home(), c = home();
        JsonObject g = data.getAsJsonObject("geocode");
        // the address: how far the point is from the data file's nearest named place
        JsonObject near = null;
        double nearest = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            double d = meters(p[0], p[1], c[0] + place.get("dLat").getAsDouble(), c[1] + place.get("dLng").getAsDouble());
            if (d < nearest) {
                nearest = d;
                near = place;
            }
        }
        // Google gives the real street address at the point. This one is made up from the nearest
        // data-file place, so a point 120.4 m from a place named A reads "120 m from A, " followed
        // by A's address.
        String address = Math.round(nearest) + " m from " + str(near, "name") + ", " + str(near, "address");
        JsonObject country = obj("long_name", g.get("country"), "short_name", g.get("countryCode"),
                "types", arr("country", "political"));
        // The country result's bounds are a fixed box of ±0.2° latitude and ±0.3° longitude around
        // the asked point, not the country's extent as Google gives it.
        JsonObject bounds = obj("northeast", latLng(p[0] + 0.2, p[1] + 0.3), "southwest", latLng(p[0] - 0.2, p[1] - 0.3));
        JsonArray comps = new JsonArray();
        comps.add(obj("long_name", g.get("city"), "short_name", g.get("city"), "types", arr("locality", "political")));
        comps.add(country);
        JsonArray onlyCountry = new JsonArray();
        onlyCountry.add(country);
        JsonArray results = new JsonArray();
        results.add(obj("formatted_address", address, "address_components", comps, "types", arr("street_address"),
                "geometry", obj("location", latLng(p[0], p[1]))));
        results.add(obj("formatted_address", g.get("country"), "address_components", onlyCountry,
                "types", arr("country", "political"), "geometry", obj("location", latLng(p[0], p[1]), "bounds", bounds)));
        return obj("results", results, "status", "OK");
    }

    private Object directions(Req r) {
        // Google answers a missing origin or destination with INVALID_REQUEST. Here latLngParam
        // turns one without a comma into the data file's centre, and mode, waypoints and
        // alternatives are not read.
        double[] a = latLngParam(r.q("origin")), b = latLngParam(r.q("destination"));
        // The distance is the straight line between the two points. It is neither the length of a
        // road route, as Google measures it, nor the length of the two-leg polyline drawn below.
        int meters = (int) meters(a[0], a[1], b[0], b[1]);
        // Duration is a fixed 1.2 s per metre, not Google's estimate from the route. So 1000 m
        // gives 1200 s, shown as "21 mins" because the text adds one to the whole minutes.
        int seconds = meters * 12 / 10;
        // No road route is drawn. The line runs from the origin east or west to the destination's
        // longitude, then north or south to the destination.
        String points = polyline(new double[][]{a, {a[0], b[1]}, b});
        JsonObject leg = obj("distance", obj("value", meters, "text", meters + " m"),
                "duration", obj("value", seconds, "text", (seconds / 60 + 1) + " mins"),
                "start_location", latLng(a[0], a[1]), "end_location", latLng(b[0], b[1]));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonArray routeList = new JsonArray();
        routeList.add(obj("overview_polyline", obj("points", points), "legs", legs, "summary", ""));
        return obj("routes", routeList, "status", "OK");
    }

    private static String polyline(double[][] pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private double[] latLngParam(String s) {
        if (s == null || !s.contains(",")) {
            return home();
        }
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    // ---- small helpers ----

    private JsonObject user() {
        return data.getAsJsonObject("user");
    }

    private JsonObject prices() {
        return data.getAsJsonObject("prices");
    }

    private int next() {
        return counter.incrementAndGet();
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private JsonObject message(boolean success, String message) {
        return obj("success", success, "message", message);
    }

    private static JsonObject latLng(double lat, double lng) {
        return obj("lat", lat, "lng", lng);
    }

    private static JsonArray arr(String... items) {
        JsonArray a = new JsonArray();
        Arrays.stream(items).forEach(a::add);
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        Gson g = new Gson();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : g.toJsonTree(v));
        }
        return o;
    }

    private static File dataFile() {
        String prop = System.getProperty("backend.data");
        if (prop != null) {
            return new File(prop);
        }
        File f = new File("stubs/server/data.json").getAbsoluteFile();
        try {
            File dir = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; !f.exists() && dir != null; dir = dir.getParentFile()) {
                f = new File(dir, "stubs/server/data.json");
            }
        } catch (Exception ignored) {
            // keep the working-directory path
        }
        return f;
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean token;
        final Handler handler;

        Route(String method, String[] parts, boolean token, Handler handler) {
            this.method = method;
            this.parts = parts;
            this.token = token;
            this.handler = handler;
        }
    }

    /** One account's own state: the test user of data.json, or a phone signed up here. */
    private final class Member {
        final String id;
        final JsonObject basic, account, config;
        JsonArray cards = new JsonArray(), coupons = new JsonArray();
        // the wallet statements, finished rides and red packets, newest first; whether a VIP card was bought
        JsonArray statements = new JsonArray(), trips = new JsonArray(), redPackets = new JsonArray();
        boolean vip;
        BigDecimal balance;
        JsonObject order;
        boolean endReported;

        Member(String id, JsonObject basic, JsonObject account, String balance) {
            this.id = id;
            this.basic = basic.deepCopy();
            this.account = account.deepCopy();
            this.config = data.getAsJsonObject("config").deepCopy();
            this.balance = new BigDecimal(balance);
        }
    }

    private static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: method (MULTI for multipart posts), path without slashes at the ends, query, JSON body. */
    static final class Req {
        final String method, path, auth;
        final Map<String, String> query = new HashMap<>();
        final boolean form;
        JsonObject body = new JsonObject();
        final byte[] bytes;
        List<String> args;

        Req(HttpExchange ex) throws IOException {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            form = type.startsWith("application/x-www-form-urlencoded");
            method = type.startsWith("multipart/") ? "MULTI" : ex.getRequestMethod().toUpperCase();
            auth = ex.getRequestHeaders().getFirst("Authorization");
            // the raw text, since a path that starts with "//" would otherwise parse as a host
            String[] uri = ex.getRequestURI().toString().split("\\?", 2);
            String raw = uri.length > 1 ? uri[1] : null;
            path = URLDecoder.decode(uri[0], "UTF-8").replaceAll("/+", "/").replaceAll("^/|/$", "");
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) {
                        query.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            bytes = ex.getRequestBody().readAllBytes();
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            }
        }

        String q(String key) {
            return query.get(key);
        }

        double num(String key) {
            String v = query.containsKey(key) ? query.get(key) : body.has(key) ? body.get(key).getAsString() : null;
            try {
                return v == null ? Double.NaN : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        String arg(int i) {
            return args.get(i);
        }
    }
}

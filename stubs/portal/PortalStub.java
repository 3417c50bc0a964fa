// Stand-in for the recharge portal, which cannot be reached here. A small in-process HTTP
// server (reached through the app's http proxy settings) that keeps users, balances,
// recharges, transfers and complaints in memory, seeded from stubs/portal/seed.txt, and
// computes every reply from the request and that state. A test may take it down (every call
// answers 503) until reset().
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PortalStub {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        String id, name, email, mobile, password, upline;
        BigDecimal balance;
    }
    record Operator(String service, String code, String name, BigDecimal rate) {}
    record Recharge(String ptid, String opTransId, String userId, String number, String opCode, String opName,
                    BigDecimal amount, String status, LocalDate date, String time, BigDecimal closing,
                    BigDecimal commission) {}
    record Transfer(String fromId, String toId, BigDecimal toBefore, BigDecimal amount, BigDecimal toAfter,
                    BigDecimal fromAfter, LocalDate date) {}
    record Complaint(String ptid, String userId, String text, String status) {}

    private static HttpServer server;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final List<Operator> operators = new ArrayList<>();
    private static final List<Recharge> recharges = new ArrayList<>();
    private static final List<Transfer> transfers = new ArrayList<>();
    private static final List<Complaint> complaints = new ArrayList<>();
    private static String[] support = {"", "", ""};
    private static long nextPtid;
    private static boolean down;

    private PortalStub() {}

    public static synchronized int start() {
        if (server == null) {
            reset();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", PortalStub::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void reset() {
        users.clear();
        operators.clear();
        recharges.clear();
        transfers.clear();
        complaints.clear();
        nextPtid = 1001;
        down = false;
        List<String> lines;
        try {
            lines = Files.readAllLines(Path.of("stubs/portal/seed.txt"), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] f = line.trim().split("\\|", -1);
            switch (f[0]) {
                case "user" -> {
                    User u = new User();
                    u.id = f[1]; u.name = f[2]; u.email = f[3]; u.mobile = f[4]; u.password = f[5];
                    u.balance = money(new BigDecimal(f[6]));
                    u.upline = f[7];
                    users.put(u.id, u);
                }
                case "operator" -> operators.add(new Operator(f[1], f[2], f[3], money(new BigDecimal(f[4]))));
                case "support" -> support = new String[] {f[1], f[2], f[3]};
                default -> throw new IllegalStateException("bad seed line: " + line);
            }
        }
    }

    /** Makes every call fail with 503, as a portal that is down does, until reset(). */
    public static synchronized void down() {
        down = true;
    }

    public static synchronized String balance(String userid) {
        User u = users.get(userid);
        return u == null ? null : fmt(u.balance);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String call = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = params(uri.getRawQuery());
            String body;
            boolean failing;
            synchronized (PortalStub.class) {
                failing = down;
                body = failing ? null : reply(call, q);
            }
            if (body == null) {
                ex.sendResponseHeaders(failing ? 503 : 404, -1);
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static String reply(String call, Map<String, String> q) {
        switch (call) {
            case "userBalanceMobileApps": {
                User u = users.get(p(q, "userid"));
                return el("BALANCE", u == null ? "INVALID USER" : fmt(u.balance));
            }
            case "changePassMobileApps": {
                User u = auth(p(q, "ID"), p(q, "oldpassword"));
                String np = p(q, "newpassword");
                boolean ok = u != null && !np.isEmpty();
                if (ok) u.password = np;
                return el("RESULT", ok ? "SUCCESS" : "FAILED");
            }
            case "MobileAppListener": return recharge(q);
            case "balTranMobileApps": return transfer(q);
            case "AndroidAddUser": return addUser(q);
            case "RechargeDetailsMobileApps": {
                String op = p(q, "opcode"), id = p(q, "ID");
                StringBuilder sb = new StringBuilder();
                for (Recharge r : inRange(p(q, "startdate"), p(q, "enddate"), id)) {
                    if (!op.equalsIgnoreCase("ALL") && !op.equals(r.opCode())) continue;
                    sb.append(item("CUSTOMERMOBILENO", r.number(), "DATE", DATE.format(r.date()),
                            "OPERATORNAME", r.opName(), "AMOUNT", fmt(r.amount()), "CLOSINGBALANCE", fmt(r.closing()),
                            "STATUS", r.status(), "PTID", r.ptid(), "OPARETORTRANSID", r.opTransId(),
                            "RETCOMMISSION", fmt(r.commission())));
                }
                return "<RECHARGES>" + sb + "</RECHARGES>";
            }
            case "AndroidAdvanceSearch": {
                String num = p(q, "cust_number"), id = p(q, "UserId");
                StringBuilder sb = new StringBuilder();
                for (Recharge r : recharges) {
                    if (!r.userId().equals(id) || !r.number().equals(num)) continue;
                    sb.append(item("OPERATOR_NAME", r.opName(), "AMOUNT", fmt(r.amount()),
                            "RECHARGE_STATUS", r.status(), "DATE", DATE.format(r.date()), "TIME", r.time()));
                }
                return "<SEARCH>" + sb + "</SEARCH>";
            }
            case "balTransferMobileApps": {
                LocalDate from = date(p(q, "balstartdate")), to = date(p(q, "balenddate"));
                String id = p(q, "FromId");
                StringBuilder sb = new StringBuilder();
                for (Transfer t : transfers) {
                    if (!t.fromId().equals(id) || !within(t.date(), from, to)) continue;
                    sb.append(item("TOUSERNAME", t.toId(), "TOPREBALENCE", fmt(t.toBefore()),
                            "TRANSFERAMOUNT", fmt(t.amount()), "TOIDPOSTBALENCE", fmt(t.toAfter()),
                            "FROMIDPOSTBALENCE", fmt(t.fromAfter()), "DATE", DATE.format(t.date())));
                }
                return "<TRANSFERS>" + sb + "</TRANSFERS>";
            }
            case "ViewAllUserDetails": {
                String up = p(q, "Upline_Id");
                StringBuilder sb = new StringBuilder();
                for (User u : users.values()) {
                    if (up.isEmpty() || !u.upline.equals(up)) continue;
                    sb.append(item("USERNAME", u.id, "NAME", u.name, "MOBILENUMBER", u.mobile,
                            "BALANCE", fmt(u.balance)));
                }
                return "<USERS>" + sb + "</USERS>";
            }
            case "userLoginMobileApps": {
                User u = auth(p(q, "userid"), p(q, "pass"));
                return "<LOGIN>" + el("STATUS", u == null ? "FAILED" : "SUCCESS")
                        + el("BALANCE", u == null ? "" : fmt(u.balance))
                        + el("MSG", u == null ? "Invalid user id or password" : "Login successful") + "</LOGIN>";
            }
            case "operatorListMobileApps": {
                String service = p(q, "service");
                StringBuilder sb = new StringBuilder();
                for (Operator o : operators) {
                    if (o.service().equalsIgnoreCase(service)) sb.append(item("OPERATORNAME", o.name(), "OPERATORCODE", o.code()));
                }
                return "<OPERATORS>" + sb + "</OPERATORS>";
            }
            case "complainMobileApps": return complain(q);
            case "complainStatusMobileApps": {
                String id = p(q, "userid");
                StringBuilder sb = new StringBuilder();
                for (Complaint c : complaints) {
                    if (c.userId().equals(id)) sb.append(item("PTID", c.ptid(), "COMPLAIN", c.text(), "STATUS", c.status()));
                }
                return "<COMPLAINTS>" + sb + "</COMPLAINTS>";
            }
            case "discountMobileApps": {
                StringBuilder sb = new StringBuilder();
                if (users.containsKey(p(q, "userid"))) {
                    for (Operator o : operators) sb.append(item("OPERATORNAME", o.name(), "COMMISSION", fmt(o.rate())));
                }
                return "<DISCOUNTS>" + sb + "</DISCOUNTS>";
            }
            case "supportMobileApps":
                return "<SUPPORT>" + el("NAME", support[0]) + el("EMAIL", support[1]) + el("MOBILE", support[2]) + "</SUPPORT>";
            default:
                return null;
        }
    }

    private static String recharge(Map<String, String> q) {
        User u = auth(p(q, "uid"), p(q, "pass"));
        Operator op = null;
        for (Operator o : operators) if (o.code().equals(p(q, "opid"))) op = o;
        String number = p(q, "mno").trim();
        BigDecimal amount = positive(p(q, "amnt"));
        if (u == null || op == null || number.isEmpty() || amount == null) return rechargeReply("FAILED", "");
        String ptid = String.valueOf(nextPtid++);
        LocalDate today = LocalDate.now();
        String time = LocalTime.now().format(TIME);
        if (amount.compareTo(u.balance) > 0) {
            recharges.add(new Recharge(ptid, "NA", u.id, number, op.code(), op.name(), amount, "FAILED",
                    today, time, u.balance, money(BigDecimal.ZERO)));
            return rechargeReply("FAILED", ptid);
        }
        BigDecimal commission = money(amount.multiply(op.rate()).divide(BigDecimal.valueOf(100)));
        u.balance = money(u.balance.subtract(amount).add(commission));
        String opTid = "OP" + (System.currentTimeMillis() / 1000 % 1_000_000) + ptid;
        recharges.add(new Recharge(ptid, opTid, u.id, number, op.code(), op.name(), amount, "SUCCESS",
                today, time, u.balance, commission));
        return rechargeReply("SUCCESS", ptid);
    }

    private static String rechargeReply(String status, String ptid) {
        return "<STATUS>" + el("TRANSACTION", status) + el("TID", ptid) + "</STATUS>";
    }

    private static String transfer(Map<String, String> q) {
        User from = auth(p(q, "uid"), p(q, "pass"));
        User to = users.get(p(q, "touid"));
        BigDecimal amount = positive(p(q, "amnt"));
        String error = from == null ? "Invalid user id or password"
                : to == null ? "Invalid receiver user id"
                : to == from ? "Cannot transfer to the same user"
                : amount == null ? "Invalid amount"
                : amount.compareTo(from.balance) > 0 ? "Insufficient balance" : null;
        String msg;
        if (error == null) {
            BigDecimal toBefore = to.balance;
            from.balance = money(from.balance.subtract(amount));
            to.balance = money(to.balance.add(amount));
            transfers.add(new Transfer(from.id, to.id, toBefore, amount, to.balance, from.balance, LocalDate.now()));
            msg = "Transferred " + fmt(amount) + " to " + to.id + ". Your balance: " + fmt(from.balance);
        } else {
            msg = error;
        }
        String status = error == null ? "SUCCESS" : "FAILED";
        return "<BALTRAN><BALANCETRANSFER>" + el("RESPONSE", status) + el("STATUS", msg) + "</BALANCETRANSFER>"
                + "<PAYMENTREQUEST>" + el("STATUS", status) + el("MSG", msg) + "</PAYMENTREQUEST></BALTRAN>";
    }

    private static String addUser(Map<String, String> q) {
        String name = p(q, "Name").trim(), email = p(q, "Email").trim(), mobile = p(q, "Mobile").trim();
        String upline = p(q, "Upline_id").trim();
        String error = name.isEmpty() ? "Name is required"
                : email.isEmpty() ? "Email is required"
                : mobile.isEmpty() ? "Mobile is required"
                : upline.isEmpty() || !users.containsKey(upline) ? "Invalid Reference ID"
                : null;
        if (error == null) {
            for (User u : users.values()) if (u.mobile.equals(mobile)) error = "Mobile number already registered";
        }
        if (error != null) {
            return "<ADD_USER><ADD_USER_DETAILS>" + el("STATUS", "0") + el("ERRORMSG", error) + "</ADD_USER_DETAILS></ADD_USER>";
        }
        long max = 0;
        for (String id : users.keySet()) max = Math.max(max, Long.parseLong(id));
        User u = new User();
        u.id = String.valueOf(max + 1);
        u.name = name; u.email = email; u.mobile = mobile; u.upline = upline;
        u.password = String.valueOf(100000 + RANDOM.nextInt(900000));
        u.balance = money(BigDecimal.ZERO);
        users.put(u.id, u);
        return "<ADD_USER><ADD_USER_DETAILS>" + el("STATUS", "1")
                + el("MSG", "User registered. User ID: " + u.id + " Password: " + u.password)
                + "</ADD_USER_DETAILS></ADD_USER>";
    }

    private static String complain(Map<String, String> q) {
        User u = auth(p(q, "uid"), p(q, "pass"));
        String trid = p(q, "trid").trim(), text = p(q, "msg").trim();
        boolean found = false;
        for (Recharge r : recharges) if (u != null && r.userId().equals(u.id) && r.ptid().equals(trid)) found = true;
        String error = u == null ? "Invalid user id or password"
                : text.isEmpty() ? "Complaint message is required"
                : !found ? "No recharge found with Ptid " + trid : null;
        if (error == null) complaints.add(new Complaint(trid, u.id, text, "PENDING"));
        return "<COMPLAIN>" + el("STATUS", error == null ? "SUCCESS" : "FAILED")
                + el("MSG", error == null ? "Complaint registered for Ptid " + trid : error) + "</COMPLAIN>";
    }

    private static List<Recharge> inRange(String start, String end, String userId) {
        LocalDate from = date(start), to = date(end);
        List<Recharge> out = new ArrayList<>();
        for (Recharge r : recharges) if (r.userId().equals(userId) && within(r.date(), from, to)) out.add(r);
        return out;
    }

    private static boolean within(LocalDate d, LocalDate from, LocalDate to) {
        return from != null && to != null && !d.isBefore(from) && !d.isAfter(to);
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim(), DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static User auth(String id, String pass) {
        User u = users.get(id);
        return u != null && u.password.equals(pass) ? u : null;
    }

    private static BigDecimal positive(String s) {
        try {
            BigDecimal v = money(new BigDecimal(s.trim()));
            return v.signum() > 0 ? v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private static String fmt(BigDecimal v) {
        return money(v).toPlainString();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%' in an unencoded value: take it as it is
        }
    }

    private static String p(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    private static String item(String... kv) {
        StringBuilder sb = new StringBuilder("<ITEM>");
        for (int i = 0; i < kv.length; i += 2) sb.append(el(kv[i], kv[i + 1]));
        return sb.append("</ITEM>").toString();
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> sb.append("&amp;");
                case '<' -> sb.append("&lt;");
                case '>' -> sb.append("&gt;");
                case '"' -> sb.append("&quot;");
                case '\'' -> sb.append("&apos;");
                default -> sb.append(c);
            }
        }
        return sb.toString();
    }
}

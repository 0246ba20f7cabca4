/*
 * The stand-in backend: the meal-ordering server (paths under /Api/, whatever the host), with the
 * data of stubs/data/meals.json: the ordering accounts and their students, the ordering period and
 * its days, the companies with their packages and menus, and the orders. Orders that payments
 * create and cancel stay in that data, so later answers show them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MealsApi {
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] STUDENT_FIELDS = {"parentsName", "parentsPhone", "stuName", "substage", "classNo",
            "schoolName", "district"};
    private static final int UNPAID = 0, PAID = 1, TEACHER_PAID = 2, CANCELLED = 3;

    static void register(final StubServer server) {
        server.route("/Api/StuOrder/isOrderTime", request -> Response.json(isOrderTime(server, request)));
        server.route("/Api/StuOrder/singleOrder", request -> Response.json(singleOrder(server, request)));
        server.route("/Api/StuOrder/batchOrder", request -> Response.json(batchOrder(server, request, period(server))));
        server.route("/Api/StuOrder/orderDetailById", request -> Response.json(packageDays(server, request.param("orderId"),
                period(server).getAsJsonArray("days"))));
        server.route("/Api/StuOrder/payZFBOrder", request -> Response.json(pay(server, request, "zfb")));
        server.route("/Api/StuOrder/payWXOrder", request -> Response.json(pay(server, request, "wx")));
        server.route("/Api/StuOrder/payYLOrder", request -> Response.json(pay(server, request, "yl")));
        server.route("/Api/StuOrder/myOrderList", request -> Response.json(orderList(server, request, false)));
        server.route("/Api/StuOrder/searchMyOrderList", request -> Response.json(orderList(server, request, true)));
        server.route("/Api/StuOrder/queryOrderDetail", request -> Response.json(orderDetail(server, request)));
        server.route("/Api/StuOrder/cancelOrder", request -> Response.json(cancel(server, request)));
        MealsMakeupApi.register(server);
        MealsHomeApi.register(server);
    }

    static JsonObject data(StubServer server) {
        return server.data().get("meals");
    }

    /**
     * The account whose login the token carries: Base64 of {"username","password","userrole"}.
     * Read leniently, as the server does: percent escapes and other stray characters are skipped.
     */
    static JsonObject account(StubServer server, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        try {
            byte[] json = Base64.getMimeDecoder().decode(token.replaceAll("%[0-9A-Fa-f]{2}", ""));
            JsonObject login = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : data(server).getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (account.get("username").getAsString().equals(string(login, "username"))
                        && account.get("password").getAsString().equals(string(login, "password"))) {
                    return account;
                }
            }
        } catch (RuntimeException e) {
            // not a token: no account
        }
        return null;
    }

    /** The parent, student and school lines of the account, added to the answer. */
    static void addStudent(JsonObject answer, JsonObject account) {
        for (String field : STUDENT_FIELDS) {
            answer.add(field, account.get(field));
        }
    }

    static JsonObject period(StubServer server) {
        return data(server).getAsJsonObject("period");
    }

    static void addPeriod(JsonObject answer, JsonObject period) {
        for (String field : new String[]{"year", "month", "value"}) {
            answer.add(field, period.get(field));
        }
    }

    static String weekday(String date) {
        return WEEKDAYS[LocalDate.parse(date).getDayOfWeek().getValue() - 1];
    }

    /** The package "1" (A) or "2" (B) of the company, or null. */
    static JsonObject findPackage(StubServer server, String enterpriseName, String code) {
        for (JsonElement company : data(server).getAsJsonArray("companies")) {
            if (company.getAsJsonObject().get("enterpriseName").getAsString().equals(enterpriseName)) {
                for (JsonElement pack : company.getAsJsonObject().getAsJsonArray("packages")) {
                    if (pack.getAsJsonObject().get("package").getAsString().equals(code)) {
                        return pack.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The package's main dish of the date: its menu goes round by the day of the month. */
    static String main(JsonObject pack, String date) {
        JsonArray mains = pack.getAsJsonArray("mains");
        return mains.get(LocalDate.parse(date).getDayOfMonth() % mains.size()).getAsString();
    }

    static String packageName(String code) {
        return "1".equals(code) ? "套餐A " : "2".equals(code) ? "套餐B " : code + " ";
    }

    /** The student's orders, paid or not, in the order they were made. */
    static List<JsonObject> orders(StubServer server, JsonObject account) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : data(server).getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("stuId").getAsString().equals(account.get("stuId").getAsString())) {
                orders.add(order.getAsJsonObject());
            }
        }
        return orders;
    }

    /** The period's days that a paid order of the student already holds. */
    static Set<String> orderedDays(StubServer server, JsonObject account) {
        Set<String> days = new HashSet<>();
        for (JsonObject order : orders(server, account)) {
            int state = order.get("state").getAsInt();
            if (state == PAID || state == TEACHER_PAID) {
                for (JsonElement detail : order.getAsJsonArray("details")) {
                    days.add(detail.getAsJsonObject().get("date").getAsString());
                }
            }
        }
        return days;
    }

    private static synchronized JsonObject isOrderTime(StubServer server, Request request) {
        JsonObject account = account(server, request.param("token"));
        JsonObject answer = new JsonObject();
        if (account == null) {
            answer.addProperty("status", 0);
            return answer;
        }
        Set<String> ordered = orderedDays(server, account);
        JsonArray noOrderList = new JsonArray();
        boolean alreadyOrdered = false;
        for (JsonElement day : period(server).getAsJsonArray("days")) {
            String date = day.getAsString();
            if (ordered.contains(date)) {
                alreadyOrdered = true;
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("date", date);
                row.addProperty("day", weekday(date));
                noOrderList.add(row);
            }
        }
        answer.addProperty("status", 1);
        answer.addProperty("isAlreadyOrder", alreadyOrdered ? 1 : 0);
        answer.add("isInTime", period(server).get("inTime"));
        addStudent(answer, account);
        addPeriod(answer, period(server));
        answer.add("noOrderList", noOrderList);
        return answer;
    }

    /** The companies' packages for one day of the period; none for a day outside it. */
    private static synchronized JsonObject singleOrder(StubServer server, Request request) {
        String date;
        try {
            date = String.format("%04d-%02d-%02d", Integer.parseInt(request.param("year")),
                    Integer.parseInt(request.param("month")), Integer.parseInt(request.param("day")));
        } catch (NumberFormatException | NullPointerException e) {
            date = "";
        }
        boolean open = account(server, request.param("token")) != null
                && period(server).getAsJsonArray("days").contains(new JsonPrimitive(date));
        JsonObject answer = new JsonObject();
        answer.add("dayEnterpriseOrderList", open ? dayCompanies(server, date) : new JsonArray());
        return answer;
    }

    /** Each company with its packages of the date: package, price, main dish, none picked. */
    static JsonArray dayCompanies(StubServer server, String date) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data(server).getAsJsonArray("companies")) {
            JsonObject company = element.getAsJsonObject();
            JsonArray orderList = new JsonArray();
            for (JsonElement pack : company.getAsJsonArray("packages")) {
                JsonObject item = new JsonObject();
                item.add("package", pack.getAsJsonObject().get("package"));
                item.add("price", pack.getAsJsonObject().get("price"));
                item.addProperty("main", main(pack.getAsJsonObject(), date));
                item.addProperty("enAble", false);
                orderList.add(item);
            }
            JsonObject row = new JsonObject();
            row.add("enterpriseName", company.get("enterpriseName"));
            row.add("orderList", orderList);
            list.add(row);
        }
        return list;
    }

    /** The companies' packages for the whole period, each with the id of its day list. */
    static synchronized JsonObject batchOrder(StubServer server, Request request, JsonObject period) {
        JsonArray list = new JsonArray();
        if (account(server, request.param("token")) != null) {
            for (JsonElement element : data(server).getAsJsonArray("companies")) {
                JsonObject company = element.getAsJsonObject();
                JsonArray orderList = new JsonArray();
                for (JsonElement pack : company.getAsJsonArray("packages")) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"orderId", "package", "price"}) {
                        item.add(field, pack.getAsJsonObject().get(field));
                    }
                    item.addProperty("enAble", false);
                    orderList.add(item);
                }
                JsonObject row = new JsonObject();
                row.add("enterpriseName", company.get("enterpriseName"));
                row.add("orderList", orderList);
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        addPeriod(answer, period);
        answer.add("enterpriseOrderList", list);
        return answer;
    }

    /** The package's days of the period: date, weekday, main dish and price. */
    static synchronized JsonObject packageDays(StubServer server, String orderId, JsonArray days) {
        JsonArray list = new JsonArray();
        for (JsonElement company : data(server).getAsJsonArray("companies")) {
            for (JsonElement element : company.getAsJsonObject().getAsJsonArray("packages")) {
                JsonObject pack = element.getAsJsonObject();
                if (!pack.get("orderId").getAsString().equals(orderId)) {
                    continue;
                }
                for (JsonElement day : days) {
                    JsonObject row = new JsonObject();
                    row.addProperty("date", day.getAsString());
                    row.addProperty("day", weekday(day.getAsString()));
                    row.addProperty("main", main(pack, day.getAsString()));
                    row.add("price", pack.get("price"));
                    list.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("orderDetailList", list);
        return answer;
    }

    /**
     * Creates the order, unpaid, from the days in detailList (Base64 of a JSON list of date, day,
     * package, enterprise and price), whose prices must add up to the price posted. Answers what
     * the app hands to the pay method: Alipay's order number, price and notice address; WeChat's
     * prepay fields; UnionPay's transaction number.
     */
    private static synchronized JsonObject pay(StubServer server, Request request, String method) throws Exception {
        JsonObject account = account(server, request.param("token"));
        JsonObject answer = new JsonObject();
        JsonArray details = new JsonArray();
        int total = 0;
        String error = account == null ? "请先登录" : null;
        try {
            for (JsonElement element : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                    request.param("detailList", "")), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject detail = new JsonObject();
                for (String field : new String[]{"date", "package", "enterprise", "price"}) {
                    detail.addProperty(field, element.getAsJsonObject().get(field).getAsString());
                }
                LocalDate.parse(detail.get("date").getAsString());
                total += detail.get("price").getAsInt();
                details.add(detail);
            }
        } catch (RuntimeException e) {
            details = new JsonArray();
        }
        if (error == null && (details.size() == 0 || !String.valueOf(total).equals(request.param("price")))) {
            error = "订单有误";
        }
        if (error != null) {
            answer.addProperty("status", 0);
            answer.addProperty("msg", error);
            return answer;
        }
        return createOrder(server, account, details, total, method);
    }

    /** Creates the unpaid order of the days and answers what the pay method needs. */
    static JsonObject createOrder(StubServer server, JsonObject account, JsonArray details, int total, String method)
            throws Exception {
        JsonObject answer = new JsonObject();
        JsonArray orders = data(server).getAsJsonArray("orders");
        int id = orders.size() + 1;
        // The order's half month is that of its first day.
        LocalDate first = LocalDate.parse(details.get(0).getAsJsonObject().get("date").getAsString());
        String orderSn = String.format("DC%d%02d%06d", first.getYear(), first.getMonthValue(), id);
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("orderSn", orderSn);
        order.add("stuId", account.get("stuId"));
        order.addProperty("year", String.valueOf(first.getYear()));
        order.addProperty("month", String.valueOf(first.getMonthValue()));
        order.addProperty("value", first.getDayOfMonth() <= 15 ? "上半月" : "下半月");
        order.addProperty("orderTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("state", UNPAID);
        order.addProperty("isCanCancel", 1);
        order.addProperty("method", 3);
        order.addProperty("payType", method);
        order.add("details", details);
        orders.add(order);
        if (method.equals("zfb")) {
            answer.addProperty("status", 1);
            answer.addProperty("address", server.base() + "/Api/StuOrder/notifyZFB");
            answer.addProperty("price", String.valueOf(total));
            answer.addProperty("orderSn", orderSn);
        } else if (method.equals("wx")) {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            answer.addProperty("status", "1");
            answer.addProperty("prepayid", "wx" + orderSn);
            answer.addProperty("noncestr", nonce);
            answer.addProperty("timestamp", timestamp);
            answer.addProperty("package", "Sign=WXPay");
            byte[] sign = MessageDigest.getInstance("MD5").digest(("prepayid=wx" + orderSn + "&noncestr=" + nonce
                    + "&timestamp=" + timestamp).getBytes(StandardCharsets.UTF_8));
            answer.addProperty("sign", String.format("%032X", new java.math.BigInteger(1, sign)));
        } else {
            answer.addProperty("status", 1);
            answer.addProperty("tn", orderSn.substring(2));
        }
        return answer;
    }

    /**
     * The student's orders that were paid (paid, paid by the teacher, cancelled, refunded), newest
     * first; a search keeps those whose month lies in the posted range (an end not picked is open).
     */
    private static synchronized JsonObject orderList(StubServer server, Request request, boolean search) {
        JsonObject account = account(server, request.param("token"));
        JsonObject answer = new JsonObject();
        if (account == null) {
            answer.addProperty("status", 0);
            return answer;
        }
        int from = search ? month(request.param("startYear"), request.param("startMonth"), Integer.MIN_VALUE) : Integer.MIN_VALUE;
        int to = search ? month(request.param("endYear"), request.param("endMonth"), Integer.MAX_VALUE) : Integer.MAX_VALUE;
        JsonArray list = new JsonArray();
        List<JsonObject> orders = orders(server, account);
        orders.sort((a, b) -> b.get("orderTime").getAsString().compareTo(a.get("orderTime").getAsString()));
        for (JsonObject order : orders) {
            int month = month(order.get("year").getAsString(), order.get("month").getAsString(), 0);
            if (order.get("state").getAsInt() == UNPAID || month < from || month > to) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"orderSn", "state", "id", "year", "month", "value", "orderTime",
                    "isCanCancel", "method"}) {
                row.add(field, order.get(field));
            }
            row.addProperty("price", price(order));
            list.add(row);
        }
        answer.addProperty("status", list.size() == 0 ? 0 : 1);
        addStudent(answer, account);
        answer.add("orderList", list);
        return answer;
    }

    private static int month(String year, String month, int none) {
        try {
            return Integer.parseInt(year) * 12 + Integer.parseInt(month) - 1;
        } catch (NumberFormatException e) {
            return none;
        }
    }

    private static String price(JsonObject order) {
        int total = 0;
        for (JsonElement detail : order.getAsJsonArray("details")) {
            total += detail.getAsJsonObject().get("price").getAsInt();
        }
        return String.valueOf(total);
    }

    /** The student's order by its id, or null. */
    private static JsonObject order(StubServer server, JsonObject account, String key, String value) {
        if (account != null) {
            for (JsonObject order : orders(server, account)) {
                if (order.get(key).getAsString().equals(value)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The order's days: date, weekday, package, company, main dish and price. */
    private static synchronized JsonObject orderDetail(StubServer server, Request request) {
        JsonObject order = order(server, account(server, request.param("token")), "id", request.param("id"));
        JsonArray list = new JsonArray();
        if (order != null) {
            for (JsonElement element : order.getAsJsonArray("details")) {
                JsonObject detail = element.getAsJsonObject();
                String date = detail.get("date").getAsString();
                JsonObject pack = findPackage(server, detail.get("enterprise").getAsString(), detail.get("package").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("date", date);
                row.addProperty("day", weekday(date));
                row.addProperty("package", packageName(detail.get("package").getAsString()));
                row.add("enterprise", detail.get("enterprise"));
                row.addProperty("main", pack == null ? "" : main(pack, date));
                row.add("price", detail.get("price"));
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("orderDetailList", list);
        return answer;
    }

    /** Cancels a paid order that still may be: it is then being refunded and may not be cancelled again. */
    private static synchronized JsonObject cancel(StubServer server, Request request) {
        JsonObject order = order(server, account(server, request.param("token")), "orderSn", request.param("orderSn"));
        JsonObject answer = new JsonObject();
        if (order == null) {
            answer.addProperty("status", 0);
            answer.addProperty("msg", "订单不存在");
        } else if (order.get("state").getAsInt() != PAID || order.get("isCanCancel").getAsInt() == 0) {
            answer.addProperty("status", 0);
            answer.addProperty("msg", "该订单不能撤销");
        } else {
            order.addProperty("state", CANCELLED);
            order.addProperty("isCanCancel", 0);
            answer.addProperty("status", 1);
            answer.addProperty("msg", "撤销成功");
        }
        return answer;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}

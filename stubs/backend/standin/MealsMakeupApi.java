/*
 * The stand-in backend: the meal-ordering server's make-up ordering (paths under /Api/StuAdditional/,
 * whatever the host), with the "makeup" part of stubs/data/meals.json: the make-up period and its
 * days, today's date (days after it may still be changed), whether it is the time to pay, and what
 * each student submitted. A day's state comes from the student's paid orders and the submission;
 * the make-up days submitted are paid in the pay time, creating an unpaid order as MealsApi's pay does.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

class MealsMakeupApi {
    private static final int PAID = 1, TEACHER_PAID = 2;
    private static final String[] FIELDS = {"date", "package", "enterprise", "price"};

    static void register(final StubServer server) {
        server.route("/Api/StuAdditional/additional", request -> Response.json(additional(server, request)));
        server.route("/Api/StuAdditional/bdSingleOrder", request -> Response.json(singleOrder(server, request)));
        server.route("/Api/StuAdditional/bdBatchOrder",
                request -> Response.json(MealsApi.batchOrder(server, request, makeup(server))));
        server.route("/Api/StuAdditional/bdOrderDetailById", request -> Response.json(MealsApi.packageDays(server,
                request.param("orderId"), makeup(server).getAsJsonArray("days"))));
        server.route("/Api/StuAdditional/additionalPro", request -> Response.json(submit(server, request)));
        server.route("/Api/StuAdditional/payBDZFBOrder", request -> Response.json(pay(server, request, "zfb")));
        server.route("/Api/StuAdditional/payBDWXOrder", request -> Response.json(pay(server, request, "wx")));
        server.route("/Api/StuAdditional/payBDYLOrder", request -> Response.json(pay(server, request, "yl")));
        server.route("/Api/StuAdditional/teaOrder", request -> Response.json(teacherOrder(server, request)));
    }

    static JsonObject makeup(StubServer server) {
        return MealsApi.data(server).getAsJsonObject("makeup");
    }

    /** A make-up day may still be changed when it comes after today. */
    private static boolean open(StubServer server, String date) {
        return LocalDate.parse(date).isAfter(LocalDate.parse(makeup(server).get("today").getAsString()));
    }

    /** What the student submitted: dcList, the make-up days, and tdList, the days to unsubscribe. */
    private static JsonObject submitted(StubServer server, JsonObject account) {
        JsonObject all = makeup(server).getAsJsonObject("submitted");
        JsonObject mine = all.getAsJsonObject(account.get("stuId").getAsString());
        if (mine == null) {
            mine = new JsonObject();
            mine.add("dcList", new JsonArray());
            mine.add("tdList", new JsonArray());
        }
        return mine;
    }

    private static JsonObject find(JsonArray days, String date) {
        for (JsonElement day : days) {
            if (day.getAsJsonObject().get("date").getAsString().equals(date)) {
                return day.getAsJsonObject();
            }
        }
        return null;
    }

    /** The day of an order of the student in the given state, or null. */
    private static JsonObject orderedDay(StubServer server, JsonObject account, String date, int state) {
        for (JsonObject order : MealsApi.orders(server, account)) {
            JsonObject day = find(order.getAsJsonArray("details"), date);
            if (order.get("state").getAsInt() == state && day != null) {
                return day;
            }
        }
        return null;
    }

    /** A day with its package, company, main dish and price; the package's name if named. */
    private static JsonObject dayRow(StubServer server, String date, JsonObject source, boolean named) {
        JsonObject row = new JsonObject();
        row.addProperty("date", date);
        row.addProperty("day", MealsApi.weekday(date));
        String code = source == null ? "" : source.get("package").getAsString();
        String enterprise = source == null ? "" : source.get("enterprise").getAsString();
        JsonObject pack = MealsApi.findPackage(server, enterprise, code);
        row.addProperty("package", named ? MealsApi.packageName(code) : code);
        row.addProperty("enterprise", enterprise);
        row.addProperty("main", pack == null ? "" : MealsApi.main(pack, date));
        row.addProperty("price", source == null ? "" : source.get("price").getAsString());
        return row;
    }

    private static int total(JsonArray days) {
        int total = 0;
        for (JsonElement day : days) {
            total += day.getAsJsonObject().get("price").getAsInt();
        }
        return total;
    }

    private static JsonObject answer(int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * The student's make-up: status 0 when a teacher ordered days of the period for the student;
     * status 1 with the make-up days and their sum in the pay time, once some are submitted; else
     * status 2 with the period's days: operate "1" when still open, state "1" ordered, "3" ordered
     * with an unsubscribe submitted, "2" a make-up submitted, "0" none.
     */
    private static synchronized JsonObject additional(StubServer server, Request request) {
        JsonObject account = MealsApi.account(server, request.param("token"));
        if (account == null) {
            return answer(-1, "请先登录");
        }
        if (teacherDays(server, account).size() > 0) {
            return answer(0, "老师已为学生代订餐");
        }
        JsonObject submitted = submitted(server, account);
        JsonArray bill = submitted.getAsJsonArray("dcList");
        if (makeup(server).get("inPayTime").getAsInt() == 1 && bill.size() > 0) {
            JsonObject answer = answer(1, makeup(server).get("msg").getAsString());
            answer.addProperty("price", String.valueOf(total(bill)));
            JsonArray orderList = new JsonArray();
            for (JsonElement day : bill) {
                String date = day.getAsJsonObject().get("date").getAsString();
                orderList.add(dayRow(server, date, day.getAsJsonObject(), true));
            }
            answer.add("orderList", orderList);
            return answer;
        }
        JsonArray arrList = new JsonArray();
        for (JsonElement element : makeup(server).getAsJsonArray("days")) {
            String date = element.getAsString();
            JsonObject ordered = orderedDay(server, account, date, PAID);
            JsonObject chosen = find(bill, date);
            String state = ordered != null ? (find(submitted.getAsJsonArray("tdList"), date) != null ? "3" : "1")
                    : chosen != null ? "2" : "0";
            JsonObject row = dayRow(server, date, ordered != null ? ordered : chosen, false);
            row.addProperty("operate", open(server, date) ? "1" : "0");
            row.addProperty("state", state);
            arrList.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 2);
        answer.add("showmsg", makeup(server).get("showmsg"));
        answer.add("arrList", arrList);
        return answer;
    }

    /** The companies' packages for the make-up day of the posted day of the month. */
    private static synchronized JsonObject singleOrder(StubServer server, Request request) {
        JsonArray list = new JsonArray();
        if (MealsApi.account(server, request.param("token")) != null) {
            for (JsonElement day : makeup(server).getAsJsonArray("days")) {
                if (String.valueOf(LocalDate.parse(day.getAsString()).getDayOfMonth()).equals(
                        request.param("day", "").replaceFirst("^0", ""))) {
                    list = MealsApi.dayCompanies(server, day.getAsString());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("dayEnterpriseOrderList", list);
        return answer;
    }

    /** A posted list: Base64 of a JSON list of date, package, enterprise and price; null if unreadable. */
    private static JsonArray days(Request request, String name) {
        try {
            JsonArray days = new JsonArray();
            for (JsonElement element : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                    request.param(name, "")), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject day = new JsonObject();
                for (String field : FIELDS) {
                    day.addProperty(field, element.getAsJsonObject().get(field).getAsString());
                }
                days.add(day);
            }
            return days;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Keeps the student's make-up (dcList) and unsubscribed (tdList) days in place of those submitted
     * before. A make-up day must be open and not ordered, with a company's package at its price; a
     * day to unsubscribe must be open and ordered.
     */
    private static synchronized JsonObject submit(StubServer server, Request request) {
        JsonObject account = MealsApi.account(server, request.param("token"));
        JsonArray dcList = days(request, "dcList");
        JsonArray tdList = days(request, "tdList");
        if (account == null) {
            return answer(0, "请先登录");
        }
        boolean valid = dcList != null && tdList != null;
        Set<String> dates = new HashSet<>();
        JsonArray makeupDays = makeup(server).getAsJsonArray("days");
        for (JsonArray list : valid ? new JsonArray[]{dcList, tdList} : new JsonArray[0]) {
            for (JsonElement element : list) {
                JsonObject day = element.getAsJsonObject();
                String date = day.get("date").getAsString();
                boolean ordered = orderedDay(server, account, date, PAID) != null;
                JsonObject pack = MealsApi.findPackage(server, day.get("enterprise").getAsString(),
                        day.get("package").getAsString());
                valid &= dates.add(date) && makeupDays.contains(day.get("date")) && open(server, date) && (list == tdList
                        ? ordered : !ordered && pack != null && pack.get("price").equals(day.get("price")));
            }
        }
        if (!valid) {
            return answer(0, "提交有误");
        }
        JsonObject mine = new JsonObject();
        mine.add("dcList", dcList);
        mine.add("tdList", tdList);
        makeup(server).getAsJsonObject("submitted").add(account.get("stuId").getAsString(), mine);
        return answer(1, "提交成功");
    }

    /** Creates the unpaid order of the make-up days submitted, whose sum must be the price posted. */
    private static synchronized JsonObject pay(StubServer server, Request request, String method) throws Exception {
        JsonObject account = MealsApi.account(server, request.param("token"));
        if (account == null) {
            return answer(0, "请先登录");
        }
        JsonArray bill = submitted(server, account).getAsJsonArray("dcList");
        if (bill.size() == 0 || !String.valueOf(total(bill)).equals(request.param("price"))) {
            return answer(0, "订单有误");
        }
        return MealsApi.createOrder(server, account, bill.deepCopy(), total(bill), method);
    }

    /** The make-up days that a teacher ordered and paid for the student. */
    private static JsonArray teacherDays(StubServer server, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement day : makeup(server).getAsJsonArray("days")) {
            JsonObject ordered = orderedDay(server, account, day.getAsString(), TEACHER_PAID);
            if (ordered != null) {
                list.add(dayRow(server, day.getAsString(), ordered, true));
            }
        }
        return list;
    }

    private static synchronized JsonObject teacherOrder(StubServer server, Request request) {
        JsonObject account = MealsApi.account(server, request.param("token"));
        JsonObject answer = new JsonObject();
        answer.add("orderDetailList", account == null ? new JsonArray() : teacherDays(server, account));
        return answer;
    }
}

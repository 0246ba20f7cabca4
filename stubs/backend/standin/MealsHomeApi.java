/*
 * The stand-in backend: the meal-ordering server's home (paths under /Api/, whatever the host),
 * with the data of stubs/data/meals.json: the ordering login of its accounts, the home with its
 * phone numbers and companies, today's meals (today is the make-up part's "today"; a company
 * serves its packages on the days of the ordering and the make-up period, with the dish changes
 * of "changes"), the child's meal today from its paid orders, a company's packages and menus of
 * those half months, the order-type choice, the ordering notice, and the opinion box, whose
 * opinions are kept in "opinions". It also serves the pages and pictures that these answers name
 * (/meals/<name>.html and /meals/<name>.png, a picture of one colour for each name).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class MealsHomeApi {
    private static final int PAID = 1, TEACHER_PAID = 2;

    static void register(final StubServer server) {
        server.routePrefix("/Api/UserInfo/login", request -> Response.json(login(server, request)));
        server.route("/Api/Enterprise/homePage", request -> Response.json(home(server)));
        server.route("/Api/Enterprise/enterpriseDailyMenu", request -> Response.json(dailyMenu(server)));
        server.route("/Api/Enterprise/enterpriseDailyInfoMenu", request -> Response.json(childMeal(server, request)));
        server.route("/Api/Enterprise/enterpriseDetailMenu", request -> Response.json(mealDetail(server, request)));
        server.route("/Api/Enterprise/enterpriseInfo", request -> Response.json(companyInfo(server, request)));
        server.route("/Api/Enterprise/enterpriseMenu", request -> Response.json(companyMenu(server, request)));
        server.route("/Api/Enterprise/enterpriseSummary", request -> Response.json(page(server, "enterpriseInfo",
                "company_" + request.param("enterpriseId", ""))));
        server.route("/Api/Index/needToKnow", request -> Response.json(page(server, "content", "needToKnow")));
        server.route("/Api/StuOrder/choosePage", request -> Response.json(choosePage(server, request)));
        server.route("/Api/StuOrder/parentsBox", request -> Response.json(opinion(server, request)));
        server.routePrefix("/meals/", request -> file(server, request.path.substring("/meals/".length())));
    }

    private static JsonObject data(StubServer server) {
        return MealsApi.data(server);
    }

    private static JsonObject answer(String name, Object value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(name, String.valueOf(value));
        return answer;
    }

    /** ret "1" for an ordering account's name and password, else "0". */
    private static JsonObject login(StubServer server, Request request) {
        for (JsonElement account : data(server).getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("username").getAsString().equals(request.param("username"))
                    && account.getAsJsonObject().get("password").getAsString().equals(request.param("password"))) {
                return answer("ret", 1);
            }
        }
        return answer("ret", 0);
    }

    private static String picture(StubServer server, String name) {
        return server.base() + "/meals/" + name + ".png";
    }

    private static synchronized JsonObject home(StubServer server) {
        JsonObject home = data(server).getAsJsonObject("home");
        JsonObject answer = new JsonObject();
        answer.addProperty("bannerPic", picture(server, "banner"));
        answer.add("phone", home.get("phone"));
        answer.add("phoneTwo", home.get("phoneTwo"));
        JsonArray list = new JsonArray();
        for (JsonElement element : data(server).getAsJsonArray("companies")) {
            JsonObject company = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"enterpriseId", "enterpriseName", "enterpriseDescibe", "enterprisePhone"}) {
                row.add(field, company.get(field));
            }
            row.addProperty("enterprisePic", picture(server, company.get("enterpriseId").getAsString()));
            list.add(row);
        }
        answer.add("enterpriseList", list);
        return answer;
    }

    /** The periods that the companies serve menus for: the ordering period and the make-up period. */
    private static JsonObject[] periods(StubServer server) {
        return new JsonObject[]{MealsApi.period(server), MealsMakeupApi.makeup(server)};
    }

    private static String today(StubServer server) {
        return MealsMakeupApi.makeup(server).get("today").getAsString();
    }

    private static boolean served(StubServer server, String date) {
        for (JsonObject period : periods(server)) {
            for (JsonElement day : period.getAsJsonArray("days")) {
                if (day.getAsString().equals(date)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dish change of the package on the date, or null. */
    private static JsonObject change(StubServer server, String orderId, String date) {
        for (JsonElement element : data(server).getAsJsonArray("changes")) {
            JsonObject change = element.getAsJsonObject();
            if (change.get("orderId").getAsString().equals(orderId) && change.get("date").getAsString().equals(date)) {
                return change;
            }
        }
        return null;
    }

    /** The company and the package of a package's id, or null. */
    private static JsonObject[] packageById(StubServer server, String orderId) {
        for (JsonElement company : data(server).getAsJsonArray("companies")) {
            for (JsonElement pack : company.getAsJsonObject().getAsJsonArray("packages")) {
                if (pack.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                    return new JsonObject[]{company.getAsJsonObject(), pack.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** A package's meal of a date; its id is the package's and the date's. */
    private static JsonObject meal(StubServer server, JsonElement enterprise, JsonObject pack, String date) {
        String orderId = pack.get("orderId").getAsString();
        JsonObject meal = new JsonObject();
        meal.addProperty("picture", picture(server, orderId));
        meal.add("enterprise", enterprise);
        meal.addProperty("package", MealsApi.packageName(pack.get("package").getAsString()).trim());
        meal.addProperty("main", MealsApi.main(pack, date));
        meal.addProperty("isChange", change(server, orderId, date) == null ? "0" : "1");
        meal.addProperty("packageId", orderId + "_" + date);
        return meal;
    }

    /** Each company's packages today, when today is a day they serve. */
    private static synchronized JsonObject dailyMenu(StubServer server) {
        JsonArray list = new JsonArray();
        String today = today(server);
        if (served(server, today)) {
            for (JsonElement company : data(server).getAsJsonArray("companies")) {
                for (JsonElement pack : company.getAsJsonObject().getAsJsonArray("packages")) {
                    list.add(meal(server, company.getAsJsonObject().get("enterpriseName"), pack.getAsJsonObject(), today));
                }
            }
        }
        JsonObject answer = answer("status", list.size() == 0 ? 0 : 1);
        answer.add("detailList", list);
        return answer;
    }

    /** The meal today of the token's child, from a paid order (or one a teacher paid); status "0" if none. */
    private static synchronized JsonObject childMeal(StubServer server, Request request) {
        JsonObject account = MealsApi.account(server, request.param("token"));
        String today = today(server);
        if (account == null) {
            return answer("status", 0);
        }
        for (JsonObject order : MealsApi.orders(server, account)) {
            int state = order.get("state").getAsInt();
            for (JsonElement element : order.getAsJsonArray("details")) {
                JsonObject day = element.getAsJsonObject();
                JsonObject pack = MealsApi.findPackage(server, day.get("enterprise").getAsString(), day.get("package").getAsString());
                if ((state == PAID || state == TEACHER_PAID) && day.get("date").getAsString().equals(today) && pack != null) {
                    JsonObject meal = meal(server, day.get("enterprise"), pack, today);
                    meal.addProperty("status", "1");
                    return meal;
                }
            }
        }
        return answer("status", 0);
    }

    /** A meal by its id: the meal with its date, weekday and price, and its change if it changed. */
    private static synchronized JsonObject mealDetail(StubServer server, Request request) {
        String id = request.param("package_id", "");
        int split = id.lastIndexOf('_');
        JsonObject[] found = split < 0 ? null : packageById(server, id.substring(0, split));
        String date = split < 0 ? "" : id.substring(split + 1);
        if (found == null || !served(server, date)) {
            return new JsonObject();
        }
        JsonObject meal = meal(server, found[0].get("enterpriseName"), found[1], date);
        meal.addProperty("date", date);
        meal.addProperty("day", MealsApi.weekday(date));
        meal.add("price", found[1].get("price"));
        JsonObject change = change(server, found[1].get("orderId").getAsString(), date);
        if (change != null) {
            meal.add("main1", change.get("main1"));
            meal.add("reason", change.get("reason"));
        }
        return meal;
    }

    private static JsonObject company(StubServer server, String enterpriseId) {
        for (JsonElement company : data(server).getAsJsonArray("companies")) {
            if (company.getAsJsonObject().get("enterpriseId").getAsString().equals(enterpriseId)) {
                return company.getAsJsonObject();
            }
        }
        return null;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /** The served period of the year, month and half posted; the ordering period when none is posted. */
    private static JsonObject period(StubServer server, String year, String month, String value) {
        if ((year == null || year.isEmpty()) && (month == null || month.isEmpty())) {
            return MealsApi.period(server);
        }
        for (JsonObject period : periods(server)) {
            if (number(period.get("year").getAsString()) == number(year)
                    && number(period.get("month").getAsString()) == number(month)
                    && period.get("value").getAsString().equals(value)) {
                return period;
            }
        }
        return null;
    }

    /**
     * The company with its packages of the half month: each package's id (the package's and the
     * half month's), name, price a day and price for all the half month's days; none when the
     * half month is not served.
     */
    private static synchronized JsonObject companyInfo(StubServer server, Request request) {
        JsonObject company = company(server, request.param("enterpriseId", ""));
        JsonObject period = period(server, request.param("year"), request.param("month"), request.param("value"));
        JsonObject answer = new JsonObject();
        JsonArray packages = new JsonArray();
        if (company != null) {
            answer.add("enterpriseName", company.get("enterpriseName"));
            answer.addProperty("enterprisePic", picture(server, company.get("enterpriseId").getAsString()));
        }
        answer.addProperty("year", period == null ? request.param("year") : period.get("year").getAsString());
        answer.addProperty("month", period == null ? request.param("month") : period.get("month").getAsString());
        answer.addProperty("value", period == null ? request.param("value") : period.get("value").getAsString());
        if (company != null && period != null) {
            int days = period.getAsJsonArray("days").size();
            for (JsonElement element : company.getAsJsonArray("packages")) {
                JsonObject pack = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("enterprisePackageId", pack.get("orderId").getAsString() + "-" + period.get("year").getAsString()
                        + "-" + period.get("month").getAsString() + "-" + period.get("value").getAsString());
                row.addProperty("enterprisePackageName", MealsApi.packageName(pack.get("package").getAsString()).trim());
                row.add("enterprisePackageDayPrice", pack.get("price"));
                row.addProperty("enterprisePackagePrice", String.valueOf(pack.get("price").getAsInt() * days));
                packages.add(row);
            }
        }
        answer.add("enterprisePackage", packages);
        return answer;
    }

    /** The days of a package of a half month, by the id companyInfo gave: date, weekday, dish, picture. */
    private static synchronized JsonObject companyMenu(StubServer server, Request request) {
        String[] id = request.param("enterprisePackageId", "").split("-");
        JsonObject[] found = id.length == 4 ? packageById(server, id[0]) : null;
        JsonObject period = found == null ? null : period(server, id[1], id[2], id[3]);
        JsonArray list = new JsonArray();
        for (JsonElement day : period == null ? new JsonArray() : period.getAsJsonArray("days")) {
            JsonObject row = new JsonObject();
            row.addProperty("date", day.getAsString());
            row.addProperty("day", MealsApi.weekday(day.getAsString()));
            row.addProperty("main", MealsApi.main(found[1], day.getAsString()));
            row.addProperty("picture", picture(server, id[0]));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("enterprisePackageList", list);
        return answer;
    }

    private static JsonObject page(StubServer server, String field, String name) {
        return answer(field, server.base() + "/meals/" + name + ".html");
    }

    private static String period(JsonObject period) {
        return period.get("year").getAsString() + "年" + period.get("month").getAsString() + "月"
                + period.get("value").getAsString();
    }

    /**
     * Whether ordering and make-up ordering are open, with their periods' texts; nothing for a
     * token that is no account's.
     */
    private static synchronized Object choosePage(StubServer server, Request request) {
        if (MealsApi.account(server, request.param("token")) == null) {
            return "";
        }
        JsonObject makeup = MealsMakeupApi.makeup(server);
        JsonObject answer = new JsonObject();
        answer.add("isInTime", MealsApi.period(server).get("inTime"));
        answer.add("isInBDTime", makeup.get("inTime"));
        answer.addProperty("msg", period(MealsApi.period(server)) + "订餐");
        answer.add("BDmsg", makeup.get("msg"));
        return answer;
    }

    /** Keeps an opinion that has content, with the phone, e-mail and title sent. */
    private static synchronized JsonObject opinion(StubServer server, Request request) {
        if (request.param("content", "").trim().isEmpty()) {
            JsonObject answer = answer("status", 0);
            answer.addProperty("msg", "请输入内容");
            return answer;
        }
        JsonObject opinion = new JsonObject();
        for (String field : new String[]{"title", "content", "phone", "email"}) {
            opinion.addProperty(field, request.param(field, ""));
        }
        data(server).getAsJsonArray("opinions").add(opinion);
        JsonObject answer = answer("status", 1);
        answer.addProperty("msg", "提交成功");
        return answer;
    }

    /** A page (the ordering notice, a company's introduction) or a picture of one colour. */
    private static Response file(StubServer server, String name) throws IOException {
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Response.bytes("image/png", png.toByteArray());
        }
        String page = name.replace(".html", "");
        JsonObject company = page.startsWith("company_") ? company(server, page.substring("company_".length())) : null;
        String title = company != null ? company.get("enterpriseName").getAsString()
                : page.equals("needToKnow") ? "订餐须知" : null;
        if (title == null) {
            return Response.notFound();
        }
        String text = company != null ? company.get("enterpriseDescibe").getAsString()
                : data(server).getAsJsonObject("home").get("needToKnow").getAsString();
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
    }
}

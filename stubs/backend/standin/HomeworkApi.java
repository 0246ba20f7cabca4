/*
 * The stand-in backend: the homework server (paths under /MdjStudent/student/homework/, whatever
 * the host), with the data of stubs/data/homework.json: the homeworks with their question types,
 * answer keys and pictures, and the answers handed in. A homework is answered by submitting the
 * answers and pictures, which stay in that data; its result is graded from them against the key.
 * The task-centre page (/web/homework.html) offers each homework and, once answered, its result.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

class HomeworkApi {
    private static final String PATH = "/MdjStudent/student/homework/";
    private static final String UPLOAD = "/MdjStudent/upload/";
    /** The order in which the app sends the objective answers: single, multiple, true/false. */
    private static final String[] ANSWER_ORDER = {"2", "4", "1"};

    static void register(final StubServer server) {
        server.route(PATH + "slesctQuestionImg.do", request -> homework(server, request.param("hid")));
        server.route(PATH + "APPupQuestion.do", request -> Response.json(submit(server, request)));
        server.route(PATH + "APPZHshowHomework.do", request -> result(server, request.param("hid"), request.param("stuid")));
        server.routePrefix(UPLOAD, request -> picture(server, request.path.substring(UPLOAD.length())));
        server.route("/web/homework.html", request -> taskCentre(server));
    }

    private static JsonObject data(StubServer server) {
        return server.data().get("homework");
    }

    private static JsonObject find(StubServer server, String hid) {
        for (JsonElement homework : data(server).getAsJsonArray("homeworks")) {
            if (homework.getAsJsonObject().get("hid").getAsString().equals(hid)) {
                return homework.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject submission(StubServer server, String hid, String userId) {
        for (JsonElement answered : data(server).getAsJsonArray("submissions")) {
            JsonObject s = answered.getAsJsonObject();
            if (s.get("hid").getAsString().equals(hid) && s.get("userId").getAsString().equals(userId)) {
                return s;
            }
        }
        return null;
    }

    /** The homework to answer: its deadline, question types with counts and scores, and question HTML. */
    private static Response homework(StubServer server, String hid) {
        JsonObject homework = find(server, hid);
        if (homework == null) {
            return Response.notFound();
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"deadlineTime", "questionId", "difficultyLevel", "question"}) {
            answer.add(key, homework.get(key));
        }
        JsonArray count = new JsonArray();
        for (JsonElement type : homework.getAsJsonArray("types")) {
            JsonObject t = new JsonObject();
            for (String key : new String[]{"typeId", "count", "zongfen"}) {
                t.add(key, type.getAsJsonObject().get(key));
            }
            count.add(t);
        }
        answer.add("count", count);
        return Response.json(answer);
    }

    /** Stores a student's answers and pictures, once, before the deadline. */
    private static JsonObject submit(StubServer server, Request request) {
        JsonObject answer = new JsonObject();
        JsonObject homework = find(server, request.param("hid"));
        String userId = request.param("userId", "");
        if (homework == null || userId.isEmpty() || request.param("homeworkContent") == null) {
            answer.addProperty("ret", "error");
            return answer;
        }
        JsonObject content = JsonParser.parseString(request.param("homeworkContent")).getAsJsonArray().get(0).getAsJsonObject();
        LocalDateTime deadline = LocalDateTime.parse(homework.get("deadlineTime").getAsString(),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        if (LocalDateTime.now().isAfter(deadline)) {
            answer.addProperty("ret", "guoshi");
        } else if (submission(server, homework.get("hid").getAsString(), userId) != null) {
            answer.addProperty("ret", "yitijiao");
        } else if (!content.has("answer")) {
            answer.addProperty("ret", "error");
        } else {
            JsonObject stored = new JsonObject();
            stored.add("hid", homework.get("hid"));
            stored.addProperty("userId", userId);
            for (String key : new String[]{"questionId", "answer", "answerTime", "state", "createtime", "difficultyLevel"}) {
                stored.add(key, content.get(key));
            }
            JsonArray images = new JsonArray();
            for (Request.Part part : request.fileList) {
                JsonObject image = new JsonObject();
                image.addProperty("name", part.filename);
                image.addProperty("data", Base64.getEncoder().encodeToString(part.bytes));
                images.add(image);
            }
            stored.add("images", images);
            data(server).getAsJsonArray("submissions").add(stored);
            answer.addProperty("ret", "success");
        }
        return answer;
    }

    /**
     * The graded result: each objective answer marked against the key, the score of the right
     * ones (a type's total shared evenly among its questions), and the answer pictures.
     */
    private static Response result(StubServer server, String hid, String stuId) {
        JsonObject homework = find(server, hid);
        JsonObject answered = homework == null ? null : submission(server, hid, stuId);
        if (answered == null) {
            return Response.notFound();
        }
        String[] tokens = answered.get("answer").getAsString().split("✬");
        int next = 0;
        int allFen = 0;
        JsonArray typeBodys = new JsonArray();
        for (String typeId : ANSWER_ORDER) {
            for (JsonElement t : homework.getAsJsonArray("types")) {
                JsonObject type = t.getAsJsonObject();
                if (!type.get("typeId").getAsString().equals(typeId)) {
                    continue;
                }
                JsonArray key = type.getAsJsonArray("key");
                int each = type.get("zongfen").getAsInt() / key.size();
                int fen = 0;
                JsonArray questions = new JsonArray();
                for (JsonElement right : key) {
                    String given = next < tokens.length ? tokens[next++] : "0";
                    boolean ok = given.equals(right.getAsString());
                    fen += ok ? each : 0;
                    questions.add(question(ok ? "y" : "n", given));
                }
                allFen += fen;
                typeBodys.add(typeBody(type, fen, questions));
            }
        }
        for (JsonElement t : homework.getAsJsonArray("types")) {
            JsonObject type = t.getAsJsonObject();
            if (type.get("typeId").getAsString().equals("6")) {
                StringBuilder pictures = new StringBuilder();
                JsonArray images = answered.getAsJsonArray("images");
                for (int i = 0; i < images.size(); i++) {
                    pictures.append("<img src=\"").append(UPLOAD).append("answer/").append(hid).append('/')
                            .append(stuId).append('/').append(i).append('/')
                            .append(images.get(i).getAsJsonObject().get("name").getAsString()).append("\"/>");
                }
                JsonArray questions = new JsonArray();
                for (int i = 0; i < type.get("count").getAsInt(); i++) {
                    questions.add(question("", i == 0 ? pictures.toString() : ""));
                }
                typeBodys.add(typeBody(type, 0, questions));
            }
        }
        JsonObject head = new JsonObject();
        head.addProperty("allFen", allFen);
        head.add("datiTime", answered.get("answerTime"));
        head.add("state", answered.get("state"));
        JsonObject body = new JsonObject();
        body.add("typeBodys", typeBodys);
        body.add("question", homework.get("question"));
        body.add("analysis", homework.get("analysis"));
        JsonObject hc = new JsonObject();
        hc.add("body", body);
        JsonObject listType = new JsonObject();
        listType.add("listHc", array(hc));
        JsonObject result = new JsonObject();
        result.add("head", head);
        result.add("listType", array(listType));
        return Response.json(result);
    }

    private static JsonObject question(String sys, String answer) {
        JsonObject question = new JsonObject();
        question.addProperty("sys", sys);
        question.addProperty("answer", answer);
        return question;
    }

    private static JsonObject typeBody(JsonObject type, int fen, JsonArray questions) {
        JsonObject body = new JsonObject();
        body.add("typeId", type.get("typeId"));
        body.add("typeName", type.get("typeName"));
        body.addProperty("fenshu", fen);
        body.add("questions", questions);
        return body;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** A question or analysis picture from stubs/data/homework, or an answer picture handed in. */
    private static Response picture(StubServer server, String name) throws Exception {
        String[] parts = name.split("/");
        if (parts.length == 5 && parts[0].equals("answer")) {
            JsonObject answered = submission(server, parts[1], parts[2]);
            JsonArray images = answered == null ? new JsonArray() : answered.getAsJsonArray("images");
            int index = Integer.parseInt(parts[3]);
            if (index >= images.size()) {
                return Response.notFound();
            }
            return Response.bytes("image/png", Base64.getDecoder().decode(images.get(index).getAsJsonObject().get("data").getAsString()));
        }
        File file = new File(new File(server.data().dir(), "homework"), new File(name).getName());
        return file.isFile() ? Response.bytes("image/png", Files.readAllBytes(file.toPath())) : Response.notFound();
    }

    /** The task centre: each homework to answer and, once answered, its result. */
    private static Response taskCentre(StubServer server) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>任务中心</title></head><body>");
        for (JsonElement h : data(server).getAsJsonArray("homeworks")) {
            JsonObject homework = h.getAsJsonObject();
            String hid = homework.get("hid").getAsString();
            page.append("<p>").append(homework.get("title").getAsString()).append(" (截止 ")
                    .append(homework.get("deadlineTime").getAsString()).append(") ")
                    .append("<a href=\"#\" onclick=\"android.toHomeworkInfo('").append(hid).append("')\">作答</a> ");
            for (JsonElement answered : data(server).getAsJsonArray("submissions")) {
                if (answered.getAsJsonObject().get("hid").getAsString().equals(hid)) {
                    page.append("<a href=\"#\" onclick=\"android.toHomeworkApproved('").append(hid).append("')\">批阅结果</a>");
                    break;
                }
            }
            page.append("</p>");
        }
        return Response.html(page.append("</body></html>").toString());
    }
}

/*
 * The stand-in backend: the moral-education (德育) server (paths under /Morality/, whatever the
 * host), with the data of stubs/data/morality.json: the tasks, the share library by category, and
 * the submissions, a student's (StuAppMorality) and a parent's evaluation (AppMorality) of each
 * student's task, with their text, up to 3 pictures and 1 video. A submission turns the task's
 * state to 已完成 (student) or 已评价 (parent); its files are kept in the data and served back.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.Base64;

public class MoralityApi {
    public static final String FILES = "/Morality/Uploads/";

    static void register(final StubServer server) {
        for (String module : new String[]{"AppMorality", "StuAppMorality"}) {
            final String role = module.equals("AppMorality") ? "par" : "stu";
            server.route("/Morality/" + module + "/commentParents", request -> Response.json(tasks(server, request)));
            server.route("/Morality/" + module + "/showShareAreaForAndroid", request -> Response.json(data(server).get("share")));
            server.route("/Morality/" + module + "/comment", request -> Response.json(comment(server, role, request)));
            server.route("/Morality/" + module + "/upload", request -> upload(server, role, request));
        }
        server.routePrefix(FILES, request -> {
            String name = request.path.substring(FILES.length());
            JsonElement file = data(server).getAsJsonObject("files").get(name);
            if (file == null) {
                return Response.notFound();
            }
            String type = URLConnection.guessContentTypeFromName(name);
            return Response.bytes(type == null ? "application/octet-stream" : type,
                    Base64.getDecoder().decode(file.getAsString()));
        });
    }

    public static JsonObject data(StubServer server) {
        return server.data().get("morality");
    }

    /** The submission of the role ("stu" or "par") for the student's task, or null. */
    public static JsonObject submission(StubServer server, String role, String stuNo, String taskId) {
        return data(server).getAsJsonObject("submissions").getAsJsonObject(role + "/" + stuNo + "/" + taskId);
    }

    private static JsonObject task(StubServer server, String taskId) {
        for (JsonElement element : data(server).getAsJsonArray("tasks")) {
            if (element.getAsJsonObject().get("taskId").getAsString().equals(taskId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The student's tasks with their states; a title narrows them to the titles that hold it. */
    private static JsonObject tasks(StubServer server, Request request) {
        String stuNo = request.param("stuNo", ""), title = request.param("title", "");
        JsonArray list = new JsonArray();
        for (JsonElement element : data(server).getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            String taskId = task.get("taskId").getAsString();
            if (!task.get("taskTitle").getAsString().contains(title)) {
                continue;
            }
            String status = task.get("ended").getAsBoolean() ? "已结束"
                    : submission(server, "par", stuNo, taskId) != null ? "已评价"
                    : submission(server, "stu", stuNo, taskId) != null ? "已完成" : "进行中";
            JsonObject row = new JsonObject();
            row.addProperty("taskId", taskId);
            row.addProperty("taskTitle", task.get("taskTitle").getAsString());
            row.addProperty("status", status);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("taskList", list);
        return answer;
    }

    /** The earlier submission: file addresses ("1" for an empty slot), the slots' markers and the text. */
    private static JsonObject comment(StubServer server, String role, Request request) {
        JsonObject saved = submission(server, role, request.param("stuNo", ""), request.param("taskId", ""));
        if (saved == null) {
            saved = new JsonObject();
        }
        JsonObject answer = new JsonObject();
        for (String slot : new String[]{"1", "2", "3"}) {
            answer.addProperty("appPic" + slot, address(server, saved, "appPic" + slot));
            answer.addProperty("pic" + slot, string(saved, "pic" + slot));
        }
        answer.addProperty("appVideo", address(server, saved, "appVideo"));
        answer.addProperty("video", string(saved, "video"));
        answer.addProperty("thumbnail", saved.has("thumbnail") ? server.base() + FILES + string(saved, "thumbnail") : "");
        answer.addProperty("appText", string(saved, "appText"));
        return answer;
    }

    /**
     * Stores a submission. A slot with a new file takes it under the marker sent; a slot whose
     * marker is sent back unchanged keeps its file; a slot left out is emptied. An empty
     * submission, or one for an unknown or ended task, is refused.
     */
    private static Response upload(StubServer server, String role, Request request) {
        String stuNo = request.param("stuNo", ""), taskId = request.param("taskId", "");
        JsonObject task = task(server, taskId);
        if (stuNo.isEmpty() || task == null || task.get("ended").getAsBoolean()) {
            return Response.status(400, "text/plain", "no such task");
        }
        JsonObject old = submission(server, role, stuNo, taskId);
        JsonObject saved = new JsonObject();
        String[][] slots = {{"pic1", "appPic1"}, {"pic2", "appPic2"}, {"pic3", "appPic3"}, {"video", "appVideo"}};
        for (String[] slot : slots) {
            String marker = request.param(slot[0]);
            Request.Part file = request.files.get(slot[1]);
            if (file != null && marker != null && !marker.isEmpty()) {
                saved.addProperty(slot[0], marker);
                saved.addProperty(slot[1], store(server, role, stuNo, taskId, slot[1], marker, file));
                if (slot[0].equals("video") && request.files.containsKey("appThumbnail")) {
                    saved.addProperty("thumbnail", store(server, role, stuNo, taskId, "appThumbnail", marker,
                            request.files.get("appThumbnail")));
                }
            } else if (old != null && marker != null && !marker.isEmpty() && marker.equals(string(old, slot[0]))) {
                saved.addProperty(slot[0], marker);
                saved.add(slot[1], old.get(slot[1]));
                if (slot[0].equals("video") && old.has("thumbnail")) {
                    saved.add("thumbnail", old.get("thumbnail"));
                }
            }
        }
        String text = request.param("appText", "");
        if (saved.size() == 0 && text.trim().isEmpty()) {
            return Response.status(400, "text/plain", "empty submission");
        }
        saved.addProperty("appText", text);
        data(server).getAsJsonObject("submissions").add(role + "/" + stuNo + "/" + taskId, saved);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "200");
        return Response.json(answer);
    }

    /** Keeps a file part in the data; its name, served under FILES. */
    private static String store(StubServer server, String role, String stuNo, String taskId, String part,
                                String marker, Request.Part file) {
        String extension = file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.')) : "";
        String name = role + "_" + stuNo + "_" + taskId + "_" + part + "_" + marker + extension;
        data(server).getAsJsonObject("files").addProperty(name, Base64.getEncoder().encodeToString(file.bytes));
        return name;
    }

    private static String address(StubServer server, JsonObject saved, String field) {
        return saved.has(field) ? server.base() + FILES + saved.get(field).getAsString() : "1";
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

/*
 * The stand-in backend: version check, the update package, password login, and the WeChat-link
 * login, with the accounts of stubs/data/login.json.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.Map;

class LoginApi {
    static void register(final StubServer server) {
        server.route("/MdjParents/EvaluateCon/version.do", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("state", "200");
            JsonObject data = new JsonObject();
            data.addProperty("android", server.data().get("login").get("android").getAsString());
            answer.add("data", data);
            return Response.json(answer);
        });
        server.route("/resource/app/ParentsApp-release.apk", request -> Response.bytes(
                "application/vnd.android.package-archive",
                Files.readAllBytes(server.data().dir().toPath().resolve("ParentsApp-release.apk"))));
        server.route("/MdjParents/loginController/login.do", request -> {
            JsonObject account = find(server, request.param("type"), "username", request.param("username"));
            if (account == null || !account.get("password").getAsString().equals(request.param("password"))) {
                return Response.json("{\"status\":400}");
            }
            return Response.json(answer(server, account));
        });
        // WeChat link: type 2 names a student by stuId, type 4 a parent by parentId.
        server.route("/MdjParents/loginController/toLogin.do", request -> {
            boolean student = "2".equals(request.param("type"));
            JsonObject account = find(server, student ? "1" : "0", student ? "stuId" : "parentId", request.param("username"));
            return Response.json(account == null ? "{\"status\":400}" : answer(server, account).toString());
        });
        server.route("/ea/api/eaUser/findStuInfor", request -> {
            JsonObject account = find(server, "1", "stuId", request.param("mdjStuId"));
            if (account == null) {
                return Response.json("{\"msg\":\"no such student\"}");
            }
            JsonObject student = new JsonObject();
            student.add("studyNumber", account.getAsJsonObject("modelUrl").get("stuNum"));
            JsonObject answer = new JsonObject();
            answer.add("student", student);
            return Response.json(answer);
        });
    }

    /** The account of the type ("0" parent, "1" student) whose key (a top-level field, else a modelUrl field) has the value. */
    static JsonObject find(StubServer server, String type, String key, String value) {
        for (JsonElement element : server.data().get("login").getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (!account.get("type").getAsString().equals(type)) {
                continue;
            }
            JsonElement field = account.has(key) ? account.get(key) : account.getAsJsonObject("modelUrl").get(key);
            if (field != null && field.getAsString().equals(value)) {
                return account;
            }
        }
        return null;
    }

    /** The login answer, its URLs pointing at this machine's stand-in and FTP server. */
    private static JsonObject answer(StubServer server, JsonObject account) {
        JsonObject modelUrl = new JsonObject();
        for (Map.Entry<String, JsonElement> field : account.getAsJsonObject("modelUrl").entrySet()) {
            modelUrl.addProperty(field.getKey(), field.getValue().getAsString()
                    .replace("{base}", server.base())
                    .replace("{ftp}", "ftp://127.0.0.1:" + (server.port() + 1)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("modelUrl", modelUrl);
        return answer;
    }
}

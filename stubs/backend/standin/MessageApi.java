/*
 * The stand-in backend: the message list of stubs/data/messages.json, and the web's QR-code
 * login, where the app confirms a scanned web session (uuid) for the logged-in user.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

class MessageApi {
    static void register(final StubServer server) {
        server.route("/app/message/findList.do", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "200");
            answer.add("msglist", server.data().get("messages").get("msglist"));
            return Response.json(answer);
        });
        // A session is let in once, before it expires, for an account whose role, id and number match.
        server.route("/Home/Index/setErInfo", request -> {
            JsonObject session = null;
            for (JsonElement element : server.data().get("messages").getAsJsonArray("qrSessions")) {
                if (element.getAsJsonObject().get("uuid").getAsString().equals(request.param("uuid"))) {
                    session = element.getAsJsonObject();
                }
            }
            String state;
            if (session == null || session.has("user")
                    || Instant.parse(session.get("expires").getAsString()).isBefore(Instant.now())) {
                state = "time_false";
            } else if (!known(server, request.param("role"), request.param("id"), request.param("num"))) {
                state = "user_false";
            } else {
                session.addProperty("user", request.param("role") + "_" + request.param("id"));
                state = "OK";
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("state", state);
            return Response.json(answer);
        });
    }

    /** Whether an account has the role and student number, and a student (role stu) or parent id ending in "_id". */
    private static boolean known(StubServer server, String role, String id, String num) {
        for (JsonElement element : server.data().get("login").getAsJsonArray("accounts")) {
            JsonObject user = element.getAsJsonObject().getAsJsonObject("modelUrl");
            String userId = user.get("stu".equals(role) ? "stuId" : "parentId").getAsString();
            if (user.get("role").getAsString().equals(role) && user.get("stuNum").getAsString().equals(num)
                    && userId.endsWith("_" + id)) {
                return true;
            }
        }
        return false;
    }
}

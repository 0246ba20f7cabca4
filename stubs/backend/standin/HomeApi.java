/*
 * The stand-in backend: the home tab's calls, with the data of stubs/data/home.json: the hot
 * resources (the hotResURL that login hands out), those of the subjects asked for, a page of them
 * at a time, and the ordering's version check (masterChange, whatever the host), against the
 * lowest build that may still order. The update's package is served by LoginApi.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class HomeApi {
    static void register(final StubServer server) {
        server.route("/resource/hot/list.do", request -> Response.json(hot(server, request)));
        server.route("/Api/Index/masterChange", request -> Response.json(masterChange(server, request)));
    }

    /** res "1" with change_msg when the posted build number no is below the data's lowest build that may order, else "0" with nochange_msg. */
    private static JsonObject masterChange(StubServer server, Request request) {
        JsonObject change = server.data().get("home").getAsJsonObject("masterChange");
        boolean old = Long.parseLong(request.param("no", "0")) < change.get("no").getAsLong();
        JsonObject answer = new JsonObject();
        answer.addProperty("res", old ? "1" : "0");
        answer.add("change_msg", change.get("change_msg"));
        answer.add("nochange_msg", change.get("nochange_msg"));
        return answer;
    }

    /** {"result":{"list":[...]}}: page pageNo of pageSize, of the resources whose subject is in subjectIdStr (all if it is empty). */
    private static JsonObject hot(StubServer server, Request request) {
        String subjects = request.param("subjectIdStr", "");
        List<String> wanted = Arrays.asList(subjects.split(","));
        int size = Integer.parseInt(request.param("pageSize", "10"));
        int skip = (Integer.parseInt(request.param("pageNo", "1")) - 1) * size;
        JsonArray list = new JsonArray();
        for (JsonElement item : server.data().get("home").getAsJsonArray("hot")) {
            if (!subjects.isEmpty() && !wanted.contains(item.getAsJsonObject().get("subjectId").getAsString())) {
                continue;
            }
            if (skip-- <= 0 && list.size() < size) {
                list.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }
}

/*
 * The stand-in backend: the web modules' pages (/web/<name>.html, the URLs that login hands out).
 * Each page shows its name and offers the calls of the app's JavaScript bridge "android": upload a
 * picture or video (the app answers through getTitle with the uploaded file's name), finish, open
 * a link, play a video and share.
 */
package standin;

class WebApi {
    static void register(final StubServer server) {
        server.routePrefix("/web/", request -> {
            String name = request.path.substring("/web/".length()).replace(".html", "");
            return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title>"
                    + "<script>function getTitle(name) { document.getElementById('file').textContent = name; }</script>"
                    + "</head><body><h3>" + name + "</h3>"
                    + "<p><button onclick=\"android.uploadPic('0')\">上传</button> <span id=\"file\"></span></p>"
                    + "<p><button onclick=\"android.uploadSuccess()\">完成</button></p>"
                    + "<p><a href=\"#\" onclick=\"android.AndJump('" + server.base() + "/web/detail.html')\">详情</a> "
                    + "<a href=\"#\" onclick=\"android.playVido('" + server.base() + "/web/video.mp4')\">播放</a> "
                    + "<a href=\"#\" onclick=\"android.shareClick()\">分享</a></p>"
                    + "</body></html>");
        });
    }
}

/*
 * The stand-in FTP server (Apache FtpServer) that login's ftpURL points at: on 127.0.0.1, one port
 * above the stand-in backend, with the FTP account that login hands out, writing under
 * target/ftp/<port>, whose share/Resource folder takes the pages' uploads.
 */
package standin;

import com.google.gson.JsonObject;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

public class FtpStandIn {
    private static File home;

    static void start(StubServer server) throws Exception {
        int port = server.port() + 1;
        home = new File("target/ftp/" + port).getAbsoluteFile();
        delete(home.toPath());
        new File(home, "share/Resource").mkdirs();

        JsonObject modelUrl = server.data().get("login").getAsJsonArray("accounts").get(0)
                .getAsJsonObject().getAsJsonObject("modelUrl");
        BaseUser user = new BaseUser();
        user.setName(modelUrl.get("ftpUserName").getAsString());
        user.setPassword(modelUrl.get("ftpPassWord").getAsString());
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);

        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(users);
        factory.createServer().start();
    }

    /** The FTP account's home folder, where the uploaded files lie. */
    public static File home() {
        return home;
    }

    private static void delete(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> paths = Files.walk(dir)) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }
}

/*
 * Uploads one file with resumable transfer through an enterprisedt FileTransferClient, saving the
 * bytes sent in an UpLoadTable row so an interrupted upload can continue. Callers run connect
 * before resumeUpload and close afterwards. resumeUpload finds or creates the row keyed by local
 * path, then uploads in RESUME mode while updating the row and reporting a percentage to
 * ProgressBarListener. It then renames the remote file to a generated name and deletes the row.
 */
package com.torbeto.parentsapp.upload;

import android.content.Context;
import android.util.Log;

import com.enterprisedt.net.ftp.EventListener;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.enterprisedt.net.ftp.FileTransferClient;
import com.enterprisedt.net.ftp.WriteMode;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.db.UpLoadTable;
import com.torbeto.parentsapp.db.UpLoadTableDao;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FtpUtil {

    private String ip;
    private int port;
    private String username;
    private String password;
    private FileTransferClient ftp;
    private ProgressBarListener progressBarListener;
    private Context context;

    public void setProgressBarListener(ProgressBarListener progressBarListener) {
        this.progressBarListener = progressBarListener;
    }

    private String remoteFileName;

    public FtpUtil(Context context, String ip, int port, String username, String password) {
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
        this.context = context;
    }

    /**
     * Builds a new client on each call, set for passive mode and binary content; ftp is null until
     * this runs, so resumeUpload and close depend on it.
     */
    public void connect() throws FTPException, IOException {
        //  创建对象
        ftp = new FileTransferClient();

        //  设置参数
        ftp.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);
        ftp.setRemoteHost(ip);
        ftp.setRemotePort(port);
        ftp.setUserName(username);
        ftp.setPassword(password);
        ftp.setContentType(FTPTransferType.BINARY);

        //  连接
        ftp.connect();
    }

    /**
     * Holds the bytes already uploaded in an earlier attempt; it is assigned only when a matching
     * table row is found.
     */
    Long step=0l;

    /**
     * @param localFile    上传本地文件的全路径，包括文件名
     * @param remoteFilePath 文件在ftp上的存放路径，远程文件路径
     */

    public void resumeUpload(String localFile, String remoteFilePath) throws FTPException, IOException {

        File local = new File(localFile);
        UpLoadTableDao tableDao = App.getInstances().getDaoSession().getUpLoadTableDao();
        UpLoadTable upLoadTable = null;
        // Rows are matched by exact path string, and the first match supplies the stored step as
        // the resume base.
        if (tableDao != null) {
            List<UpLoadTable> upLoadTables = tableDao.loadAll();
            for (int i = 0; i < upLoadTables.size(); i++) {
                if (localFile.equals(upLoadTables.get(i).getUploadFilePath())) {
                    upLoadTable = upLoadTables.get(i);
                    step = upLoadTable.getUploadStep();
                    L.e("tag", "上传的ID" + " ====" + upLoadTable.getId());
                    break;
                }
            }
        }

        // A new row uses the current millis as its id and starts with step 0.
        if (upLoadTable == null) {
            upLoadTable = new UpLoadTable();
            upLoadTable.setId(System.currentTimeMillis());
            upLoadTable.setUploadFileLength(local.length());
            upLoadTable.setUploadFileName(local.getName());
            upLoadTable.setUploadFilePath(localFile);
            upLoadTable.setUploadOk(false);
            upLoadTable.setUploadStep(0l);
            tableDao.insert(upLoadTable);

        }

        final Long fileLenght = local.length();
        Log.e("tag", "文件的大小====" + local.length());
        final String remoteFileFullPath = remoteFilePath + "/" + local.getName();

        final UpLoadTable finalUpLoadTable = upLoadTable;
        ftp.setEventListener(new EventListener() {
            @Override
            public void commandSent(String remoteHost, String command) {

            }

            @Override
            public void replyReceived(String s, String s1) {

            }

            @Override
            public void bytesTransferred(String remoteHost, String remoteFilename, long bytesTransferred) {
                // The stored step is added to the reported count to get the total on the server;
                // for example, step 3000 plus 2000 transferred of a 10000-byte file stores 5000
                // and reports 50.
                long num = bytesTransferred + step;
                finalUpLoadTable.setUploadStep(num);
               // Each progress event writes the row, so the saved step survives an interruption
               // and is read by the next resumeUpload for the same path.
               tableDao.update(finalUpLoadTable);
                float f = (float) num / fileLenght;
                int progress = (int) (100 * f);
                if (progressBarListener != null) {
                    progressBarListener.onUploadingListener(remoteFilename, progress);
                }
            }

            @Override
            public void downloadStarted(String remoteHost, String remoteFilename) {

            }

            @Override
            public void downloadCompleted(String remoteHost, String remoteFilename) {

            }

            @Override
            public void uploadStarted(String remoteHost, String remoteFilename) {// 准备上传

                Log.e("tag","uploadStarted开始上传-----------------------");
            }

            @Override
            public void uploadCompleted(String remoteHost, String remoteFilename) {// 上传完毕
                Log.e("tag","uploadCompleted上传完毕************************");
                if (progressBarListener != null) {
                    progressBarListener.uploadCompletedListener(remoteHost, remoteFilename);
                }
            }
        });
        // The upload goes to the file's local name in RESUME mode, and the rename to a generated
        // name follows only after it returns.
        ftp.uploadFile(localFile, remoteFileFullPath, WriteMode.RESUME);

        String fileName = local.getName();
        String type = fileName.substring(fileName.lastIndexOf("."));
        // The new name is the parentId value, an underscore, the current millis and the extension
        // from the last dot; a name with no dot throws here, before the rename.
        String newFileName = SPUtils.get(context, "parentId", "") + "_" + System.currentTimeMillis()+type;
        String locName = remoteFilePath + "/" + fileName;
        String locNewName = remoteFilePath + "/" + newFileName;
        remoteFileName = newFileName;
        ftp.rename(locName, locNewName);
        if(progressBarListener !=null){
            progressBarListener.onRename();
        }
        // The row is deleted only after the upload and rename return without an exception, so a
        // failed attempt keeps its step for the next resume.
        tableDao.deleteByKey(upLoadTable.getId());

    }


    /**
     * Cancels running transfers before disconnecting with the immediate flag set; ftp must have
     * been created by connect first.
     */
    public void close() throws FTPException, IOException {
        ftp.cancelAllTransfers();
        ftp.disconnect(true);
    }


    /**
     * 上传过程的监听。
     */
    public interface ProgressBarListener {
        public void onUploadingListener(String remoteFilename, int progress);
        public void uploadCompletedListener(String remoteHost, String fileName);
        public void onRename();
        default void uploadCompletedListener2(Long l, String v, String v1, String v2, String v3) {}
    }

    /**
     * Returns the generated remote name from the last resumeUpload that reached the rename, or
     * null before that.
     */
    public String getRemoteFileName() {
        return remoteFileName;
    }
}

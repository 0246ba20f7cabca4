/*
 * Wraps one Apache Commons Net FTPClient to upload, download and delete files on one server,
 * reporting each step to a callback as a text label. Each public operation first runs openConnect
 * (connect, check the reply, log in, configure passive binary mode), then does its work, then
 * calls closeConnect. The client sits in a static field that every constructor call replaces, so
 * all instances, the static closeConnect and ftpStop act on the most recently created client.
 * Uploads store a file under its local name, then rename it to a generated name that
 * getRemoteFileName returns afterwards.
 */
package com.torbeto.parentsapp.upload;

import android.content.Context;
import android.util.Log;

import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

/**
 * @description ftp文件上传工具类
 */
public class FTP
{
    private String hostName = "";

    private int serverPort = 0;

    private String userName = "";

    private String password = "";
    private Object object = new Object();

    public static boolean isUpLodStop = false;

    public String getRemoteFileName()
    {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName)
    {
        this.remoteFileName = remoteFileName;
    }

    /**
     * Set by uploadingSingle to the generated name the stored file was renamed to; null until an
     * upload reaches the rename step.
     */
    private String remoteFileName;
    /**
     * Static, so every FTP instance shares one client, and constructing a new FTP replaces it for
     * all of them.
     */
    private static FTPClient ftpClient = null;

    /**
     * Wraps the file stream of the latest upload; it is replaced on each uploadingSingle call and
     * exposed through getProgressInput.
     */
    ProgressInputStream progressInput;

    private Context mContext;

   public FTP(Context application, String hostName, int serverPort, String userName, String password)
   {
        this.hostName = hostName;
        this.serverPort = serverPort;
        this.userName = userName;
        this.password = password;
        ftpClient = new FTPClient();
        mContext = application;
    }

    public ProgressInputStream getProgressInput() {
        return progressInput;
    }

    /**
     * 上传单个文件
     *
     * @param singleFile 要上传的文件
     * @param remotePath 上传到远程ftp服务器上的那个路径
     */
    public void uploadSingleFile(File singleFile, String remotePath, UploadProgressListener listener) throws IOException
    {
        //上传之前初始化
        this.uploadBeforeOperate(remotePath, listener);
        // The result callback carries the success or failure label, a size of 0 and the file; the
        // listener is called without a null check, so it must be non-null.
        boolean flag = uploadingSingle(singleFile, listener);
        if(flag)
        {
            listener.onUploadProgress("ftp文件上传成功", 0, singleFile);
        }else{
            listener.onUploadProgress("ftp文件上传失败", 0, singleFile);
        }

        //上传完成之后关闭连接
        this.uploadAfterOperate(listener);
    }

    /**
     * 上传多个文件
     *
     * @param fileList   要上传的文件列表
     * @param remotePath 上传到ftp服务器上的路径
     */
    public void uploadMultiFile(LinkedList<File> fileList, String remotePath, UploadProgressListener listener) throws IOException
    {

        this.uploadBeforeOperate(remotePath, listener);

        // Files go over one connection in list order; a file whose store fails still gets its
        // failure callback and the loop continues, but an IOException propagates out before
        // uploadAfterOperate runs.
        for (File singleFile : fileList) //循环遍历上传每个文件
        {
            boolean flag = uploadingSingle(singleFile, listener);
            if (flag)
            {
                listener.onUploadProgress("ftp文件上传成功", 0, singleFile);
            } else
            {
                listener.onUploadProgress("ftp文件上传失败", 0, singleFile);
            }
        }
        //上传之后的收尾工作
        this.uploadAfterOperate(listener);
    }

    /*
     *上传方法
     */
    private boolean uploadingSingle(final File localFile, final UploadProgressListener listener) throws IOException
    {

        // Captured by the progress listener below to tell the final event from earlier ones.
        long fileSize = localFile.length();
        Log.e("tag", "文件的大小======l" + fileSize);
        //设置上传进度监听的回调
        ftpClient.setCopyStreamListener(new CopyStreamListener() {
            @Override
            public void bytesTransferred(CopyStreamEvent copyStreamEvent) {
            Log.e("tag","copyStreamEven======l" + copyStreamEvent.getStreamSize());
            }

            @Override
            public void bytesTransferred(long total, int bytes, long streamSize) {
                String crrentStep;
                // When the transferred total equals the file length the label switches; for
                // example, a 4096-byte file reports the uploading label at totals below 4096 and
                // the other label at exactly 4096.
                if (total == fileSize) {
                    //读取完毕
                    crrentStep = "ftp连接成功";
                } else {
                    //正在读取
                    crrentStep = "ftp文件正在上传";
                }
                if (listener != null) {
                    listener.onUploadProgress(crrentStep, total, localFile);
                }
                Log.e("tag","copyStreamEven======l============" + total);
            }
        });

        boolean flag = false;
        BufferedInputStream buffIn = new BufferedInputStream(new FileInputStream(localFile), 2048);

        progressInput = new ProgressInputStream(buffIn, listener, localFile);

        String pic = localFile.getName();
       // Keeps the extension with its dot, so photo.jpg gives .jpg; a name without a dot makes
       // lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
       String type= pic.substring(pic.lastIndexOf("."));

        if(ftpClient == null)
        {
            flag = false;
        }else if(localFile.getName() == null)
        {
            flag = false;
        }else{

            // The file is stored under its local name in the working directory chosen by
            // uploadBeforeOperate, then renamed to the SPUtils parentId value, an underscore, the
            // current millis and the extension; the returned flag comes from storeFile alone.
            flag = ftpClient.storeFile(localFile.getName(), progressInput);
            String newFileName = SPUtils.get(mContext,"parentId","")+"_"+System.currentTimeMillis()+type;
            setRemoteFileName(newFileName);
            ftpClient.rename(pic,newFileName);

            // buffIn is closed only on this branch, after both the store and the rename.
            buffIn.close();
        }

        return flag;
    }

    /*
    * 上传文件之前，初始化相关参数
    */
    private void uploadBeforeOperate(String remotePath, UploadProgressListener listener) throws IOException
    {

        //打开FTP服务
            try
            {
                // A connect or login failure is rethrown, so the upload methods stop before
                // changing directory or touching any file.
                this.openConnect();
            } catch (IOException e1)
            {
                e1.printStackTrace();
                throw e1;
            }

        //设置传输模式
        ftpClient.setFileTransferMode(FTPClient.STREAM_TRANSFER_MODE);

        //创建远程目录并切换到该目录
            ftpClient.makeDirectory(remotePath);
            // makeDirectory's result is ignored, so an existing directory is fine; storeFile later
            // uses a bare file name, so the file lands in remotePath only if this change of
            // directory succeeds.
            ftpClient.changeWorkingDirectory(remotePath);
        }


    /**
     * Unlike the two-argument version, a connection failure is reported to the listener as the
     * failure label and the method returns without setting up the directory, so no exception
     * reaches the caller.
     */
    private void uploadBeforeOperate(String remotePath,UploadProgressListener listener,long step) throws IOException{
        long num = 0;
        // Both branches leave num equal to step, so 0 stays 0 and any other value is passed
        // through unchanged.
        if(step != 0){
            num = step;
        }
        try
        {
            this.openConnect();
            listener.onUploadProgress("ftp连接成功", num, null);//FTP连接成功
        } catch (IOException e1)
        {
            e1.printStackTrace();
            L.e("tag",e1.getMessage());
            listener.onUploadProgress("ftp连接失败", num, null);//FTP连接失败
           return;
        }

        //设置传输模式
        ftpClient.setFileTransferMode(FTPClient.STREAM_TRANSFER_MODE);

        //创建远程目录并切换到该目录
        ftpClient.makeDirectory(remotePath);
        ftpClient.changeWorkingDirectory(remotePath);
    }

    /*
    * 上传完成之后关闭连接
    */
    private void uploadAfterOperate(UploadProgressListener listener) throws IOException
    {
        //关闭连接
        this.closeConnect();
        L.e("tag","关闭连接");
        // Sent only after closeConnect returns, so an IOException from logout or disconnect skips
        // this callback.
        listener.onUploadProgress("ftp断开连接", 0, null);//FTP断开连接
    }

    // -------------从FTP服务器下载文件------------------------------

    /**
     * @param serverPath 服务器的路径
     * @param localPath  将文件保存到本地的某个文件夹
     * @param fileName   要下载的文件的名字
     * @throws Exception
     * @description 从FTP服务器下载文件
     */
    public void downloadSingleFile(String serverPath, String localPath,
                                   String fileName, DownLoadProgressListener listener) throws Exception
    {
        //打开FTP服务
       try
        {
            this.openConnect();
            listener.onDownLoadProgress("ftp连接成功", 0, null);//FTP连接成功
        } catch (IOException e1)
        {
            e1.printStackTrace();
            listener.onDownLoadProgress("ftp连接失败", 0, null);//FTP连接失败
            return;
        }

        // Only the first entry's size is used as the remote length; an empty array ends the
        // download with the not-found label before any local file is made.
        FTPFile[] files = ftpClient.listFiles(serverPath);
        if (files.length == 0)
        {  //服务器上文件不存在
            listener.onDownLoadProgress("ftp上文件不存在", 0, null);
            return;
        }
        //构建本地存放文件的全路径名
        File mkFile = new File(localPath);
        if (!mkFile.exists()) mkFile.mkdirs();

        // localPath and fileName are joined without a separator, so localPath must already end
        // with one, as in /sdcard/dl/ plus a.mp4.
        localPath = localPath + fileName;
        long serverSize = files[0].getSize(); //获取远程文件的长度
        File localFile = new File(localPath);
        long localSize = 0;
        if (localFile.exists())
        { //如果本地文件存在，获取它的长度
            localSize = localFile.length();
            // A local copy at least as large as the remote one is deleted and fetched again from
            // zero; a smaller one is kept and resumed from its length via setRestartOffset.
            if (localSize >= serverSize)
            {
                File file = new File(localPath);
                file.delete();
                // 本地文件已删除，从头下载
                localSize = 0;
            }
        }

        //进度
        long step = serverSize / 100;
        // step is the byte count per percent, so process holds a whole percentage of the bytes
        // received in this session; files under 100 bytes give step 0 and no progress callbacks.
        long process = 0;
        long currentSize = 0;
        //开始准备下载文件
        //输出到本地
        OutputStream out = new FileOutputStream(localFile, true);
        //跳到偏移量的位置开始下载
        ftpClient.setRestartOffset(localSize);
        //再发起一次请求，这回是请求要下载的文件
        InputStream input = ftpClient.retrieveFileStream(serverPath);
        // retrieveFileStream returns null when the server refuses the transfer; the local stream
        // and the connection are closed before returning.
        if (input == null)
        {  //服务器拒绝传输
            out.close();
            listener.onDownLoadProgress("ftp文件下载失败", 0, null);
            this.closeConnect();
            return;
        }
        byte[] b = new byte[1024];
        int length = 0;
        while ((length = input.read(b)) != -1)
        {
            out.write(b, 0, length);
            currentSize = currentSize + length;
            // A callback is sent only when the whole percentage changes and lands on a multiple of
            // 5; with serverSize 200000, step is 2000, and reaching currentSize 10000 gives
            // process 5 and one callback.
            if (step > 0 && currentSize / step != process)
            {
                process = currentSize / step;
                if (process % 5 == 0)
                {  //每隔%5的进度返回一次
                    listener.onDownLoadProgress("ftp文件正在下载", process, null);
                }
            }
        }

        // Both streams are closed before completePendingCommand, which reads the server's final
        // reply for the finished data transfer.
        out.flush();
        out.close();
        input.close();

        //确认服务器端传输完成
        if (ftpClient.completePendingCommand())
        {
            // The success event carries the downloaded local file; the failure event carries null.
            listener.onDownLoadProgress("ftp文件下载成功", 0, new File(localPath));
        } else
        {
            listener.onDownLoadProgress("ftp文件下载失败", 0, null);
        }

        //下载完成之后关闭连接

        this.closeConnect();
        listener.onDownLoadProgress("ftp断开连接", 0, null);
        return;
    }

    /**
     * @param remotePath 要删除的远程文件路径
     * @throws Exception
     * @description 删除Ftp上的单个文件
     */
    public void deleteSingleFile(String remotePath, DeleteFileProgressListener listener) throws Exception
    {

        //打开FTP服务
       try
        {
           this.openConnect();
            listener.onDeleteProgress("ftp连接成功");//FTP连接成功
        } catch (IOException e1)
        {
            e1.printStackTrace();
            listener.onDeleteProgress("ftp连接失败");//FTP连接失败
            return;
        }
        // The boolean from deleteFile picks the success or failure label, and the connection is
        // closed on both outcomes.
        if (ftpClient.deleteFile(remotePath))
        {
            listener.onDeleteProgress("ftp文件删除成功");
            Log.e("tag", "---------------------------------成功");

        } else
        {
            listener.onDeleteProgress("ftp文件删除失败");
            Log.e("tag", "---------------------------------失败");
        }
        //删除完以后关闭连接

        this.closeConnect();
        listener.onDeleteProgress("ftp断开连接");
        return;
    }

    /*
    * 打开FTP服务，连接ftp，并设置相关的参数
    */
    public void openConnect() throws IOException
    {

        //设置控制连接的编码
        ftpClient.setControlEncoding("UTF-8");

        int reply; //服务器返回值
        // Control encoding is set before connecting so it applies to every command and reply of
        // this session.
        ftpClient.connect(hostName, serverPort);

        //看返回值的code，来判读之前的连接是否成功
        reply = ftpClient.getReplyCode();
        // A non-2xx greeting disconnects and throws, with the reply code in the message.
        if (!FTPReply.isPositiveCompletion(reply))
        {  //如果不成功
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }

        //连接成功，则登录
        boolean flag=false;
        //如果连接可用
        if (ftpClient.isAvailable())
        {
            //登录到FTP服务
           flag =  ftpClient.login(userName, password);
        }

        L.e("tag","登陆成功成功成功成功成功"+flag);

        // Login success is judged by the last reply code rather than by flag; if isAvailable was
        // false no login ran, and this check sees the greeting's code again.
        reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply))
        {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }

        // The first word of the SYST reply, such as UNIX from UNIX Type: L8, picks the listing
        // parser that later listFiles calls use.
        FTPClientConfig config = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);

        //设置服务器语言代码
        config.setServerLanguageCode("zh");

        // After this, the code sets a 2048-byte buffer, passive mode and binary type on every
        // connect, so each transfer copies files byte for byte and opens its data connection from
        // the client side.
        ftpClient.configure(config);

        //设置缓冲区大小
        ftpClient.setBufferSize(2048);

        //启动被动模式
        ftpClient.enterLocalPassiveMode();

        //二进制文件支持
        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);


    }

    /*
    * 断开与远程服务器的连接
    */
    public static void closeConnect() throws IOException
    {
        // Static, so it closes whatever connection the shared client holds, whichever FTP instance
        // opened it.
        if (ftpClient != null)
        {
            //登出系统
            ftpClient.logout();
            //断开与FTP的连接
            ftpClient.disconnect();
        }
        return;
    }

    /**
     * Unlike closeConnect, it logs out only while connected and catches IOException itself, so
     * callers need no exception handling.
     */
    public static void ftpStop(){
        if (ftpClient!=null){
            try {
                if (ftpClient.isConnected()){
                    ftpClient.logout();
                }
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    // 上传文件的回调
    public interface UploadProgressListener
    {
        /**
         * uploadSize carries bytes transferred on progress events and 0 on result and disconnect
         * events; file is null on connection and disconnect events.
         */
        void onUploadProgress(String currentStep, long uploadSize, File file);
    }

    //下载文件的回调
    public interface DownLoadProgressListener
    {
        /**
         * downProcess is a percentage that is a multiple of 5 while downloading and 0 otherwise;
         * file is set only on the success event.
         */
        void onDownLoadProgress(String currentStep, long downProcess, File file);
    }

    //删除文件的回调
    public interface DeleteFileProgressListener
    {
        void onDeleteProgress(String currentStep);
    }
}

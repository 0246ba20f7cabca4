/*
 * Stand-in for edtFTPj's EventListener (the served edtFTPj 1.5.3 lacks it): what a
 * FileTransferClient tells about its commands, replies and transfers.
 */
package com.enterprisedt.net.ftp;

public interface EventListener {
    void commandSent(String connId, String cmd);

    void replyReceived(String connId, String reply);

    /** Bytes of the current transfer sent or received so far in this session. */
    void bytesTransferred(String connId, String remoteFilename, long bytes);

    void downloadStarted(String connId, String remoteFilename);

    void downloadCompleted(String connId, String remoteFilename);

    void uploadStarted(String connId, String remoteFilename);

    void uploadCompleted(String connId, String remoteFilename);
}

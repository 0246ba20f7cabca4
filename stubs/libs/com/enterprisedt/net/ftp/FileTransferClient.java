/*
 * Stand-in for edtFTPj's FileTransferClient (the served edtFTPj 1.5.3 lacks it): connect, resumable
 * upload, rename and disconnect, with the FTP work handed on to commons-net's FTPClient.
 */
package com.enterprisedt.net.ftp;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileTransferClient {
    private final FTPClient client = new FTPClient();
    private final AdvancedFTPSettings advancedSettings = new AdvancedFTPSettings();
    private String remoteHost;
    private int remotePort = 21;
    private String userName;
    private String password;
    private FTPTransferType contentType = FTPTransferType.ASCII;
    private EventListener eventListener;
    private volatile InputStream transfer;

    public AdvancedFTPSettings getAdvancedFTPSettings() {
        return advancedSettings;
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * In this stub the type is applied only by connect(), so a change made while connected waits
     * for the next connect, whereas edtFTPj's client applies it to later transfers at once.
     */
    public void setContentType(FTPTransferType contentType) {
        this.contentType = contentType;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Connects and logs in with the settings given, then sets the connect mode and content type. */
    public void connect() throws FTPException, IOException {
        client.addProtocolCommandListener(new ProtocolCommandListener() {
            @Override
            public void protocolCommandSent(ProtocolCommandEvent event) {
                if (eventListener != null) {
                    eventListener.commandSent(remoteHost, event.getMessage());
                }
            }

            @Override
            public void protocolReplyReceived(ProtocolCommandEvent event) {
                if (eventListener != null) {
                    eventListener.replyReceived(remoteHost, event.getMessage());
                }
            }
        });
        client.connect(remoteHost, remotePort);
        if (!client.login(userName, password)) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new FTPException(reply);
        }
        if (advancedSettings.getConnectMode() == FTPConnectMode.PASV) {
            client.enterLocalPassiveMode();
        }
        check(client.setFileType(contentType == FTPTransferType.BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
    }

    /**
     * Uploads the local file to the remote path. RESUME sends only what follows the size that the
     * remote file already has, appending it there.
     */
    public String uploadFile(String localFileName, final String remoteFileName, WriteMode writeMode)
            throws FTPException, IOException {
        long offset = 0;
        if (writeMode == WriteMode.RESUME && client.sendCommand("SIZE", remoteFileName) == FTPReply.FILE_STATUS) {
            offset = Long.parseLong(client.getReplyString().substring(4).trim());
        }
        if (eventListener != null) {
            eventListener.uploadStarted(remoteHost, remoteFileName);
        }
        client.setCopyStreamListener(new CopyStreamAdapter() {
            @Override
            public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                if (eventListener != null) {
                    eventListener.bytesTransferred(remoteHost, remoteFileName, totalBytesTransferred);
                }
            }
        });
        try (InputStream in = new FileInputStream(localFileName)) {
            transfer = in;
            if (in.skip(offset) != offset) {
                throw new FTPException("the remote file is longer than " + localFileName);
            }
            check(offset > 0 ? client.appendFile(remoteFileName, in) : client.storeFile(remoteFileName, in));
        } finally {
            transfer = null;
        }
        if (eventListener != null) {
            eventListener.uploadCompleted(remoteHost, remoteFileName);
        }
        return remoteFileName;
    }

    public void rename(String renameFromName, String renameToName) throws FTPException, IOException {
        check(client.rename(renameFromName, renameToName));
    }

    /** Stops a transfer under way: its local stream is closed, so the upload fails. */
    public void cancelAllTransfers() throws FTPException, IOException {
        InputStream in = transfer;
        if (in != null) {
            in.close();
        }
    }

    /** Disconnects; unless immediate, logs out first. */
    public void disconnect(boolean immediate) throws FTPException, IOException {
        if (!client.isConnected()) {
            return;
        }
        try {
            if (!immediate) {
                client.logout();
            }
        } finally {
            client.disconnect();
        }
    }

    private void check(boolean done) throws FTPException {
        if (!done) {
            throw new FTPException(client.getReplyString().trim());
        }
    }
}

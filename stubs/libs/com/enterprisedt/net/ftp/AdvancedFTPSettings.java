/*
 * Stand-in for edtFTPj's AdvancedFTPSettings (the served edtFTPj 1.5.3 lacks it): the
 * FileTransferClient's connect mode.
 */
package com.enterprisedt.net.ftp;

public class AdvancedFTPSettings {
    private FTPConnectMode connectMode = FTPConnectMode.PASV;

    public void setConnectMode(FTPConnectMode connectMode) {
        this.connectMode = connectMode;
    }

    FTPConnectMode getConnectMode() {
        return connectMode;
    }
}

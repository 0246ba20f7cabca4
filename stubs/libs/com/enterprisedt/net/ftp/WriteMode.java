/*
 * Stand-in for edtFTPj's WriteMode (the served edtFTPj 1.5.3 lacks it): how an upload treats a
 * remote file that already exists.
 */
package com.enterprisedt.net.ftp;

public enum WriteMode {
    /** Continue from the size of the remote file: only the rest of the local file is sent. */
    RESUME
}

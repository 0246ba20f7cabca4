/*
 * Holds the progress of one upload as a row: uploadStep counts the bytes already sent and uploadOk
 * marks a finished upload. A resumed upload continues from byte uploadStep up to uploadFileLength;
 * for example, a 1,000-byte file with uploadStep 400 has 600 bytes left. Every field has a setter,
 * and the no-argument constructor leaves the numbers at 0, the strings null and uploadOk false.
 */
package com.torbeto.parentsapp.db;

/**
 * A file being uploaded: its path, name and length, and how many bytes reached the server, so an
 * interrupted upload can resume (table UP_LOAD_TABLE).
 */
public class UpLoadTable {
    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long id;
    private long uploadStep;
    private String uploadFilePath;
    private String uploadFileName;
    private long uploadFileLength;
    private boolean uploadOk;

    public UpLoadTable() {
    }

    /**
     * Takes the six fields in field order; id and uploadStep are both long, so passing them in
     * swapped order still compiles.
     */
    public UpLoadTable(long id, long uploadStep, String uploadFilePath, String uploadFileName,
                       long uploadFileLength, boolean uploadOk) {
        this.id = id;
        this.uploadStep = uploadStep;
        this.uploadFilePath = uploadFilePath;
        this.uploadFileName = uploadFileName;
        this.uploadFileLength = uploadFileLength;
        this.uploadOk = uploadOk;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUploadStep() {
        return uploadStep;
    }

    public void setUploadStep(long uploadStep) {
        this.uploadStep = uploadStep;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public long getUploadFileLength() {
        return uploadFileLength;
    }

    public void setUploadFileLength(long uploadFileLength) {
        this.uploadFileLength = uploadFileLength;
    }

    public boolean getUploadOk() {
        return uploadOk;
    }

    public void setUploadOk(boolean uploadOk) {
        this.uploadOk = uploadOk;
    }
}

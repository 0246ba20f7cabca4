/*
 * Carries the login answer's modelUrl object, whose fields give the address of each feature, the
 * parent and student identity, and the file-server settings used for uploads. Only stuId, role and
 * parentsRole are public fields; the rest are read through getters, and no field has a setter.
 */
package com.torbeto.parentsapp.bean;

/**
 * The login answer: the account's module URLs, names and upload settings.
 */
public class Login_bean {
    /**
     * Left null when the answer has no modelUrl; every getter below is reached through this
     * object, so it must be checked first.
     */
    private ModelUrlBean modelUrl;

    public ModelUrlBean getModelUrl() {
        return modelUrl;
    }

    public static class ModelUrlBean {
        /**
         * stuId, role and parentsRole are public, so callers read and may overwrite them directly,
         * unlike the private fields that follow.
         */
        public String stuId;
        public String role;
        public String parentsRole;
        private String userResourceUrl;
        private String homeworkUrl;
        private String lessonUrl;
        private String analysisUrl;
        private String evaluateUrl;
        private String commonResourceUrl;
        private String hotResURL;
        private String errorQuestion;
        private String commonResSearch;
        private String parentName;
        private String parentId;
        private String stuNum;
        private String stuName;
        private String playURL;
        /**
         * A single string, not a list; any split into separate subject ids happens outside this
         * class.
         */
        private String subjectIdStr;
        /**
         * ftpURL, ftpUserName and ftpPassWord form one group of file-server settings; each is a
         * plain string and stays null when the answer omits it.
         */
        private String ftpURL;
        private String ftpUserName;
        private String ftpPassWord;
        private String feedbackURL;
        private String vaultURL;
        private String userResSearch;
        private String uploadFile;

        public String getUserResourceUrl() {
            return userResourceUrl;
        }

        public String getHomeworkUrl() {
            return homeworkUrl;
        }

        public String getLessonUrl() {
            return lessonUrl;
        }

        public String getAnalysisUrl() {
            return analysisUrl;
        }

        public String getEvaluateUrl() {
            return evaluateUrl;
        }

        public String getCommonResourceUrl() {
            return commonResourceUrl;
        }

        public String getHotResURL() {
            return hotResURL;
        }

        public String getErrorQuestion() {
            return errorQuestion;
        }

        public String getCommonResSearch() {
            return commonResSearch;
        }

        public String getParentName() {
            return parentName;
        }

        public String getParentId() {
            return parentId;
        }

        public String getStuNum() {
            return stuNum;
        }

        public String getStuName() {
            return stuName;
        }

        public String getPlayURL() {
            return playURL;
        }

        public String getSubjectIdStr() {
            return subjectIdStr;
        }

        public String getFtpURL() {
            return ftpURL;
        }

        public String getFtpUserName() {
            return ftpUserName;
        }

        public String getFtpPassWord() {
            return ftpPassWord;
        }

        public String getFeedbackURL() {
            return feedbackURL;
        }

        public String getVaultURL() {
            return vaultURL;
        }

        public String getUserResSearch() {
            return userResSearch;
        }

        public String getUploadFile() {
            return uploadFile;
        }
    }
}

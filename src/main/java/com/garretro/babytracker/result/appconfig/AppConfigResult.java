/*
 * Holds app-wide configuration from a response: a timeticket string, a start image, a pair value,
 * and string lists for milestones, foods, quick notes and leave messages. It also holds an
 * AppVersionInfoBean that describes a version. The nested bean is static, so AppVersionResult
 * reuses it without an AppConfigResult. Most fields have a getter and a setter, but leavemessage
 * has only a getter.
 */
package com.garretro.babytracker.result.appconfig;

import com.cybetor.common.entity.CommonResult;

import java.util.List;

public class AppConfigResult extends CommonResult {

    private String timeticket;
    private String start_img;
    private String pair;
    private List<String> milestone;
    private List<String> food;
    private List<String> quicknote;
    private List<String> leavemessage;
    /**
     * The field name starts with a capital letter. The setter below therefore assigns it without
     * this, because the parameter appVersionInfo differs in case and does not shadow it.
     */
    private AppVersionInfoBean AppVersionInfo;


    public AppVersionInfoBean getAppVersionInfo() {
        return AppVersionInfo;
    }

    public void setAppVersionInfo(AppVersionInfoBean appVersionInfo) {
        AppVersionInfo = appVersionInfo;
    }

    public List<String> getLeavemessage() {
        return leavemessage;
    }

    public String getTimeticket() {
        return timeticket;
    }

    public void setTimeticket(String timeticket) {
        this.timeticket = timeticket;
    }

    public String getStart_img() {
        return start_img;
    }

    public void setStart_img(String start_img) {
        this.start_img = start_img;
    }

    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public List<String> getMilestone() {
        return milestone;
    }

    public void setMilestone(List<String> milestone) {
        this.milestone = milestone;
    }

    public List<String> getFood() {
        return food;
    }

    public void setFood(List<String> food) {
        this.food = food;
    }

    public List<String> getQuicknote() {
        return quicknote;
    }

    public void setQuicknote(List<String> quicknote) {
        this.quicknote = quicknote;
    }

    /**
     * Prints the three string fields and the milestone, food and quicknote lists, but leaves out
     * leavemessage and AppVersionInfo. start_img is printed without quotes.
     */
    @Override
    public String toString() {
        return "AppConfigResult{" +
                "timeticket='" + timeticket + '\'' +
                ", start_img=" + start_img +
                ", pair='" + pair + '\'' +
                ", milestone=" + milestone +
                ", food=" + food +
                ", quicknote=" + quicknote +
                '}';
    }

    /**
     * A static nested class, so it can be built and held on its own, as AppVersionResult does,
     * with no enclosing AppConfigResult.
     */
    public static class AppVersionInfoBean {

        private int status;
        private String newversion;
        private String upgradeLog;
        private String downloadurl;
        /**
         * Starts false and, unlike the other fields, is not printed by toString.
         */
        private boolean hasIgnored;

        public boolean isHasIgnored() {
            return hasIgnored;
        }

        public void setHasIgnored(boolean hasIgnored) {
            this.hasIgnored = hasIgnored;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getNewversion() {
            return newversion;
        }

        public void setNewversion(String newversion) {
            this.newversion = newversion;
        }

        public String getUpgradeLog() {
            return upgradeLog;
        }

        public void setUpgradeLog(String upgradeLog) {
            this.upgradeLog = upgradeLog;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        @Override
        public String toString() {
            return "AppVersionInfoBean{" +
                    "status=" + status +
                    ", newversion='" + newversion + '\'' +
                    ", upgradeLog='" + upgradeLog + '\'' +
                    ", downloadurl='" + downloadurl + '\'' +
                    '}';
        }
    }
}

/*
 * Holds one app notification of any kind in a single flat object that LitePal's DataSupport base
 * can store and that Java serialization can write out. An integer notifyType, compared against the
 * TYPE_ constants, says which kind it is. Fields for every kind sit side by side on each instance,
 * grouped by the inline comments, so fields a kind does not use keep their Java defaults of null,
 * 0 or false. Last and next diaper, pumping and sleep details travel in small nested holder
 * objects. Accessors mostly pass values straight through; only the two restart interval getters
 * change the value, scaling it by 1000.
 */
package com.garretro.babytracker.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Nearly every field is public, so callers may read or write it either directly or through its
 * accessor. The two routes give the same value except for restartLeftTimeInterval and
 * restartRightTimeInterval, whose getters return the stored value times 1000 while direct field
 * reads return it unscaled.
 */
public class Notify extends DataSupport implements Serializable{

    /**
     * 通知类型
     */

    public  static final int TYPE_FEED_NOTICE =1;
    /**
     * Notification kind codes. TYPE_FEED_NOTICE above is 1 and the values run up to 29, with 2, 4,
     * 5, 6, 8 and 12 not assigned here. Every value in this block is distinct, so a given
     * notifyType matches at most one constant. A new kind needs a value not already taken, and
     * SCHEDULE_CARD uses the same number space even though it lacks the TYPE_ prefix.
     */
    public  static final int TYPE_EXPIRE=3;
    public  static final int TYPE_SYSTEM_MIA=9;
    public  static final int TYPE_DIAPER=10;
    public static final int TYPE_WEEK_REPORT=11;
    public  static final int TYPE_FEED_DETAIL=13;
    public  static final int TYPE_NOTE=14;
    public  static final int TYPE_KNOWLEDGE=15;
    public  static final int TYPE_CAREGIVER_MSG=16;
    public  static final int TYPE_WELCOME_NEW=7;//欢迎新用户
    public  static final int TYPE_NURSING=17;//历史喂养
    public  static final int TYPE_PUMPING=18;//历史吸奶
    public  static final int TYPE_SLEEP=19;//历史睡眠
    public  static final int TYPE_SLEEPING=20;//助睡
    public static final int TYPE_NEW_CAREGIVER_INVITE=21;//邀请看护者
    public  static final int TYPE_MILK_BOTTLE_INFO=22;//奶瓶冲调信息
    public  static final int TYPE_CHANGE_FEED_SCHEDULE=23;//修改喂养
    public  static final int TYPE_TIME_ZONE_DIFF=24;//时区不同
    public  static final int TYPE_HOW_FEED=25;//如何喂养宝宝
    public static final int TYPE_INDICATOR=26;//设备指示灯亮
    public static final int TYPE_HOW_CLEAN=27;//如何清洁奶瓶
    /**
     * Declared before TYPE_REGISTER_AMOUNT although its value 29 is higher. Declaration order
     * carries no meaning here; only the numeric values matter when compared with notifyType.
     */
    public  static final int SCHEDULE_CARD=29;//喂养卡
    public  static final int TYPE_REGISTER_AMOUNT=28;//注册数量显示

    /**
     * Separate from the notifyContent field further down despite the similar name.
     * getGetNotifyContent and setGetNotifyContent read and write this field, while
     * getNotifyContent and setNotifyContent use notifyContent. A value stored through one pair is
     * therefore not visible through the other.
     */
    public String getNotifyContent;

    public String getNotifyDate() {
        return notifyDate;
    }

    public void setNotifyDate(String notifyDate) {
        this.notifyDate = notifyDate;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    /**
     * Compared against the TYPE_ constants to decide which field groups carry data. It is a plain
     * int, so any value is stored as given, including numbers no constant names.
     */
    public int  notifyType;
    public String notifyId;
    /**
     * Kept as an int and passed through getIsEnd and setIsEnd unchanged. It is one of the fields
     * that toString leaves out, so it never appears in that output.
     */
    public int isEnd;
    public String notifyDate;
    public String notifyTime;
    /**
     * The accessors follow the boolean bean pattern, isMessageReceipt() and setMessageReceipt().
     * Bean-style tools therefore see a property named messageReceipt, while the field itself keeps
     * the is prefix.
     */
    public boolean isMessageReceipt;

    //设备状态
    public int currentSide = 0;
    /**
     * currentSide just above is set to 0 explicitly, which equals the Java default. It has no
     * accessor, so it can only be reached as a public field, and toString does not print it.
     */
    public int sysytemType;
    public String devicewifi;
    public int battery;
    public String devicename;
    public boolean charge;

    //看护类型
    public int careType;
    public String careContent;
    public String careId;
    public String userno;
    public String caredate;
    public String caretime;

    //获取绑定产品号
    public String ProductNumber;
    public String invitationBabyname;

    /**
     * The left and right start, end, restart and pause values are plain longs stored exactly as
     * the setters receive them. Their getters return them unchanged, except for the restart pair
     * further down, which reads back multiplied by 1000.
     */
    public long leftStartTimeInterval;
    public long rightStartTimeInterval;

    public long endLeftTimeInterval;
    public long endRightTimeInterval;

    /**
     * Both setters store the raw value. getRestartRightTimeInterval and getRestartLeftTimeInterval
     * return it times 1000, while toString prints the raw stored number.
     */
    public long restartRightTimeInterval;
    public long restartLeftTimeInterval;

    public long leftPause;
    public long rightPause;

    /**
     * Despite the is prefix this field is a long, not a boolean. getIsCurrentUser returns it
     * unchanged.
     */
    public long isCurrentUser;
    public long nextNursingTimeInterval;
    /**
     * The explicit 0 matches the Java default. This field has no accessor and is not printed by
     * toString.
     */
    public int nursingDateFromTimer =0;

    public String startTime;

    /**
     * These four timing values have no accessors and are all left out of toString. They can only
     * be read or written as public fields.
     */
    public long timingStart;
    public long timingRestart;
    public long timingTotalInterval;
    public int timingStatus;

    //conmon value
        public int brewTemp;
    /**
     * Distinct from the field named getDrinkTemp further down. getDrinkTemp() and setDrinkTemp()
     * use this field, while getGetDrinkTemp() and setGetDrinkTemp() use that other one.
     */
    public int drinkTemp;
    public int spoon;
    /**
     * feedVol is a double, but lastFeedVol, totalFeedVol and totalGoalVol below are ints. Copying
     * feedVol into one of them needs an explicit cast, which drops the fraction: 120.7 becomes
     * 120.
     */
    public double feedVol;

    public String lastDate;
    public String lastStartTime;
    public String lastEndTime;
    public int lastStartTemp;
    public int lastEndTemp;
    public int lastBrewTemp;
    public int lastFeedVol;
    public int totalFeedVol;
    public int totalGoalVol;

    public int afewTimes;
    public int totalTimes;

    /**
     * A separate int whose name begins with get. Its accessors are getGetDrinkTemp and
     * setGetDrinkTemp, and it holds nothing in common with drinkTemp unless a caller copies the
     * value.
     */
    public int getDrinkTemp;

    /**
     * The accessors are isTomorrowSchedule() and setTomorrowSchedule(), so the bean property name
     * is tomorrowSchedule, without the is prefix.
     */
    public boolean isTomorrowSchedule;

    //note
    public String noteId;
    public int noteType;
    public String noteUser;
    public String noteDate;
    public String noteTime;
    public String noteTitle;

    //信息参数
    public double babyweight;
    public double  babyheight;
    public String sleepstart;
    public String sleepend;
    public String supple;
    /**
     * Unlike most fields, these six holders are private and reachable only through their
     * accessors. Each holder type is a non-static inner class, so an instance must be created from
     * an existing Notify, as in notify.new DiaperInnerClass().
     */
    private DiaperInnerClass lastDiaper;
    private NextDiaperInnerClass nextDiaper;
    private PumpInnerClass lastPumping;
    private NextPumpInnerClass nextPumping;
    private SleepInnerClass lastSleep;
    private NextSleepInnerClass nextSleep;
    /**
     * Read by getNotifyContent() and written by setNotifyContent(). Those methods do not touch the
     * field named getNotifyContent.
     */
    public String notifyContent;

    //knowledge
    public String knowledgeId;
    public String knowledgeTitle;
    public String knowledgeContent;
    public int knowledgeType;

    //report
    public String reportId;
    public String reportSummary;

    //里程碑
    public String msTitle;
    public String msId;
    public String msDate;
    public String msTime;

    //冲调奶瓶
    public MilkInfo milkinfo;
    /**
     * Bottle.Info is a type nested in Bottle. setBottleinfo and setMilkinfo store the reference
     * they are given, and the getters return that same reference, so changes made through it show
     * on this Notify.
     */
    public Bottle.Info bottleinfo;

    //时时差值
    public String phoneTimezone;
    /**
     * Both time zones are kept as strings and are never parsed or compared anywhere in this class.
     */
    public String deviceTimezone;

    public Bottle.Info getBottleinfo() {
        return bottleinfo;
    }

    public void setBottleinfo(Bottle.Info bottleinfo) {
        this.bottleinfo = bottleinfo;
    }

    public MilkInfo getMilkinfo() {
        return milkinfo;
    }

    public void setMilkinfo(MilkInfo milkinfo) {
        this.milkinfo = milkinfo;
    }

    /**
     * As a non-static inner class, each instance holds a hidden reference to the Notify that
     * created it. Java serialization of a DiaperInnerClass therefore also writes that enclosing
     * Notify. Its fields are package-private and there is no constructor taking values, so they
     * are filled in through the setters.
     */
    public class DiaperInnerClass implements Serializable {
        String lastDiaperDate;
        String lastDiaperTime;
        String lastDiaperType;

        public void setLastDiaperDate(String lastDiaperDate) {
            this.lastDiaperDate = lastDiaperDate;
        }

        public void setLastDiaperTime(String lastDiaperTime) {
            this.lastDiaperTime = lastDiaperTime;
        }

        public void setLastDiaperType(String lastDiaperType) {
            this.lastDiaperType = lastDiaperType;
        }

        public String getLastDiaperDate() {
            return lastDiaperDate;
        }

        public String getLastDiaperTime() {
            return lastDiaperTime;
        }

        public String getLastDiaperType() {
            return lastDiaperType;
        }
    }

    /**
     * Same inner-class shape as DiaperInnerClass, holding only a date and a time as strings. An
     * unset date or time reads back as null.
     */
    public class NextDiaperInnerClass implements Serializable{
        String nextDiaperDate;
        String nextDiaperTime;

        public void setNextDiaperDate(String nextDiaperDate) {
            this.nextDiaperDate = nextDiaperDate;
        }

        public void setNextDiaperTime(String nextDiaperTime) {
            this.nextDiaperTime = nextDiaperTime;
        }

        public String getNextDiaperDate() {
            return nextDiaperDate;
        }

        public String getNextDiaperTime() {
            return nextDiaperTime;
        }
    }

    /**
     * The amount is an int and the other three values are strings. A PumpInnerClass created but
     * never given an amount reads back 0 from getLastPumpingAmount.
     */
    public class PumpInnerClass implements Serializable{
        int lastPumpingAmount;
        String lastPumpingDate;
        String lastPumpingSide;
        String lastPumpingTime;

        public void setLastPumpingAmount(int lastPumpingAmount) {
            this.lastPumpingAmount = lastPumpingAmount;
        }

        public void setLastPumpingDate(String lastPumpingDate) {
            this.lastPumpingDate = lastPumpingDate;
        }

        public void setLastPumpingSide(String lastPumpingSide) {
            this.lastPumpingSide = lastPumpingSide;
        }

        public void setLastPumpingTime(String lastPumpingTime) {
            this.lastPumpingTime = lastPumpingTime;
        }

        public int getLastPumpingAmount() {
            return lastPumpingAmount;
        }

        public String getLastPumpingDate() {
            return lastPumpingDate;
        }

        public String getLastPumpingSide() {
            return lastPumpingSide;
        }

        public String getLastPumpingTime() {
            return lastPumpingTime;
        }
    }

    public class NextPumpInnerClass implements Serializable{
        String nextPumpingDate;
        String nextPumpingTime;

        public void setNextPumpingDate(String nextPumpingDate) {
            this.nextPumpingDate = nextPumpingDate;
        }

        public void setNextPumpingTime(String nextPumpingTime) {
            this.nextPumpingTime = nextPumpingTime;
        }

        public String getNextPumpingDate() {
            return nextPumpingDate;
        }

        public String getNextPumpingTime() {
            return nextPumpingTime;
        }
    }

    /**
     * lastSleepDuration is an int, while the dates and times are strings. An unset duration reads
     * back as 0, the same value a recorded zero would give.
     */
    public class SleepInnerClass implements Serializable{
        String lastSleepDate;
        int  lastSleepDuration;
        String lastSleepEndDate;
        String lastSleepEndTime;
        String lastSleepStartTime;

        public void setLastSleepDate(String lastSleepDate) {
            this.lastSleepDate = lastSleepDate;
        }

        public void setLastSleepDuration(int lastSleepDuration) {
            this.lastSleepDuration = lastSleepDuration;
        }

        public void setLastSleepEndDate(String lastSleepEndDate) {
            this.lastSleepEndDate = lastSleepEndDate;
        }

        public void setLastSleepEndTime(String lastSleepEndTime) {
            this.lastSleepEndTime = lastSleepEndTime;
        }

        public void setLastSleepStartTime(String lastSleepStartTime) {
            this.lastSleepStartTime = lastSleepStartTime;
        }

        public String getLastSleepDate() {
            return lastSleepDate;
        }

        public int getLastSleepDuration() {
            return lastSleepDuration;
        }

        public String getLastSleepEndDate() {
            return lastSleepEndDate;
        }

        public String getLastSleepEndTime() {
            return lastSleepEndTime;
        }

        public String getLastSleepStartTime() {
            return lastSleepStartTime;
        }
    }

    /**
     * Same shape as NextDiaperInnerClass, a date and a time as strings. Being an inner class, it
     * is serialized together with its enclosing Notify.
     */
    public class NextSleepInnerClass implements Serializable{
        String nextSleepDate;
        String nextSleepTime;

        public void setNextSleepDate(String nextSleepDate) {
            this.nextSleepDate = nextSleepDate;
        }

        public void setNextSleepTime(String nextSleepTime) {
            this.nextSleepTime = nextSleepTime;
        }

        public String getNextSleepDate() {
            return nextSleepDate;
        }

        public String getNextSleepTime() {
            return nextSleepTime;
        }
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public  boolean isMessageReceipt() {
        return isMessageReceipt;
    }

    public void setMessageReceipt(boolean messageReceipt) {
        isMessageReceipt = messageReceipt;
    }

    /**
     * Returns the field named getNotifyContent, not notifyContent. Use getNotifyContent() for that
     * one.
     */
    public String getGetNotifyContent() {
        return getNotifyContent;
    }

    public int getSysytemType() {
        return sysytemType;
    }

    public void setSysytemType(int sysytemType) {
        this.sysytemType = sysytemType;
    }

    public String getDevicewifi() {
        return devicewifi;
    }

    public void setDevicewifi(String devicewifi) {
        this.devicewifi = devicewifi;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public int getCareType() {
        return careType;
    }

    public void setCareType(int careType) {
        this.careType = careType;
    }

    public String getCareContent() {
        return careContent;
    }

    public void setCareContent(String careContent) {
        this.careContent = careContent;
    }

    public String getCareId() {
        return careId;
    }

    public void setCareId(String careId) {
        this.careId = careId;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getCaredate() {
        return caredate;
    }

    public void setCaredate(String caredate) {
        this.caredate = caredate;
    }

    public String getCaretime() {
        return caretime;
    }

    public void setCaretime(String caretime) {
        this.caretime = caretime;
    }

    public String getProductNumber() {
        return ProductNumber;
    }

    /**
     * The parameter productNumber differs from the field ProductNumber only in case, which Java
     * treats as a different name. The assignment needs no this. qualifier for that reason.
     */
    public void setProductNumber(String productNumber) {
        ProductNumber = productNumber;
    }

    public String getInvitationBabyname() {
        return invitationBabyname;
    }

    public void setInvitationBabyname(String invitationBabyname) {
        this.invitationBabyname = invitationBabyname;
    }

    public long getLeftStartTimeInterval() {
        return leftStartTimeInterval;
    }

    public void setLeftStartTimeInterval(long leftStartTimeInterval) {
        this.leftStartTimeInterval = leftStartTimeInterval;
    }

    public long getRightStartTimeInterval() {
        return rightStartTimeInterval;
    }

    public void setRightStartTimeInterval(long rightStartTimeInterval) {
        this.rightStartTimeInterval = rightStartTimeInterval;
    }

    public long getEndLeftTimeInterval() {
        return endLeftTimeInterval;
    }

    public void setEndLeftTimeInterval(long endLeftTimeInterval) {
        this.endLeftTimeInterval = endLeftTimeInterval;
    }

    public long getEndRightTimeInterval() {
        return endRightTimeInterval;
    }

    public void setEndRightTimeInterval(long endRightTimeInterval) {
        this.endRightTimeInterval = endRightTimeInterval;
    }

    /**
     * Returns the stored value times 1000. For example, setRestartRightTimeInterval(45) followed
     * by this getter yields 45000. The multiplication is done in long, so stored values above
     * Long.MAX_VALUE / 1000 overflow and wrap.
     */
    public long getRestartRightTimeInterval() {
        return restartRightTimeInterval*1000;
    }

    /**
     * Stores the value unscaled. Passing this class's getter result back in multiplies it again:
     * store 45, read 45000, set 45000, and the next read gives 45000000.
     */
    public void setRestartRightTimeInterval(long restartRightTimeInterval) {
        this.restartRightTimeInterval = restartRightTimeInterval;
    }

    /**
     * Same scaling as the right-side getter: a stored 30 reads back as 30000. Other interval
     * getters do not scale, so a start interval and this value differ by a factor of 1000 unless
     * callers stored them that way.
     */
    public long getRestartLeftTimeInterval() {
        return restartLeftTimeInterval*1000;
    }

    public void setRestartLeftTimeInterval(long restartLeftTimeInterval) {
        this.restartLeftTimeInterval = restartLeftTimeInterval;
    }

    public long getLeftPause() {
        return leftPause;
    }

    public void setLeftPause(long leftPause) {
        this.leftPause = leftPause;
    }

    public long getRightPause() {
        return rightPause;
    }

    public void setRightPause(long rightPause) {
        this.rightPause = rightPause;
    }

    public long getIsCurrentUser() {
        return isCurrentUser;
    }

    public void setIsCurrentUser(long isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }

    public long getNextNursingTimeInterval() {
        return nextNursingTimeInterval;
    }

    public void setNextNursingTimeInterval(long nextNursingTimeInterval) {
        this.nextNursingTimeInterval = nextNursingTimeInterval;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getBrewTemp() {
        return brewTemp;
    }

    public void setBrewTemp(int brewTemp) {
        this.brewTemp = brewTemp;
    }

    /**
     * Returns the field drinkTemp, not the field named getDrinkTemp. That one is read with
     * getGetDrinkTemp().
     */
    public int getDrinkTemp() {
        return drinkTemp;
    }

    public void setDrinkTemp(int drinkTemp) {
        this.drinkTemp = drinkTemp;
    }

    public int getSpoon() {
        return spoon;
    }

    public void setSpoon(int spoon) {
        this.spoon = spoon;
    }

    public double getFeedVol() {
        return feedVol;
    }

    public void setFeedVol(double feedVol) {
        this.feedVol = feedVol;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(String lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public String getLastEndTime() {
        return lastEndTime;
    }

    public void setLastEndTime(String lastEndTime) {
        this.lastEndTime = lastEndTime;
    }

    public int getLastStartTemp() {
        return lastStartTemp;
    }

    public void setLastStartTemp(int lastStartTemp) {
        this.lastStartTemp = lastStartTemp;
    }

    public int getLastEndTemp() {
        return lastEndTemp;
    }

    public void setLastEndTemp(int lastEndTemp) {
        this.lastEndTemp = lastEndTemp;
    }

    public int getLastBrewTemp() {
        return lastBrewTemp;
    }

    public void setLastBrewTemp(int lastBrewTemp) {
        this.lastBrewTemp = lastBrewTemp;
    }

    public int getLastFeedVol() {
        return lastFeedVol;
    }

    public void setLastFeedVol(int lastFeedVol) {
        this.lastFeedVol = lastFeedVol;
    }

    public int getTotalFeedVol() {
        return totalFeedVol;
    }

    public void setTotalFeedVol(int totalFeedVol) {
        this.totalFeedVol = totalFeedVol;
    }

    public int getTotalGoalVol() {
        return totalGoalVol;
    }

    public void setTotalGoalVol(int totalGoalVol) {
        this.totalGoalVol = totalGoalVol;
    }

    public int getAfewTimes() {
        return afewTimes;
    }

    public void setAfewTimes(int afewTimes) {
        this.afewTimes = afewTimes;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    /**
     * Returns the field named getDrinkTemp. It is independent of getDrinkTemp(), which returns
     * drinkTemp.
     */
    public int getGetDrinkTemp() {
        return getDrinkTemp;
    }

    public void setGetDrinkTemp(int getDrinkTemp) {
        this.getDrinkTemp = getDrinkTemp;
    }

    public boolean isTomorrowSchedule() {
        return isTomorrowSchedule;
    }

    public void setTomorrowSchedule(boolean tomorrowSchedule) {
        isTomorrowSchedule = tomorrowSchedule;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public String getNoteUser() {
        return noteUser;
    }

    public void setNoteUser(String noteUser) {
        this.noteUser = noteUser;
    }

    public String getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }

    public String getNoteTime() {
        return noteTime;
    }

    public void setNoteTime(String noteTime) {
        this.noteTime = noteTime;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public double getBabyweight() {
        return babyweight;
    }

    public void setBabyweight(double babyweight) {
        this.babyweight = babyweight;
    }

    public double getBabyheight() {
        return babyheight;
    }

    public void setBabyheight(double babyheight) {
        this.babyheight = babyheight;
    }

    public String getSleepstart() {
        return sleepstart;
    }

    public void setSleepstart(String sleepstart) {
        this.sleepstart = sleepstart;
    }

    public String getSleepend() {
        return sleepend;
    }

    public void setSleepend(String sleepend) {
        this.sleepend = sleepend;
    }

    public String getSupple() {
        return supple;
    }

    public void setSupple(String supple) {
        this.supple = supple;
    }

    /**
     * Returns the held reference, which is null until setLastDiaper has been called. The same
     * holds for every holder getter below.
     */
    public DiaperInnerClass getLastDiaper() {
        return lastDiaper;
    }

    public void setLastDiaper(DiaperInnerClass lastDiaper) {
        this.lastDiaper = lastDiaper;
    }

    public NextDiaperInnerClass getNextDiaper() {
        return nextDiaper;
    }

    public void setNextDiaper(NextDiaperInnerClass nextDiaper) {
        this.nextDiaper = nextDiaper;
    }

    public PumpInnerClass getLastPumping() {
        return lastPumping;
    }

    public void setLastPumping(PumpInnerClass lastPumping) {
        this.lastPumping = lastPumping;
    }

    /**
     * Reads the field nextPumping, but the accessor pair is named getNextPumpingModel and
     * setNextPumpingModel. Bean-style tools therefore see a property called nextPumpingModel.
     */
    public NextPumpInnerClass getNextPumpingModel() {
        return nextPumping;
    }

    public void setNextPumpingModel(NextPumpInnerClass nextPumping) {
        this.nextPumping = nextPumping;
    }

    public SleepInnerClass getLastSleep() {
        return lastSleep;
    }

    public void setLastSleep(SleepInnerClass lastSleep) {
        this.lastSleep = lastSleep;
    }

    public NextSleepInnerClass getNextSleep() {
        return nextSleep;
    }

    public void setNextSleep(NextSleepInnerClass nextSleep) {
        this.nextSleep = nextSleep;
    }


    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }

    public void setKnowledgeTitle(String knowledgeTitle) {
        this.knowledgeTitle = knowledgeTitle;
    }

    public String getKnowledgeContent() {
        return knowledgeContent;
    }

    public void setKnowledgeContent(String knowledgeContent) {
        this.knowledgeContent = knowledgeContent;
    }

    public int getKnowledgeType() {
        return knowledgeType;
    }

    public void setKnowledgeType(int knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportSummary() {
        return reportSummary;
    }

    public void setReportSummary(String reportSummary) {
        this.reportSummary = reportSummary;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Returns notifyContent, the field printed last by toString. It does not read the field named
     * getNotifyContent.
     */
    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    /**
     * Writes the field named getNotifyContent. It sits next to setNotifyContent but leaves
     * notifyContent untouched.
     */
    public void setGetNotifyContent(String getNotifyContent) {
        this.getNotifyContent = getNotifyContent;
    }

    public String getMsTitle() {
        return msTitle;
    }

    public void setMsTitle(String msTitle) {
        this.msTitle = msTitle;
    }

    public String getMsId() {
        return msId;
    }

    public void setMsId(String msId) {
        this.msId = msId;
    }

    public String getMsDate() {
        return msDate;
    }

    public void setMsDate(String msDate) {
        this.msDate = msDate;
    }

    public String getMsTime() {
        return msTime;
    }

    public void setMsTime(String msTime) {
        this.msTime = msTime;
    }

    public String getPhoneTimezone() {
        return phoneTimezone;
    }

    public void setPhoneTimezone(String phoneTimezone) {
        this.phoneTimezone = phoneTimezone;
    }

    public String getDeviceTimezone() {
        return deviceTimezone;
    }

    public void setDeviceTimezone(String deviceTimezone) {
        this.deviceTimezone = deviceTimezone;
    }

    /**
     * Each static getter returns its constant unchanged. None exists for TYPE_DIAPER,
     * TYPE_NURSING, TYPE_PUMPING, TYPE_SLEEP, TYPE_SLEEPING or SCHEDULE_CARD, so callers use those
     * constants by name.
     */
    public static  int getTypeWelcomeNew() {
        return TYPE_WELCOME_NEW;
    }

    public static  int getTypeFeedNotice() {
        return TYPE_FEED_NOTICE;
    }

    public static  int getTypeExpire() {
        return TYPE_EXPIRE;
    }

    public static  int getTypeSystemMia() {
        return TYPE_SYSTEM_MIA;
    }

    public static  int getTypeWeekReport() {
        return TYPE_WEEK_REPORT;
    }

    public static  int getTypeFeedDetail() {
        return TYPE_FEED_DETAIL;
    }

    public static  int getTypeNote() {
        return TYPE_NOTE;
    }

    public static  int getTypeKnowledge() {
        return TYPE_KNOWLEDGE;
    }

    public static  int getTypeCaregiverMsg() {
        return TYPE_CAREGIVER_MSG;
    }

    public static int getTypeNewCaregiverInvite() {
        return TYPE_NEW_CAREGIVER_INVITE;
    }

    public static  int getTypeMilkBottleInfo() {
        return TYPE_MILK_BOTTLE_INFO;
    }

    public static  int getTypeChangeFeedSchedule() {
        return TYPE_CHANGE_FEED_SCHEDULE;
    }

    public static  int getTypeTimeZoneDiff() {
        return TYPE_TIME_ZONE_DIFF;
    }

    public static  int getTypeHowFeed() {
        return TYPE_HOW_FEED;
    }

    public static  int getTypeIndicator() {
        return TYPE_INDICATOR;
    }

    public static  int getTypeHowClean() {
        return TYPE_HOW_CLEAN;
    }

    /**
     * Returns 28, which is distinct from SCHEDULE_CARD's 29 even though that constant is declared
     * just before it.
     */
    public static  int getTypeRegisterAmount() {
        return TYPE_REGISTER_AMOUNT;
    }

    /**
     * Builds the text by string concatenation, so null strings and unset holders appear as null.
     * The holder classes do not override toString, so a set holder prints as the default class
     * name and hash form. The restart intervals appear unscaled. isEnd, currentSide,
     * nursingDateFromTimer and the four timing fields are left out.
     */
    @Override
    public String toString() {
        return "Notify{" +
                "notifyId='" + notifyId + '\'' +
                ", notifyType=" + notifyType +
                ", notifyDate='" + notifyDate + '\'' +
                ", notifyTime='" + notifyTime + '\'' +
                ", isMessageReceipt=" + isMessageReceipt +
                ", getNotifyContent='" + getNotifyContent + '\'' +
                ", sysytemType=" + sysytemType +
                ", devicewifi='" + devicewifi + '\'' +
                ", battery=" + battery +
                ", devicename='" + devicename + '\'' +
                ", charge=" + charge +
                ", careType=" + careType +
                ", careContent='" + careContent + '\'' +
                ", careId='" + careId + '\'' +
                ", userno='" + userno + '\'' +
                ", caredate='" + caredate + '\'' +
                ", caretime='" + caretime + '\'' +
                ", ProductNumber='" + ProductNumber + '\'' +
                ", invitationBabyname='" + invitationBabyname + '\'' +
                ", leftStartTimeInterval=" + leftStartTimeInterval +
                ", rightStartTimeInterval=" + rightStartTimeInterval +
                ", endLeftTimeInterval=" + endLeftTimeInterval +
                ", endRightTimeInterval=" + endRightTimeInterval +
                ", restartRightTimeInterval=" + restartRightTimeInterval +
                ", restartLeftTimeInterval=" + restartLeftTimeInterval +
                ", leftPause=" + leftPause +
                ", rightPause=" + rightPause +
                ", isCurrentUser=" + isCurrentUser +
                ", nextNursingTimeInterval=" + nextNursingTimeInterval +
                ", startTime='" + startTime + '\'' +
                ", brewTemp=" + brewTemp +
                ", drinkTemp=" + drinkTemp +
                ", spoon=" + spoon +
                ", feedVol=" + feedVol +
                ", lastDate='" + lastDate + '\'' +
                ", lastStartTime='" + lastStartTime + '\'' +
                ", lastEndTime='" + lastEndTime + '\'' +
                ", lastStartTemp=" + lastStartTemp +
                ", lastEndTemp=" + lastEndTemp +
                ", lastBrewTemp=" + lastBrewTemp +
                ", lastFeedVol=" + lastFeedVol +
                ", totalFeedVol=" + totalFeedVol +
                ", totalGoalVol=" + totalGoalVol +
                ", afewTimes=" + afewTimes +
                ", totalTimes=" + totalTimes +
                ", getDrinkTemp=" + getDrinkTemp +
                ", isTomorrowSchedule=" + isTomorrowSchedule +
                ", noteId='" + noteId + '\'' +
                ", noteType=" + noteType +
                ", noteUser='" + noteUser + '\'' +
                ", noteDate='" + noteDate + '\'' +
                ", noteTime='" + noteTime + '\'' +
                ", noteTitle='" + noteTitle + '\'' +
                ", babyweight=" + babyweight +
                ", babyheight=" + babyheight +
                ", sleepstart='" + sleepstart + '\'' +
                ", sleepend='" + sleepend + '\'' +
                ", supple='" + supple + '\'' +
                ", lastDiaper=" + lastDiaper +
                ", nextDiaper=" + nextDiaper +
                ", lastPumping=" + lastPumping +
                ", nextPumping=" + nextPumping +
                ", lastSleep=" + lastSleep +
                ", nextSleep=" + nextSleep +
                ", knowledgeId='" + knowledgeId + '\'' +
                ", knowledgeTitle='" + knowledgeTitle + '\'' +
                ", knowledgeContent='" + knowledgeContent + '\'' +
                ", knowledgeType=" + knowledgeType +
                ", reportId='" + reportId + '\'' +
                ", reportSummary='" + reportSummary + '\'' +
                ", msTitle='" + msTitle + '\'' +
                ", msId='" + msId + '\'' +
                ", msDate='" + msDate + '\'' +
                ", msTime='" + msTime + '\'' +
                ", milkinfo=" + milkinfo +
                ", bottleinfo=" + bottleinfo +
                ", phoneTimezone='" + phoneTimezone + '\'' +
                ", deviceTimezone='" + deviceTimezone + '\'' +
                ", notifyContent='" + notifyContent + '\'' +
                '}';
    }
}

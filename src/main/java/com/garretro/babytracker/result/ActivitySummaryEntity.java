/*
 * Holds an activity summary result: besides the CommonResult fields, it carries an update time and
 * one item entity grouping six category beans (bottle, diaper, sleep, snack, toilet, water), each
 * with a count, a latest time and a list of records. Readers walk down the tree through getters
 * that create and store an empty bean or an empty ArrayList when the field is null, so
 * getData().getSleepData().getDataList() needs no null checks once data itself is set. Because
 * those created objects are kept, items added to a returned list stay in the bean. The toString
 * methods read fields directly instead of going through these getters, so every list they print
 * must have been set or fetched first.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level result. Unlike the nested beans, data here is not created on demand, so getData
 * returns null until setData is called.
 */
public class ActivitySummaryEntity extends CommonResult {
    /**
     * Package-private, so same-package code can assign it without the setter. It holds the single
     * item entity that all category beans hang from.
     */
    ActivitySummaryItemEntity data;
    /**
     * Stored and returned as given, with no conversion. toString leaves it out.
     */
    long updateTime;

    public ActivitySummaryItemEntity getData() {
        return data;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setData(ActivitySummaryItemEntity data) {
        this.data = data;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Calls toString on data directly, so data must be non-null here. ActivitySummaryItemEntity
     * does not override toString, so this part prints Object's default class-name-and-hash form,
     * not the category contents.
     */
    @Override
    public String toString() {
        return "ActivitySummaryEntity{" +
                "data=" + data.toString() +
                '}';
    }


    /**
     * Container for the six category beans. Each getter creates and stores an empty bean on its
     * first call when the field is null, so callers get a usable bean even when no value was
     * supplied for that category.
     */
    public static class ActivitySummaryItemEntity {
        private BottleDataBean bottleData;
        private DiaperDataBean diaperData;
        private SleepDataBean sleepData;
        private SnackDataBean snackData;
        private ToiletDataBean toiletData;
        private WaterDataBean waterData;

        /**
         * Lazy creation: the first call stores a new BottleDataBean, and later calls return that
         * same instance, so edits made through it persist. After setBottleData(null), the next
         * call builds a fresh empty bean.
         */
        public BottleDataBean getBottleData() {
            if (bottleData == null) {
                bottleData = new BottleDataBean();
            }
            return bottleData;
        }

        public DiaperDataBean getDiaperData() {
            if (diaperData == null) {
                diaperData = new DiaperDataBean();
            }
            return diaperData;
        }

        public SleepDataBean getSleepData() {
            if (sleepData == null) {
                sleepData = new SleepDataBean();
            }
            return sleepData;
        }

        public SnackDataBean getSnackData() {
            if (snackData == null) {
                snackData = new SnackDataBean();
            }
            return snackData;
        }

        /**
         * The getter and setter for toiletData are named getToiletDataBean and setToiletDataBean
         * rather than after the field. Any code pairing them must use these names.
         */
        public ToiletDataBean getToiletDataBean() {
            if (toiletData == null) {
                toiletData = new ToiletDataBean();
            }
            return toiletData;
        }

        /**
         * Same lazy pattern as the other getters, under the name getWaterDataBean. It pairs with
         * setWaterDataBean.
         */
        public WaterDataBean getWaterDataBean() {
            if (waterData == null) {
                waterData = new WaterDataBean();
            }
            return waterData;
        }

        /**
         * Setters store the given reference as is, and null is accepted. The matching getter later
         * replaces a null with a new empty bean.
         */
        public void setBottleData(BottleDataBean bottleData) {
            this.bottleData = bottleData;
        }

        public void setDiaperData(DiaperDataBean diaperData) {
            this.diaperData = diaperData;
        }

        public void setSleepData(SleepDataBean sleepData) {
            this.sleepData = sleepData;
        }

        public void setSnackData(SnackDataBean snackData) {
            this.snackData = snackData;
        }

        public void setToiletDataBean(ToiletDataBean toiletData) {
            this.toiletData = toiletData;
        }

        public void setWaterDataBean(WaterDataBean waterData) {
            this.waterData = waterData;
        }

        //sleep
        public static  class SleepDataBean {
            /**
             * Plain counters and times as supplied by whoever fills the bean. Nothing here derives
             * sleepTotalCount from dataList, so the two can differ.
             */
            private int sleepTotalCount;
            private long lastSleepTime;
            /**
             * Read through isIsSleeping and written through setIsSleeping, the accessor names this
             * bean exposes for the field.
             */
            private boolean isSleeping;
            /**
             * Kept apart from lastSleepTime and not recomputed from it or from isSleeping. All
             * three are independent values.
             */
            private long sleepingStartTime;
            private List<DataListBeanXXX> dataList;

            /**
             * Creates and stores an empty ArrayList on first access, and returns the stored list
             * itself, so add or remove on the result changes this bean. A list passed to
             * setDataList is returned unchanged, including its type.
             */
            public List<DataListBeanXXX> getDataList() {
                if (dataList==null){
                    dataList=new ArrayList<>();
                }
                return dataList;
            }

            public long getLastSleepTime() {
                return lastSleepTime;
            }

            public int getSleepTotalCount() {
                return sleepTotalCount;
            }

            public long getSleepingStartTime() {
                return sleepingStartTime;
            }

            public boolean isIsSleeping() {
                return isSleeping;
            }

            public void setDataList(List<DataListBeanXXX> dataList) {
                this.dataList = dataList;
            }

            public void setIsSleeping(boolean isSleeping) {
                this.isSleeping = isSleeping;
            }

            public void setLastSleepTime(long lastSleepTime) {
                this.lastSleepTime = lastSleepTime;
            }

            public void setSleepTotalCount(int sleepTotalCount) {
                this.sleepTotalCount = sleepTotalCount;
            }

            public void setSleepingStartTime(long sleepingStartTime) {
                this.sleepingStartTime = sleepingStartTime;
            }

            /**
             * Reads dataList without the lazy getter, so it throws NullPointerException unless
             * getDataList or a non-null setDataList ran earlier.
             */
            @Override
            public String toString() {
                return "SleepDataBean{" +
                        "sleepTotalCount=" + sleepTotalCount +
                        ", lastSleepTime=" + lastSleepTime +
                        ", isSleeping=" + isSleeping +
                        ", sleepingStartTime=" + sleepingStartTime +
                        ", dataList=" + dataList.toString() +
                        '}';
            }

            /**
             * One sleep record: start and end times, two further timestamps, the adding user and a
             * note type. It is a plain holder with no checks, so, for example, endSleepTime may be
             * earlier than startSleepTime.
             */
            public static class DataListBeanXXX {
                private long startSleepTime;
                private long endSleepTime;
                private long addDataTime;
                private long dataTime;
                private String addUser;
                private int noteType;

                public long getAddDataTime() {
                    return addDataTime;
                }

                public String getAddUser() {
                    return addUser;
                }

                public long getDataTime() {
                    return dataTime;
                }

                public long getEndSleepTime() {
                    return endSleepTime;
                }

                public int getNoteType() {
                    return noteType;
                }

                public long getStartSleepTime() {
                    return startSleepTime;
                }

                public void setAddDataTime(long addDataTime) {
                    this.addDataTime = addDataTime;
                }

                public void setAddUser(String addUser) {
                    this.addUser = addUser;
                }

                public void setDataTime(long dataTime) {
                    this.dataTime = dataTime;
                }

                public void setEndSleepTime(long endSleepTime) {
                    this.endSleepTime = endSleepTime;
                }

                public void setNoteType(int noteType) {
                    this.noteType = noteType;
                }

                public void setStartSleepTime(long startSleepTime) {
                    this.startSleepTime = startSleepTime;
                }

                /**
                 * Prints all six fields. addUser is wrapped in single quotes, and a null user
                 * prints as 'null' because string concatenation turns null into the text null.
                 */
                @Override
                public String toString() {
                    return "DataListBeanXXX{" +
                            "startSleepTime=" + startSleepTime +
                            ", endSleepTime=" + endSleepTime +
                            ", addDataTime=" + addDataTime +
                            ", dataTime=" + dataTime +
                            ", addUser='" + addUser + '\'' +
                            ", noteType=" + noteType +
                            '}';
                }
            }
        }

        //snack
        public static  class SnackDataBean {
            /**
             * Snack category: a count, the latest snack time and a list of records, each of which
             * carries its own list of snacks.
             */
            private int snackTotalCount;
            private long lastSnackTime;
            private List<DataListBeanXX> dataList;

            /**
             * Same on-demand creation as the other category lists. The stored list is returned, so
             * changes through it stay in the bean.
             */
            public List<DataListBeanXX> getDataList() {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                return dataList;
            }

            public long getLastSnackTime() {
                return lastSnackTime;
            }

            public int getSnackTotalCount() {
                return snackTotalCount;
            }

            public void setDataList(List<DataListBeanXX> dataList) {
                this.dataList = dataList;
            }

            public void setLastSnackTime(long lastSnackTime) {
                this.lastSnackTime = lastSnackTime;
            }

            public void setSnackTotalCount(int snackTotalCount) {
                this.snackTotalCount = snackTotalCount;
            }

            /**
             * dataList must be non-null here, as in the sleep bean. DataListBeanXX has no
             * toString, so each entry prints in Object's default form rather than its fields.
             */
            @Override
            public String toString() {
                return "SnackDataBean{" +
                        "snackTotalCount=" + snackTotalCount +
                        ", lastSnackTime=" + lastSnackTime +
                        ", dataList=" + dataList.toString() +
                        '}';
            }

            /**
             * One snack record. It differs from the other records in having a nested snacks list,
             * one SnacksBean per item eaten in that record.
             */
            public static class DataListBeanXX {
                private long snackTime;
                private long addDataTime;
                private long dataTime;
                private String addUser;
                private int noteType;
                private List<SnacksBean> snacks;

                public long getAddDataTime() {
                    return addDataTime;
                }

                public String getAddUser() {
                    return addUser;
                }

                public long getDataTime() {
                    return dataTime;
                }

                public int getNoteType() {
                    return noteType;
                }

                public long getSnackTime() {
                    return snackTime;
                }

                /**
                 * Not lazy, unlike the category getDataList methods: this returns null until
                 * setSnacks is called, so callers must check before iterating.
                 */
                public List<SnacksBean> getSnacks() {
                    return snacks;
                }

                public void setAddDataTime(long addDataTime) {
                    this.addDataTime = addDataTime;
                }

                public void setAddUser(String addUser) {
                    this.addUser = addUser;
                }

                public void setDataTime(long dataTime) {
                    this.dataTime = dataTime;
                }

                public void setNoteType(int noteType) {
                    this.noteType = noteType;
                }

                public void setSnackTime(long snackTime) {
                    this.snackTime = snackTime;
                }

                public void setSnacks(List<SnacksBean> snacks) {
                    this.snacks = snacks;
                }

                /**
                 * A name and an eat-info string per snack. Both are free text stored without
                 * checks.
                 */
                public static class SnacksBean {
                    private String snackName;
                    private String eatinfo;

                    public String getEatinfo() {
                        return eatinfo;
                    }

                    public String getSnackName() {
                        return snackName;
                    }

                    public void setEatinfo(String eatinfo) {
                        this.eatinfo = eatinfo;
                    }

                    public void setSnackName(String snackName) {
                        this.snackName = snackName;
                    }

                    /**
                     * Both values appear inside single quotes, and null values print as 'null'.
                     */
                    @Override
                    public String toString() {
                        return "SnacksBean{" +
                                "snackName='" + snackName + '\'' +
                                ", eatinfo='" + eatinfo + '\'' +
                                '}';
                    }
                }
            }
        }

        //diaper
        public static  class DiaperDataBean {
            /**
             * Diaper category: a count, the latest time and a list of DataListBeanX records,
             * following the same pattern as the other category beans.
             */
            private int diaperTotalCount;
            private long lastDiaperTime;
            private List<DataListBeanX> dataList;

            /**
             * Creates and stores an empty list on first access. toString depends on this or on
             * setDataList having run.
             */
            public List<DataListBeanX> getDataList() {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                return dataList;
            }

            public int getDiaperTotalCount() {
                return diaperTotalCount;
            }

            public long getLastDiaperTime() {
                return lastDiaperTime;
            }

            public void setDataList(List<DataListBeanX> dataList) {
                this.dataList = dataList;
            }

            public void setDiaperTotalCount(int diaperTotalCount) {
                this.diaperTotalCount = diaperTotalCount;
            }

            public void setLastDiaperTime(long lastDiaperTime) {
                this.lastDiaperTime = lastDiaperTime;
            }

            /**
             * Reads dataList directly, so it needs a non-null list set or created beforehand.
             */
            @Override
            public String toString() {
                return "DiaperDataBean{" +
                        "diaperTotalCount=" + diaperTotalCount +
                        ", lastDiaperTime=" + lastDiaperTime +
                        ", dataList=" + dataList.toString() +
                        '}';
            }

            /**
             * One diaper record. It holds both diaperInfo and a separate info string, each set and
             * read independently.
             */
            public static class DataListBeanX {
                private String diaperInfo;
                private long diaperTime;
                private long addDataTime;
                private long dataTime;
                private String addUser;
                private int noteType;
                private String info;

                public long getAddDataTime() {
                    return addDataTime;
                }

                public String getAddUser() {
                    return addUser;
                }

                public long getDataTime() {
                    return dataTime;
                }

                public String getDiaperInfo() {
                    return diaperInfo;
                }

                public long getDiaperTime() {
                    return diaperTime;
                }

                public String getInfo() {
                    return info;
                }

                public int getNoteType() {
                    return noteType;
                }

                public void setAddDataTime(long addDataTime) {
                    this.addDataTime = addDataTime;
                }

                public void setAddUser(String addUser) {
                    this.addUser = addUser;
                }

                public void setDataTime(long dataTime) {
                    this.dataTime = dataTime;
                }

                public void setDiaperInfo(String diaperInfo) {
                    this.diaperInfo = diaperInfo;
                }

                public void setDiaperTime(long diaperTime) {
                    this.diaperTime = diaperTime;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public void setNoteType(int noteType) {
                    this.noteType = noteType;
                }

                /**
                 * Prints every field except info, so two records that differ only in info print
                 * the same text.
                 */
                @Override
                public String toString() {
                    return "DataListBeanX{" +
                            "diaperInfo='" + diaperInfo + '\'' +
                            ", diaperTime=" + diaperTime +
                            ", addDataTime=" + addDataTime +
                            ", dataTime=" + dataTime +
                            ", addUser='" + addUser + '\'' +
                            ", noteType=" + noteType +
                            '}';
                }
            }
        }

        //toilet
        public static  class ToiletDataBean {
            /**
             * Toilet category, using the generic names totalCount and lastDataTime instead of
             * category-specific ones.
             */
            private int totalCount;
            private long lastDataTime;
            /**
             * Unqualified DataListBean here resolves to ToiletDataBean.DataListBean, a different
             * type from the water and bottle classes of the same simple name.
             */
            private List<DataListBean> dataList;

            /**
             * Lazy list creation, as in the other categories. The returned list is the stored one.
             */
            public List<DataListBean> getDataList() {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                return dataList;
            }

            public long getLastDataTime() {
                return lastDataTime;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setDataList(List<DataListBean> dataList) {
                this.dataList = dataList;
            }

            public void setLastDataTime(long lastDataTime) {
                this.lastDataTime = lastDataTime;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            /**
             * Output contains only dataList, with totalCount and lastDataTime left out. Each entry
             * prints in Object's default form because this DataListBean has no toString.
             */
            @Override
            public String toString() {
                return "BottleDataBean{" +
                        ", dataList=" + dataList.toString() +
                        '}';
            }

            /**
             * One toilet record. imgs is a single String rather than a list, so any multiple-image
             * format is up to whoever fills it.
             */
            public static class DataListBean {
                private String info;
                private String diaperInfo;
                private String imgs;
                private long addDataTime;
                private long dataTime;
                private String addUser;
                private int noteType;

                public long getAddDataTime() {
                    return addDataTime;
                }

                public String getAddUser() {
                    return addUser;
                }

                public long getDataTime() {
                    return dataTime;
                }

                public String getDiaperInfo() {
                    return diaperInfo;
                }

                public String getImgs() {
                    return imgs;
                }

                public String getInfo() {
                    return info;
                }

                public int getNoteType() {
                    return noteType;
                }

                public void setAddDataTime(long addDataTime) {
                    this.addDataTime = addDataTime;
                }

                public void setAddUser(String addUser) {
                    this.addUser = addUser;
                }

                public void setDataTime(long dataTime) {
                    this.dataTime = dataTime;
                }

                public void setDiaperInfo(String diaperInfo) {
                    this.diaperInfo = diaperInfo;
                }

                public void setImgs(String imgs) {
                    this.imgs = imgs;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public void setNoteType(int noteType) {
                    this.noteType = noteType;

                }
            }
        }

        //Water
        public static  class WaterDataBean {
            /**
             * Water category, with the same field layout as ToiletDataBean but its own record
             * type.
             */
            private int totalCount;
            private long lastDataTime;
            private List<DataListBean> dataList;

            /**
             * Creates and stores an empty list on first access, so later calls return that same
             * list.
             */
            public List<DataListBean> getDataList() {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                return dataList;
            }

            public long getLastDataTime() {
                return lastDataTime;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setDataList(List<DataListBean> dataList) {
                this.dataList = dataList;
            }

            public void setLastDataTime(long lastDataTime) {
                this.lastDataTime = lastDataTime;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            /**
             * Prints dataList only, and requires it to be non-null. Entries use Object's default
             * toString.
             */
            @Override
            public String toString() {
                return "BottleDataBean{" +
                        ", dataList=" + dataList.toString() +
                        '}';
            }

            /**
             * One water record. water is an int amount with no unit or range checks in this class.
             */
            public static class DataListBean {
                private int water;
                private String imgs;
                private long addDataTime;
                private long dataTime;
                private String addUser;
                private int noteType;

                public long getAddDataTime() {
                    return addDataTime;
                }

                public String getAddUser() {
                    return addUser;
                }

                public long getDataTime() {
                    return dataTime;
                }

                public String getImgs() {
                    return imgs;
                }

                public int getNoteType() {
                    return noteType;
                }

                public int getWater() {
                    return water;
                }

                public void setAddDataTime(long addDataTime) {
                    this.addDataTime = addDataTime;
                }

                public void setAddUser(String addUser) {
                    this.addUser = addUser;
                }

                public void setDataTime(long dataTime) {
                    this.dataTime = dataTime;
                }
                public void setImgs(String imgs) {
                    this.imgs = imgs;
                }

                public void setNoteType(int noteType) {
                    this.noteType = noteType;
                }

                public void setWater(int water) {
                    this.water = water;
                }
            }
        }

        //feeding
        public static  class BottleDataBean {
            /**
             * Bottle feeding category: a count, the latest feeding time, a feeding-in-progress
             * flag and a list of records.
             */
            private int feedingTotalCount;
            private long lastFeedingTime;
            /**
             * Accessed through isIsFeeding and setIsFeeding.
             */
            private boolean isFeeding;
            private List<DataListBean> dataList;

            /**
             * Lazy creation as in the other category beans. toString relies on the list having
             * been set or created.
             */
            public List<DataListBean> getDataList() {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                return dataList;
            }

            public int getFeedingTotalCount() {
                return feedingTotalCount;
            }

            public long getLastFeedingTime() {
                return lastFeedingTime;
            }

            public boolean isIsFeeding() {
                return isFeeding;
            }

            public void setDataList(List<DataListBean> dataList) {
                this.dataList = dataList;
            }

            public void setFeedingTotalCount(int feedingTotalCount) {
                this.feedingTotalCount = feedingTotalCount;
            }

            public void setIsFeeding(boolean isFeeding) {
                this.isFeeding = isFeeding;
            }

            public void setLastFeedingTime(long lastFeedingTime) {
                this.lastFeedingTime = lastFeedingTime;
            }

            /**
             * Prints all four fields. Like the other category toString methods, it throws
             * NullPointerException when dataList is still null.
             */
            @Override
            public String toString() {
                return "BottleDataBean{" +
                        "feedingTotalCount=" + feedingTotalCount +
                        ", lastFeedingTime=" + lastFeedingTime +
                        ", isFeeding=" + isFeeding +
                        ", dataList=" + dataList.toString() +
                        '}';
            }

            /**
             * One bottle feeding record: start and end times, volume, angle and temperature as
             * ints, the adding user, an automatic flag, two timestamps and a note type.
             */
            public static class DataListBean {
                private long startTime;
                private long endTime;
                private int feedVol;
                private int angle;
                private int feedTemp;
                private String addUser;
                /**
                 * One field behind two getter and setter pairs: isAutomatic/setAutomatic and
                 * isIsAutomatic/setIsAutomatic both read and write this same value.
                 */
                private boolean isAutomatic;
                private long addDataTime;
                private long dataTime;
                private int noteType;

                public long getAddDataTime() {
                    return addDataTime;
                }

                public String getAddUser() {
                    return addUser;
                }

                public int getAngle() {
                    return angle;
                }

                public long getDataTime() {
                    return dataTime;
                }

                public long getEndTime() {
                    return endTime;
                }

                public int getFeedTemp() {
                    return feedTemp;
                }

                public int getFeedVol() {
                    return feedVol;
                }

                public int getNoteType() {
                    return noteType;
                }

                public long getStartTime() {
                    return startTime;
                }

                /**
                 * Returns the same field as isIsAutomatic, so the two always agree.
                 */
                public boolean isAutomatic() {
                    return isAutomatic;
                }

                public boolean isIsAutomatic() {
                    return isAutomatic;
                }

                public void setAddDataTime(long addDataTime) {
                    this.addDataTime = addDataTime;
                }

                public void setAddUser(String addUser) {
                    this.addUser = addUser;
                }

                public void setAngle(int angle) {
                    this.angle = angle;
                }

                /**
                 * Writes the field without this because the parameter is named automatic, so there
                 * is no shadowing. This has the same effect as setIsAutomatic.
                 */
                public void setAutomatic(boolean automatic) {
                    isAutomatic = automatic;
                }

                public void setDataTime(long dataTime) {
                    this.dataTime = dataTime;
                }

                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public void setFeedTemp(int feedTemp) {
                    this.feedTemp = feedTemp;
                }

                public void setFeedVol(int feedVol) {
                    this.feedVol = feedVol;
                }

                public void setIsAutomatic(boolean isAutomatic) {
                    this.isAutomatic = isAutomatic;
                }

                public void setNoteType(int noteType) {
                    this.noteType = noteType;
                }

                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }

                /**
                 * Prints all ten fields, with addUser in single quotes.
                 */
                @Override
                public String toString() {
                    return "DataListBean{" +
                            "startTime=" + startTime +
                            ", endTime=" + endTime +
                            ", feedVol=" + feedVol +
                            ", angle=" + angle +
                            ", feedTemp=" + feedTemp +
                            ", addUser='" + addUser + '\'' +
                            ", isAutomatic=" + isAutomatic +
                            ", addDataTime=" + addDataTime +
                            ", dataTime=" + dataTime +
                            ", noteType=" + noteType +
                            '}';
                }
            }
        }
    }
}

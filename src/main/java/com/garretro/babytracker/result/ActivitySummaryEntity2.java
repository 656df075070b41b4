/*
 * Holds a sleep-only activity summary: an update time plus an item entity with a single
 * SleepDataBean, whose records add a dataStatus value. Nothing here is created on demand, so every
 * getter returns null until its setter runs. toString walks data, then sleepData, then dataList,
 * and so needs all three to be set.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

import java.util.List;

public class ActivitySummaryEntity2 extends CommonResult {
    /**
     * Private, unlike the field in ActivitySummaryEntity, so it can only be assigned through
     * setData or reflection.
     */
    private ActivitySummaryItemEntity data;
    private long updateTime;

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
     * Calls data.toString(), which calls sleepData.toString(), which calls dataList.toString(). A
     * null at any of these levels throws NullPointerException. updateTime is not printed.
     */
    @Override
    public String toString() {
        return "ActivitySummaryEntity{" +
                "data=" + data.toString() +
                '}';
    }


    /**
     * Holds only sleep data, and getSleepData returns the stored reference, null included.
     */
    public static class ActivitySummaryItemEntity {
        private SleepDataBean sleepData;

        public SleepDataBean getSleepData() {
            return sleepData;
        }

        public void setSleepData(SleepDataBean sleepData) {
            this.sleepData = sleepData;
        }

        /**
         * Delegates fully to sleepData, so the output has no wrapper of its own and needs
         * sleepData to be non-null.
         */
        @Override
        public String toString() {
            return sleepData.toString();
        }

        public static class SleepDataBean {
            private int sleepTotalCount;
            private long lastSleepTime;
            private boolean isSleeping;
            private long sleepingStartTime;
            private List<DataListBeanXXX> dataList;

            /**
             * Returns the field as stored and does not create an empty list, so callers must
             * handle null.
             */
            public List<DataListBeanXXX> getDataList() {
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
             * Uses dataList directly and needs it to be non-null. Entries print through
             * DataListBeanXXX.toString.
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

            public static class DataListBeanXXX {
                private long startSleepTime;
                private long endSleepTime;
                private long addDataTime;
                private long dataTime;
                private String addUser;
                private int noteType;
                /**
                 * An extra int per sleep record, read and written through getDataStatus and
                 * setDataStatus.
                 */
                private int dataStatus;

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

                public int getDataStatus() {
                    return dataStatus;
                }

                public void setDataStatus(int dataStatus) {
                    this.dataStatus = dataStatus;
                }

                /**
                 * Prints six fields and leaves out dataStatus, so records differing only in status
                 * look identical in the output.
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
    }
}

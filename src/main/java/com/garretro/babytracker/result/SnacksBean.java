/*
 * Holds one snack record for a baby: the snack time, the snack name and an eatinfo string, plus a
 * checked flag that starts false. It extends CommonResult and reports a fixed item type, so it can
 * be used in multi-type list adapters.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SnacksBean extends CommonResult implements MultiItemEntity {

    /**
     * Fixed Java serialization version id. Changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long snackTime;
    private String babyId;
    private String snackName;
    private String eatinfo;
    /**
     * Starts false and is left out of toString, so two beans that differ only in this flag print
     * the same.
     */
    private boolean isChecked = false;

    public SnacksBean() {
    }

    public String getBabyId() {
        return babyId;
    }

    public String getEatinfo() {
        return eatinfo;
    }

    public String getSnackName() {
        return snackName;
    }

    public long getSnackTime() {
        return snackTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEatinfo(String eatinfo) {
        this.eatinfo = eatinfo;
    }

    public void setSnackName(String snackName) {
        this.snackName = snackName;
    }

    public void setSnackTime(long snackTime) {
        this.snackTime = snackTime;
    }

    @Override
    public String toString() {
        return "SnacksBean{" +
                "snackTime=" + snackTime +
                ", babyId='" + babyId + '\'' +
                ", snackName='" + snackName + '\'' +
                ", eatinfo='" + eatinfo + '\'' +
                '}';
    }

    /**
     * Always returns 0, so an adapter draws every snack with one layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}

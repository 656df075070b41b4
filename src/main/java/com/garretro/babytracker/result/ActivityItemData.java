/*
 * Holds one baby activity record, with one class covering every kind of record: noteType picks
 * which fields matter, and getItemType turns it into the view type that a multi-type list adapter
 * reads. Times are kept as seconds and are turned into text or milliseconds by multiplying by
 * 1000. As a LitePal DataSupport subclass, its fields are stored as table columns, except the
 * snacks list. That list reaches the database only as the JSON text in snackBeans, and getSnacks
 * rebuilds it from there. doSaveOrUpdateAsyncByDataTime writes the record keyed on dataTime, so a
 * second record with the same dataTime updates the existing row instead of adding a new one.
 */
package com.garretro.babytracker.result;

import android.content.Context;
import android.text.TextUtils;

import com.cybetor.common.utils.JsonUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.callback.SaveCallback;

public class ActivityItemData extends DataSupport implements MultiItemEntity, Serializable {
    //调用接口用的数据
    public static final String ACTIVITY_DATA_ADD = "add";
    //本地数据状态
    public static final int DATA_STATE_NET = 0;
    public static final int TIMER_STATUS_TIMING = 0;//计时中
    public static final int TIMER_STATUS_TIMED = 1;//已经计时完成
    //数据类型
    public static final int NOTE_TYPE_GROWTH = 3;//身高体重
    public static final int NOTE_TYPE_SLEEP = 4;//睡眠
    public static final int NOTE_TYPE_FOOD_SNACKS = 5;//食物零食
    public static final int NOTE_TYPE_DIAPER = 10;//尿布
    public static final int NOTE_TYPE_PUMP = 12;//挤奶
    public static final int NOTE_TYPE_NURSING = 13;//母乳
    public static final int NOTE_TYPE_BOTTLE = 14;//奶瓶
    public static final int NOTE_TYPE_LEAVE_MESSAGE = 15;//留言
    public static final int NOTE_TYPE_WATER = 17;//喝水
    public static final int NOTE_TYPE_POTTY = 18;//如厕
    public static final int NOTE_TYPE_CHECK = 19;//身体检查
    /**
     * Returned by getItemType for any noteType outside its list of cases.
     */
    public static final int INVALID = -1;
    /**
     * These interface operation codes are Strings, like ACTIVITY_DATA_ADD, while the state, status
     * and note-type codes in this class are ints.
     */
    public static final String ACTIVITY_DATA_ADD_TIMING = "addTiming";
    public static final String ACTIVITY_DATA_UPDATE = "update";
    public static final String ACTIVITY_DATA_DELETE = "delete";
    /**
     * The remaining dataState codes, continuing from DATA_STATE_NET = 0.
     */
    public static final int DATA_STATE_LOCAL_ADD = 1;
    public static final int DATA_STATE_MODIFIED = 2;
    public static final int DATA_STATE_DELETED = 3;
    /**
     * Has no initial value, so it stays null until setHandType is called.
     */
    private String handType;
    private String babyid;
    private int dataState = -1; //数据状态，取值见 DATA_STATE_*，-1 表示未设置
    private String decorationTime = "";  //时间格式化的字符串
    private long addDataTime;//添加时间（秒）
    private long dataTime;//数据生成时间（秒）
    private long hwTime;//    身高体重创建时间（秒）
    private float height;//    身高
    private float weight;//    体重
    private String addUser;
    /**
     * Defaults to 0, which is not a NOTE_TYPE_* code, so getItemType returns INVALID until this is
     * set.
     */
    private int noteType;//类型，取值见 NOTE_TYPE_*
    private int dataStatus;
    private long nursingStartTime; //母乳开始时间戳（秒）
    private int sides;    //母乳性质
    private int pumpVol;    //挤奶量
    private int duration;    //用时
    private long pumpingStartTime; //挤奶开始时间戳（秒）
    private long startTime;//开始时间戳（秒）
    private long endTime; //结束时间戳（秒）
    private int feedVol;//食量
    private int angle;//角度
    private int feedTemp;//进餐时奶温
    private long snackTime; //零食时间（秒）
    private String diaperInfo; //尿布性质
    private long diaperTime; //换尿布时间（秒）
    private boolean isAutomatic;//是否自动记录
    private long startSleepTime;//开始时间（秒）(睡眠)
    private long endSleepTime;//    结束时间（秒）（睡眠）
    private float babytemp; //宝宝体温
    private String info; //备注
    private String healthremark;//宝宝状态
    private String imgs; //    图片地址string
    /**
     * Only the list kept in memory; nothing in this class copies it into snackBeans, so it is
     * stored only if the caller also writes its JSON there.
     */
    @Column(ignore = true)
    private List<SnacksBean> snacks;  //零食列表，不存入数据库
    /**
     * The source for getSnacks: whenever this is non-empty, it takes precedence over any list
     * given through setSnacks.
     */
    private String snackBeans;//零食列表的JSON字符串
    private String content;//内容
    /**
     * Starts true, so a record allows editing unless setAllowEdit(false) is called; it is read
     * back through isAllowEdit.
     */
    private boolean allowedit = true;

    /**
     * Runs LitePal's saveOrUpdate off the calling thread with the condition datatime = ?, where
     * dataTime is passed as text; for example, 1500 becomes "1500". Rows with that datatime are
     * updated, or the record is inserted if none match, and then the listener is called.
     */
    public void doSaveOrUpdateAsyncByDataTime(SaveCallback listener) {
        saveOrUpdateAsync("datatime = ?", dataTime + "").listen(listener);
    }

    public long getAddDataTime() {
        return addDataTime;
    }

    public String getAddUser() {
        return addUser;
    }

    public int getAngle() {
        return angle;
    }

    public String getBabyid() {
        return babyid;
    }

    public float getBabytemp() {
        return babytemp;
    }

    public String getContent() {
        return content;
    }

    public int getDataState() {
        return dataState;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public long getDataTime() {
        return dataTime;
    }

    public String getDecorationTime() {
        return decorationTime;
    }


    /**
     * diaperTime is in seconds and is passed multiplied by 1000, so 90 goes in as 90000, with
     * TimeUtils2's short pattern. Every *FormatTime getter below does the same with its own field.
     */
    public String getDiaperFormatTime() {
        return TimeUtils2.format(diaperTime * 1000, TimeUtils2.getFormatShortString());
    }


    public long getDiaperTime() {
        return diaperTime;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * endTime in seconds, times 1000, in the short pattern.
     */
    public String getEndFormatTime() {
        return TimeUtils2.format(endTime * 1000, TimeUtils2.getFormatShortString());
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

    /**
     * Formats addDataTime, in seconds times 1000, with the same short pattern.
     */
    public String getFormatAddDataTime(Context cx) {
        return TimeUtils2.format(addDataTime * 1000, TimeUtils2.getFormatShortString());
    }

    /**
     * Formats dataTime, the same value that doSaveOrUpdateAsyncByDataTime uses as its row key.
     */
    public String getFormatDataTime() {
        return TimeUtils2.format(dataTime * 1000, TimeUtils2.getFormatShortString());
    }

    /**
     * Sleep end; multiplying by 1000 in long arithmetic leaves no overflow risk for any seconds
     * value a timestamp can hold.
     */
    public String getFormatEndSleepTime() {
        return TimeUtils2.format(endSleepTime * 1000, TimeUtils2.getFormatShortString());
    }

    public String getFormatStartSleepTime() {
        return TimeUtils2.format(startSleepTime * 1000, TimeUtils2.getFormatShortString());
    }

    public String getHandType() {
        return handType;
    }

    public String getHealthremark() {
        return healthremark;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Formats hwTime, the growth measurement time, in the same way.
     */
    public String getHwFormatTime() {
        return TimeUtils2.format(hwTime * 1000, TimeUtils2.getFormatShortString());
    }

    public long getHwTime() {
        return hwTime;
    }

    public String getImgs() {
        return imgs;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Returns noteType unchanged when it is one of the eleven NOTE_TYPE_* codes or 20, and INVALID
     * (-1) otherwise. For example, noteType 13 gives 13 and noteType 11 gives -1. A new note type
     * needs its own case here, or its records report -1.
     */
    @Override
    public int getItemType() {
        int itemType = INVALID;
        switch (noteType) {
            case NOTE_TYPE_GROWTH:
            case NOTE_TYPE_SLEEP:
            case NOTE_TYPE_FOOD_SNACKS:
            case NOTE_TYPE_DIAPER:
            case NOTE_TYPE_PUMP:
            case NOTE_TYPE_NURSING:
            case NOTE_TYPE_BOTTLE:
            case NOTE_TYPE_LEAVE_MESSAGE:
            case NOTE_TYPE_WATER:
            case NOTE_TYPE_POTTY:
            case NOTE_TYPE_CHECK:
            // 20 has no named constant in this class, but it is still accepted as its own item
            // type.
            case 20:
                itemType = noteType;
                break;
            default:
                break;

        }

        return itemType;
    }

    public int getNoteType() {
        return noteType;
    }

    /**
     * nursingStartTime in seconds, times 1000, in the short pattern.
     */
    public String getNursingStartFormatTime() {
        return TimeUtils2.format(nursingStartTime * 1000, TimeUtils2.getFormatShortString());
    }

    public long getNursingStartTime() {
        return nursingStartTime;
    }


    /**
     * pumpingStartTime in seconds, times 1000, in the short pattern.
     */
    public String getPumpStartFormatTime() {
        return TimeUtils2.format(pumpingStartTime * 1000, TimeUtils2.getFormatShortString());
    }

    public int getPumpVol() {
        return pumpVol;
    }

    public long getPumpingStartTime() {
        return pumpingStartTime;
    }

    public int getSides() {
        return sides;
    }

    public String getSnackBeans() {
        return snackBeans;
    }

    /**
     * snackTime in seconds, times 1000, in the short pattern.
     */
    public String getSnackFormatTime() {
        return TimeUtils2.format(snackTime * 1000, TimeUtils2.getFormatShortString());
    }

    public long getSnackTime() {
        return snackTime;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. Otherwise, snackBeans is parsed into a
     * new list on every call and stored in snacks, replacing whatever setSnacks gave. With empty
     * snackBeans, the stored snacks is returned as is, which is null if it was never set.
     */
    public List<SnacksBean> getSnacks() {
        if(!TextUtils.isEmpty(snackBeans)){
            // The anonymous TypeToken subclass keeps the element type SnacksBean, which Gson would
            // lose with a plain List.class.
            snacks = JsonUtils.fromJson(snackBeans,new TypeToken<List<SnacksBean>>(){}.getType());
        }
        return snacks;
    }


    public String getStartFormatTime() {
        return TimeUtils2.format(startTime * 1000, TimeUtils2.getFormatShortString());
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDiaperInfo() {
        return diaperInfo;
    }

    public void setDiaperInfo(String diaperInfo) {
        this.diaperInfo = diaperInfo;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    /**
     * Declared after its accessors, but still a stored column like the other fields; it defaults
     * to 0.
     */
    private int water;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public boolean isAutomatic() {
        return isAutomatic;
    }

    public boolean isAllowEdit() {
        return allowedit;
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

    public void setAutomatic(boolean automatic) {
        isAutomatic = automatic;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setBabytemp(float babytemp) {
        this.babytemp = babytemp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Accepts any int; nothing checks it against -1 or the DATA_STATE_* codes.
     */
    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    /**
     * Changing dataTime changes which row doSaveOrUpdateAsyncByDataTime targets, so set it before
     * saving.
     */
    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setDecorationTime(String decorationTime) {
        this.decorationTime = decorationTime;
    }

    public void setDiaperTime(long diaperTime) {
        this.diaperTime = diaperTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public void setHandType(String handType) {
        this.handType = handType;
    }

    public void setHealthremark(String healthremark) {
        this.healthremark = healthremark;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHwTime(long hwTime) {
        this.hwTime = hwTime;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * This also decides what getItemType returns; the value is not checked against NOTE_TYPE_*.
     */
    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setNursingStartTime(long nursingStartTime) {
        this.nursingStartTime = nursingStartTime;
    }

    public void setPumpVol(int pumpVol) {
        this.pumpVol = pumpVol;
    }

    public void setPumpingStartTime(long pumpingStartTime) {
        this.pumpingStartTime = pumpingStartTime;
    }

    public void setSides(int sides) {
        this.sides = sides;
    }

    /**
     * Set this, not only setSnacks, for the snack list to be stored and returned by getSnacks.
     */
    public void setSnackBeans(String snackBeans) {
        this.snackBeans = snackBeans;
    }

    public void setSnackTime(long snackTime) {
        this.snackTime = snackTime;
    }

    /**
     * Only fills the in-memory list; getSnacks replaces it whenever snackBeans is non-empty.
     */
    public void setSnacks(List<SnacksBean> snacks) {
        this.snacks = snacks;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowedit = allowEdit;
    }

    /**
     * Passes straight to LitePal. The conditions are the where clause followed by its arguments,
     * in the form doSaveOrUpdateAsyncByDataTime passes them.
     */
    @Override
    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        return super.saveOrUpdateAsync(conditions);
    }

    /**
     * Seconds to milliseconds in long arithmetic, so 3600 gives 3600000; no formatting is applied.
     */
    public long getStartSleepTimeMills() {
        return startSleepTime*1000;
    }

    public long getStartSleepTime() {
        return startSleepTime;
    }
    public void setStartSleepTime(long startSleepTime) {
        this.startSleepTime = startSleepTime;
    }
    /**
     * Same conversion for the sleep end time, so 7200 gives 7200000.
     */
    public long getEndSleepTimeMills() {
        return endSleepTime*1000;
    }

    public long getEndSleepTime() {
        return endSleepTime;
    }
    public void setEndSleepTime(long endSleepTime) {
        this.endSleepTime = endSleepTime;
    }

    /**
     * Same conversion for the nursing start time.
     */
    public long getNursingStartTimeMills() {
        return nursingStartTime*1000;
    }

    /**
     * Prints most stored fields; babytemp, info, healthremark, imgs, content, allowedit and water
     * are left out. snacks shows the in-memory list, not a fresh parse of snackBeans.
     */
    @Override
    public String toString() {
        return "ActivityItemData{" +
                "handType='" + handType + '\'' +
                ", babyid='" + babyid + '\'' +
                ", dataState=" + dataState +
                ", decorationTime='" + decorationTime + '\'' +
                ", addDataTime=" + addDataTime +
                ", dataTime=" + dataTime +
                ", hwTime=" + hwTime +
                ", height=" + height +
                ", weight=" + weight +

                ", addUser='" + addUser + '\'' +
                ", noteType=" + noteType +
                ", dataStatus=" + dataStatus +
                ", nursingStartTime=" + nursingStartTime +
                ", sides=" + sides +
                ", pumpVol=" + pumpVol +
                ", duration=" + duration +
                ", pumpingStartTime=" + pumpingStartTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", feedVol=" + feedVol +
                ", angle=" + angle +
                ", feedTemp=" + feedTemp +
                ", snackTime=" + snackTime +
                ", diaperInfo='" + diaperInfo + '\'' +
                ", diaperTime=" + diaperTime +
                ", isAutomatic=" + isAutomatic +
                ", startSleepTime=" + startSleepTime +
                ", endSleepTime=" + endSleepTime +
                ", snacks=" + snacks +
                ", snackBeans='" + snackBeans + '\'' +
                '}';
    }
}

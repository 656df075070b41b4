/*
 * Collects app-wide constants as static final fields: storage key names, activity request codes,
 * unit and list item type codes, date patterns, Bluetooth GATT UUIDs, firmware part codes, API
 * handler names and role strings. Only the UUID parsing in Ble runs any logic, and nothing here
 * holds state. The nested classes group keys by area, so callers write names such as
 * Constants.BaseKey.API_TOKEN or Constants.Ble.FFA1.
 */
package com.cybetor.common.app;

import java.util.UUID;

public class Constants {

    public static final String IS_ZH = "IS_ZH";
    public static final String LAST_USER_NAME = "LAST_USER_NAME";
    /**
     * If this is passed as a FileProvider authority, it has to equal the authority declared for
     * that provider in the manifest, or FileProvider.getUriForFile cannot resolve it.
     */
    public static final String FILE_PROVIDER_PATH = "com.garretro.babytracker.fileprovider";

    /**
     * 0x8014, 0x8017 and 0x8018 all fit in the lower 16 bits that FragmentActivity allows for
     * request codes, and because they differ, onActivityResult can tell capture, gallery and crop
     * results apart.
     */
    public static final int REQUEST_CODE_CAPTURE = 0x8014;//Camera
    public static final int REQUEST_CODE_CROP = 0x8018;//逻辑裁剪
    public static final int REQUEST_CODE_GALLERY = 0x8017; //Gallery

    /**
     * Unit codes start at 1, so an int left at 0 matches neither UNIT_US nor UNIT_METRIC.
     */
    public static final int UNIT_US = 1;//gi
    public static final int UNIT_METRIC = 2;//ml

    public static final String UNIT_USER_VOLUME = "UNIT_USER_VOLUME";


    /**************************dateformat**************************/
    public static class DateFormat {
        /**
         * These are SimpleDateFormat patterns, where MM is the month and mm the minute;
         * yyyy_MM_dd_HH_mm joins the date and the 24-hour time with one space.
         */
        public static final String yyyy_MM_dd = "yyyy-MM-dd";
        /**
         * hh is the 12-hour field and has no AM/PM marker, so 14:07 prints as 02:07 here but as
         * 14:07 with HH_mm.
         */
        public static final String hh_mm = "hh:mm";
        public static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
        public static final String HH_mm = "HH:mm";
        public static final String HH_mm_ss = "HH:mm:ss";
        /**
         * This uses the same 12-hour hh, so 14:07:09 and 02:07:09 both print as 02:07:09;
         * yyyy_MM_dd_HH_mm_ss is the 24-hour form.
         */
        public static final String yyyy_MM_dd_hh_mm_ss = "yyyy-MM-dd hh:mm:ss";
        public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    }

    /**
     * Ble's UUIDs are parsed the first time Ble is used, because a nested static class initializes
     * on its own, and a malformed string would throw on that first access. Ids written as
     * 0000xxxx-0000-1000-8000-00805f9b34fb are 16-bit Bluetooth ids placed on the Bluetooth base
     * UUID.
     */
    public static class Ble {
        public static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
        public static final UUID SOFTWARE_REVISION_STRING = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

        /**
         * The OAD UUIDs share the 128-bit base f000xxxx-0451-4000-b000-000000000000 and differ
         * only in the ffc digits, so none of them equals a base-UUID id in this class.
         */
        public static final UUID OAD_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
        /**
         * 是Interface发LOG固件包的characteristic
         * 固件升级时候Android可以通过这里的characteristic给strand发FW数据
         */
        public static final UUID OAD_FFC1 = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
        /**
         * Interface 收到 OAD Image 的PKT长度和index Image中PKT总数，也就是Image_size/PKT_SIZE
         * OAD image—B 里PKT的index
         */
        public static final UUID OAD_FFC2 = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
        /**
         * 固件升级判断version 是否一致的关键characteristic，写这里
         * 固件升级判断version 是否一致读取这个characteristic 的property
         */
        public static final UUID OAD_FFC5 = UUID.fromString("f000ffc5-0451-4000-b000-000000000000");

        public static final UUID SERVICE_DEVICE_STATUS = UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb");//未确认
        public static final UUID SERVICE_DEVICE_BATTERY = UUID.fromString("0000ffa3-0000-1000-8000-00805f9b34fb");//read battery>>0xffa3
        public static final UUID CHARACTER_SYSTEM_TIME = UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb");//write time ffa2

        /**
         * UUID.fromString reads hex without regard to case and UUID.equals compares numeric
         * values, so these upper-case strings equal their lower-case forms.
         */
        public static final UUID FFA1 = UUID.fromString("0000FFA1-0000-1000-8000-00805F9B34FB");//同步数据。 mGatt.writeCharacteristic(mStartSendDataCharacteristic) && read
        public static final UUID FFA4 = UUID.fromString("0000FFA4-0000-1000-8000-00805F9B34FB");//发送数据（限定10byte）mGatt.writeCharacteristic(STATE_A4) && read
        public static final UUID FFA9 = UUID.fromString("0000FFA9-0000-1000-8000-00805F9B34FB");//is_connected.

        public static final UUID FFD5 = UUID.fromString("0000FFD5-0000-1000-8000-00805F9B34FB");//register


        public static final UUID SERVICE_BABY_ID = UUID.fromString("0000FFD0-0000-1000-8000-00805F9B34FB");
        public static final UUID CHARACTER_BABY_ID = UUID.fromString("0000FFD4-0000-1000-8000-00805F9B34FB");//write baby id

        public static final UUID FFD1 = UUID.fromString("0000FFD1-0000-1000-8000-00805F9B34FB");
        public static final UUID FFD3 = UUID.fromString("0000FFD3-0000-1000-8000-00805F9B34FB");
        public static final UUID FFD2 = UUID.fromString("0000FFD2-0000-1000-8000-00805F9B34FB");//正常测试
    }

    /**
     * List item type codes run from 0 to 15 and from 17 to 20, with -1 as the default; 16 has no
     * constant, and any new type needs a value not taken here.
     */
    public static final int SINGLE_ITEM_TYPE = 0;//任意类型
    public static final int ITEM_TYPE_1 = 1;//endgi
    public static final int ITEM_TYPE_2 = 2;//startgi
    public static final int ITEM_TYPE_3 = 3;//endml
    public static final int ITEM_TYPE_4 = 4;//startml -- bottle
    public static final int ITEM_TYPE_5 = 5;//left right diaper pottay

    public static final int ITEM_TYPE_6 = 6;//left breast
    public static final int ITEM_TYPE_7 = 7;//right breast
    public static final int ITEM_TYPE_8 = 8;//sleep
    public static final int ITEM_TYPE_9 = 9;//diaper sleep


    public static final int ITEM_TYPE_10 = 10;//potty timeline-status
    public static final int ITEM_TYPE_11 = 11;//right breast timeline -status
    public static final int ITEM_TYPE_12 = 12;//right bottle breast timeline
    public static final int ITEM_TYPE_13 = 13;//nav
    public static final int ITEM_TYPE_14 = 14;//caregiver detail

    public static final int ITEM_TYPE_15 = 15;//manager_detail_button
    public static final int ITEM_TYPE_WATER = 17;//water
    public static final int ITEM_TYPE_POTTY = 18;//pee poop
    public static final int ITEM_TYPE_DEFAULT = -1;
    public static final int ITEM_TYPE_CHECK_IN_OUT = 19;
    public static final int ITEM_TYPE_HEALTH = 20;


    /**************************ota 固件**************************/
    public static final String F0101 = "F0101";//fuel cell 用于升级芯片大程序
    public static final String F0102 = "F0102";//fuel cell
    public static final String M0101 = "M0101";//mia2 单片机
    public static final String S0101 = "S0102";//stand


    /**
     * token and API_TOKEN are separate keys, "BaseKey_token" and "API_TOKEN", so a value written
     * under one is never read back through the other.
     */
    public static final class BaseKey {
        public static final String token = "BaseKey_token";//token//验证
        public static final String nickName = "BaseKey_nickName";//昵称
        public static final String LoginResultEntity = "BaseKey_LoginResultEntity";//登录返回数据
        public static final String UserEntity = "BaseKey_UserEntity";//老数据，现已取消

        public static final String API_DEVICE_ID = "API_DEVICE_ID";//随机产生的设备id(一次安装一次生成)
        public static final String API_REFRESH_TOKEN = "API_REFRESH_TOKEN";//保存token返回的token
        public static final String API_TOKEN = "API_TOKEN";//验证
        public static final String API_TOKEN_EXPIRATION_TIME = "API_TOKEN_EXPIRATION_TIME";//token失效的时间
    }

    public static final String MIA_PAIR_SUCCESS = "Mia2AppDevicePair";
    public static final String MIA2_DEVICE_INFO = "mia2DeviceInfo";

    public static final class BabyProfile {
        public static final String BABY_SELECTED = "BabyProfile_BABY_SELECTED";
    }

    public static final class HandType {
        public static final String HANDTYPE_GET = "get";
    }

    public static final class Summary {
        public static final String SUMMARY_DATA = "SUMMARY_DATA";
    }

    public static final class Mia2Config {
        public static final String HEART = "FIRMWARE_DOWNLOAD_URL";
    }

    /**
     * 公共的config
     */
    public static final class AppConfig {
        public static final String APP_CONFIG = "APP_CONFIG";
        public static final String USER_CONFIG = "USER_CONFIG";//当前用户的配置信息//时区公制,美制
        public static final String FIRMWARE_DOWNLOAD_URL = "FIRMWARE_DOWNLOAD_URL";
        public static final String APP_UPGRADE_INFO = "APP_UPGRADE_INFO";
    }


    public static final String UPLOAD_BLE_DATA_API = "UploadFeedData";
    public static final String FEED_DATA_API = "FeedInfoHandler";
    /**
     * A paged request using this asks for 15 rows at a time, so with zero-based pages the third
     * page starts at row 30.
     */
    public static final int PAGE_SIZE = 15;


    /**
     * This is a where clause with one ? placeholder, so callers pass exactly one datatime
     * argument, which is bound in place of the ? rather than joined into the SQL text.
     */
    public static final String DATA_SUPPORT_CONDITIONS_DATA_TIME = "datatime = ?";

    /**************************baby 角色**************************/
    public static final String BABY_PERMISSION_MANAGER = "manager";//管理
    public static final String BABY_PERMISSION_CAREGIVER = "caregiver";//看护者
}

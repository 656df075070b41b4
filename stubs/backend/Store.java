/*
 * Stand-in for the storage of the app's backend (miaapi/sw/...ashx): every kind of data the server keeps,
 * held in memory for the life of one BackendServer.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static class Account {
        String userName, pwd, nickname, userimg = "", currentBaby;
        JsonObject config = new JsonObject();
    }

    static class Token {
        String user, accessToken, refreshToken;
        long expires, refreshExpires;
    }

    static class Baby {
        String babyid, name, bday, allergyInfo, image = "";
        String dayCare;
        JsonObject room;
        final Map<String, String> roles = new LinkedHashMap<>();
        final List<String> foods = new ArrayList<>(Arrays.asList("Apple", "Banana", "Carrot", "Rice cereal", "Yogurt"));
        final Set<String> reached = new HashSet<>();
    }

    static class Invitation {
        String babyid, from, to;
    }

    static class Message {
        String chatId, babyid, from, to, content;
        long addtime;
        int messageType = 2, receipt; // 2: asks the reader for a "got it" receipt (ChatAdapter shows the button for it)
        final Set<String> readBy = new HashSet<>();
    }

    static class Device {
        String deviceName, macaddress, babyid, time, deviceTimeZone, wifi, hardversion, sn, ProductNumber;
        double deviceElectricity;
        boolean charge;
        long devicetimestamp;
        int DataNumber, deviceStatus;
    }

    static final String FIRMWARE_VERSION = "1.0.40";
    static final String FIRMWARE_FILE = "firmware/mia2-" + FIRMWARE_VERSION + ".bin";
    static final String[][] MILESTONES = {
            {"2", "m201", "Social", "Smiles at people"}, {"2", "m202", "Motor", "Holds head up on tummy"},
            {"4", "m401", "Language", "Babbles and coos"}, {"4", "m402", "Motor", "Rolls from tummy to back"},
            {"6", "m601", "Motor", "Sits without support"}, {"6", "m602", "Cognitive", "Reaches for toys"},
            {"9", "m901", "Motor", "Crawls"}, {"9", "m902", "Language", "Says mama or dada"},
            {"12", "m1201", "Motor", "Walks holding furniture"}, {"12", "m1202", "Social", "Waves bye-bye"}};

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Baby> babies = new LinkedHashMap<>();
    final List<Invitation> invitations = new ArrayList<>();
    final Map<String, List<JsonObject>> activities = new HashMap<>();
    final Map<String, List<JsonObject>> photos = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<JsonObject> teachRecords = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    long tokenLifetime = 7 * 24 * 3600;
    String appVersion = "", appUpgradeLog = "", appDownloadUrl = "";
    int appStatus;
    private long lastId = 100000;

    Store() {
        // an OAD image as the device reads it: length (little-endian) at bytes 24-27, version at bytes 32-34
        byte[] image = new byte[4096];
        for (int i = 36; i < image.length; i++) {
            image[i] = (byte) (i * 31 + 7);
        }
        for (int i = 0; i < 4; i++) {
            image[24 + i] = (byte) (image.length >> (8 * i));
        }
        String[] version = FIRMWARE_VERSION.split("\\.");
        for (int i = 0; i < 3; i++) {
            image[32 + i] = (byte) Integer.parseInt(version[i]);
        }
        files.put(FIRMWARE_FILE, image);
    }

    String nextId() {
        return String.valueOf(++lastId);
    }
}

/*
 * Pins the byte, hex and time helpers to the values the device and timeline code depends on.
 * Multi-byte values are read and written low byte first and unsigned when the last argument is
 * false, so byte order and sign hold both ways with the device. The time cases cover the start of
 * a day and second counts split into hours or minutes with two-digit padding.
 */
package com.cybetor.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Byte, hex and time conversions as the Mia 2 code (sync, binding, firmware update) and the timeline use them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndTimelineConversionsTest {

    @Test
    public void mia2FeedRecordIsReadAtBleSyncServiceOffsetsLittleEndianUnsigned() {
        // Only the first 20 of the 28 bytes are set, and every read below stays within them.
        byte[] record = new byte[28];
        byte[] head = {0x02, 0x00, 0x2c, (byte) 0xd2, (byte) 0xe6, 0x65, 0x76, (byte) 0xd3, (byte) 0xe6, 0x65,
                0, 0, (byte) 0x94, 0x3c, 0x01, 0, (byte) 0xc0, 0x03, 0, 0};
        System.arraycopy(head, 0, record, 0, head.length);
        assertEquals(2, ByteUtil.getLong(record, 0, 2, false));
        assertEquals(1709625900L, ByteUtil.getLong(record, 2, 4, false));
        assertEquals(1709626230L, ByteUtil.getLong(record, 6, 4, false));
        // The two raw bytes at offset 12 go through the same scale and offset as the sync code,
        // and the int cast truncates the result toward zero.
        assertEquals(37, (int) (ByteUtil.getLong(record, 12, 2, false) * 0.02 - 273.15));
        assertEquals(960, ByteUtil.getLong(record, 16, 4, false));
        // an empty slot reads 0xffff, which BleSyncService skips as 65535
        assertEquals(65535, ByteUtil.getLong(new byte[]{(byte) 0xff, (byte) 0xff}, 0, 2, false));
    }

    @Test
    public void valuesWrittenToTheDeviceAndStatusesReadFromItKeepTheirByteOrder() {
        // Low byte first: 259 is 0x0103, so 0x03 comes before 0x01.
        assertArrayEquals(new byte[]{0x03, 0x01}, ByteUtil.setLong(259, 2, false));
        assertArrayEquals(new byte[]{0x2c, (byte) 0xd2, (byte) 0xe6, 0x65}, ByteUtil.setLong(1709625900L, 4, false));
        assertArrayEquals(new byte[]{0x04}, ByteUtil.setLong(4, 1, false));
        // The baby id is left-padded with zeros to 20 characters; five digits get 15 leading
        // zeros.
        assertEquals("00000000000000012345", ByteUtil.getBabyidString20Bits("12345"));

        // FFC5 answers as FirmWareUpgradePresenter.uploadFirmware splits them: status "12", then "0e" (done) or a block
        assertEquals("120e", HexUtil.encodeHexStr(new byte[]{0x12, 0x0e}));
        byte[] blockRequest = {0x12, 0x00, 0x05, 0x01, 0x00, 0x00};
        assertEquals("120005010000", HexUtil.encodeHexStr(blockRequest));
        // The four bytes from offset 2 are 05 01 00 00, read low byte first as 5 + 1*256 = 261.
        assertEquals(261, ByteUtil.getLong(blockRequest, 2, 4, false));
    }

    @Test
    public void timelineTimesAndDurations() {
        long afternoon = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30, 15).getTimeInMillis();
        long midnight = new GregorianCalendar(2024, Calendar.MARCH, 5).getTimeInMillis();
        // The expected midnight comes from GregorianCalendar in the default time zone, so the
        // helper must work in that same zone.
        assertEquals(midnight, TimeUtils2.getTimeStamp0ClockByDay(afternoon));
        // 90300 s is 90000 s, or 25 h, plus 300 s, or 5 min. Hours do not wrap at 24, and minutes
        // are padded to two digits.
        assertArrayEquals(new String[]{"25", "05"}, TimeUtils2.sec2HrMin(90300));
        assertArrayEquals(new String[]{"0", "00"}, TimeUtils2.seconds2Minutes(0));
        // 125 s is 2 whole minutes and 5 seconds, and the seconds are padded to "05".
        assertArrayEquals(new String[]{"2", "05"}, TimeUtils2.seconds2Minutes(125));
    }
}

/*
 * Fills each item_ble_list row with a title derived from the device name, a fixed "mia2" subtitle
 * and a nearby marker for strong signals. It also registers m_container as a child-click target,
 * so row taps reach the activity's onItemChildClick.
 */
package com.garretro.blesync.ui.adapter;

import android.content.Context;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.garretro.blesync.R;
import com.garretro.blesync.result.ble.BleItemDevice;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Desc 扫描蓝牙的列表的适配器
 */

public class BleItemAdapter extends
        BaseRecyclerViewAdapter<BleItemDevice> {

    public BleItemAdapter(Context context,
                          List<BleItemDevice> data) {
        super(context, data);
        addItemType(0, R.layout.item_ble_list);
    }

    @Override
    protected void convert(BaseViewHolder helper,
                           BleItemDevice item) {
        String itemTitle = item.getDeviceName();
        // Cuts the first four characters ("mia-") and adds a prefix. "mia-Axyz" stays "mia-Axyz",
        // "mia-Bxyz" becomes "mia2-Bxyz", and other names are shown unchanged.
        if (item.getDeviceName().contains("mia-A")) {
            itemTitle =
                    "mia-" + item.getDeviceName()
                            .substring(
                                    4);
        } else if (item.getDeviceName().contains("mia-B")) {
            itemTitle = "mia2-" +
                    item.getDeviceName().substring(
                            4);
        }
        helper.setText(R.id.item_device_title,
                itemTitle);
        helper.setText(R.id.item_device_sub_title,
                "mia2");
        // The marker needs a signal strictly above -60 dBm, so -60 itself shows no marker.
        if (item.getRssi() > -60) {
            helper.setVisible(R.id
                            .item_device_near_by,
                    true);
        } else {
            helper.setVisible(R.id
                            .item_device_near_by,
                    false);
        }
        // Without this registration, taps on the row would never reach the activity's child-click
        // listener.
        helper.addOnClickListener(R.id.m_container);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder,
                                 int position) {
        super.onBindViewHolder(holder, position);
    }
}

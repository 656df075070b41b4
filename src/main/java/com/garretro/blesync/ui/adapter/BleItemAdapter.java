package com.garretro.blesync.ui.adapter;

import android.content.Context;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.garretro.blesync.R;
import com.garretro.blesync.result.ble.BleItemDevice;
import com.chad.library.b.a.e_2;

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
    protected void convert(e_2 helper,
                           BleItemDevice item) {
        String itemTitle = item.getDeviceName();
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
        helper.a(R.id.item_device_title,
                itemTitle);
        helper.a(R.id.item_device_sub_title,
                "mia2");
        if (item.getRssi() > -60) {
            helper.c(R.id
                            .item_device_near_by,
                    true);
        } else {
            helper.c(R.id
                            .item_device_near_by,
                    false);
        }
        helper.a(R.id.m_container);
    }

    @Override
    public void onBindViewHolder(e_2 holder,
                                 int position) {
        super.onBindViewHolder(holder, position);
    }
}

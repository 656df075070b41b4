/*
 * Reads the url_array string-array resource through the given Context and wraps each string in an
 * ImageEntity, building a list in the resource's order.
 */
package com.garretro.babytracker.ui.main.presenter;

import android.content.Context;

import com.cybetor.common.base.BasePresenter;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.ImageEntity;
import com.garretro.babytracker.ui.main.contract.PeopleContract;

import java.util.ArrayList;
import java.util.List;

public class PlacesPresenter extends BasePresenter<PeopleContract> {

    public void getData(Context context) {
        String[] strs = context.getResources().getStringArray(R.array.url_array);
        List<ImageEntity> list = new ArrayList<>();
        for (String str : strs) {
            ImageEntity data = new ImageEntity();
            data.setUrl(str);
            list.add(data);
        }

    }
}

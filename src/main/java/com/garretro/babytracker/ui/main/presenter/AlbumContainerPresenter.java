/*
 * Album container presenter; it adds nothing to BasePresenter and talks to a plain BaseView.
 */
package com.garretro.babytracker.ui.main.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.base.BaseView;

public class AlbumContainerPresenter extends BasePresenter<BaseView> {
}

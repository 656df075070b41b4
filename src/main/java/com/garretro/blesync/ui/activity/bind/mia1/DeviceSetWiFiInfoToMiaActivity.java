/*
 * Screen of the Mia 1 pairing flow where the phone, joined to the device's hotspot, lists the WiFi
 * networks the device reports and sends it the chosen one with a password. initView records the
 * current SSID as the device SN and asks TransferToMiaPresenter for the list; the presenter
 * answers through the contract callbacks below. Picking a row opens a password dialog, whose OK
 * sends the network to the device. On success the SN is bound on the server, and the outcome opens
 * the success or failure screen. mWiFiList is the shared state: the callbacks refill it and the
 * inner adapter reads it.
 */
package com.garretro.blesync.ui.activity.bind.mia1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.blesync.R;
import com.garretro.blesync.result.wifi.GetWifiStatusResult;
import com.garretro.blesync.result.wifi.WiFiInfo;
import com.garretro.blesync.ui.activity.bind.DeviceBindFailedActivity;
import com.garretro.blesync.ui.activity.bind.DeviceBindSuccessActivity;
import com.garretro.blesync.ui.contract.TransferToMiaContract;
import com.garretro.blesync.ui.presenter.TransferToMiaPresenter;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class DeviceSetWiFiInfoToMiaActivity extends BaseActivity<TransferToMiaPresenter>
        implements TransferToMiaContract {

    private LinearLayout mContainer;
    private View mChildView;
    private ImageView mGif;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView sheetLeft;
    private ImageView sheetRight;
    private SupportTextView mTitleView;
    private WiFiItemAdapter mWiFiItemAdapter;
    /**
     * Backs the inner adapter; it is refilled in place, never replaced, so the adapter always
     * reads this same list.
     */
    private List<WiFiInfo> mWiFiList = new ArrayList<>();
    /**
     * SSID read when the screen opens, later passed to bindMia1 as the device SN.
     */
    private String mMiaSn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish() so this exit animation replaces the default one.
        overridePendingTransition(com.cybetor.common.R.anim.open_activity_to_x_from100np_to0_anim, com.cybetor.common.R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        int col = mContext.getResources().getColor(com.cybetor.common.R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, col);
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this activity as its view, so its results come back through the
        // contract methods.
        mPresenter.setVM(this);
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(this, mContext.getResources().getString(R.string.connect_to_mia));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // the Mia 1 hotspot is named after the device's SN ("mia-xxxx"); the presenter strips the quotes
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mMiaSn = wifiManager.getConnectionInfo().getSSID();

        mContainer = findViewById(R.id.activity_bind_container);
        mTitleView = findViewById(R.id.guide_detail);
        sheetLeft = findViewById(R.id.sheet_action_left);
        sheetRight = findViewById(R.id.sheet_action_right);
        // Only the left action is used: the next icon turned 180 degrees serves as back.
        sheetRight.setVisibility(View.GONE);
        sheetLeft.setRotation(180);
        sheetLeft.setImageResource(R.drawable.icon_next);
        sheetLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView.setText(R.string.mia1_choose_home_wifi);

        // Inflated without a parent, so the MATCH_PARENT params passed to addView decide its size.
        mChildView = View.inflate(mContext, R.layout.layout_recycler_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mChildView, params);
        mGif = mChildView.findViewById(R.id.m_gif);
        mGif.setVisibility(View.GONE);
        mRefreshLayout = mChildView.findViewById(R.id.m_refresh_layout);
        mRecyclerView = mChildView.findViewById(R.id.m_recyclerView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull asks the device for its networks again; onGetMiaWiFiListData or
                // showErrorTip stops the spinner.
                mPresenter.getWifiByMia(DeviceSetWiFiInfoToMiaActivity.this);
            }
        });
        mWiFiItemAdapter = new WiFiItemAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mWiFiItemAdapter);

        // First scan, started as soon as the list is ready to receive results.
        mPresenter.getWifiByMia(this);
    }

    private void showPasswordDialog(final WiFiInfo wiFiInfo) {
        final EditText passwordView = new EditText(mContext);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordView.setHint(R.string.mia1_wifi_password_hint);
        // Pre-fills a password kept in Hawk with the network's SSID as key, or nothing if none is
        // stored.
        passwordView.setText(Hawk.get(wiFiInfo.getSsid(), ""));
        new AlertDialog.Builder(mContext)
                .setTitle(wiFiInfo.getSsid())
                .setView(passwordView)
                .setNegativeButton(R.string.cancel_upper_first, null)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is pressed, not when the dialog opens.
                        mPresenter.sendWifiInfo2Mia(DeviceSetWiFiInfoToMiaActivity.this, wiFiInfo, passwordView.getText().toString());
                    }
                })
                .show();
    }

    @Override
    public void onGetMiaWiFiListData(List<WiFiInfo> list) {
        mRefreshLayout.setRefreshing(false);
        // Restores the prompt, which showErrorTip may have replaced with the unreachable-hotspot
        // message.
        mTitleView.setText(R.string.mia1_choose_home_wifi);
        mWiFiList.clear();
        mWiFiList.addAll(list);
        // A full reload, since the whole list may have changed.
        mWiFiItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSendWiFiData2MiaSuccess() {
        // Mia leaves its hotspot and joins the home WiFi; the server confirms the pairing once it is online
        mRefreshLayout.setEnabled(false);
        mTitleView.setText(R.string.mia1_connecting_wifi);
        showWaiting();
        // Binds by the SN read at start, not by the network just sent.
        mPresenter.bindMia1(mMiaSn);
    }

    @Override
    public void onMiaOnLine(GetWifiStatusResult result) {
    }

    @Override
    public void onBind2MiaSuccess() {
        Intent intent = new Intent(mContext, DeviceBindSuccessActivity.class);
        // Both result screens receive the same mProductNumber value.
        intent.putExtra("mProductNumber", "F0101");
        ActivityUtils.startActivity(intent);
        startAnim();
    }

    @Override
    public void onBindFailed() {
        Intent intent = new Intent(mContext, DeviceBindFailedActivity.class);
        intent.putExtra("mProductNumber", "F0101");
        ActivityUtils.startActivity(intent);
        startAnim();
    }

    @Override
    public void showErrorTip(int code, String msg) {
        // Stops the pull spinner in every error case.
        mRefreshLayout.setRefreshing(false);
        // Code -2003 keeps the user here with the unreachable-hotspot prompt so a pull can retry;
        // any other code goes to the failure screen, as a failed bind does.
        if (code == -2003) {
            mTitleView.setText(R.string.mia1_hotspot_unreachable);
        } else {
            onBindFailed();
        }
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    private class WiFiItemAdapter extends RecyclerView.Adapter<WiFiItemAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each bind sets a fresh listener capturing this row's item, so a recycled row opens
            // the dialog for its current network.
            final WiFiInfo wiFiInfo = mWiFiList.get(position);
            holder.mSsidView.setText(wiFiInfo.getSsid());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPasswordDialog(wiFiInfo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mWiFiList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mSsidView;

            ViewHolder(View itemView) {
                super(itemView);
                // Looked up once per holder and reused across binds.
                mSsidView = itemView.findViewById(R.id.item_wifi_ssid);
            }
        }
    }
}

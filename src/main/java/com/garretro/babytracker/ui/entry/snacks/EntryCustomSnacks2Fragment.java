/*
 * Dialog fragment where the user keeps a per-baby list of custom snack names, shown in a wheel
 * picker above a text field with add and remove buttons. Each button passes a name to the
 * presenter after checking the network, and records which action is pending in mCurrentHandType.
 * When the presenter reports success through onAddSuccess, that field decides whether the name is
 * saved to the LitePal table and put at the top of the wheel, or deleted from the table and from
 * the wheel. userFoods and the wheel's string list are kept in the same order, so a wheel position
 * indexes userFoods. While open it posts a custom title on EventBus and restores the snacks title
 * when dismissed.
 */
package com.garretro.babytracker.ui.entry.snacks;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.view.LoadingDialog;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoEnterInputFilter;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;
import com.garretro.babytracker.ui.entry.action.listener.SnacksHeightListener;
import com.garretro.babytracker.ui.entry.adapter.CustomSnacksAdapter;
import com.garretro.babytracker.ui.entry.contract.SnacksCustomContract;
import com.garretro.babytracker.ui.entry.presenter.SnacksCustomPresenter;
import com.garretro.babytracker.utils.SnackUtils;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class EntryCustomSnacks2Fragment extends BaseSupportSheetDialogFragment<SnacksCustomPresenter>
    implements KeyboardUtils.OnSoftInputChangedListener, SnacksCustomContract {

  @BindView(R.id.wheelview_snacks)
  WheelView easyPickerView;

  @BindView(R.id.wheelview_title)
  SupportTextView textView;

  @BindView(R.id.m_remove)
  ImageView mRemoveView;

  @BindView(R.id.m_add)
  ImageView mAdd;

  @BindView(R.id.m_edit_text)
  EditText mEditText;

  @BindView(R.id.sheet_action_left)
  ImageView sheetActionLeft;

  @BindView(R.id.sheet_action_middle)
  ImageView sheetActionMiddle;

  @BindView(R.id.sheet_action_right)
  ImageView sheetActionRight;

  @BindView(R.id.m_include_sheet_action_container)
  RelativeLayout mIncludeSheetActionContainer;

  @BindView(R.id.m_root_container)
  FrameLayout mRootContainer;

  @BindView(R.id.m_wheel_view_container)
  FrameLayout mWheelViewContainer;

  /**
   * Both callbacks are set by the host through the setters at the end and may stay null, so every
   * use is null-checked.
   */
  private SnacksHeightListener snacksHeightListener;
  private ISelectedContent iSelectedContent;
  private CustomSnacksAdapter snacksAdapter;
  LoadingDialog dialog;

  /**
   * Either "add" or "deleteresource", set just before each presenter call and read in onAddSuccess
   * to choose the branch; null until a button is first pressed.
   */
  private String mCurrentHandType;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_custom_snacks;
  }

  @Override
  protected int getCloseViewId() {
    return 0;
  }

  @Override
  protected void initPresenter() {
    // Hands this fragment to the presenter, so its results come back through the contract
    // callbacks below.
    mPresenter.setVM(this);
  }

  /**
   * Rows for the current baby, in the same order as the wheel's strings: index i here is the entry
   * shown at wheel position i.
   */
  private List<UserFood> userFoods;


  @Override
  protected void initView() {
    // Paired with the unregister call in onDetach.
    KeyboardUtils.registerSoftInputChangedListener(getActivity(), this);
    setTopOffset(mDefaultOffset);
    EventBus.getDefault().post(new UpdateMainTitleEvent(mContext.getResources().getString(R.string.title_custom), 0));

    // Only the left action is shown, and it closes the dialog.
    sheetActionMiddle.setVisibility(View.GONE);
    sheetActionRight.setVisibility(View.GONE);
    sheetActionLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });


    // Typed text passes through both filters, the length filter configured with 30.
    mEditText.setFilters(new InputFilter[]{new NoEnterInputFilter(), new LengthLimitInputFilter(30)});
    userFoods = new ArrayList<>();
    initClickEvent();
    getUserFoodData();

  }

  private void getUserFoodData() {
    // Loads only the rows whose babyid matches the current baby; the wheel container is hidden
    // when there are none.
    userFoods = DataSupport.where("babyid = ?", CommonHawkUtils.getBabyId()).find(UserFood.class);
    if (userFoods != null && !userFoods.isEmpty()) {
      mWheelViewContainer.setVisibility(View.VISIBLE);
    } else {
      mWheelViewContainer.setVisibility(View.GONE);
    }
    List<String> list = new ArrayList<>();
    if (!userFoods.isEmpty()) {
      for (int i = 0; i < userFoods.size(); i++) {
        UserFood userFood = userFoods.get(i);
        // The wheel shows the name returned by SnackUtils.getTranferName, while userFoods keeps
        // the stored food value.
        list.add(SnackUtils.getTranferName(mContext, userFood.getFood()));

      }
      mWheelViewContainer.setVisibility(View.VISIBLE);
    } else {
      mWheelViewContainer.setVisibility(View.GONE);
    }
    // Runs even for an empty list, so the wheel is cleared as well as hidden.
    easyPickerView.setData(list);
  }


  private void initClickEvent() {
    mAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trimmed first, so text made only of spaces is treated as empty and only triggers the
        // hint.
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
          AlerterUtils.showDelayShortDismissAlerter(getActivity(), mContext.getResources().getString(R.string.add_new_snack_item));
          return;
        }
        // Offline presses show a tip and return before mCurrentHandType or the presenter is
        // touched.
        boolean isNetAvailable = NetUtils.isNetworkAvailable(mContext);
        if (!isNetAvailable) {
          AlerterUtils.showDelayLongDismissAlerter(getActivity(), mContext.getResources().getString(R.string.internet_no));
          return;
        }
        mCurrentHandType = "add";
        // The outcome arrives later in onAddSuccess, which reads the mode set just above.
        mPresenter.updateUserEventData(content, 5, mCurrentHandType);

      }
    });
    mRemoveView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isNetAvailable = NetUtils.isNetworkAvailable(mContext);
        if (!isNetAvailable) {
          AlerterUtils.showDelayLongDismissAlerter(getActivity(), mContext.getResources().getString(R.string.internet_no));
          return;
        }
        mCurrentHandType = "deleteresource";


        // With no saved snacks the press does nothing more, although the mode has already been
        // set.
        if (userFoods != null && !userFoods.isEmpty()) {

          // Sends the stored food value of the selected row, not the display name shown in the
          // wheel.
          UserFood userFood = userFoods.get(easyPickerView.getSelectedItemPosition());
          mPresenter.updateUserEventData(userFood.getFood(), 5, mCurrentHandType);

        }

      }
    });
  }

  @Override
  public void onAddSuccess(UserFood userFood) {

    // Any other mode value falls through both branches and changes nothing.
    if (mCurrentHandType.equalsIgnoreCase("add")) {
      if (mWheelViewContainer.getVisibility() == View.GONE) {
        mWheelViewContainer.setVisibility(View.VISIBLE);
      }

      saveFoodData(userFood.getFood());
    } else if (mCurrentHandType.equalsIgnoreCase("deleteresource")) {
      // Deletes by the stored form from SnackUtils.transferToSnackData plus the baby id; the
      // in-memory lists are updated in onFinish whatever rowsAffected is.
      DataSupport.deleteAllAsync(UserFood.class, "food = ? and babyid = ?", SnackUtils.transferToSnackData(userFood.getFood()), CommonHawkUtils.getBabyId())
          .listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
              if (userFoods != null && !userFoods.isEmpty()) {
                // Removes the entry at the wheel's position at the time the delete finishes, then
                // rebuilds the whole display list from userFoods so both stay aligned.
                userFoods.remove(easyPickerView.getSelectedItemPosition());
                List<String> list = new ArrayList<>();
                if (!userFoods.isEmpty()) {
                  for (int i = 0; i < userFoods.size(); i++) {
                    UserFood userFood1 = userFoods.get(i);
                    list.add(SnackUtils.getTranferName(mContext, userFood1.getFood()));

                  }
                }
                if (list.size() == 0) {
                  mWheelViewContainer.setVisibility(View.GONE);
                }
                easyPickerView.setData(list);
                if (iSelectedContent != null) {
                  // An empty string tells the host that no snack is selected any more.
                  iSelectedContent.onSelectedContent("");
                }

              }
            }
          });
    }

  }

  private void saveFoodData(String food) {
    UserFood userFood = new UserFood();
    userFood.setFood(food);
    userFood.setBabyId(CommonHawkUtils.getBabyId());
    // saveOrUpdate with the same conditions updates an existing row for this food and baby instead
    // of inserting a second one.
    userFood.saveOrUpdate("food = ? and babyid = ?", food, CommonHawkUtils.getBabyId());
    mEditText.setText("");
    // Prepends to both lists so indexes stay aligned: wheel [A, B] plus new C gives [C, A, B],
    // with position 0 selected and userFoods[0] being C.
    userFoods.add(0, userFood);
    List<String> data = easyPickerView.getData();
    ArrayList<String> objects = (ArrayList<String>) data;
    objects.add(0, food);
    easyPickerView.setData(objects);
    easyPickerView.setSelectedItemPosition(0);
    mWheelViewContainer.setVisibility(View.VISIBLE);

    if (iSelectedContent != null) {
      iSelectedContent.onSelectedContent("");
    }
  }


  @Override
  public void onSoftInputChanged(int keyboardHeight) {
    if (snacksHeightListener != null) {
      snacksHeightListener.onHeight(keyboardHeight);
    }
    // The bottom margin equals the keyboard height, which keeps the action bar above the keyboard;
    // a height of 0 when it closes resets the margin.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIncludeSheetActionContainer.getLayoutParams();
    layoutParams.setMargins(0, 0, 0, keyboardHeight);
    mIncludeSheetActionContainer.setLayoutParams(layoutParams);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // getActivity can already be null at detach, so the check guards the window lookup.
    if (getActivity() != null) KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
  }

  private void showDialog() {
    // Created on first use and then reused for every later wait.
    if (dialog == null) {
      dialog = new LoadingDialog(mContext, R.style.CustomDialogTheme);
    }
    dialog.showDialog();
  }

  @Override
  public void showWaiting() {
    showDialog();
  }

  @Override
  public void dismissWaiting() {
    if (dialog != null) {
      dialog.dismissDialog();
    }
  }

  @Override
  public void showErrorTip(int errorcode, String msg) {
    // Only error code 2000 with a message containing "exists" shows a tip; all other errors are
    // ignored here.
    if (errorcode == 2000 && msg.contains("exists")) {
      AlerterUtils.showDelayLongDismissAlerter(getActivity(), mContext.getResources().getString(R.string.tip_snack_exists));
    }

  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Counterpart to the title posted in initView.
    EventBus.getDefault().post(new UpdateMainTitleEvent(mContext.getResources().getString(R.string.title_snacks), 0));

  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Closes a loading dialog still showing, so it does not stay up after the view is gone.
    if (dialog != null) {
      dialog.dismissDialog();
    }
  }

  public void setSnacksHeightListener(SnacksHeightListener snacksHeightListener) {
    this.snacksHeightListener = snacksHeightListener;
  }

  public void setISelectedContent(ISelectedContent iSelectedContent) {
    this.iSelectedContent = iSelectedContent;
  }
}

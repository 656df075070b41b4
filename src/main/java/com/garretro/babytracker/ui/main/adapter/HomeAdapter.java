/*
 * Binds each ActivityItemData record to a list row whose layout is picked by its type code, and
 * fills that row according to its note type. The constructor registers type-to-layout pairs,
 * caches unit strings and background drawables, and fixes the millisecond start of the current
 * year. For each bind, convert sets the user name, shows a date header only on the first row of
 * each day group, and then runs one note-type branch that fills text, icon, background and text
 * colours. Private helpers turn raw codes (sides, angle, diaper, potty and snack values) into
 * display strings or icons, and format sleep durations.
 */
package com.garretro.babytracker.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.view.CircleImageView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.SnacksBean;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.LanguageUtils;
import com.garretro.babytracker.utils.SnackUtils;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class HomeAdapter extends BaseRecyclerViewAdapter<ActivityItemData> {


    /**
     * Local-time milliseconds of January 1 at 00:00:00 of the year in which the adapter was built;
     * setDecorationTime compares row times against it to decide whether the year is shown.
     */
    private long mCurrentYearTimeMills;
    private String mUnitHrs;
    private String mUnitKg;
    private String mUnitLbs;
    private String mUnitCm;
    private String mUnitOz;
    private String mUnitMl;
    private String mUnitMin;
    private String mUnitSec;
    private String mInProgress;
    private String mBodyTemperature;
    /**
     * Diaper state labels read from resources once, when the adapter is built.
     */
    private String[] mDiaperStateArray;
    /**
     * Round row backgrounds cached so that binding does not load them again; primary is used for
     * finished or manual records, primary dark for records still timing or recorded automatically.
     */
    private Drawable mDrawableColorPrimary;
    private Drawable mDrawableColorPrimaryDark;
    private Drawable mDrawableColorFa7696;


    public HomeAdapter(Context context, List<ActivityItemData> datas) {
        super(context, datas);


        // Maps type codes to row layouts. Several codes share a layout: -1, 3, 12, 13 and 14 all
        // use the growth row. The layout alone therefore does not decide the content; the
        // note-type switch in convert decides which views are filled.
        addItemType(-1, R.layout.item_home_growth);
        addItemType(3, R.layout.item_home_growth);
        addItemType(4, R.layout.item_home_sleeping);
        addItemType(5, R.layout.item_home_foods);
        addItemType(10, R.layout.item_home_diaper);
        addItemType(12, R.layout.item_home_growth);
        addItemType(13, R.layout.item_home_growth);
        addItemType(14, R.layout.item_home_growth);
        addItemType(15, R.layout.item_home_note);
        addItemType(17, R.layout.item_record_sleep);
        addItemType(18, R.layout.item_home_diaper);
        addItemType(19, R.layout.item_home_note);
        addItemType(20, R.layout.item_home_foods);

        // Unit and status strings are resolved once here and then joined to numbers during
        // binding.
        mUnitHrs = context.getResources().getString(R.string.unit_hrs);
        mUnitKg = context.getResources().getString(R.string.unit_kg);
        mUnitLbs = context.getResources().getString(R.string.unit_lbs);
        mUnitCm = context.getResources().getString(R.string.unit_cm);
        mUnitOz = context.getResources().getString(R.string.unit_oz);
        mUnitMl = context.getResources().getString(R.string.unit_ml);
        mUnitMin = context.getResources().getString(R.string.unit_time_min);
        mUnitSec = context.getResources().getString(R.string.unit_time_sec);
        mInProgress = context.getResources().getString(R.string.tip_in_progress);
        mBodyTemperature = context.getResources().getString(R.string.temperature_body);
        mDiaperStateArray = mContext.getResources().getStringArray(R.array.diaperState);
        mDrawableColorPrimary = context.getResources().getDrawable(R.drawable.shape_round_bg_color_primary, null);
        mDrawableColorPrimaryDark = context.getResources().getDrawable(R.drawable.shape_round_bg_color_primary_dark, null);
        mDrawableColorFa7696 = context.getResources().getDrawable(R.drawable.shape_round_bg_color_fa7696, null);

        // Builds the text for the first second of the current year and parses it with a matching
        // pattern. Because it runs only here, the boundary stays at the year in which this adapter
        // was created.
        mCurrentYearTimeMills = TimeUtils.string2Millis(Calendar.getInstance().get(Calendar.YEAR) + "-01-01 00:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));


    }

    /**
     * Maps the angle status to a label: 1 gives the good-angle tip, 0 gives the bad-angle tip, and
     * any other value gives an empty string, which leaves the field blank.
     */
    private String getAngleString(int status){
        if (status==1){
            return mContext.getResources().getString(R.string.tip_angel_good);
        }else if (status==0){
            return mContext.getResources().getString(R.string.tip_angel_bad);
        }
        return "";

    }

    /**
     * Maps the side code to a label: 1 is left, 2 is right, 3 is both, and anything else,
     * including 0, gives an empty string.
     */
    private String getSideString(int status){
        if (status==1){
            return mContext.getResources().getString(R.string.side_left);
        }else if (status==2){
            return mContext.getResources().getString(R.string.side_right);
        }else if (status==3){
            return mContext.getResources().getString(R.string.side_both);
        }
        return "";

    }

    @Override
    protected void convert(final BaseViewHolder holder, final ActivityItemData activityData) {
        // Every row type shows the user who added the record in the same view, so this is set
        // before the type switch.
        holder.setText(R.id.item_device_name, activityData.getAddUser());

        LinearLayout dataContainer = (LinearLayout) holder.getView(R.id.m_item_data_container);

        // Rows are assumed to arrive grouped by decoration time. The header is shown only when
        // this row's value differs from the row above, or when the row is first. For example, rows
        // with decoration times A, A, B show headers on rows 0 and 2 only. A row with no
        // decoration time never shows a header.
        if (TextUtils.isEmpty(activityData.getDecorationTime())){
            holder.setGone(R.id.group_time,false);
        }else {
            // Position 0 has no previous row to compare with, so it always gets a header.
            if (holder.getAdapterPosition() == 0) {
                setDecorationTime(holder,activityData);
            } else {
                if (!activityData.getDecorationTime().equals(getData().get(holder.getAdapterPosition() - 1).getDecorationTime())) {
                    setDecorationTime(holder,activityData);
                } else {
                    // The header must be hidden explicitly because recycled holders may still show
                    // a header from an earlier binding.
                    holder.setGone(R.id.group_time, false);
                }
            }
        }


        // Every view a branch touches is set in both its states, including empty texts and
        // colours, because a holder may still carry values from a row of another state.
        switch (activityData.getNoteType()) {

            case ActivityItemData.NOTE_TYPE_GROWTH:

                holder.setText(R.id.item_time, activityData.getHwFormatTime());
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_create_growth);
                dataContainer.setBackground(mDrawableColorFa7696);
                if (HawkUtils.isMetric()) {
                    holder.setText(R.id.item_growth_lbs, activityData.getWeight() + " " + mUnitKg);
                    // Height is cast to int, so the fraction is dropped rather than rounded: 75.8
                    // cm shows as 75 cm. Weight keeps its full value.
                    holder.setText(R.id.item_growth_cm, (int) activityData.getHeight() + " " + mUnitCm);
                } else {
                    // In imperial mode the stored kilogram and centimetre values are converted to
                    // combined pound-ounce and foot-inch strings, which carry their own units.
                    String weight = UnitConvertUtils.kgToLbsOzWithUnit(activityData.getWeight());
                    String height = UnitConvertUtils.cmToFtInWithUnit(activityData.getHeight());
                    holder.setText(R.id.item_growth_lbs, weight);
                    holder.setText(R.id.item_growth_cm, height);
                }

                break;

            case ActivityItemData.NOTE_TYPE_NURSING:

                holder.setText(R.id.item_time, activityData.getNursingStartFormatTime());
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_create_nurse);

                // A nursing record that is still timing shows the in-progress text on a dark
                // background with white text. A finished one shows its duration and side on the
                // primary background with dark text.
                if (activityData.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                    dataContainer.setBackground(mDrawableColorPrimaryDark);
                    holder.setText(R.id.item_growth_lbs, mInProgress);
                    holder.setText(R.id.item_growth_cm, "");
                    setTextWhiteColor(holder);
                } else {
                    dataContainer.setBackground(mDrawableColorPrimary);
                    holder.setText(R.id.item_growth_lbs, TimeUtils2.seconds2Hours(mContext,  activityData.getDuration(), true));

                    holder.setText(R.id.item_growth_cm, getSideString(activityData.getSides()));
                    setTextBlackColor(holder);
                }

                break;
            case ActivityItemData.NOTE_TYPE_SLEEP:

                holder.setText(R.id.item_time, activityData.getFormatStartSleepTime());
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_create_sleep);

                // This branch sets colours view by view instead of using the shared helpers,
                // because the sleep layout uses its own title and tips views. The tips view is
                // left uncoloured in the timing state.
                if (activityData.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                    dataContainer.setBackground(mDrawableColorPrimaryDark);
                    holder.setText(R.id.item_sleeping_title, mInProgress);
                    holder.setText(R.id.item_sleeping_tips, "");
                    holder.setTextColor(R.id.item_device_name,(Color.WHITE));
                    holder.setTextColor(R.id.item_time,(Color.WHITE));
                    holder.setTextColor(R.id.item_sleeping_title,(Color.WHITE));

                } else {
                    dataContainer.setBackground(mDrawableColorPrimary);
                    // The duration comes from getSleepTime, which compares whole minutes, so the
                    // header text and the start-end range below use the same precision.
                    holder.setText(R.id.item_sleeping_title, getSleepTime(activityData.getStartSleepTime(), activityData.getEndSleepTime()));
                    holder.setText(R.id.item_sleeping_tips, activityData.getFormatStartSleepTime() + " - " + activityData.getFormatEndSleepTime());
                    int color = mContext.getResources().getColor(R.color.color_bf000000);
                    holder.setTextColor(R.id.item_device_name,(color));
                    holder.setTextColor(R.id.item_time,(color));
                    holder.setTextColor(R.id.item_sleeping_title,(color));
                    holder.setTextColor(R.id.item_sleeping_tips,(color));
                }


                break;

            case ActivityItemData.NOTE_TYPE_BOTTLE:

                holder.setText(R.id.item_time, activityData.getStartFormatTime());

                // An automatic bottle record shows a special icon, the span from start to end
                // time, the feed temperature and the angle label. A manual record shows a milk
                // label and clears both extra fields so that values from a recycled automatic row
                // do not remain.
                if(activityData.isAutomatic()){
                    holder.setImageResource(R.id.item_type_image, R.drawable.icon_mia);
                    dataContainer.setBackground(mDrawableColorPrimaryDark);
                    // The difference is narrowed to int before formatting; the volume below is set
                    // for both kinds of record.
                    long duration =  activityData.getEndTime()- activityData.getStartTime();
                    holder.setText(R.id.item_growth_cm,TimeUtils2.seconds2Hours(mContext, (int) duration, true));
                    holder.setText(R.id.item_growth_lbs_increment, UnitConvertUtils.getTempWithMetric(activityData.getFeedTemp()));
                    holder.setText(R.id.item_growth_cm_increment, getAngleString(activityData.getAngle()));

                    setTextWhiteColor(holder);

                }else {
                    holder.setImageResource(R.id.item_type_image, R.drawable.icon_create_bottle);
                    dataContainer.setBackground(mDrawableColorPrimary);
                    holder.setText(R.id.item_growth_cm, R.string.milk);
                    holder.setText(R.id.item_growth_lbs_increment, "");
                    holder.setText(R.id.item_growth_cm_increment, "");

                    setTextBlackColor(holder);
                }
                holder.setText(R.id.item_growth_lbs, UnitConvertUtils.getVolWithUnit(activityData.getFeedVol()));

                break;

            case ActivityItemData.NOTE_TYPE_FOOD_SNACKS:

                // The cover image is hidden when the record has no images. Otherwise only the
                // first entry of the comma-separated list is loaded, and the image is made
                // clickable so the host can react to taps on it. The same pattern repeats in the
                // diaper, potty, health and water branches.
                if (TextUtils.isEmpty(activityData.getImgs())) {
                    holder.setGone(R.id.item_cover_image_view, false);
                } else {
                    holder.setGone(R.id.item_cover_image_view, true);
                    CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_cover_image_view);
                    GlideUtils.loadImage(mContext,getFirstImgByImgs(activityData.getImgs()),avatarView);
                    holder.addOnClickListener(R.id.item_cover_image_view);
                }

                holder.setText(R.id.item_time, activityData.getSnackFormatTime());
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_create_snacks);
                // The title lists every snack name, and the tips line gives one eating-amount
                // summary for the whole list.
                holder.setText(R.id.item_foods_title, getSnacks(activityData.getSnacks()));
                holder.setText(R.id.item_foods_tips, getSnacksAmount(activityData.getSnacks()));

                break;

            case ActivityItemData.NOTE_TYPE_DIAPER:

                if (TextUtils.isEmpty(activityData.getImgs())) {
                    holder.setGone(R.id.item_cover_image_view, false);
                } else {
                    holder.setGone(R.id.item_cover_image_view, true);
                    CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_cover_image_view);
                    GlideUtils.loadImage(mContext,getFirstImgByImgs(activityData.getImgs()),avatarView);
                    holder.addOnClickListener(R.id.item_cover_image_view);
                }

                holder.setText(R.id.item_time, activityData.getDiaperFormatTime());
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_create_diaper);
                // Text and icon are derived from the same diaper code. The icon helper returns 0
                // for codes it does not know, while the text helper falls back to the raw code.
                holder.setText(R.id.item_diaper_type_text, getDiaperText(activityData.getDiaperInfo()));

                holder.setImageResource(R.id.item_diaper_icon, getDiaperStateIcon(activityData.getDiaperInfo()));

                break;

            case ActivityItemData.NOTE_TYPE_POTTY:

                if (TextUtils.isEmpty(activityData.getImgs())) {
                    holder.setGone(R.id.item_cover_image_view, false);
                } else {
                    holder.setGone(R.id.item_cover_image_view, true);
                    CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_cover_image_view);
                    GlideUtils.loadImage(mContext,getFirstImgByImgs(activityData.getImgs()),avatarView);
                    holder.addOnClickListener(R.id.item_cover_image_view);
                }

                // Potty, message, health, check and water rows take their time from
                // getFormatAddDataTime, which needs the context. The other types use their own
                // preformatted time getters.
                holder.setText(R.id.item_time, activityData.getFormatAddDataTime(mContext));
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_potty);
                // Potty text follows the device language, while the icon is chosen from the stored
                // code whatever language it is in.
                holder.setText(R.id.item_diaper_type_text, getPottyString(activityData.getInfo()));

                holder.setImageResource(R.id.item_diaper_icon, getPottyStateIcon(activityData.getInfo()));

                break;

            case ActivityItemData.NOTE_TYPE_PUMP:

                holder.setText(R.id.item_time, activityData.getPumpStartFormatTime());
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_create_pump);
                dataContainer.setBackground(mDrawableColorPrimary);
                holder.setText(R.id.item_growth_lbs, UnitConvertUtils.getVolWithUnit(activityData.getPumpVol()));
                // Pump rows reuse the growth views: volume in the upper field and side label in
                // the lower one.
                holder.setText(R.id.item_growth_cm,getSideString(activityData.getSides()));

                break;


            case ActivityItemData.NOTE_TYPE_LEAVE_MESSAGE:

                holder.setText(R.id.item_time, activityData.getFormatAddDataTime(mContext));
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_chat);
                holder.setText(R.id.item_foods_title, activityData.getContent());

                break;

            // The health branch is matched by the literal code 20, which is also registered with
            // the foods layout in the constructor.
            case 20:

                if (TextUtils.isEmpty(activityData.getImgs())) {
                    holder.setGone(R.id.item_cover_image_view, false);
                } else {
                    holder.setGone(R.id.item_cover_image_view, true);
                    CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_cover_image_view);
                    GlideUtils.loadImage(mContext,getFirstImgByImgs(activityData.getImgs()),avatarView);
                    holder.addOnClickListener(R.id.item_cover_image_view);
                }

                holder.setText(R.id.item_time, activityData.getFormatAddDataTime(mContext));
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_create_doctor);
                // Body temperature is stored in Celsius and is converted to Fahrenheit only for
                // display when metric units are off.
                if (HawkUtils.isMetric()) {
                    holder.setText(R.id.item_foods_title, mBodyTemperature + " " + UnitConvertUtils.getFormatCelsius(activityData.getBabytemp()));
                }else{
                    holder.setText(R.id.item_foods_title, mBodyTemperature + " " + UnitConvertUtils.celsiusToFahrenheit(activityData.getBabytemp()));
                }
                holder.setText(R.id.item_foods_tips, activityData.getHealthremark());

                break;

            case ActivityItemData.NOTE_TYPE_CHECK:

                holder.setText(R.id.item_time, activityData.getFormatAddDataTime(mContext));
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_check);
                holder.setText(R.id.item_foods_title, activityData.getContent());

                break;


            case ActivityItemData.NOTE_TYPE_WATER:

                if (TextUtils.isEmpty(activityData.getImgs())) {
                    holder.setGone(R.id.item_cover_image_view, false);
                } else {
                    holder.setGone(R.id.item_cover_image_view, true);
                    CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_cover_image_view);
                    GlideUtils.loadImage(mContext,getFirstImgByImgs(activityData.getImgs()),avatarView);
                    holder.addOnClickListener(R.id.item_cover_image_view);
                }
                holder.setText(R.id.item_time, activityData.getFormatAddDataTime(mContext));
                holder.setImageResource(R.id.item_type_image, R.drawable.icon_water);
                holder.setText(R.id.item_record_title, UnitConvertUtils.getVolWithUnit(activityData.getWater()));
                holder.setText(R.id.item_record_sub_title, R.string.water);

                break;
        }

        // The data container and the delete button are made clickable on every row, whatever its
        // type, so the host can open or delete any record.
        holder.addOnClickListener(R.id.m_item_data_container);
        holder.addOnClickListener(R.id.delete);
    }

    /**
     * Translates each snack name and joins the results with "&". For example, two snacks
     * translated as Apple and Rice give "Apple&Rice&", and the final character is then cut off to
     * leave "Apple&Rice". A null or empty list gives an empty string.
     */
    private String getSnacks(List<SnacksBean> snacksBeans) {
        StringBuilder sb = new StringBuilder();
        if (snacksBeans == null || snacksBeans.isEmpty()) {
            return sb.toString();
        }
        String snackName;
        for (int i = 0; i < snacksBeans.size(); i++) {
            snackName = SnackUtils.getTranferName(mContext,(snacksBeans.get(i).getSnackName()));
            sb.append(snackName).append("&");
        }
        // Once the list is non-empty, at least one "&" has been appended, so the trim always
        // removes exactly that trailing separator.
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }
        return sb.toString();
    }

    private String getSnacksAmount(List<SnacksBean> snacksBeans) {

        if (snacksBeans == null || snacksBeans.isEmpty()) {
            return "";
        }

        // With more than one snack, a single generic amount tip replaces the per-snack amounts.
        // With exactly one, its eat info is matched without regard to case against five fixed
        // English phrases. A null or unmatched value gives an empty string.
        if (snacksBeans.size() > 1) {

            return mContext.getResources().getString(R.string.tip_snacks_eat_amount);

        } else {
            if ("Refused to eat".equalsIgnoreCase(snacksBeans.get(0).getEatinfo())) {
                return mContext.getResources().getString(R.string.refused_to_eat);
            } else if ("Some".equalsIgnoreCase(snacksBeans.get(0).getEatinfo())) {
                return mContext.getResources().getString(R.string.some);
            } else if ("About half".equalsIgnoreCase(snacksBeans.get(0).getEatinfo())) {
                return mContext.getResources().getString(R.string.about_half);
            } else if ("Most of it".equalsIgnoreCase(snacksBeans.get(0).getEatinfo())) {
                return mContext.getResources().getString(R.string.most_of_it);
            } else if ("All".equalsIgnoreCase(snacksBeans.get(0).getEatinfo())) {
                return mContext.getResources().getString(R.string.all);
            }
        }
        return "";
    }


    /**
     * Chooses a diaper icon colour from the case-insensitive code. Sick and Diarrhea share the
     * green icon, and Mixed, Dirty, B.M. and Bowel Movement share the dark yellow one. Any other
     * value, including null, returns 0 instead of a drawable id.
     */
    private int getDiaperStateIcon(String diaperInfo) {
        if ("Dry".equalsIgnoreCase(diaperInfo)) {
            return R.drawable.icon_diaper_gray;
        } else if ("Wet".equalsIgnoreCase(diaperInfo)) {
            return R.drawable.icon_diaper_yellow_light;
        } else if ("Sick".equalsIgnoreCase(diaperInfo) || "Diarrhea".equalsIgnoreCase(diaperInfo)) {
            return R.drawable.icon_diaper_green;
        } else if ("Mixed".equalsIgnoreCase(diaperInfo) || "Dirty".equalsIgnoreCase(diaperInfo)||"B.M.".equalsIgnoreCase(diaperInfo) || "Bowel Movement".equalsIgnoreCase(diaperInfo)) {
            return R.drawable.icon_diaper_yellow_dark;
        }
        return 0;
    }

    /**
     * Uses the same code groups as getDiaperStateIcon, so each icon matches its label. An unknown
     * value is shown as given, with its first letter upper-cased, for example "leaky" becomes
     * "Leaky".
     */
    private String getDiaperText(String diaperState){
        if ("Dry".equalsIgnoreCase(diaperState)) {
            return mContext.getResources().getString(R.string.dry);
        } else if ("Wet".equalsIgnoreCase(diaperState)) {
            return mContext.getResources().getString(R.string.wet);
        } else if ("Sick".equalsIgnoreCase(diaperState) || "Diarrhea".equalsIgnoreCase(diaperState)) {
            return mContext.getResources().getString(R.string.sick);
        } else if ("Mixed".equalsIgnoreCase(diaperState) || "Dirty".equalsIgnoreCase(diaperState) || "B.M.".equalsIgnoreCase(diaperState) || "Bowel Movement".equalsIgnoreCase(diaperState)) {
            return mContext.getResources().getString(R.string.dirty);
        }
        return StringUtils.upperFirstLetter(diaperState);
    }


    /**
     * Image lists are stored as one comma-separated string. For example, "a.jpg,b.jpg" gives
     * "a.jpg". A value without a comma, or an empty one, is returned unchanged.
     */
    private String getFirstImgByImgs(String imgs){
        if (!TextUtils.isEmpty(imgs) && imgs.contains(",")){
            return imgs.split(",")[0];
        }
        return imgs;
    }

    /**
     * Accepts both the Chinese and the English spelling of each of the three potty states, so
     * records saved under either language get the same icon. Other values return 0.
     */
    private int getPottyStateIcon(String pottyInfo) {
        if ("正常".equalsIgnoreCase(pottyInfo) || "Normal".equalsIgnoreCase(pottyInfo)) {
            return R.drawable.icon_potty_normal;
        } else if ("稀便".equalsIgnoreCase(pottyInfo) || "Looser".equalsIgnoreCase(pottyInfo)) {
            return R.drawable.icon_potty_looser;
        } else if ("水状便便".equalsIgnoreCase(pottyInfo) || "Watery".equalsIgnoreCase(pottyInfo)) {
            return R.drawable.icon_potty_watery;
        }
        return 0;
    }

    /**
     * Normalises a potty code saved in either language into the label for the device's current
     * language. For example, "Looser" shows as the Chinese label on a Chinese device, and the
     * Chinese code shows as "Looser" elsewhere. Codes that match no branch are returned unchanged.
     */
    private String getPottyString(String pottyInfo)  {

        if (LanguageUtils.getLocalIsZhLanguage(mContext)){
            if ("正常".equalsIgnoreCase(pottyInfo) || "Normal".equalsIgnoreCase(pottyInfo)) {
                return "正常";
            } else if ("稀便".equalsIgnoreCase(pottyInfo) || "Looser".equalsIgnoreCase(pottyInfo)) {
                return "稀便";
            } else if ("水状便便".equalsIgnoreCase(pottyInfo) || "Watery".equalsIgnoreCase(pottyInfo)) {
                return "水状便便";
            }else if (pottyInfo.equalsIgnoreCase("嘘嘘")||pottyInfo.equalsIgnoreCase("Wet")) {
                return "嘘嘘";
            }else if (pottyInfo.equalsIgnoreCase("Bowel Movement")) {
                return "便便";
            }else if (pottyInfo.equalsIgnoreCase("拉肚子")||pottyInfo.equalsIgnoreCase("Diarrhea")) {
                return "拉肚子";
            }else if (pottyInfo.equalsIgnoreCase("干爽")||pottyInfo.equalsIgnoreCase("Dry")) {
                return "干爽";
            }
        }else {
            if ("正常".equalsIgnoreCase(pottyInfo) || "Normal".equalsIgnoreCase(pottyInfo)) {
                return "Normal";
            } else if ("稀便".equalsIgnoreCase(pottyInfo) || "Looser".equalsIgnoreCase(pottyInfo)) {
                return "Looser";
            } else if ("水状便便".equalsIgnoreCase(pottyInfo) || "Watery".equalsIgnoreCase(pottyInfo)) {
                return "Watery";
            }else if (pottyInfo.equalsIgnoreCase("嘘嘘")||pottyInfo.equalsIgnoreCase("Wet")) {
                return "Wet";
            }else if (pottyInfo.equalsIgnoreCase("便便")||pottyInfo.equalsIgnoreCase("Bowel Movement")||pottyInfo.equalsIgnoreCase("B.M.")) {
                return "Bowel Movement";
            }else if (pottyInfo.equalsIgnoreCase("拉肚子")||pottyInfo.equalsIgnoreCase("Diarrhea")) {
                return "Diarrhea";
            }else if (pottyInfo.equalsIgnoreCase("干爽")||pottyInfo.equalsIgnoreCase("Dry")) {
                return "Dry";
            }
        }

        return pottyInfo;
    }


    // Both ends are truncated to whole minutes before the difference is taken
    private String getSleepTime(long startTime, long endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startTimeString = TimeUtils.millis2String(startTime * 1000L, sdf);
        long startTimeMills = TimeUtils.string2Millis(startTimeString, sdf);
        String endTimeString = TimeUtils.millis2String(endTime * 1000L, sdf);
        long endTimeMills = TimeUtils.string2Millis(endTimeString, sdf);
        long seconds = (endTimeMills - startTimeMills) / 1000L;
        return getSleepTimeString(seconds);
    }


    private String getSleepTimeString(long seconds) {
        // A negative span, such as an end before the start, is clamped to 0 before it is split
        // into hours and minutes.
        seconds = seconds < 0 ? 0 : seconds;
        String[] array = TimeUtils2.sec2HrMin((int) seconds);
        int hours = Integer.parseInt(array[0]);
        int minutes = Integer.parseInt(array[1]);
        // A span under one minute is shown as 1 minute instead of 0. Whole hours omit the minutes
        // part: with hours 2 and minutes 0 the result is "2" followed by the hours unit.
        if (hours == 0) {
            if (minutes == 0) {
                return  1 + " " + mUnitMin;
            } else {
                return  minutes + " " + mUnitMin;
            }
        } else {
            if (minutes == 0) {
                return  hours + " " + mUnitHrs;
            } else {
                return  hours + " " + mUnitHrs + " " + minutes + " " + mUnitMin;
            }
        }
    }

    /**
     * Records before the start of the current year show the year in their header, while records
     * from this year show only month and day. Data time is in seconds and is scaled by 1000 for
     * both the comparison and the formatting.
     */
    private void setDecorationTime(BaseViewHolder holder,ActivityItemData activityData){


        String time;
        if (activityData.getDataTime() * 1000L < mCurrentYearTimeMills) {
            time = TimeUtils2.format(activityData.getDataTime() * 1000L, TimeUtils2.getFormatYearMonthDayString());
        }else {
            time = TimeUtils2.format(activityData.getDataTime() * 1000L, TimeUtils2.getFormatMoonDayString());
        }

        holder.setText(R.id.group_time, time);
        // The header is shown explicitly because convert hides it on recycled rows that belong to
        // the same day group.
        holder.setVisible(R.id.group_time,true);
    }

    /**
     * Resets the shared growth-layout text views to the dark colour used on the primary
     * background. It must be called for finished or manual rows, because a recycled holder may
     * still have white text from a timing or automatic row.
     */
    private void setTextBlackColor(BaseViewHolder holder){
        int color = mContext.getResources().getColor(R.color.color_bf000000);
        holder.setTextColor(R.id.item_device_name, color);
        holder.setTextColor(R.id.item_time, color);
        holder.setTextColor(R.id.item_growth_lbs, color);
        holder.setTextColor(R.id.item_growth_cm, color);
        holder.setTextColor(R.id.item_growth_lbs_increment, color);
        holder.setTextColor(R.id.item_growth_cm_increment, color);
    }

    /**
     * Sets the same six views to white for readability on the dark background of timing or
     * automatic rows. It is used together with setTextBlackColor so that every binding leaves
     * these views in a known colour.
     */
    private void setTextWhiteColor(BaseViewHolder holder){
        holder.setTextColor(R.id.item_device_name, Color.WHITE);
        holder.setTextColor(R.id.item_time, Color.WHITE);
        holder.setTextColor(R.id.item_growth_lbs, Color.WHITE);
        holder.setTextColor(R.id.item_growth_cm, Color.WHITE);
        holder.setTextColor(R.id.item_growth_lbs_increment, Color.WHITE);
        holder.setTextColor(R.id.item_growth_cm_increment, Color.WHITE);
    }
}

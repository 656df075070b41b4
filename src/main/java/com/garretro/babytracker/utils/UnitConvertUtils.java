package com.garretro.babytracker.utils;

import com.cybetor.common.base.BaseApplication;
import com.garretro.babytracker.R;

import java.util.Locale;

/**
 * Conversions between the metric values the app stores (ml, kg, cm, °C) and US units, and their texts.
 * Ounces of liquid are kept to one decimal, as the pickers offer them.
 */
public class UnitConvertUtils {

    /**
     * 1 US fluid ounce = 29.5735 ml, 1 lb = 0.45359237 kg, 1 in = 2.54 cm.
     */
    private static final float ML_PER_OZ = 29.5735F;
    private static final float KG_PER_LB = 0.45359237F;
    private static final float CM_PER_IN = 2.54F;

    public static float mlToOz(float ml) {
        // Rounded to tenths: 100 ml gives 3.4 oz.
        return Math.round(ml / ML_PER_OZ * 10) / 10F;
    }

    public static int ozToMl(float oz) {
        // Rounded to whole ml: 3.4 oz gives 101 ml, so a round trip from 100 ml does not return
        // 100.
        return Math.round(oz * ML_PER_OZ);
    }

    /**
     * The volume in the user's unit, as the volume pickers list it.
     */
    public static String getVolWithoutUnit(int ml) {
        return HawkUtils.isMetric() ? String.valueOf(ml) : String.valueOf(mlToOz(ml));
    }

    public static String getVolWithUnit(int ml) {
        if (HawkUtils.isMetric()) {
            return ml + " " + getString(R.string.unit_ml);
        }
        return mlToOz(ml) + " " + getString(R.string.unit_oz);
    }

    /**
     * {pounds, ounces}
     */
    public static int[] kgToLbsOz(float kg) {
        // Rounded to whole ounces before splitting: 3.5 kg gives 123 oz, which becomes {7, 11}.
        int oz = Math.round(kg / KG_PER_LB * 16);
        return new int[]{oz / 16, oz % 16};
    }

    public static float lbsOzToKg(int lbs, int oz) {
        // Rounded to hundredths of a kg: 7 lb 11 oz gives 3.49 kg.
        return Math.round((lbs + oz / 16F) * KG_PER_LB * 100) / 100F;
    }

    public static String kgToLbsOzWithUnit(float kg) {
        int[] lbsOz = kgToLbsOz(kg);
        return lbsOz[0] + " " + getString(R.string.unit_lbs) + " " + lbsOz[1] + " " + getString(R.string.unit_oz);
    }

    /**
     * {feet, inches}
     */
    public static int[] cmToFtIn(float cm) {
        // Rounded to whole inches: 75 cm gives 30 in, which becomes {2, 6}.
        int in = Math.round(cm / CM_PER_IN);
        return new int[]{in / 12, in % 12};
    }

    /**
     * Centimetres of a height given in feet and inches.
     */
    public static float ftInToCmWithUnit(int ft, int in) {
        // Tenths of a cm: 2 ft 6 in gives 76.2.
        return Math.round((ft * 12 + in) * CM_PER_IN * 10) / 10F;
    }

    public static String cmToFtInWithUnit(float cm) {
        int[] ftIn = cmToFtIn(cm);
        return ftIn[0] + " " + getString(R.string.entry_unit_ft) + " " + ftIn[1] + " " + getString(R.string.entry_unit_in);
    }

    public static float celsiusToFahrenheitWithoutUnit(float celsius) {
        // Not rounded: 37 °C gives 98.6 °F.
        return celsius * 9 / 5 + 32;
    }

    public static String celsiusToFahrenheit(float celsius) {
        // The default locale may write a decimal comma.
        return String.format(Locale.getDefault(), "%.1f°F", celsiusToFahrenheitWithoutUnit(celsius));
    }

    public static String getFormatCelsius(float celsius) {
        return String.format(Locale.getDefault(), "%.1f°C", celsius);
    }

    /**
     * A milk temperature (whole °C) in the user's unit.
     */
    public static String getTempWithMetric(int celsius) {
        if (HawkUtils.isMetric()) {
            return celsius + "°C";
        }
        // Rounded to whole degrees: 37 °C gives 99 °F.
        return Math.round(celsiusToFahrenheitWithoutUnit(celsius)) + "°F";
    }

    private static String getString(int resId) {
        // Needs the application context to be set up already.
        return BaseApplication.getAppContext().getString(resId);
    }
}

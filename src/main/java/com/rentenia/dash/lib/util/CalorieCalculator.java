package com.rentenia.dash.lib.util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Formula: BMR (basal metabolic rate) per hour [kcal/h] * MET (metabolic equivalent of task) * h (hours the activity lasted)
 */
public final class CalorieCalculator {
    // Activity types
    private static final int ACTIVITY_RUNNING = 2;
    private static final int ACTIVITY_JOGGING = 3;

    // Genders
    private static final int FEMALE = 0;
    private static final int MALE = 1;

    // MET values
    private static final double MET_VALUE_JOGGING = 8.0;
    private static final double MET_VALUE_RUNNING = 9.7;

    // Intensity bounds
    private static final double INTENSITY_MIN = 1.3;
    private static final double INTENSITY_MAX = 36.0;

    // User settings
    private static int age;
    private static double weight;
    private static int height;
    private static int gender;
    /**
     * Shared static state. It stays 0 until setProfile succeeds, so every calorie result is 0
     * before that.
     */
    private static float bmrPerHour;

    /**
     * @param weight  The user's weight in kg
     * @param height  The user's height in cm
     * @param dob     The user's date of birth
     * @param gender  The user's gender
     */
    public static void setProfile(double weight, int height, Date dob, int gender) {
        // A gender other than FEMALE or MALE throws here after age, weight, height and gender are
        // already stored, and bmrPerHour keeps its previous value.
        age = calculateAge(dob);
        CalorieCalculator.weight = weight;
        CalorieCalculator.height = height;
        CalorieCalculator.gender = gender;

        bmrPerHour = calculateBmrPerHour();
    }

    /**
     * Calculates the calories burned by a dedicated exercise for the dedicated period.
     *
     * @param exerciseType the activity type
     * @param duration     the duration of the exercise
     * @param durationUnit the unit of the duration
     *
     * @return calories burned in kcal
     */
    public static double calculateExerciseCalories(final int exerciseType,
                                                   final long duration,
                                                   final TimeUnit durationUnit) {
        double metValue;
        switch (exerciseType) {
            case ACTIVITY_JOGGING:
                metValue = MET_VALUE_JOGGING;
                break;

            case ACTIVITY_RUNNING:
                metValue = MET_VALUE_RUNNING;
                break;

            default:
                throw new IllegalStateException("Cannot calculate met for activity: " + exerciseType);
        }

        // toSeconds truncates, so sub-second parts are dropped. Example: running (MET 9.7) for 30
        // minutes at 70.91 kcal/h gives about 343.9 kcal.
        double durationInHours = durationUnit.toSeconds(duration) / 3600.0;
        return metValue * bmrPerHour * durationInHours;
    }

    /**
     * Calculates the calories burned for the distance covered and duration.
     * To calculate the intensity of the workout the speed in centimetres per second is used.
     *
     * @param distanceCm   the distance covered, in centimetres
     * @param duration     the duration of the workout
     * @param durationUnit the unit of the duration
     *
     * @return calories burned in kcal
     */
    public static double calculateCalories(final long distanceCm,
                                           final long duration,
                                           final TimeUnit durationUnit) {
        double durationInHours = durationUnit.toSeconds(duration) / 3600.0;
        double intensity = calculateIntensity(distanceCm, duration, durationUnit);
        return bmrPerHour * intensity * durationInHours;
    }

    /**
     * Calculates the workout intensity from the speed in centimetres per second; values below the minimum
     * become 1.0, values above the maximum are capped.
     *
     * @param distanceCm   the distance covered, in centimetres
     * @param duration     the duration of the workout
     * @param durationUnit the unit of the duration
     *
     * @return the intensity
     */
    static double calculateIntensity(long distanceCm, long duration, TimeUnit durationUnit) {
        float cmPerSecond = (distanceCm / (float)durationUnit.toSeconds(duration));

        // y = 0.0348900580974x - 0.248474623193
        double intensity = (0.0348900580974 * cmPerSecond) - 0.248474623193;

        // The line reaches 1.3 at about 44.4 cm per second and 36 at about 1039. Intensity
        // therefore jumps from 1.0 to 1.3 at the first point.
        if (intensity < INTENSITY_MIN) {
            intensity = 1.0;
        } else if (intensity > INTENSITY_MAX) {
            intensity = INTENSITY_MAX;
        }

        return intensity;
    }

    /**
     * Daily value from weight in kg, height in cm and age in years, divided by 24 to give kcal per
     * hour. Example for a male of 70 kg, 175 cm and 30 years: 1029 + 875.5 − 202.65 ≈ 1701.9 per
     * day, about 70.91 per hour.
     */
    static float calculateBmrPerHour() {
        final float bmpBase;
        switch (gender) {
            case FEMALE: {
                bmpBase = (float)(weight * 9.562999725341797 + 655.0999755859375 + height * 1.85F - age * 4.676F);
                break;
            }

            case MALE: {
                bmpBase = (float)(weight * 13.75 + 66.5 + height * 5.003F - age * 6.755F);
                break;
            }

            default: {
                throw new IllegalArgumentException("No default gender is set.");
            }
        }

        return bmpBase/24.0f;
    }

    /**
     * Counts whole years with the default calendar. One year is subtracted while this year's
     * birthday, compared by month and then day of month, is still ahead.
     */
    private static int calculateAge(Date birthday) {
        Calendar dob = Calendar.getInstance();
        dob.setTime(birthday);

        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) &&
                today.get(Calendar.DATE) < dob.get(Calendar.DATE)) {
            age--;
        }

        return age;
    }
}

package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;

import com.rentenia.dash.lib.util.CalorieCalculator;
import com.rentenia.message.ActivityMeasurement;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;

/**
 * Job 26's rule: the live calories come from the measured duration (whole seconds, as the earbuds send it) and
 * the wearer's profile; a run's from its speed (distance in cm a second), other workouts' from their MET value.
 */
public class LiveCaloriesTest {
    /** A man of 70 kg, 175 cm and 30 years burns 1701.875 kcal a day at rest. */
    private static final double KCAL_AN_HOUR = 1701.875 / 24;

    /** Half an hour, as a measurement reports it. */
    private final ActivityMeasurement halfAnHour = new ActivityMeasurement.Builder().setDuration(1800).build();

    @Before
    public void profile() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        birth.add(Calendar.DATE, -1);
        CalorieCalculator.setProfile(70, 175, birth.getTime(), 1);
    }

    @Test
    public void aRunFromItsSpeed() {
        // 4800 steps of 118 cm in 1800 s: 314.67 cm a second, intensity 0.0348900580974 * 314.67 - 0.248474623193
        double intensity = 0.0348900580974 * (4800 * 118 / 1800.0) - 0.248474623193;
        assertEquals(KCAL_AN_HOUR * intensity / 2, CalorieCalculator.calculateCalories(4800 * 118, halfAnHour.duration, halfAnHour.timeUnit), 0.5);
    }

    @Test
    public void aRideFromItsMetValue() {
        assertEquals(KCAL_AN_HOUR * 8.0 / 2, CalorieCalculator.calculateExerciseCalories(3, halfAnHour.duration, halfAnHour.timeUnit), 0.5);
    }
}

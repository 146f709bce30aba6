/*
 * Runs as a plain Task rather than a frame builder. Each run publishes a new Thresholds value to
 * the bridge's sensor state, holding a random cadence, a speed in kph derived from that cadence,
 * and a random-walk value kept in the speed field.
 */
package com.rentenia.dash.lib.dash.peripheral.task;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.data.params.Thresholds;
import com.rentenia.dash.lib.util.ObjectHelper;

import java.util.Random;

/**
 * Simulates a bike by randomly varying its speed and cadence.
 */
class SimulatedSpeedTask extends Task {

    private static final Random random = new Random();

    private float speed;

    SimulatedSpeedTask() {
        speed = 520;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimulatedSpeedTask that = (SimulatedSpeedTask) o;

        // Equality and hash both depend on the current speed, which every run changes.
        return Float.compare(that.speed, speed) == 0;
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hashOf(speed);
    }

    @Override
    public void run() {
        // Cadence ranges from 15 to 35. For cadence 20, rpm is 4.0 and kph is 4.0 × 3.6 = 14.4, so
        // kph spans 10.8 to 25.2.
        int cadence = 15 + random.nextInt(21);
        float rpm = ((float) cadence) / 5.0f;
        float kph = rpm * 3.6f;
        // The stored value starts at 520 and moves by less than 0.694 per run, up or down at
        // random.
        float deltaSpeed = random.nextFloat() * 0.694f;
        speed = random.nextBoolean() ? speed + deltaSpeed : speed - deltaSpeed;
        DashBridge.INSTANCE.sensorState
                .set(new Thresholds.Builder()
                        .setTolerance(speed)
                        .setStartValue(cadence)
                        .setEndValue(kph) // in kph
                        .build());
    }
}

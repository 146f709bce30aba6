/*
 * Stateless Dagger factory handed out as one static instance; each get builds a new Scheduler.
 */
package com.amazon.alexa.networking;

import dagger.internal.Factory;

public final class SchedulerFactory implements Factory<Scheduler> {
  private static final SchedulerFactory INSTANCE = new SchedulerFactory();

  @Override
  public Scheduler get() {
    return new Scheduler();
  }

  public static Factory<Scheduler> create() {
    return INSTANCE;
  }
}

package com.amazon.alexa;

import dagger.internal.Factory;

/**
 * Stateless shared factory: every get builds a new LevelCalculator.
 */
public final class LevelCalculatorFactory implements Factory<LevelCalculator> {

  private static final LevelCalculatorFactory INSTANCE = new LevelCalculatorFactory();

  @Override
  public LevelCalculator get() {
    return new LevelCalculator();
  }

  public static Factory<LevelCalculator> create() {
    return INSTANCE;
  }
}

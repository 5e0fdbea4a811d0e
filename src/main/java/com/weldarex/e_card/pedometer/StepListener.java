/*
 * One no-argument callback; implementers get no data with each call.
 */
package com.weldarex.e_card.pedometer;

public interface StepListener {

    public void onStep();
}

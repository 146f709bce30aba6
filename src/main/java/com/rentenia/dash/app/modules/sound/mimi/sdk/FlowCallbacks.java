package com.rentenia.dash.app.modules.sound.mimi.sdk;

/**
 * One method for each outcome of a flow: started, finished, cancelled and failed.
 */
public interface FlowCallbacks {
    void onFlowFinished();

    void onFlowStarted();

    void onFlowCancelled();

    void onFlowFailed();

}

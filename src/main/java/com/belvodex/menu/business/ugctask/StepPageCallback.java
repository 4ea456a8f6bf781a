package com.belvodex.menu.business.ugctask;

/**
 * Told when each step page has been inflated, and whenever a step becomes finished or unfinished.
 */
public interface StepPageCallback {

    void onStepOneReady(UgcTaskStepOne stepOne);

    void onStepTwoReady(UgcTaskStepTwo stepTwo);

    void onStepThreeReady(UgcTaskStepThree stepThree);

    void onStepChecked(UgcTaskStepBase step, boolean finished);
}

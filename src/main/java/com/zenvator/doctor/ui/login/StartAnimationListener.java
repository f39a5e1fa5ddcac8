/*
 * Animation callback for MobileMedicalDoctorStartActivity. Only the end of the animation matters,
 * and it triggers requestVersion, while start and repeat events are ignored.
 */
package com.zenvator.doctor.ui.login;

import android.view.animation.Animation;

class StartAnimationListener implements Animation.AnimationListener
{
    final MobileMedicalDoctorStartActivity activity;

    StartAnimationListener(MobileMedicalDoctorStartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.requestVersion();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }
}

/*
 * Splash screen registered under an ARouter path; all behavior is inherited from
 * MuaBasisSplashActivity.
 */
package com.garvolio.startup.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.entance.activity.MuaBasisSplashActivity;

@Route(path = "/App/MuaSplashActivity")
public final class MuaSplashActivity extends MuaBasisSplashActivity {
}

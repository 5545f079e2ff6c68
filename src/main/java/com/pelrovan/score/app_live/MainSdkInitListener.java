/*
 * Runs once the MoPub SDK reports that initialization has finished. It stores the
 * personal-information manager on MainActivity, asks it to load the consent dialog, then loads the
 * categories.
 */
package com.pelrovan.score.app_live;

import com.mopub.common.MoPub;
import com.mopub.common.SdkInitializationListener;

class MainSdkInitListener implements SdkInitializationListener {

    final MainActivity activity;
    MainSdkInitListener(MainActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onInitializationFinished() {
        activity.personalInfoManager = MoPub.getPersonalInformationManager();
        activity.personalInfoManager.loadConsentDialog(activity);
        // Categories are loaded only after SDK initialization completes.
        activity.loadCategories();
    }
}

package com.pelrovan.score.app_live;

class ReloadCallback implements b.a.a.a.a.a_2 {

    final TestActivity activity;

    ReloadCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

        activity.reload();
    }
}

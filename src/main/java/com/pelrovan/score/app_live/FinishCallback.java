package com.pelrovan.score.app_live;

class FinishCallback implements b.a.a.a.a.a_2 {

    final TestActivity activity;

    FinishCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.finish();
    }
}

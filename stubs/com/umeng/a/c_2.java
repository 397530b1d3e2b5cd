// Stand-in for Umeng analytics' settings class (com.umeng.a.c_2, the name BVApp calls): calls are recorded only.
package com.umeng.a;

import com.umeng.analytics.MobclickAgent;

public class c_2 {
    public static void a(boolean on) {
        MobclickAgent.CALLS.add("c_2.a " + on);
    }

    public static void d(boolean on) {
        MobclickAgent.CALLS.add("c_2.d " + on);
    }

    public static void e(boolean on) {
        MobclickAgent.CALLS.add("c_2.e " + on);
    }
}

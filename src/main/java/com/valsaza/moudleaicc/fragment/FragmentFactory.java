/*
 * Hands out one lazily created fragment per tab index, 0 through 4, and returns the same instance
 * on later calls for that index. Any other index gives null.
 */
package com.valsaza.moudleaicc.fragment;

import com.valsaza.moudleaicc.fragment.otc.AiccOtc2Fragment;
import com.gardatra.core.fragment.BaseFragment;

public class FragmentFactory {


    //缓存fragment
    private static AiccHomeFragment messageFragment;
    private static AiccMarketFragment contactFragment;
    private static AiccTradingFragment dynamicFragment;
    private static AiccOtc2Fragment otcFragment;
    private static AiccMyFragment myFragment;


    /**
     * 返回对应位置的对象
     */
    public static BaseFragment getFragement(int id) {
        BaseFragment fragment = null;
        // Each case creates its fragment only on the first request and keeps it in a static field.
        // The instance therefore lasts as long as the class stays loaded, beyond any single host
        // activity.
        switch (id) {
            case 0:
                if (messageFragment == null) {
                    messageFragment = new AiccHomeFragment();
                }
                fragment = messageFragment;
                break;
            case 1:
                if (contactFragment == null) {
                    contactFragment = new AiccMarketFragment();
                }
                fragment = contactFragment;
                break;
            case 2:

                if (dynamicFragment == null) {
                    dynamicFragment = new AiccTradingFragment();
                }
                fragment = dynamicFragment;
                break;
            case 3:

                if (otcFragment == null) {
                    otcFragment = new AiccOtc2Fragment();
                }
                fragment = otcFragment;

                break;
            case 4:

                if (myFragment == null) {
                    myFragment = new AiccMyFragment();

                }
                fragment = myFragment;

                break;
        }
        return fragment;
    }
}

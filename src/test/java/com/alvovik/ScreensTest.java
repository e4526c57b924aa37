/*
 * Signs in, then opens each listed screen in turn from the main screen, waits until it is on top
 * with a view, pops it and waits for the main screen to come back. Failures are gathered per
 * screen and reported together at the end.
 */
package com.alvovik;

import static org.junit.Assert.assertEquals;

import com.alvovik.fragment.home.HomeBannerDetailsFragment;
import com.alvovik.fragment.home.HomeBannerUrlFragment;
import com.alvovik.fragment.home.HomeLocationFragment;
import com.alvovik.fragment.home.ShopStreetFragment;
import com.alvovik.fragment.classify.details.MyProductDetailsFragment;
import com.alvovik.fragment.classify.details.MyProductFragment;
import com.alvovik.fragment.classify.details.ProductDetailsMainFragment;
import com.alvovik.fragment.personal.FreeBuyFragment;
import com.alvovik.fragment.personal.TestFragment;
import com.alvovik.fragment.personal.myaccount.CashFragment;
import com.alvovik.fragment.personal.myaccount.CounponFragment;
import com.alvovik.fragment.personal.myaccount.MemberPoiFragment;
import com.alvovik.fragment.personal.myaccount.SelectBankFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.GiveFriendFragment;
import com.alvovik.fragment.personal.myorder.PayOrderFragment;
import com.alvovik.fragment.store.StoreNewFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens that no navigation reaches open without a crash, their layouts holding the views their code finds. */
public class ScreensTest extends AppTestBase {
    @Test
    public void unreachedScreensOpen() {
        startToMain();
        signIn();
        List<Class> screens = new ArrayList<>(Arrays.asList(CounponFragment.class, FreeBuyFragment.class, TestFragment.class,
                ShopStreetFragment.class, StoreNewFragment.class, HomeLocationFragment.class, HomeBannerUrlFragment.class,
                HomeBannerDetailsFragment.class, ProductDetailsMainFragment.class, MyProductFragment.class, MyProductDetailsFragment.class,
                PayOrderFragment.class, SelectBankFragment.class, CashFragment.class, MemberPoiFragment.class, GiveFriendFragment.class));
        // Kept so that the wait after each pop finds this same instance back on top, not just any
        // main screen.
        BaseFragment main = (BaseFragment) top();
        List<String> failed = new ArrayList<>();
        for (Class screen : screens) {
            try {
                main.launch(true, screen);
                // The view check means the screen must also have created its view, not only have
                // been put on top.
                waitFor(() -> top().getClass() == screen && top().getView() != null);
                // popBackStackImmediate pops at once, so each screen is gone before the next
                // launch instead of stacking under it.
                activity.getSupportFragmentManager().popBackStackImmediate();
                waitFor(() -> top() == main);
            } catch (Throwable t) {
                // Recorded instead of rethrown, so one broken screen does not hide the results for
                // the others.
                failed.add(screen.getSimpleName() + ": " + t);
            }
        }
        // Comparing with an empty string makes a failure print every broken screen and its error,
        // one per line.
        assertEquals("", String.join("\n", failed));
    }
}

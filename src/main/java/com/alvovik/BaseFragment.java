/*
 * Shared base for the app's screens, with three services for subclasses. A static key-value pool
 * lets screens pass objects to one another. Each value is kept in memory and also serialized into
 * preference stores along with its class name, so get can rebuild it after the in-memory map is
 * empty. The launch overloads create a fragment from its class and swap it into a container,
 * optionally recording the current one on the back stack. popStack and backFirst unwind that
 * stack, and FragmentClasses lists classes to pass to launch.
 */
package com.alvovik;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alvovik.fragment.CartFragment;
import com.alvovik.fragment.GuideFragment;
import com.alvovik.fragment.MainFragment3;
import com.alvovik.fragment.WelcomeFragment;
import com.alvovik.fragment.classify.ProductListFragment;
import com.alvovik.fragment.classify.details.MyProductEvaluateFragment;
import com.alvovik.fragment.classify.details.ProdMainDetailsFragment;
import com.alvovik.fragment.home.BrandFragment;
import com.alvovik.fragment.home.CityPickerFragment;
import com.alvovik.fragment.home.CurrencyWebViewFragment;
import com.alvovik.fragment.home.FindNewProductFragment;
import com.alvovik.fragment.home.HomeArticleMoreFragment;
import com.alvovik.fragment.home.HomeBannerDetailsFragment;
import com.alvovik.fragment.home.HomeSceneDetailsFragment;
import com.alvovik.fragment.home.MyArticleDetailFragment;
import com.alvovik.fragment.home.presell.MyHomePresellListFragment;
import com.alvovik.fragment.personal.AboutFragment;
import com.alvovik.fragment.personal.AccountFragment;
import com.alvovik.fragment.personal.AddressAddOrEditFragment;
import com.alvovik.fragment.personal.AddressManagerFragment;
import com.alvovik.fragment.personal.BingNewPhoneFragment;
import com.alvovik.fragment.personal.ContactCustomerFragment;
import com.alvovik.fragment.personal.FollowFragment;
import com.alvovik.fragment.personal.FreeBuyFragment;
import com.alvovik.fragment.personal.HelpCenterFragment;
import com.alvovik.fragment.personal.MyCollectionFragment;
import com.alvovik.fragment.personal.MyRecordFragment;
import com.alvovik.fragment.personal.PhoneAuthenticationFragment;
import com.alvovik.fragment.personal.RealAuNameFragment;
import com.alvovik.fragment.personal.RealAuNameShowFragment;
import com.alvovik.fragment.personal.SetUpFragment;
import com.alvovik.fragment.personal.TestFragment;
import com.alvovik.fragment.personal.UseMessageFragment;
import com.alvovik.fragment.personal.login.ChangePasswordFragment;
import com.alvovik.fragment.personal.login.FindPasswordFragment;
import com.alvovik.fragment.personal.login.FindPasswordNextFragment;
import com.alvovik.fragment.personal.login.LoginFragment;
import com.alvovik.fragment.personal.login.RegisterFragment;
import com.alvovik.fragment.personal.login.SetPasswordFragment;
import com.alvovik.fragment.personal.message.DiscountActionFragment;
import com.alvovik.fragment.personal.message.MessageCententFragment;
import com.alvovik.fragment.personal.message.SystemMessageFragment;
import com.alvovik.fragment.personal.myaccount.AccountDetailFragment;
import com.alvovik.fragment.personal.myaccount.BankCardFragment;
import com.alvovik.fragment.personal.myaccount.BindingBandCardFragment;
import com.alvovik.fragment.personal.myaccount.CashAccountFragment;
import com.alvovik.fragment.personal.myaccount.CashFragment;
import com.alvovik.fragment.personal.myaccount.CounponFragment;
import com.alvovik.fragment.personal.myaccount.ElectronicCardCenterFragment;
import com.alvovik.fragment.personal.myaccount.MemberPoiFragment;
import com.alvovik.fragment.personal.myaccount.PayCardFragment;
import com.alvovik.fragment.personal.myaccount.RechargeCardFragment;
import com.alvovik.fragment.personal.myaccount.SelectBankFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.AvailableFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.CheckCardPasswordFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.EpinGoldDetailFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.GiveFriendFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.OneKeyFragment;
import com.alvovik.fragment.personal.myorder.ApplySalesFragment;
import com.alvovik.fragment.personal.myorder.CommentFragment;
import com.alvovik.fragment.personal.myorder.MyAllOrderFragment;
import com.alvovik.fragment.personal.myorder.OrderCenterFragment;
import com.alvovik.fragment.personal.myorder.OrderCommetFragment;
import com.alvovik.fragment.personal.myorder.OrderDetailFragment;
import com.alvovik.fragment.personal.myorder.OrderSuccessFragment;
import com.alvovik.fragment.personal.myorder.PayOrderFragment;
import com.alvovik.fragment.personal.myorder.PendingPaymentFragment;
import com.alvovik.fragment.personal.myorder.ProgressDetailFragment;
import com.alvovik.fragment.personal.myorder.ProgressLogisticsFragment;
import com.alvovik.fragment.personal.myorder.ProgressQueryFragment;
import com.alvovik.fragment.personal.myorder.ReceiptGoodsFragment;
import com.alvovik.fragment.personal.myorder.ReturnGoodsFragment;
import com.alvovik.fragment.personal.myorder.SalesApplicationFragment;
import com.alvovik.fragment.search.SearchFragment;
import com.alvovik.fragment.shopping.cart.SinceAddressFragment;
import com.alvovik.fragment.shopping.cart.SinceTimeFragment;
import com.alvovik.fragment.shopping.cart.SureOrderFragment;
import com.alvovik.fragment.store.StoreDetailsFragment;
import com.alvovik.fragment.store.StoreFragment;
import com.alvovik.fragment.store.StoreNewFragment;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SerializeUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment {
    /**
     * A no-op in this class; any behavior comes from an override.
     */
    public void launchWeb(String url, String from) {
    }

    /**
     * Scopes a pool key by simple class name: genkey(LoginFragment.class, "user") gives
     * "LoginFragment_user", so two classes can use the same short key without clashing. Classes
     * with equal simple names in different packages get the same prefix.
     */
    public static String genkey(Class c, String key) {
        return c.getSimpleName() + "_" + key;
    }

    /**
     * Static, so every fragment instance shares one pool for the life of the process; get looks
     * here first.
     */
    private static final Map<String, Object> dataPool = new HashMap<>();
    /**
     * Maps each key to the fully qualified class name of its last non-null value; get needs that
     * name to turn the stored string back into the right type.
     */
    private static final Map<String, String> nameType = new HashMap<>();

    /**
     * Writes through to memory and to two preference stores under the same key: "DataPool" holds
     * the serialized value and "NameType" its class name.
     */
    public void put(String key, Object value) {
        // A null value still becomes a null entry in memory, which get treats the same as a
        // missing key.
        dataPool.put(key, value);

        if (value != null) {
            nameType.put(key, value.getClass().getName());

            PrefsUtil.store("DataPool").put(key, SerializeUtil.serialize(value));
            PrefsUtil.store("NameType").put(key, value.getClass().getName());
        } else {
            // Passing null acts as a delete: the serialized copy is always removed from the store.
            PrefsUtil.store("DataPool").remove(key);

            // The NameType store entry is removed only when this process has the key in nameType,
            // so a type name written only to the store is left there.
            if (nameType.containsKey(key)) {
                nameType.remove(key);
                PrefsUtil.store("NameType").remove(key);
            }

        }
    }

    /**
     * Falls back from memory to preferences. The class name comes from nameType or else the
     * NameType store, and the DataPool string is then deserialized as that class. Returns null
     * when there is no type name, no stored string, or the class cannot be loaded.
     */
    public Object get(String key) {
        Object value = dataPool.get(key);

        // A key mapped to null counts as missing, so it also goes to the stored copy.
        if (value == null) {
            String type = nameType.get(key);

            if (TextUtils.isEmpty(type)) {
                type = PrefsUtil.store("NameType").get(key, "");
            }

            if (!TextUtils.isEmpty(type)) {

                String serialied = PrefsUtil.store("DataPool").get(key, "");

                if (!TextUtils.isEmpty(serialied)) {

                    try {
                        // The rebuilt value is not written back into dataPool, so every later miss
                        // deserializes again.
                        value = SerializeUtil.deserialize(serialied, Class.forName(type));
                    } catch (ClassNotFoundException e) {
                        // A class that cannot be loaded is printed and null is returned.
                        e.printStackTrace();
                    }

                }
            }

        }

        return value;
    }

    /**
     * Stored copies are removed only for keys present in dataPool; then both maps are emptied.
     * Keys known only from preferences keep their stored entries.
     */
    public void clearDataPool() {
        if (dataPool != null) {
            for (String key : dataPool.keySet()) {
                PrefsUtil.store("DataPool").remove(key);
                PrefsUtil.store("NameType").remove(key);
            }
            dataPool.clear();
        }
        nameType.clear();
    }
    /**
     * Launches into R.id.base, removing this fragment and recording it on the back stack.
     */
    public void launch(Class cls) {
        launch(false, R.id.base, cls, true);
    }
    /**
     * Like the one-argument form, but disableTran chooses between hiding and removing this
     * fragment.
     */
    public void launch(boolean disableTran, Class cls) {
        launch(disableTran, R.id.base, cls, true);
    }
    /**
     * Launches into R.id.base with disableTran false; addToStack decides whether back returns to
     * this fragment.
     */
    public void launch(Class cls, boolean addToStack) {
        launch(false, R.id.base, cls, addToStack);
    }

    /**
     * Creates cls through its no-argument constructor, adds it to contentId and hides or removes
     * this fragment in the same transaction. launch(true, R.id.base, c, true) hides this fragment
     * and pushes an entry. launch(false, R.id.base, c, true) removes it, and popping the entry
     * reverses that remove. Any error, such as cls not being a Fragment or lacking a public
     * no-argument constructor, is swallowed and nothing is shown.
     */
    public void launch(boolean disableTran, int contentId, Class cls, boolean addToStack) {
        try {
            FragmentManager fm;
            // When this fragment is not attached, the manager comes from the activity returned by
            // BaseActivity.getActivity().
            if (getActivity()==null){
                fm = BaseActivity.getActivity().getSupportFragmentManager();
            }else {
                fm = getActivity().getSupportFragmentManager();
            }
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            Fragment fragment = (Fragment) cls.newInstance();

            // The entry is named after the launching class; popStack(tag) can later unwind to this
            // name.
            String backStackTag = this.getClass().getName();

            fragmentTransaction.add(contentId, fragment);

            // Keep the current fragment alive (hidden) only when it goes on the back stack
            if (disableTran && addToStack) {
                fragmentTransaction.hide(this);
            } else {
                fragmentTransaction.remove(this);
            }

            // Add current fragment to back stack
            if (addToStack)
                fragmentTransaction.addToBackStack(backStackTag);

            // Unlike commit, commitAllowingStateLoss does not throw after onSaveInstanceState, but
            // the change can be lost if the activity is then recreated.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable t) {

        }
    }

    /**
     * Pops only the top back-stack entry.
     */
    public void popStack() {
        popStack(null);
    }

    /**
     * Pops synchronously: the top entry when tag is empty, otherwise every entry down to and
     * including the newest one named tag. If A launches B and B launches C, popStack with A's
     * class name pops both entries and A shows again.
     */
    public void popStack(String tag) {
        final FragmentManager fm;
        if (getActivity()==null){
            fm = BaseActivity.getActivity().getSupportFragmentManager();
        }else {
            fm = getActivity().getSupportFragmentManager();
        }
        try {
            // Clears the manager's private saved-state flag by reflection, because
            // popBackStackImmediate throws once state has been saved. If the concrete manager
            // class lacks the field, the exception is printed and the pop is still tried.
            Field mStateSaved = fm.getClass().getDeclaredField("mStateSaved");
            mStateSaved.setAccessible(true);
            mStateSaved.set(fm, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(tag)){
            try {
                // Exceptions from the pop are printed and not rethrown.
                fm.popBackStackImmediate();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
                fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Screen classes meant as the cls argument of launch. Each must be a Fragment with a public
     * no-argument constructor, or launch shows nothing.
     */
    public static class FragmentClasses {
        public static final Class testFragment = TestFragment.class;
        public static final Class welcomeFragment = WelcomeFragment.class;
        public static final Class currencyWebViewFragment = CurrencyWebViewFragment.class;
        public static final Class guideFragment = GuideFragment.class;
        public static final Class mainFragment3 = MainFragment3.class;
        public static final Class loginFragment = LoginFragment.class;
        public static final Class registerFragment = RegisterFragment.class;
        public static final Class findPasswordFragment = FindPasswordFragment.class;
        public static final Class findPasswordNextFragment = FindPasswordNextFragment.class;
        public static final Class setPasswordFragment = SetPasswordFragment.class;
        public static final Class useMessageFragment = UseMessageFragment.class;
        public static final Class storeNewFragment = StoreNewFragment.class;
        public static final Class sinceAddressFragment = SinceAddressFragment.class;
        public static final Class sinceTimeFragment = SinceTimeFragment.class;
        public static final Class setUpFragment = SetUpFragment.class;
        public static final Class myProductEvaluateFragment = MyProductEvaluateFragment.class;
        public static final Class aboutFragment = AboutFragment.class;
        public static final Class cartFragment = CartFragment.class;
        public static final Class realAuNameFragment = RealAuNameFragment.class;
        public static final Class realAuNameShowFragment = RealAuNameShowFragment.class;
        public static final Class myRecordFragment = MyRecordFragment.class;
        public static final Class followFragment = FollowFragment.class;
        public static final Class myCollectionFragment = MyCollectionFragment.class;
        public static final Class freeBuyFragment = FreeBuyFragment.class;
        public static final Class phoneAuthenticationFragment = PhoneAuthenticationFragment.class;
        public static final Class bingNewPhoneFragment = BingNewPhoneFragment.class;
        public static final Class addressManagerFragment = AddressManagerFragment.class;
        public static final Class sureOrderFragment = SureOrderFragment.class;
        public static final Class cityPickerFragment = CityPickerFragment.class;
        public static final Class contactCustomerFragment = ContactCustomerFragment.class;
        public static final Class addressAddOrEditFragment = AddressAddOrEditFragment.class;
        public static final Class accountFragment = AccountFragment.class;
        public static final Class applySalesFragment = ApplySalesFragment.class;
        public static final Class commentFragment = CommentFragment.class;
        public static final Class myAllOrderFragment = MyAllOrderFragment.class;
        public static final Class changePasswordFragment = ChangePasswordFragment.class;
        public static final Class orderCenterFragment = OrderCenterFragment.class;
        public static final Class orderCommetFragment = OrderCommetFragment.class;
        public static final Class orderSuccessFragment = OrderSuccessFragment.class;
        public static final Class orderDetailFragment = OrderDetailFragment.class;
        public static final Class payOrderFragment = PayOrderFragment.class;
        public static final Class payCardFragment = PayCardFragment.class;
        public static final Class pendingPaymentFragment = PendingPaymentFragment.class;
        public static final Class progressQueryFragment = ProgressQueryFragment.class;
        public static final Class receiptGoodsFragment = ReceiptGoodsFragment.class;
        public static final Class returnGoodsFragment = ReturnGoodsFragment.class;
        public static final Class salesApplicationFragment = SalesApplicationFragment.class;
        public static final Class discountActionFragment = DiscountActionFragment.class;
        public static final Class messageCententFragment = MessageCententFragment.class;
        public static final Class systemMessageFragment = SystemMessageFragment.class;
        public static final Class bankCardFragment = BankCardFragment.class;
        public static final Class bindingBandCardFragment = BindingBandCardFragment.class;
        public static final Class cashAccountFragment = CashAccountFragment.class;
        public static final Class epinGoldDetailFragment = EpinGoldDetailFragment.class;
        public static final Class cashFragment = CashFragment.class;
        public static final Class helpCenterFragment = HelpCenterFragment.class;
        public static final Class accountDetailFragment = AccountDetailFragment.class;
        public static final Class selectBankFragment = SelectBankFragment.class;
        public static final Class counponFragment = CounponFragment.class;
        public static final Class electronicCardCenterFragment = ElectronicCardCenterFragment.class;
        public static final Class memberPoiFragment = MemberPoiFragment.class;
        public static final Class rechargeCardFragment = RechargeCardFragment.class;
        public static final Class availableFragment = AvailableFragment.class;
        public static final Class checkCardPasswordFragment = CheckCardPasswordFragment.class;
        public static final Class giveFriendFragment = GiveFriendFragment.class;
        public static final Class oneKeyFragment = OneKeyFragment.class;
        public static final Class searchFragment = SearchFragment.class;
        public static final Class productListFragment = ProductListFragment.class;
        public static final Class prodMainDetailsFragment = ProdMainDetailsFragment.class;
        public static final Class progressDetailFragment = ProgressDetailFragment.class;
        public static final Class progressLogisticsFragment = ProgressLogisticsFragment.class;
        public static final Class homeArticleMoreFragment = HomeArticleMoreFragment.class;
        public static final Class myArticleDetailFragment = MyArticleDetailFragment.class;
        public static final Class storeFragment = StoreFragment.class;
        public static final Class storeDetailsFragment = StoreDetailsFragment.class;
        public static final Class homeBannerDetailsFragment = HomeBannerDetailsFragment.class;
        public static final Class homeSceneDetailsFragment = HomeSceneDetailsFragment.class;
        public static final Class myHomePresellListFragment = MyHomePresellListFragment.class;
        public static final Class brandFragment = BrandFragment.class;
        public static final Class findNewProductFragment = FindNewProductFragment.class;
    }

    /**
     * done receives a success flag and a result object when some work completes.
     */
    public interface IProcessDone {
        void done(boolean success, Object result);
    }

    /**
     * Asks each BaseFragment in the activity's fragment list, except the last, to pop once. Each
     * call pops the top of the same manager, so at most fragments.size() - 1 entries are removed.
     */
    public void backFirst(){
        List<Fragment> fragments = BaseActivity.getActivity().getSupportFragmentManager().getFragments();
        int size = BaseActivity.getActivity().getSupportFragmentManager().getBackStackEntryCount();
        // A null list or a back stack with zero entries ends the call before any pop.
        if(fragments == null || !(size > 0)){
            return;
        }

        for (int i = 0; i < fragments.size()-1; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment){
                ((BaseFragment) fragment).popStack();
            }
        }
    }
    /**
     * Only delegates to the framework.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root keeps touches from reaching a fragment below, which matters because
        // launch can hide the previous screen instead of removing it.
        view.setClickable(true);
        // Without a background a stacked fragment would be see-through over the one below, so
        // white is set only when none exists.
        if (view.getBackground() == null)
            view.setBackgroundColor(Color.WHITE);
    }

    /**
     * Returns false here; a subclass override can return true to report the back press as handled.
     */
    public boolean onBackPressed(){

        return false;
    }
}

package com.quarito.app.newadd.activity;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.closeAll;
import static com.quarito.app.activity.MainActivityTest.fragment;
import static com.quarito.app.activity.MainActivityTest.hasText;
import static com.quarito.app.activity.MainActivityTest.logInFrom;
import static com.quarito.app.activity.MainActivityTest.openHub;
import static com.quarito.app.activity.MainActivityTest.startFresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.base.BitmapCache;
import com.quarito.app.newadd.fragment.NewProperFragment;
import com.quarito.app.newadd.fragment.ProperFragment;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.user.fragment.UserFragmentNew;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Q: assets, a coin's records and deposit, transfers with the OTC wallet, receiving accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class QOtcAssetsTest {

    /**
     * One server for the whole class; the tests reach it through StandInServerRule's static calls
     * rather than through this field.
     */
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @Before
    public void freshProcess() {
        // Resets the app's process state before the server, so each test starts from the reset
        // data instead of what an earlier test changed.
        startFresh();
        StandInServerRule.call("reset");
    }

    @After
    public void closeScreens() {
        // Closes the screens a test left open so the next test's hub starts from nothing.
        closeAll();
    }

    /** The assets tab of the hub, logged in, with its coin rows shown. */
    private static MainActivity assetsTab() {
        MainActivity main = openHub();
        // Logging in starts from the assets tab button, whose tap asks for a login first.
        logInFrom(main, R.id.text_proper);
        // Taps again now that the session exists, which switches the hub to the assets fragment.
        main.findViewById(R.id.text_proper).performClick();
        // A BTC row in the currency list means the server's asset answer has arrived and the rows
        // are bound.
        await(() -> hasText(fragment(main, NewProperFragment.class).getView().findViewById(R.id.rl_currency_list), "BTC"));
        return main;
    }

    /** Opens the screen the activity started last (skipping others) and returns it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Walks the queue of started intents in start order and consumes each one it reads, so
        // intents for other classes are dropped and the first match is returned.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // setup() runs create, start and resume with the intent, so the screen reads its
            // extras and starts its own requests.
            if (type.getName().equals(i.getComponent().getClassName())) return Robolectric.buildActivity(type, i).setup().get();
        }
        // Reached when the queue runs out without a match, naming the expected screen in the
        // failure.
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(RecyclerView list, String text) {
        // Only the rows the RecyclerView has laid out are children, so a row scrolled out of view
        // is not found; the first row holding the text is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // No laid-out row holds the text, so the tap could not be made.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void assetsSearchFindsTheCoinBySymbolAndTheEyeHidesTheTotals() {
        MainActivity main = assetsTab();
        View assets = fragment(main, NewProperFragment.class).getView();
        // The totals start visible; tapping the eye control hides the open pair and shows the
        // closed one.
        assertEquals(View.VISIBLE, assets.findViewById(R.id.tv_eyes_open_two).getVisibility());
        assets.findViewById(R.id.rl_eyes_concroll).performClick();
        assertEquals(View.GONE, assets.findViewById(R.id.tv_eyes_open_two).getVisibility());
        assertEquals(View.VISIBLE, assets.findViewById(R.id.tv_eyes_close_two).getVisibility());

        // The all-coins row opens the full coin list screen.
        assets.findViewById(R.id.ll_all_coin_type).performClick();
        All_Coin_Type_Activity all = next(main, All_Coin_Type_Activity.class);
        RecyclerView list = all.findViewById(R.id.rl_all_coin_type_list);
        // Waits for at least seven coins so the search below filters a loaded list rather than an
        // empty one.
        await(() -> list.getAdapter().getItemCount() >= 7);
        ((SearchView) all.findViewById(R.id.search_view)).setQuery("btc", false);
        // The lower-case query "btc" must leave exactly one row, the BTC one, so the match ignores
        // case.
        await(() -> list.getAdapter().getItemCount() == 1 && hasText(list, "BTC"));
    }

    @Test
    public void theAssetsFragmentShowsTheWalletAndItsShortcutsAnswer() {
        // The login is made through the hub so that the bare fragment host below shares its
        // session.
        MainActivity main = openHub();
        logInFrom(main, R.id.text_proper);
        // A plain FragmentActivity hosts ProperFragment on its own, outside the hub's tab
        // switching.
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        ProperFragment proper = new ProperFragment();
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, proper).commitNow();
        View assets = proper.getView();
        android.widget.ListView rows = assets.findViewById(R.id.proper_list);
        // Waits until the total is filled and a USDT row is shown, both from the server's wallet
        // answer.
        await(() -> ((TextView) assets.findViewById(R.id.total_assets)).length() > 0 && hasText(rows, "USDT"));
        assertEquals(View.VISIBLE, assets.findViewById(R.id.lay_proper_container).getVisibility());
        // Resets the double-tap guard so the tap below counts even if it comes right after an
        // earlier one.
        com.quarito.app.util.NoDoubleClickUtils.initLastClickTime();
        assets.findViewById(R.id.bank_manage).performClick();
        // The seed account has no verified real name, so the bank management shortcut answers with
        // that toast instead of opening a screen.
        assertEquals(main.getString(R.string.text_real_name_rz), ShadowToast.getTextOfLatestToast());
        // Takes the bare host through pause, stop and destroy, which closeAll does not cover.
        host.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void twoCoinIconsOfOneFileNameAreCachedApart() {
        // the deposit's coin picker caches the coins' icons (as Volley's image loader keys them)
        BitmapCache cache = BitmapCache.getInstance();
        // Keys as Volley's image loader builds them: a prefix with the requested width, height and
        // scale type, then the URL. The two keys differ only in the coin folder, while the file
        // name icon.png is the same.
        String btc = "#W0#H0#S3" + StandInServerRule.start() + "/coins/btc/icon.png";
        String eth = "#W0#H0#S3" + StandInServerRule.start() + "/coins/eth/icon.png";
        // Two distinct colours, so a mix-up of the two entries shows in a single pixel.
        Bitmap orange = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        orange.eraseColor(Color.rgb(247, 147, 26));
        Bitmap blue = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        cache.putBitmap(btc, orange);
        cache.putBitmap(eth, blue);
        // Each key must give back its own bitmap; if the cache keyed by file name alone, one put
        // would replace the other.
        assertEquals(Color.rgb(247, 147, 26), cache.getBitmap(btc).getPixel(0, 0));
        assertEquals(Color.BLUE, cache.getBitmap(eth).getPixel(0, 0));
    }

    @Test
    public void aCoinsDetailListsItsDepositAndShowsTheDepositAddress() {
        // Credits 0.25 BTC to the seed user before the screens load, so the detail shows it from
        // the start.
        StandInServerRule.call("deposit", StandInServerRule.seedUser()[0], "BTC", "0.25");
        MainActivity main = assetsTab();
        tapRow(fragment(main, NewProperFragment.class).getView().findViewById(R.id.rl_currency_list), "BTC");
        Asset_detail_Activity detail = next(main, Asset_detail_Activity.class);
        // The transfer test gives the coin wallet 1 BTC; with the 0.25 deposit the amount is 1.25,
        // shown to four decimals as 1.2500.
        assertEquals("1.2500", ((TextView) detail.findViewById(R.id.tv_used)).getText().toString());
        // The deposit appears among the coin's records once the record list has loaded.
        await(() -> hasText(detail.findViewById(R.id.rl_single_order_list), "0.25"));

        // The deposit button of the detail opens the deposit screen for the same coin.
        detail.findViewById(R.id.tv_charge_money).performClick();
        Charge_money_Activity charge = next(detail, Charge_money_Activity.class);
        TextView address = charge.findViewById(R.id.charge_coin_address);
        // Waits for a full-length address (over 20 characters) rather than a placeholder.
        await(() -> address.getText().length() > 20);
        assertTrue(address.getText().toString().startsWith("1"));
        // The QR image gets a drawable made from the address.
        assertNotNull(((ImageView) charge.findViewById(R.id.iv_qr_img)).getDrawable());
        // The minimum deposit text comes from the server's coin settings.
        await(() -> hasText(charge.findViewById(R.id.text_min_charge), "0.001"));
    }

    @Test
    public void usdtDepositAddressIsMadeOnTheFirstTapAndKeptAndItsDepositsListed() throws Exception {
        MainActivity main = openHub();
        logInFrom(main, R.id.text_proper);
        // the wallet overview, from the Me tab: the CNY row first, then a row per coin
        main.findViewById(R.id.text_user).performClick();
        com.quarito.app.util.NoDoubleClickUtils.initLastClickTime();
        fragment(main, UserFragmentNew.class).getView().findViewById(R.id.user_lay_proper).performClick();
        NewUserProperActivity proper = next(main, NewUserProperActivity.class);
        android.widget.ListView rows = proper.findViewById(R.id.proper_list);
        // Waits for at least two rows, with the CNY row first and USDT second, so the charge
        // button below is the USDT one.
        await(() -> rows.getChildCount() >= 2 && hasText(rows.getChildAt(0), "人民币") && hasText(rows.getChildAt(1), "USDT"));
        com.quarito.app.util.NoDoubleClickUtils.initLastClickTime();
        // The charge button sits inside the row's own layout, so it is found from the row view
        // rather than the activity.
        rows.getChildAt(1).findViewById(R.id.item_proper_charge).performClick();
        NewCoinChargeActivity charge = next(proper, NewCoinChargeActivity.class);
        TextView address = charge.findViewById(R.id.coin_address);
        ImageView qr = charge.findViewById(R.id.img_ewm);
        // A QR background marks that the screen has finished loading, yet the address is still
        // empty; the address is only made by the tap below.
        await(() -> qr.getBackground() != null);
        assertEquals("", address.getText().toString());
        com.quarito.app.util.NoDoubleClickUtils.initLastClickTime();
        qr.performClick();
        // The new address is an 0x address and the QR image gets its drawable.
        await(() -> address.getText().toString().startsWith("0x"));
        assertNotNull(qr.getDrawable());
        String made = address.getText().toString();
        // Credits 321 USDT to the seed user, standing for a payment sent to the new address.
        StandInServerRule.call("deposit", StandInServerRule.seedUser()[0], "USDT", "321");   // sent to it
        // the V deposit screen answers the same address
        String[] seed = StandInServerRule.seedUser();
        // Logs into V with the seed account, hashing the password with MD5Util before sending, and
        // takes the token from the answer's data object.
        String token = com.google.gson.JsonParser.parseString(com.quarito.app.support.VSession.post("login", "loginname=" + seed[0]
                + "&password=" + com.gardatra.core.utils.MD5Util.stringToMD5(seed[1]), null)).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // V's address call for coin id 1 must answer the very address Q made, so both apps share
        // one record of it.
        assertEquals(made, com.google.gson.JsonParser.parseString(com.quarito.app.support.VSession.post("GetVCAddress", "coinid=1", token))
                .getAsJsonObject().getAsJsonObject("data").get("fadderess").getAsString());

        // A second instance of the charge screen, built from the same intent, must load the stored
        // address without a tap, so the address is kept and not made again.
        NewCoinChargeActivity again = Robolectric.buildActivity(NewCoinChargeActivity.class, charge.getIntent()).setup().get();
        await(() -> made.equals(((TextView) again.findViewById(R.id.coin_address)).getText().toString()));

        // the bar's record button: the coin's deposits
        again.findViewById(R.id.title_bar_option).performClick();
        // The title bar's option button opens the coin's deposit records.
        com.quarito.app.wallet.activity.ChargeCoinRecordActivity records = next(again, com.quarito.app.wallet.activity.ChargeCoinRecordActivity.class);
        await(() -> hasText(records.getWindow().getDecorView(), "321"));
        // The record carries today's date, formatted with a trailing space as the record text
        // shows it.
        assertTrue(hasText(records.getWindow().getDecorView(), new java.text.SimpleDateFormat("yyyy-MM-dd ").format(new java.util.Date())));
    }

    @Test
    public void transferToTheOtcWalletAndBackMovesEachBalanceOnce() {
        // Starts from the seeded balances: 1 BTC in the coin wallet and 0.5 BTC in the OTC wallet.
        MainActivity main = assetsTab();
        main.findViewById(R.id.otc_asset_button).performClick();
        Otc_Asset_Activity otc = next(main, Otc_Asset_Activity.class);
        RecyclerView coins = otc.findViewById(R.id.rl_currency_list);
        await(() -> hasText(coins, "BTC"));
        tapRow(coins, "BTC");
        Otc_tranfer_Activity transfer = next(otc, Otc_tranfer_Activity.class);
        TextView available = transfer.findViewById(R.id.coin_amount);
        // The transfer screen opens in the OTC-to-coin direction and shows the OTC balance of 0.5
        // as available.
        await(() -> available.getText().toString().endsWith("0.5"));
        // the arrow turns the direction round: from the coin wallet (1 BTC) to the OTC wallet
        transfer.findViewById(R.id.otc_tranfer).performClick();
        // After the arrow swaps the direction, the available amount is the coin wallet's 1.
        assertTrue(available.getText().toString().endsWith("1"));
        ((EditText) transfer.findViewById(R.id.tranfer_amount)).setText("0.2");
        ((EditText) transfer.findViewById(R.id.tranfer_password)).setText("123456");
        transfer.findViewById(R.id.tranfer_confirm).performClick();
        // The screen finishes itself once the server confirms the transfer.
        await(transfer::isFinishing);
        assertTrue(ShadowToast.showedToast(transfer.getString(R.string.tranfer_success)));

        // Builds a new BTC transfer screen straight from an intent with the coin's id and name; it
        // opens in its default OTC-to-coin direction.
        Intent i = new Intent().putExtra("coinid", "9").putExtra("coinname", "BTC");
        Otc_tranfer_Activity back = Robolectric.buildActivity(Otc_tranfer_Activity.class, i).setup().get();
        TextView shown = back.findViewById(R.id.coin_amount);
        // 0.5 + 0.2 = 0.7 in the OTC wallet after the first transfer.
        await(() -> shown.getText().toString().endsWith("0.7"));
        ((EditText) back.findViewById(R.id.tranfer_amount)).setText("0.3");
        ((EditText) back.findViewById(R.id.tranfer_password)).setText("123456");
        back.findViewById(R.id.tranfer_confirm).performClick();
        await(back::isFinishing);

        Otc_tranfer_Activity after = Robolectric.buildActivity(Otc_tranfer_Activity.class, i).setup().get();
        TextView left = after.findViewById(R.id.coin_amount);
        // 0.7 − 0.3 = 0.4 left in the OTC wallet.
        await(() -> left.getText().toString().endsWith("0.4"));
        after.findViewById(R.id.otc_tranfer).performClick();
        // 1 − 0.2 + 0.3 = 1.1 in the coin wallet, so each transfer moved each balance once.
        assertTrue(left.getText().toString(), left.getText().toString().endsWith("1.1"));
    }

    @Test
    public void transferWithTheWrongTradePasswordOrTooMuchIsRefused() {
        Intent i = new Intent().putExtra("coinid", "9").putExtra("coinname", "BTC");
        MainActivity main = openHub();
        logInFrom(main, R.id.text_proper);
        Otc_tranfer_Activity t = Robolectric.buildActivity(Otc_tranfer_Activity.class, i).setup().get();
        // The OTC wallet holds 0.5 BTC, so the 0.6 asked for next exceeds it.
        await(() -> ((TextView) t.findViewById(R.id.coin_amount)).getText().toString().endsWith("0.5"));
        ((EditText) t.findViewById(R.id.tranfer_amount)).setText("0.6");
        ((EditText) t.findViewById(R.id.tranfer_password)).setText("123456");
        t.findViewById(R.id.tranfer_confirm).performClick();
        // The excess amount is refused with the insufficient balance toast.
        await(() -> ShadowToast.showedToast("Insufficient balance"));
        ((EditText) t.findViewById(R.id.tranfer_amount)).setText("0.1");
        ((EditText) t.findViewById(R.id.tranfer_password)).setText("654321");
        t.findViewById(R.id.tranfer_confirm).performClick();
        // The amount is within the balance, so the refusal comes from the password check.
        await(() -> ShadowToast.showedToast("Wrong trade password"));
    }

    @Test
    public void aBankCardAndAWeChatAccountWithItsQrAreBoundAndTheCardChanged() throws Exception {
        MainActivity main = openHub();
        logInFrom(main, R.id.text_proper);
        main.findViewById(R.id.text_user).performClick();
        fragment(main, UserFragmentNew.class).getView().findViewById(R.id.user_accounts_receivable).performClick();
        AccountsReceivableActivity accounts = next(main, AccountsReceivableActivity.class);
        // The bind-bank entry becomes visible once the accounts screen has the server's answer
        // that no card is bound.
        await(() -> accounts.findViewById(R.id.tv_bind_bank).getVisibility() == View.VISIBLE);

        accounts.findViewById(R.id.tv_bind_bank).performClick();
        // Fills and saves the card screen that the tap started, then hands its result back to the
        // accounts screen.
        BindBankAccountActivity bind = saved(accounts, "张三", "工商银行", "北京分行", "6222000011112223");
        TextView card = accounts.findViewById(R.id.tv_bank_card);
        // The card number appears after the accounts screen reloads on the result.
        await(() -> "6222000011112223".equals(card.getText().toString()));

        // a bound card opens again with its data once the status check has answered (no open adverts)
        while (shadowOf(accounts).getNextStartedActivity() != null) shadowOf(accounts).getNextStartedActivity();
        accounts.findViewById(R.id.ll_bank_binded).performClick();
        // The bound row starts its screen only after the status check has answered, so the wait
        // needs a started screen rather than a fixed delay.
        await(() -> shadowOf(accounts).peekNextStartedActivity() != null);
        saved(accounts, "张三", "建设银行", "上海分行", "6217000033334448");
        await(() -> "6217000033334448".equals(card.getText().toString()));
        // Bank and branch are joined with a slash in one line.
        assertEquals("建设银行/上海分行", ((TextView) accounts.findViewById(R.id.tv_bank_info)).getText().toString());
        // The first bind screen finished when its save succeeded.
        assertTrue(bind.isFinishing());

        // WeChat: refused without its QR picture; saved once the picture is picked from the gallery and uploaded
        while (shadowOf(accounts).getNextStartedActivity() != null) shadowOf(accounts).getNextStartedActivity();
        accounts.findViewById(R.id.tv_bind_wechat).performClick();
        // The WeChat bind screen is started for a result, and that request's intent is needed to
        // hand the result back.
        ShadowActivity.IntentForResult request = shadowOf(accounts).getNextStartedActivityForResult();
        BindWeChatAliAccountActivity wx = Robolectric.buildActivity(BindWeChatAliAccountActivity.class, request.intent).setup().get();
        ((EditText) wx.findViewById(R.id.et_name)).setText("张三");
        ((EditText) wx.findViewById(R.id.et_bind_num)).setText("wx_zhang");
        ((EditText) wx.findViewById(R.id.et_trade_password)).setText("123456");
        // Saving before a QR picture is chosen is refused with the upload-code toast.
        wx.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast(wx.getString(R.string.string_upload_code_address)));
        // The code slot starts the photo picker for a result.
        wx.findViewById(R.id.rl_code).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(wx).getNextStartedActivityForResult();
        SelectPhotoActivity photo = Robolectric.buildActivity(SelectPhotoActivity.class, pick.intent).setup().get();
        // A 40×40 PNG in the picker's cache directory stands for the QR picture picked from the
        // gallery.
        java.io.File picture = new java.io.File(photo.getCacheDir(), "qr.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker has started its own gallery request; answering it with the file's URI lets
        // the picker produce its result.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        // Forwards the picker's result code and intent to the bind screen under the request that
        // started the picker.
        shadowOf(wx).receiveResult(pick.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        // The picture is shown once the bind screen has it, and the save below depends on that.
        await(() -> ((ImageView) wx.findViewById(R.id.iv_code)).getDrawable() != null);
        wx.findViewById(R.id.btn_save).performClick();
        await(wx::isFinishing);
        // The accounts screen only needs the result code here, so the data intent is null.
        shadowOf(accounts).receiveResult(request.intent, shadowOf(wx).getResultCode(), null);
        await(() -> "wx_zhang".equals(((TextView) accounts.findViewById(R.id.tv_wechat_card)).getText().toString()));
        // Binding WeChat leaves the changed card number as it was.
        assertEquals("6217000033334448", card.getText().toString());

        // the account keeps its picture: opened again, it holds the address the picture is served at
        while (shadowOf(accounts).getNextStartedActivity() != null) shadowOf(accounts).getNextStartedActivity();
        accounts.findViewById(R.id.ll_wechat_binded).performClick();
        await(() -> shadowOf(accounts).peekNextStartedActivity() != null);
        // The bound WeChat screen gets the account record as a serializable map; its
        // fqrcodeaddress entry is where the server serves the picture.
        String qr = String.valueOf(((java.util.Map<?, ?>) shadowOf(accounts).getNextStartedActivity().getSerializableExtra("data")).get("fqrcodeaddress"));
        java.net.HttpURLConnection got = (java.net.HttpURLConnection) new java.net.URL(qr).openConnection();
        // The picture's address must answer 200, with the address itself as the failure message.
        assertEquals(qr, 200, got.getResponseCode());
        // The server serves the uploaded picture as JPEG even though a PNG was picked.
        assertEquals("image/jpeg", got.getContentType());
    }

    @Test
    public void anOrdinaryPhotoPickedForTheQrComesBackSmallEnoughToBeDelivered() throws Exception {
        // Building the picker without an intent suffices, because it starts its gallery request on
        // its own.
        SelectPhotoActivity photo = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        java.io.File picture = new java.io.File(photo.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A 1600×1200 picture, far larger than the 40×40 one above.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker's gallery request with the file's URI, so the picker produces its
        // result from that picture.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        // Writes the result intent into a parcel to measure the bytes it would carry to the
        // caller.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        shadowOf(photo).getResultIntent().writeToParcel(parcel, 0);
        // a result goes to its caller in one binder transaction, whose buffer holds 1 MB
        assertTrue(parcel.dataSize() + " bytes", parcel.dataSize() < 1024 * 1024);
        // Returns the parcel to the pool once measured.
        parcel.recycle();
    }

    /** Fills the bank card screen the accounts screen opened, saves, and hands its result back. */
    private static BindBankAccountActivity saved(Activity accounts, String name, String bank, String branch, String number) {
        // Takes the request that the accounts screen started for a result; its intent identifies
        // the result handed back.
        ShadowActivity.IntentForResult request = shadowOf(accounts).getNextStartedActivityForResult();
        BindBankAccountActivity bind = Robolectric.buildActivity(BindBankAccountActivity.class, request.intent).setup().get();
        fill(bind, name, bank, branch, number);
        bind.findViewById(R.id.btn_save).performClick();
        // On a timeout the failure message carries the latest toast, which tells why the save was
        // refused.
        try {
            await(bind::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError("not saved: " + ShadowToast.getTextOfLatestToast(), e);
        }
        // Only the result code goes back; the accounts screen then reloads the bound card itself.
        shadowOf(accounts).receiveResult(request.intent, shadowOf(bind).getResultCode(), null);
        return bind;
    }

    private static void fill(Activity bind, String name, String bank, String branch, String number) {
        // Fields and values are paired by index: the card number is typed twice for its confirm
        // field, and 123456 is the trade password the successful transfers also use.
        int[] fields = {R.id.et_name, R.id.et_bank_name, R.id.et_bank_account_branch, R.id.et_bank_card_num,
                R.id.et_bank_card_num_confirm, R.id.et_trade_password};
        String[] values = {name, bank, branch, number, number, "123456"};
        for (int f = 0; f < fields.length; f++) ((EditText) bind.findViewById(fields[f])).setText(values[f]);
    }
}
